/*
 * Maps Boolean values to integers through convert.
 */
package converters;

// convert Boolean values
public class BooleanConverter extends Converter {
    @Override
    public Object convert(final Object value) {
        return toInteger((Boolean) value);
    }

    // convert Boolean value to Integer
    public Integer toInteger(final Boolean value) {
        // true gives 1 and false gives 0, but null stays null instead of becoming 0.
        return (value == null ? null : value ? 1 : 0);
    }
}
