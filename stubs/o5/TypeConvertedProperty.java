// Stand-in for DBFlow's TypeConvertedProperty (not served): a column whose model value is stored
// through a type converter, which the getter finds for the model class.
package o5;

import converters.TypeConverter;

public class TypeConvertedProperty<T, V> extends Property<V> {

    public interface TypeConverterGetter {
        TypeConverter getTypeConverter(Class<?> modelClass);
    }

    private final boolean convertToDB;
    private final TypeConverterGetter getter;

    public TypeConvertedProperty(Class<?> table, String columnName, boolean convertToDB,
            TypeConverterGetter getter) {
        super(table, columnName);
        this.convertToDB = convertToDB;
        this.getter = getter;
    }

    /**
     * Compares with the stored form of the value, as the converter writes it.
     */
    @Override
    @SuppressWarnings("unchecked")
    public n5.Operator eq(V value) {
        Object stored = convertToDB && value != null
                ? getter.getTypeConverter(getTable()).getDBValue(value) : value;
        return new n5.Operator(this, "=", stored);
    }
}
