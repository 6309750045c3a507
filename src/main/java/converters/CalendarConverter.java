/*
 * Reduces a Calendar to its epoch time in milliseconds as a Long, keeping null as null, so the
 * Calendar's time zone is not carried along.
 */
package converters;

import java.util.Calendar;

// convert Calendar values
public class CalendarConverter extends Converter {
    @Override
    public Object convert(final Object value) {
        return toMillis((Calendar) value);
    }

    // convert Calendar value to Long
    public Long toMillis(final Calendar value) {
        return (value == null ? null : value.getTimeInMillis());
    }
}
