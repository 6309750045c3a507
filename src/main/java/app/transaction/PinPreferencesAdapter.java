/*
 * Binds PinPreferences objects to the `PinPreferences` table for DBFlow. The SQL text methods give
 * each statement, and the bind methods fill its placeholders in the same column order: id, key,
 * value. The Property fields are the columns that queries, such as ActiveAccount's key lookup,
 * build on. The id is autoincremented, so a new row is inserted without it and the generated id is
 * copied back into the model.
 */
package app.transaction;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Maps PinPreferences rows to and from the `PinPreferences` table.
 */
public final class PinPreferencesAdapter extends ModelAdapter<PinPreferences> {

  public static final Property<Integer> idColumn = new Property<Integer>(PinPreferences.class, "id");

  public static final Property<String> keyColumn = new Property<String>(PinPreferences.class, "key");

  public static final Property<String> valueColumn = new Property<String>(PinPreferences.class, "value");

  public final static IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{idColumn,keyColumn,valueColumn};

  public PinPreferencesAdapter(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<PinPreferences> getModelClass() {
    return PinPreferences.class;
  }

  @Override
  public final String getTableName() {
    return "`PinPreferences`";
  }

  @Override
  public final PinPreferences newInstance() {
    return new PinPreferences();
  }

  /**
   * Identifies a row by id alone, and exists, update and delete all build on this clause.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(PinPreferences model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(idColumn.eq(model.getId()));
    return clause;
  }

  @Override
  public final boolean exists(PinPreferences model, DatabaseWrapper wrapper) {
    // An id of 0 or less means the model was never inserted, so no query runs and it counts as
    // new.
    return model.getId() > 0
        && SQLite.selectCountOf()
        .from(PinPreferences.class)
        .where(getPrimaryConditionClause(model))
        .hasData(wrapper);
  }

  @Override
  public final Number getAutoIncrementingId(PinPreferences model) {
    // Gives the model's current id, which is 0 before the first insert.
    return model.getId();
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, PinPreferences model) {
    // Null columns read as 0 for the id and null for the strings.
    model.setId(cursor.getIntOrDefault("id"));
    model.setKey(cursor.getStringOrDefault("key"));
    model.setValue(cursor.getStringOrDefault("value"));
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement stmt, PinPreferences model) {
    stmt.bindLong(1, model.getId());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement stmt, PinPreferences model) {
    // Placeholders 1 to 3 set every column, id included, to the model's values, and placeholder 4
    // is the WHERE id, so the row keeps its id.
    stmt.bindLong(1, model.getId());
    stmt.bindStringOrNull(2, model.getKey());
    stmt.bindStringOrNull(3, model.getValue());
    // WHERE `id`=?
    stmt.bindLong(4, model.getId());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement stmt, PinPreferences model,
      int start) {
    // start shifts the placeholders: 0 fills positions 1 and 2 of the id-less insert, and 1 fills
    // 2 and 3, after the id.
    stmt.bindStringOrNull(start + 1, model.getKey());
    stmt.bindStringOrNull(start + 2, model.getValue());
  }

  @Override
  public final void bindToStatement(DatabaseStatement stmt, PinPreferences model) {
    stmt.bindLong(1, model.getId());
    // Binds the id at 1, then key and value at 2 and 3, matching getCompiledStatementQuery.
    bindToInsertStatement(stmt, model, 1);
  }

  @Override
  public final void updateAutoIncrement(PinPreferences model, Number id) {
    // Receives the id SQLite generated on insert, so the model can later be updated or deleted by
    // that id.
    model.setId(id.intValue());
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows, and IF NOT EXISTS leaves an
    // existing table untouched.
    return "CREATE TABLE IF NOT EXISTS `PinPreferences`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `key` TEXT, `value` TEXT)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `PinPreferences`(`key`,`value`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `PinPreferences`(`id`,`key`,`value`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `PinPreferences` SET `id`=?,`key`=?,`value`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PinPreferences` WHERE `id`=?";
  }

  @Override
  public final ModelSaver<PinPreferences> createSingleModelSaver() {
    // Inserts without an id when the model has none, then hands the new id to updateAutoIncrement.
    return new AutoIncrementModelSaver<>();
  }
}
