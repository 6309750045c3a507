/*
 * Reorders a map's entries by value, largest first.
 */
package app.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class MapUtils {

    /**
     * Values must be mutually Comparable, or the sort throws ClassCastException. The result is a
     * LinkedHashMap, so iteration follows the sorted order, e.g. {a=1, b=3, c=2} becomes b, c, a.
     * Collections.sort is stable, so entries with equal values keep the input map's iteration
     * order.
     */
    public static Map sortByValueDesc(Map unsortedMap) {
        List list = new LinkedList(unsortedMap.entrySet());

        Collections.sort(list, new Comparator() {

            public int compareEntries(Map.Entry first, Map.Entry second) {
                return ((Comparable) second.getValue()).compareTo(first.getValue());
            }

            @Override
            public int compare(Object first, Object second) {
                return compareEntries((Map.Entry) first, (Map.Entry) second);
            }

        });

        Map sortedMap = new LinkedHashMap();
        for (Iterator it = list.iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            sortedMap.put(entry.getKey(), (Comparable) entry.getValue());
        }

        return sortedMap;
    }

}
