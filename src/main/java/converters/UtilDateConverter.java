/*
 * Reduces a java.util.Date to its epoch milliseconds as a Long, keeping null as null.
 */
package converters;

// convert java.util.Date values
public class UtilDateConverter extends Converter {
    @Override
    public Object convert(final Object value) {
        return toMillis((java.util.Date) value);
    }

    public Long toMillis(final java.util.Date value) {
        return (value == null ? null : value.getTime());
    }
}
