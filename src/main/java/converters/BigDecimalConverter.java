/*
 * Converts BigDecimal values to decimal text and back, keeping null as null; convert and
 * getDBValue produce text, getModelValue parses it.
 */
package converters;

import java.math.BigDecimal;

// convert BigDecimal values
public class BigDecimalConverter extends Converter implements TypeConverter<String, BigDecimal> {
    @Override
    public Object convert(final Object value) {
        return toText((BigDecimal) value);
    }

    // convert BigDecimal value to String
    public String toText(final BigDecimal value) {
        return (value == null ? null : value.toString());
    }

    // convert String value to BigDecimal
    public BigDecimal fromText(final String value) {
        // Parsing keeps the scale that the text shows, so "1.50" comes back from toText as "1.50".
        // Malformed text throws NumberFormatException.
        return (value == null ? null : new BigDecimal(value));
    }

    @Override
    public String getDBValue(final BigDecimal model) {
        return toText(model);
    }

    @Override
    public BigDecimal getModelValue(final String data) {
        return fromText(data);
    }
}
