/*
 * Maps Transaction objects to and from a SQLite table for the DBFlow ORM. It declares typed column
 * properties for building queries, the table's SQL, and the code that binds each field into
 * statements and reads it back from cursors. The amount is stored as TEXT through a BigDecimal
 * converter taken from the database holder at construction. Plain inserts leave id out, and the
 * saver writes the generated key back through updateAutoIncrement; the compiled statement, update
 * and delete bind id explicitly. Each bound placeholder position must match the column order of
 * its SQL string.
 */
package app.transaction;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.math.BigDecimal;

import converters.BigDecimalConverter;
import converters.TypeConverter;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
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
 * Registered with DBFlow for its database; the static column properties are shared by all
 * instances, while the converter belongs to each adapter.
 */
public final class TransactionAdapter extends ModelAdapter<Transaction> {
  /**
   * Converter for amount
   */
  private final BigDecimalConverter bigDecimalConverter;

  /**
   * Column properties name the table columns for typed query conditions, such as idColumn.eq(5).
   */
  public static final Property<Integer> idColumn = new Property<Integer>(Transaction.class, "id");

  public static final Property<Integer> transactionDayIdColumn = new Property<Integer>(Transaction.class, "transactionDayId");

  public static final Property<Long> dateColumn = new Property<Long>(Transaction.class, "date");

  public static final Property<String> titleColumn = new Property<String>(Transaction.class, "title");

  public static final Property<Integer> typeColumn = new Property<Integer>(Transaction.class, "type");

  public static final Property<Integer> subTypeColumn = new Property<Integer>(Transaction.class, "subType");

