/*
 * Reduces a java.sql.Date to the millisecond time value it holds, returned as a Long; null maps to
 * null.
 */
package converters;

// convert java.sql.Date values
public class SqlDateConverter extends Converter {
    @Override
    public Object convert(final Object value) {
        return toMillis((java.sql.Date) value);
    }

    // convert SqlDate value to Long
    public Long toMillis(final java.sql.Date value) {
        return (value == null ? null : value.getTime());
    }
}
