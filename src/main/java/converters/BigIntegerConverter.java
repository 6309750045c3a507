/*
 * Turns BigInteger values into their base-ten text, keeping null as null; convert casts its
 * argument and delegates to toText.
 */
package converters;

import java.math.BigInteger;

// convert BigInteger values
public class BigIntegerConverter extends Converter {

    @Override
    public Object convert(final Object value) {
        return toText((BigInteger) value);
    }

    // convert BigInteger value to String
    public String toText(final BigInteger value) {
        return (value == null ? null : value.toString());
    }
}
