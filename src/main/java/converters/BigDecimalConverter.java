package converters;

import java.math.BigDecimal;

// convert BigDecimal values
public class BigDecimalConverter extends Converter {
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
        return (value == null ? null : new BigDecimal(value));
    }
}
