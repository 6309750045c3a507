/*
 * Turns a Character into a one-character String, such as 'a' into "a"; a null Character gives
 * null.
 */
package converters;

// convert Character values
public class CharacterConverter extends Converter {
    @Override
    public Object convert(final Object value) {
        return toText((Character) value);
    }

    // convert Char value to String
    public String toText(final Character value) {
        return (value != null ? new String(new char[]{value}) : null);
    }
}
