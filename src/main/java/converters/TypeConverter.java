/*
 * Generic over the stored type DataClass and the model type ModelClass: getDBValue goes toward
 * storage, getModelValue comes back.
 */
package converters;

// converts a model's value to the form stored in the database, and back
public interface TypeConverter<DataClass, ModelClass> {

    DataClass getDBValue(ModelClass model);

    ModelClass getModelValue(DataClass data);
}
