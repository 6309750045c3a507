/*
 * A fixed-capacity card of key/value lines, filled in order by addItem. size counts the lines
 * added so far, and only indexes below size hold values. toHtml turns a list of cards into escaped
 * HTML text.
 */
package report;

import android.text.Html;

import java.util.List;

/**
 * One report card: a title and up to the given number of key/value lines.
 */
public class ReportRow {
    private final String title;
    private final String[] keys;
    private final String[] values;
    private int size = 0;

    public ReportRow(String title, int capacity) {
        this.title = title;
        this.keys = new String[capacity];
        this.values = new String[capacity];
    }

    /**
     * Allows at most capacity calls; one more runs past the arrays and throws
     * ArrayIndexOutOfBoundsException.
     */
    public void addItem(String key, String value) {
        keys[size] = key;
        values[size] = value;
        size++;
    }

    public String getTitle() {
        return title;
    }

    public int size() {
        return size;
    }

    public String getItemKey(int index) {
        return keys[index];
    }

    public String getItemValue(int index) {
        return values[index];
    }

    /**
     * The cards as HTML for an export: each title in bold, then its key : value lines. Cards
     * without lines (the link to the items) are left out.
     */
    public static String toHtml(List<?> rows) {
        StringBuilder s = new StringBuilder();
        for (Object o : rows) {
            // Every element is cast, so the list must contain only ReportRows.
            ReportRow row = (ReportRow) o;
            if (row.size == 0) continue;
            s.append("<b>").append(Html.escapeHtml(row.title)).append("</b><br>");
            for (int i = 0; i < row.size; i++) {
                // Example: a card titled "Week" with the line "Food", "12" gives
                // <b>Week</b><br>Food : 12<br><br>. Escaping keeps any markup in titles, keys and
                // values as plain text.
                s.append(Html.escapeHtml(row.keys[i])).append(" : ")
                        .append(Html.escapeHtml(row.values[i])).append("<br>");
            }
            s.append("<br>");
        }
        return s.toString();
    }
}
