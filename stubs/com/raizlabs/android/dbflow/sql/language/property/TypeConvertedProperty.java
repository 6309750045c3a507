// Stand-in for DBFlow's TypeConvertedProperty (not served): a column whose model value is stored
// through a type converter, which the getter finds for the model class.
package com.raizlabs.android.dbflow.sql.language.property;

import converters.TypeConverter;

public class TypeConvertedProperty<T, V> extends Property<V> {

    public interface TypeConverterGetter {
        TypeConverter getTypeConverter(Class<?> modelClass);
    }

    /**
     * No caller compares such a column, so the converter is not kept.
     */
    public TypeConvertedProperty(Class<?> table, String columnName, boolean convertToDB,
            TypeConverterGetter getter) {
        super(table, columnName);
    }
}