  /**
   * Amount is the only converted column. Its converter is fetched lazily from the adapter that
   * FlowManager has registered for the model class, because a static field cannot reach an
   * instance's converter directly.
   */
  public static final TypeConvertedProperty<String, BigDecimal> amountColumn = new TypeConvertedProperty<String, BigDecimal>(Transaction.class, "amount", true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      return getBigDecimalConverter((TransactionAdapter)FlowManager.getInstanceAdapter(modelClass));
    }
  });

  public static final Property<Long> timeColumn = new Property<Long>(Transaction.class, "time");

  public static final Property<Long> lastModifiedColumn = new Property<Long>(Transaction.class, "lastModified");

  public static final Property<String> locationColumn = new Property<String>(Transaction.class, "location");

  public static final Property<String> noteColumn = new Property<String>(Transaction.class, "note");

  public static final Property<Integer> stateColumn = new Property<Integer>(Transaction.class, "state");

  public static final Property<Integer> colorColumn = new Property<Integer>(Transaction.class, "color");

  public static final Property<String> imgUriColumn = new Property<String>(Transaction.class, "imgUri");

  public static final Property<String> additional1Column = new Property<String>(Transaction.class, "additional1");

  public static final Property<Integer> additional2Column = new Property<Integer>(Transaction.class, "additional2");

  /**
   * Listed in table column order, which matches the order of the creation query.
   */
  public final static IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{idColumn,transactionDayIdColumn,dateColumn,titleColumn,typeColumn,subTypeColumn,amountColumn,timeColumn,lastModifiedColumn,locationColumn,noteColumn,stateColumn,colorColumn,imgUriColumn,additional1Column,additional2Column};

  static BigDecimalConverter getBigDecimalConverter(TransactionAdapter adapter) {
    return adapter.bigDecimalConverter;
  }

  @Override
  public final Class<Transaction> getModelClass() {
    return Transaction.class;
  }

  @Override
  public final String getTableName() {
    // Backquoted because TRANSACTION is an SQL keyword.
    return "`Transaction`";
  }

  public TransactionAdapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The cast requires the holder's converter for BigDecimal to be a BigDecimalConverter; any
    // other type makes construction fail with ClassCastException.
    bigDecimalConverter = (BigDecimalConverter) holder.getTypeConverterForClass(BigDecimal.class);
  }

  @Override
  public final Transaction newInstance() {
    return new Transaction();
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Transaction model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Rows are identified by id alone.
    clause.and(idColumn.eq(model.getId()));
    return clause;
  }

  @Override
  public final boolean exists(Transaction model, DatabaseWrapper wrapper) {
    // An id of zero or less marks an unsaved model, so the count query is skipped and false is
    // returned.
    return model.getId() > 0
        && SQLite.selectCountOf()
        .from(Transaction.class)
        .where(getPrimaryConditionClause(model))
        .hasData(wrapper);
  }

  @Override
  public final Number getAutoIncrementingId(Transaction model) {
    return model.getId();
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Transaction model) {
    model.setId(cursor.getIntOrDefault("id"));
    model.setTransactionDayId(cursor.getIntOrDefault("transactionDayId"));
    model.setDate(cursor.getLongOrDefault("date"));
    model.setTitle(cursor.getStringOrDefault("title"));
    model.setType(cursor.getIntOrDefault("type"));
    model.setSubType(cursor.getIntOrDefault("subType"));
    // Amount is read by column index so that a missing column (-1) or an SQL NULL can be detected;
    // both pass null to the converter instead of reading a string.
    int indexAmount = cursor.getColumnIndex("amount");
    model.setAmount(indexAmount != -1 && !cursor.isNull(indexAmount)
        ? bigDecimalConverter.getModelValue(cursor.getString(indexAmount))
        : bigDecimalConverter.getModelValue(null));
    model.setTime(cursor.getLongOrDefault("time"));
    model.setLastModified(cursor.getLongOrDefault("lastModified"));
    model.setLocation(cursor.getStringOrDefault("location"));
    model.setNote(cursor.getStringOrDefault("note"));
    model.setState(cursor.getIntOrDefault("state"));
    model.setColor(cursor.getIntOrDefault("color"));
    model.setImgUri(cursor.getStringOrDefault("imgUri"));
    model.setAdditional1(cursor.getStringOrDefault("additional1"));
    // The additional2 column holds the quantity field.
    model.setQuantity(cursor.getIntOrDefault("additional2"));
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement stmt, Transaction model) {
    // Binds the single placeholder of the delete query's WHERE `id`=?.
    stmt.bindLong(1, model.getId());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement stmt, Transaction model) {
    // Position 1 rewrites id in the SET list, and the same id is bound again at 17 for the WHERE
    // clause, so the row keeps its key.
    stmt.bindLong(1, model.getId());
    stmt.bindLong(2, model.getTransactionDayId());
    stmt.bindLong(3, model.getDate());
    stmt.bindStringOrNull(4, model.getTitle());
    stmt.bindLong(5, model.getType());
    stmt.bindLong(6, model.getSubType());
    // A null amount is bound as SQL NULL without calling the converter.
    stmt.bindStringOrNull(7, model.getAmount() != null ? bigDecimalConverter.getDBValue(model.getAmount()) : null);
    stmt.bindLong(8, model.getTime());
    stmt.bindLong(9, model.getLastModified());
    stmt.bindStringOrNull(10, model.getLocation());
    stmt.bindStringOrNull(11, model.getNote());
    stmt.bindLong(12, model.getState());
    stmt.bindLong(13, model.getColor());
    stmt.bindStringOrNull(14, model.getImgUri());
    stmt.bindStringOrNull(15, model.getAdditional1());
    stmt.bindLong(16, model.getQuantity());
    // WHERE `id`=?
    stmt.bindLong(17, model.getId());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement stmt, Transaction model,
      int start) {
    // Positions are offsets from start. With start 0 they fill the 15 placeholders of the insert
    // query, which leaves out id so SQLite assigns it.
    stmt.bindLong(start + 1, model.getTransactionDayId());
    stmt.bindLong(start + 2, model.getDate());
    stmt.bindStringOrNull(start + 3, model.getTitle());
    stmt.bindLong(start + 4, model.getType());
    stmt.bindLong(start + 5, model.getSubType());
    stmt.bindStringOrNull(start + 6, model.getAmount() != null ? bigDecimalConverter.getDBValue(model.getAmount()) : null);
    stmt.bindLong(start + 7, model.getTime());
    stmt.bindLong(start + 8, model.getLastModified());
    stmt.bindStringOrNull(start + 9, model.getLocation());
    stmt.bindStringOrNull(start + 10, model.getNote());
    stmt.bindLong(start + 11, model.getState());
    stmt.bindLong(start + 12, model.getColor());
    stmt.bindStringOrNull(start + 13, model.getImgUri());
    stmt.bindStringOrNull(start + 14, model.getAdditional1());
    stmt.bindLong(start + 15, model.getQuantity());
  }

  @Override
  public final void bindToStatement(DatabaseStatement stmt, Transaction model) {
    // The compiled query lists id first, so id takes position 1 and the insert bindings run with
    // start 1, filling positions 2 to 16.
    stmt.bindLong(1, model.getId());
    bindToInsertStatement(stmt, model, 1);
  }

  @Override
  public final void updateAutoIncrement(Transaction model, Number id) {
    // Narrows the generated key to int to match the Integer id column.
    model.setId(id.intValue());
  }

  @Override
  public final String getCreationQuery() {
    // amount is TEXT to hold the converter's string form of the BigDecimal.
    return "CREATE TABLE IF NOT EXISTS `Transaction`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `transactionDayId` INTEGER, `date` INTEGER, `title` TEXT, `type` INTEGER, `subType` INTEGER, `amount` TEXT, `time` INTEGER, `lastModified` INTEGER, `location` TEXT, `note` TEXT, `state` INTEGER, `color` INTEGER, `imgUri` TEXT, `additional1` TEXT, `additional2` INTEGER)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `Transaction`(`transactionDayId`,`date`,`title`,`type`,`subType`,`amount`,`time`,`lastModified`,`location`,`note`,`state`,`color`,`imgUri`,`additional1`,`additional2`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Pairs with bindToStatement and, unlike the insert query, includes id.
    return "INSERT INTO `Transaction`(`id`,`transactionDayId`,`date`,`title`,`type`,`subType`,`amount`,`time`,`lastModified`,`location`,`note`,`state`,`color`,`imgUri`,`additional1`,`additional2`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Transaction` SET `id`=?,`transactionDayId`=?,`date`=?,`title`=?,`type`=?,`subType`=?,`amount`=?,`time`=?,`lastModified`=?,`location`=?,`note`=?,`state`=?,`color`=?,`imgUri`=?,`additional1`=?,`additional2`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Transaction` WHERE `id`=?";
  }

  /**
   * Saver that writes back the generated id
   */
  @Override
  public final ModelSaver<Transaction> createSingleModelSaver() {
    return new AutoIncrementModelSaver<>();
  }
}
