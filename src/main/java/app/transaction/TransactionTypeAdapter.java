/*
 * Maps TransactionType objects to the TransactionType table for DBFlow and carries writes on to
 * their subtypes. Subtypes are linked by value rather than by id. TransactionType.getSubTypes
 * selects TransactionSubType rows whose transactionTypeValue equals the type's value and caches
 * that list on the object. loadFromCursor fills the cache right after reading the row. Save,
 * update and delete each run the inherited row operation first, then pass the cached or freshly
 * queried list to the subtype adapter.
 */
package app.transaction;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.List;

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

public final class TransactionTypeAdapter extends ModelAdapter<TransactionType> {
  public static final Property ID = new Property(TransactionType.class, "id");
  public static final Property NAME = new Property(TransactionType.class, "name");
  public static final Property VALUE = new Property(TransactionType.class, "value");
  public static final Property MULTIPLIER = new Property(TransactionType.class, "multiplier");
  public static final Property COLOR = new Property(TransactionType.class, "color");
  public static final Property ENABLE = new Property(TransactionType.class, "enable");
  /**
   * Order follows the column order of getCreationQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {ID, NAME, VALUE, MULTIPLIER, COLOR, ENABLE};

  public TransactionTypeAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TransactionType> getModelClass() {
    return TransactionType.class;
  }

  @Override
  public Number getAutoIncrementingId(TransactionType transactionType) {
    return getPrimaryKeyValue(transactionType);
  }

  public final Number getPrimaryKeyValue(TransactionType transactionType) {
    return transactionType.getId();
  }

  @Override
  public final String getTableName() {
    return "`TransactionType`";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `TransactionType`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `value` INTEGER, `multiplier` INTEGER, `color` INTEGER, `enable` INTEGER)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TransactionType`(`id`,`name`,`value`,`multiplier`,`color`,`enable`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `TransactionType`(`name`,`value`,`multiplier`,`color`,`enable`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `TransactionType` SET `id`=?,`name`=?,`value`=?,`multiplier`=?,`color`=?,`enable`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TransactionType` WHERE `id`=?";
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement wrapper, TransactionType type) {
    wrapper.bindLong(1, type.getId());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement wrapper, TransactionType type, int start) {
    // Positions start+1 to start+5 follow getInsertStatementQuery, which leaves out id. enable is
    // bound as 1 or 0.
    wrapper.bindStringOrNull(start + 1, type.getName());
    wrapper.bindLong(start + 2, type.getValue());
    wrapper.bindLong(start + 3, type.getMultiplier());
    wrapper.bindLong(start + 4, type.getColor());
    wrapper.bindLong(start + 5, type.isEnable() ? 1 : 0);
  }

  @Override
  public final void bindToStatement(DatabaseStatement wrapper, TransactionType type) {
    wrapper.bindLong(1, type.getId());
    // With start 1, bindToInsertStatement fills positions 2 to 6 after the id at 1, matching the six columns of getCompiledStatementQuery.
    bindToInsertStatement(wrapper, type, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement wrapper, TransactionType type) {
    wrapper.bindLong(1, type.getId());
    wrapper.bindStringOrNull(2, type.getName());
    wrapper.bindLong(3, type.getValue());
    wrapper.bindLong(4, type.getMultiplier());
    wrapper.bindLong(5, type.getColor());
    wrapper.bindLong(6, type.isEnable() ? 1 : 0);
    // Seven values: six for the SET list of getUpdateStatementQuery, then the id for its WHERE clause.
    wrapper.bindLong(7, type.getId());
  }

  @Override
  public final boolean exists(TransactionType type, DatabaseWrapper wrapper) {
    // An id of 0 or less returns false at once, so an unsaved type never runs the count query.
    return type.getId() > 0 && SQLite.selectCountOf().from(TransactionType.class).where(getPrimaryCondition(type)).hasData(wrapper);
  }

  @Override
  public OperatorGroup getPrimaryConditionClause(TransactionType type) {
    return getPrimaryCondition(type);
  }

  public final OperatorGroup getPrimaryCondition(TransactionType type) {
    OperatorGroup group = OperatorGroup.clause();
    group.and(ID.eq(type.getId()));
    return group;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TransactionType type) {
    type.setId(cursor.getIntOrDefault("id"));
    type.setName(cursor.getStringOrDefault("name"));
    // value must be set before getSubTypes runs below, because that query filters on it. A fresh
    // instance from newInstance has a null list, so the query runs during the load. If the call
    // moved above this line, the list would be fetched for value 0 and then kept.
    type.setValue(cursor.getIntOrDefault("value"));
    type.setMultiplier(cursor.getIntOrDefault("multiplier"));
    type.setColor(cursor.getIntOrDefault("color"));
    int index_enable = cursor.getColumnIndex("enable");
    // A missing column (index -1) or a NULL value gives false; otherwise the stored 1 or 0 is read
    // as a boolean.
    type.setEnable(index_enable != -1 && !cursor.isNull(index_enable) ? cursor.getBoolean(index_enable) : false);
    // 预先加载关联的子类型
    type.getSubTypes();
  }

  @Override
  public final TransactionType newInstance() {
    return new TransactionType();
  }

  @Override
  public final ModelSaver<TransactionType> createSingleModelSaver() {
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final void updateAutoIncrement(TransactionType model, Number id) {
    // Narrows the generated id to int for setId.
    model.setId(id.intValue());
  }

  @Override
  public final boolean save(TransactionType type) {
    // The result returned is that of the type row alone. Subtypes are handled afterwards, and
    // getSubTypes loads them first if they are not cached.
    boolean retValue = super.save(type);
    // The list may be the one cached in loadFromCursor. In that case, subtype rows added to the
    // table since then are not part of this save.
    List subTypes = type.getSubTypes();
    if (subTypes != null) {
      FlowManager.getModelAdapter(TransactionSubType.class).saveAll(subTypes);
    }
    return retValue;
  }

  @Override
  public final boolean update(TransactionType type) {
    boolean retValue = super.update(type);
    List subTypes = type.getSubTypes();
    if (subTypes != null) {
      // updateAll works on the cached list, so edits made to those subtype objects are written
      // back together with the type.
      FlowManager.getModelAdapter(TransactionSubType.class).updateAll(subTypes);
    }
    return retValue;
  }

  @Override
  public final boolean delete(TransactionType type) {
    // getSubTypes may run its query here if the list was never loaded. The field is cleared
    // afterwards so the next call queries again.
    boolean retValue = super.delete(type);
    List subTypes = type.getSubTypes();
    if (subTypes != null) {
      // The list was selected by transactionTypeValue equal to this type's value, not by the
      // type's id. The delete therefore covers every subtype in that list, including one that
      // another type with the same value would also select.
      FlowManager.getModelAdapter(TransactionSubType.class).deleteAll(subTypes);
    }

    type.subTypes = null;
    return retValue;
  }
}
