/*
 * Runs plain JUnit checks, with no Android runtime, on integer progressions, single-pass
 * sequences, value-to-column converters, a null-or-empty string check and a sort of map entries by
 * value, largest first. Each test builds its inputs inline and asserts exact results, including
 * hash codes and exception types. The tests share no state, so they may run in any order.
 */
package library;

import static org.junit.Assert.*;

import app.util.MapUtils;
import converters.*;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.*;
import kotlin.sequences.Sequence;
import org.junit.Test;
import ranges.IntProgression;
import ranges.IntRange;
import ranges.RangesKt;
import sequences.SequencesKt;
import text.Strings;

/** Library pieces that need no Android: ranges, sequence helpers, converters, Strings, MapUtils. */
public class LibraryJvmTest {

    /**
     * Copies an Iterable of boxed integers into a list, so a progression's iteration order can be
     * compared with Arrays.asList; a null element would throw when it is unboxed.
     */
    private static List<Integer> toList(Iterable<Integer> values) {
        List<Integer> list = new ArrayList<>();
        for (int value : values) list.add(value);
        return list;
    }

    @Test
    public void progressionsIterateToTheLastReachableElement() {
        // With first 1, last 9 and step 3 the reachable values are 1, 4 and 7, and 10 overshoots,
        // so getLast reports 7 rather than the bound 9.
        IntProgression progression = new IntProgression(1, 9, 3);
        assertEquals(7, progression.getLast());
        assertEquals(Arrays.asList(1, 4, 7), toList(progression));
        // downToRange counts down in steps of 1, and its toString spells out the first value, the
        // direction and the step.
        assertEquals(Arrays.asList(5, 4, 3, 2, 1), toList(RangesKt.downToRange(5, 1)));
        assertEquals("5 downTo 1 step 1", RangesKt.downToRange(5, 1).toString());
        // A one-element range yields its value once; after that hasNext is false and a further
        // next throws NoSuchElementException.
        Iterator<Integer> iterator = new IntRange(3, 3).iterator();
        assertEquals(3, (int) iterator.next());
        assertFalse(iterator.hasNext());
        try {
            iterator.next();
            fail();
        } catch (NoSuchElementException expected) {
        }
        // A zero step would never advance and Integer.MIN_VALUE cannot be negated, so both are
        // rejected when the progression is built.
        assertThrows(IllegalArgumentException.class, () -> new IntProgression(1, 2, 0));
        assertThrows(IllegalArgumentException.class, () -> new IntProgression(1, 2, Integer.MIN_VALUE));
    }

    @Test
    public void emptyProgressionsAreEqualAndHashAlike() {
        assertTrue(new IntRange(1, 0).isEmpty());
        assertFalse(new IntRange(1, 0).iterator().hasNext());
        assertTrue(RangesKt.downToRange(1, 5).isEmpty());
        assertFalse(new IntRange(4, 1).contains(2));
        assertTrue(new IntRange(1, 4).contains(4));
        // Any two empty ranges are equal whatever their bounds, here 5..1 and 9..0.
        assertEquals(new IntRange(5, 1), new IntRange(9, 0));
        // Every empty progression hashes to -1, so equal empty ranges also hash alike.
        assertEquals(-1, new IntRange(5, 1).hashCode());
        // Equality compares the normalised last element: 1 step 3 up to 10 and up to 11 both end
        // at 10, so they are equal, while a different step breaks equality.
        assertEquals(new IntProgression(1, 10, 3), new IntProgression(1, 11, 3));
        assertNotEquals(new IntProgression(1, 10, 3), new IntProgression(1, 10, 2));
        // The hash is 31 * (31 * first + last) + step, so 31 * (31 * 1 + 3) + 1 = 1055.
        assertEquals(1055, new IntProgression(1, 3, 1).hashCode());
        // An IntRange hashes as 31 * first + last, so 31 * 2 + 5 = 67.
        assertEquals(67, new IntRange(2, 5).hashCode());
        assertEquals(5, RangesKt.maxInt(2, 5));
    }

    @Test
    public void sequenceHelpersTurnAnIteratorIntoAListOnce() {
        // A sequence made from an iterator can be walked only once: toList consumes it, and the
        // next iterator call throws IllegalStateException.
        Sequence sequence = SequencesKt.asSequence(Arrays.asList("a", "b").iterator());
        assertEquals(Arrays.asList("a", "b"), SequencesKt.toList(sequence));
        assertThrows(IllegalStateException.class, sequence::iterator);
        // constrainOnce returns the same instance when the sequence is already limited to one
        // pass.
        assertSame(sequence, SequencesKt.constrainOnce(sequence));
        List single = SequencesKt.toList(SequencesKt.asSequence(Collections.singleton(1).iterator()));
        assertEquals(Collections.singletonList(1), single);
        // The list that toList returns for a single element is read-only, so add throws.
        assertThrows(UnsupportedOperationException.class, () -> single.add(2));
    }

    @Test
    public void convertersTurnValuesIntoColumnValues() {
        // The decimal converter keeps the scale, so 1.50 stays "1.50" and keeps its trailing zero.
        assertEquals("1.50", new BigDecimalConverter().convert(new BigDecimal("1.50")));
        assertEquals(new BigDecimal("2.25"), new BigDecimalConverter().fromText("2.25"));
        assertEquals("12345678901234567890", new BigIntegerConverter().convert(new BigInteger("12345678901234567890")));
        // Booleans become 1 or 0, and null stays null rather than turning into 0.
        assertEquals(1, new BooleanConverter().convert(true));
        assertEquals(0, new BooleanConverter().convert(false));
        assertNull(new BooleanConverter().convert(null));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(123456789L);
        assertEquals(123456789L, new CalendarConverter().convert(calendar));
        assertEquals("x", new CharacterConverter().convert('x'));
        assertEquals(42L, new SqlDateConverter().convert(new java.sql.Date(42L)));
        assertEquals(43L, new UtilDateConverter().convert(new Date(43L)));
        UUID uuid = UUID.randomUUID();
        assertEquals(uuid.toString(), new UuidConverter().convert(uuid));
        assertNull(new UuidConverter().convert(null));
    }

    @Test
    public void stringsTellEmptyFromBlank() {
        assertFalse(Strings.isNotNullOrEmpty(null));
        assertFalse(Strings.isNotNullOrEmpty(""));
        // A string of spaces counts as not empty; only null and "" fail.
        assertTrue(Strings.isNotNullOrEmpty(" "));
        assertTrue(Strings.isNotNullOrEmpty("a"));
    }

    @Test
    public void mapsSortByValueLargestFirstKeepingTies() {
        Map<String, Integer> map = new LinkedHashMap<>();
        map.put("a", 1);
        map.put("b", 3);
        map.put("c", 2);
        map.put("d", 3);
        // b and d tie on 3 and keep their insertion order, so the sort is stable; c with 2 and
        // then a with 1 follow.
        assertEquals(Arrays.asList("b", "d", "c", "a"), new ArrayList<>(MapUtils.sortByValueDesc(map).keySet()));
    }
}
