/*
 * Maps TransactionSubType objects to the TransactionSubType table for DBFlow, with no related rows
 * to cascade to. The SQL strings, the Property constants and the three bind methods must agree on
 * column order. The insert form binds five values without id. The compiled form puts id first and
 * reuses the insert binding. The update form binds six SET values and then the id again.
 * loadFromCursor reads each column by name, so its order does not depend on the statements.
 */
package app.transaction;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class TransactionSubTypeAdapter extends ModelAdapter<TransactionSubType> {
  public static final Property ID = new Property(TransactionSubType.class, "id");
  public static final Property NAME = new Property(TransactionSubType.class, "name");
  public static final Property TRANSACTION_TYPE_VALUE = new Property(TransactionSubType.class, "transactionTypeValue");
  public static final Property COLOR = new Property(TransactionSubType.class, "color");
  public static final Property ENABLE = new Property(TransactionSubType.class, "enable");
  /**
   * The column is spelled number_used, not like the field. The SQL strings and the cursor read in
   * loadFromCursor use the same spelling.
   */
  public static final Property NUMBER_USED = new Property(TransactionSubType.class, "number_used");
  /**
   * Order follows the table's column order in getCreationQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {ID, NAME, TRANSACTION_TYPE_VALUE, COLOR, ENABLE, NUMBER_USED};

  /**
   * No type converter is needed, because every column holds a plain int, boolean or String.
   */
  public TransactionSubTypeAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TransactionSubType> getModelClass() {
    return TransactionSubType.class;
  }

  @Override
  public Number getAutoIncrementingId(TransactionSubType transactionSubType) {
    // Returns the id, which is both the primary key and the auto-increment column; it is 0 before
    // insert.
    return getPrimaryKeyValue(transactionSubType);
  }

  public final Number getPrimaryKeyValue(TransactionSubType transactionSubType) {
    return transactionSubType.getId();
  }

  @Override
  public final String getTableName() {
    return "`TransactionSubType`";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `TransactionSubType`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `transactionTypeValue` INTEGER, `color` INTEGER, `enable` INTEGER, `number_used` INTEGER)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TransactionSubType`(`id`,`name`,`transactionTypeValue`,`color`,`enable`,`number_used`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `TransactionSubType`(`name`,`transactionTypeValue`,`color`,`enable`,`number_used`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `TransactionSubType` SET `id`=?,`name`=?,`transactionTypeValue`=?,`color`=?,`enable`=?,`number_used`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TransactionSubType` WHERE `id`=?";
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement wrapper, TransactionSubType transactionSubType) {
    // Only the id is bound, matching the single placeholder of getDeleteStatementQuery.
    wrapper.bindLong(1, transactionSubType.getId());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement wrapper, TransactionSubType transactionSubType, int start) {
    // Positions start+1 to start+5 follow the column order of getInsertStatementQuery, which leaves out id.
    wrapper.bindStringOrNull(start + 1, transactionSubType.getName());
    wrapper.bindLong(start + 2, transactionSubType.getTransactionTypeValue());
    wrapper.bindLong(start + 3, transactionSubType.getColor());
    // The boolean is stored as 1 for true and 0 for false in the INTEGER column enable.
    wrapper.bindLong(start + 4, transactionSubType.isEnable() ? 1 : 0);
    wrapper.bindLong(start + 5, transactionSubType.getNumberUsed());
  }

  @Override
  public final void bindToStatement(DatabaseStatement wrapper, TransactionSubType transactionSubType) {
    wrapper.bindLong(1, transactionSubType.getId());
    // With start 1, bindToInsertStatement fills positions 2 to 6 after the id at 1. That gives six values for the six
    // columns of getCompiledStatementQuery.
    bindToInsertStatement(wrapper, transactionSubType, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement wrapper, TransactionSubType transactionSubType) {
    wrapper.bindLong(1, transactionSubType.getId());
    wrapper.bindStringOrNull(2, transactionSubType.getName());
    wrapper.bindLong(3, transactionSubType.getTransactionTypeValue());
    wrapper.bindLong(4, transactionSubType.getColor());
    wrapper.bindLong(5, transactionSubType.isEnable() ? 1 : 0);
    wrapper.bindLong(6, transactionSubType.getNumberUsed());
    // Seven values: six for the SET list of getUpdateStatementQuery, then the id again for its WHERE clause.
    wrapper.bindLong(7, transactionSubType.getId());
  }

  @Override
  public final boolean exists(TransactionSubType transactionSubType, DatabaseWrapper wrapper) {
    // An id of 0 or less returns false without querying. For example, a subtype built in code with
    // id 0 is treated as new, and only a positive id runs the count query on that id.
    return transactionSubType.getId() > 0 && SQLite.selectCountOf().from(TransactionSubType.class).where(getPrimaryCondition(transactionSubType)).hasData(wrapper);
  }

  @Override
  public OperatorGroup getPrimaryConditionClause(TransactionSubType transactionSubType) {
    return getPrimaryCondition(transactionSubType);
  }

  public final OperatorGroup getPrimaryCondition(TransactionSubType transactionSubType) {
    OperatorGroup group = OperatorGroup.clause();
    // The clause matches on id alone, and both exists and getPrimaryConditionClause use it.
    group.and(ID.eq(transactionSubType.getId()));
    return group;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TransactionSubType transactionSubType) {
    transactionSubType.setId(cursor.getIntOrDefault("id"));
    transactionSubType.setName(cursor.getStringOrDefault("name"));
    transactionSubType.setTransactionTypeValue(cursor.getIntOrDefault("transactionTypeValue"));
    transactionSubType.setColor(cursor.getIntOrDefault("color"));
    int index_enable = cursor.getColumnIndex("enable");
    // A missing column (index -1) or a NULL value gives false; otherwise the stored 1 or 0 is read
    // as a boolean.
    transactionSubType.setEnable(index_enable != -1 && !cursor.isNull(index_enable) ? cursor.getBoolean(index_enable) : false);
    transactionSubType.setNumberUsed(cursor.getIntOrDefault("number_used"));
  }

  @Override
  public final TransactionSubType newInstance() {
    return new TransactionSubType();
  }

  @Override
  public final ModelSaver<TransactionSubType> createSingleModelSaver() {
    // Pairs with updateAutoIncrement below, which stores the generated id on the subtype.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final void updateAutoIncrement(TransactionSubType model, Number id) {
    // Narrows the generated Number to int because the model's id is an int.
    model.setId(id.intValue());
  }
}
