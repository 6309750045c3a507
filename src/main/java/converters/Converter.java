/*
 * Base type that lets any converter be called on an untyped value.
 */
package converters;

public abstract class Converter {

    // converts the given value
    public abstract Object convert(final Object value);
}
