/*
 * Turns a UUID into its standard hyphenated text form, and gives null for a null UUID.
 */
package converters;

import java.util.UUID;

// convert UUID values
public class UuidConverter extends Converter {
    @Override
    public Object convert(final Object value) {
        return toText((UUID) value);
    }

    public String toText(final UUID value) {
        return (value != null ? value.toString() : null);
    }
}
