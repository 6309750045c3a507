/*
 * Maps Day objects to the TransactionDay table for DBFlow. It supplies the SQL text, binds each
 * field to statement positions, reads rows back from a cursor and writes the generated id back to
 * the model. The TEXT column totalAmount passes through one BigDecimalConverter, taken from the
 * database holder when the adapter is built and shared by the bind, load and TOTAL_AMOUNT paths.
 * The Day's title is stored in the note column. Save, update and delete return only the result of
 * the inherited row operation, whatever happens to the transaction list afterwards.
 */
package app.transaction;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.math.BigDecimal;
import java.util.List;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Order here is the least obvious: save, update and delete act on the day row first and then on
 * its transaction list; delete also clears the cached list.
 */
public final class TransactionDayAdapter extends ModelAdapter<Day> {
  public static final Property ID = new Property(Day.class, "id");
  public static final Property DATE = new Property(Day.class, "date");
  /**
   * The getter looks up the instance adapter registered for the class it is given, casts it to
   * this adapter and returns its amountConverter. Queries built on this property therefore convert
   * BigDecimal values with the same instance that the bind and load methods use. The cast fails if
   * the lookup returns any other adapter type.
   */
  public static final TypeConvertedProperty TOTAL_AMOUNT = new TypeConvertedProperty(Day.class, "totalAmount", true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public converters.TypeConverter getTypeConverter(Class<?> databaseType) {
      return getAmountConverter((TransactionDayAdapter) FlowManager.getInstanceAdapter(databaseType));
    }
  });
  /** 交易数 */
  public static final Property TOTAL_TRANSACTION = new Property(Day.class, "totalTransaction");
  public static final Property TYPE = new Property(Day.class, "type");
  public static final Property COLOR = new Property(Day.class, "color");
  public static final Property STATE = new Property(Day.class, "state");
  public static final Property NOTE = new Property(Day.class, "note");
  /**
   * Order follows the column order of getCreationQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {ID, DATE, TOTAL_AMOUNT, TOTAL_TRANSACTION, TYPE, COLOR, STATE, NOTE};
  /**
   * Set once in the constructor. It turns a BigDecimal into the TEXT stored in totalAmount, and
   * turns that TEXT back into a value in loadFromCursor.
   */
  private final converters.BigDecimalConverter amountConverter;

  public TransactionDayAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder databaseHolder, com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // totalAmount is stored as TEXT. If the converter registered for BigDecimal is not a BigDecimalConverter,
    // this cast fails when the adapter is built.
    amountConverter = (converters.BigDecimalConverter) databaseHolder.getTypeConverterForClass(BigDecimal.class);
  }

  /**
   * Static and package-visible so that the anonymous getter of TOTAL_AMOUNT, which only holds an
   * adapter reference, can reach the private field.
   */
  static converters.BigDecimalConverter getAmountConverter(TransactionDayAdapter adapter) {
    return adapter.amountConverter;
  }

  @Override
  public final Class<Day> getModelClass() {
    return Day.class;
  }

  @Override
  public Number getAutoIncrementingId(Day day) {
    // The id is both the primary key and the auto-increment column, so this value also serves
    // getAutoIncrementingId. It is 0 for a Day that has not been inserted.
    return getPrimaryKeyValue(day);
  }

  public final Number getPrimaryKeyValue(Day day) {
    return day.getId();
  }

  @Override
  public final String getTableName() {
    return "`TransactionDay`";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `TransactionDay`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `date` INTEGER, `totalAmount` TEXT, `totalTransaction` INTEGER, `type` INTEGER, `color` INTEGER, `state` INTEGER, `note` TEXT)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TransactionDay`(`id`,`date`,`totalAmount`,`totalTransaction`,`type`,`color`,`state`,`note`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `TransactionDay`(`date`,`totalAmount`,`totalTransaction`,`type`,`color`,`state`,`note`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `TransactionDay` SET `id`=?,`date`=?,`totalAmount`=?,`totalTransaction`=?,`type`=?,`color`=?,`state`=?,`note`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TransactionDay` WHERE `id`=?";
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement wrapper, Day day) {
    wrapper.bindLong(1, day.getId());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement wrapper, Day day, int start) {
    // Positions start+1 to start+7 follow the column order of the INSERT of getInsertStatementQuery, which leaves out
    // id.
    wrapper.bindLong(start + 1, day.getDate());
    // A null amount binds SQL NULL without calling the converter. Any other amount is stored in
    // the converter's TEXT form.
    wrapper.bindStringOrNull(start + 2, day.getTotalAmount() != null ? this.amountConverter.getDBValue(day.getTotalAmount()) : null);
    wrapper.bindLong(start + 3, day.getTotalTransaction());
    wrapper.bindLong(start + 4, day.getType());
    wrapper.bindLong(start + 5, day.getColor());
    wrapper.bindLong(start + 6, day.getState());
    // The title field is written to the note column, and loadFromCursor reads note back into
    // title.
    wrapper.bindStringOrNull(start + 7, day.getTitle());
  }

  @Override
  public final void bindToStatement(DatabaseStatement wrapper, Day day) {
    wrapper.bindLong(1, day.getId());
    // With start 1, bindToInsertStatement fills positions 2 to 8 after the id at 1. That gives eight values for the
    // eight columns of the INSERT of getCompiledStatementQuery.
    bindToInsertStatement(wrapper, day, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement wrapper, Day day) {
    wrapper.bindLong(1, day.getId());
    wrapper.bindLong(2, day.getDate());
    wrapper.bindStringOrNull(3, day.getTotalAmount() != null ? this.amountConverter.getDBValue(day.getTotalAmount()) : null);
    wrapper.bindLong(4, day.getTotalTransaction());
    wrapper.bindLong(5, day.getType());
    wrapper.bindLong(6, day.getColor());
    wrapper.bindLong(7, day.getState());
    wrapper.bindStringOrNull(8, day.getTitle());
    // Nine values: eight for the SET list of getUpdateStatementQuery, then the id again for its WHERE clause.
    wrapper.bindLong(9, day.getId());
  }

  @Override
  public final boolean exists(Day day, DatabaseWrapper wrapper) {
    // An id of 0 or less returns false without running the count query. For example, a new Day
    // with id 0 is reported as absent at once, and only a positive id reaches the database.
    return day.getId() > 0 && SQLite.selectCountOf().from(Day.class).where(getPrimaryCondition(day)).hasData(wrapper);
  }

  @Override
  public OperatorGroup getPrimaryConditionClause(Day day) {
    return getPrimaryCondition(day);
  }

  public final OperatorGroup getPrimaryCondition(Day day) {
    OperatorGroup group = OperatorGroup.clause();
    group.and(ID.eq(day.getId()));
    return group;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Day day) {
    day.setId(cursor.getIntOrDefault("id"));
    day.setDate(cursor.getLongOrDefault("date"));
    int index_totalAmount = cursor.getColumnIndex("totalAmount");
    // When the column is missing from the cursor (index -1) or holds NULL, null is passed to the
    // converter, so the converter's getModelValue decides what the day receives.
    day.setTotalAmount(index_totalAmount != -1 && !cursor.isNull(index_totalAmount) ? this.amountConverter.getModelValue(cursor.getString(index_totalAmount)) : amountConverter.getModelValue(null));
    day.setTotalTransaction(cursor.getIntOrDefault("totalTransaction"));
    day.setType(cursor.getIntOrDefault("type"));
    day.setColor(cursor.getIntOrDefault("color"));
    day.setState(cursor.getIntOrDefault("state"));
    day.setTitle(cursor.getStringOrDefault("note"));
    // 预先加载关联的交易
    day.getTransactions();
  }

  @Override
  public final Day newInstance() {
    return new Day();
  }

  @Override
  public final boolean save(Day day) {
    // retValue holds only the day row's result. The outcome of saving the transactions is not
    // folded into the return value, so true does not show that the list was written.
    boolean retValue = super.save(day);
    List<Transaction> transactionList = day.getTransactions();
    if (transactionList != null) {
      FlowManager.getModelAdapter(Transaction.class).saveAll(transactionList);
    }
    return retValue;
  }

  @Override
  public final boolean update(Day day) {
    boolean retValue = super.update(day);
    List<Transaction> transactionList = day.getTransactions();
    if (transactionList != null) {
      // updateAll receives the same list object the Day holds, so edits made to those Transaction
      // objects are written with the day.
      FlowManager.getModelAdapter(Transaction.class).updateAll(transactionList);
    }
    return retValue;
  }

  @Override
  public final boolean delete(Day day) {
    boolean retValue = super.delete(day);

    // The list is fetched after the row delete. A null list skips the child delete, and the day's
    // own result is still returned.
    List<Transaction> transactionList = day.getTransactions();
    if (transactionList != null) {
      FlowManager.getModelAdapter(Transaction.class).deleteAll(transactionList);
    }

    // Clearing the field leaves the deleted Day with no reference to the Transaction objects just
    // removed.
    day.transactions = null;
    return retValue;
  }

  @Override
  public final ModelSaver<Day> createSingleModelSaver() {
    // Pairs with updateAutoIncrement below, which stores the generated id on the Day.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final void updateAutoIncrement(Day model, Number id) {
    // The generated id arrives as a Number and is narrowed with intValue to fit setId.
    model.setId(id.intValue());
  }
}
