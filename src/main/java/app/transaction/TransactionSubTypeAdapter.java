package app.transaction;

import n5.l_2;

public final class TransactionSubTypeAdapter extends r5.f_2<TransactionSubType> {
  public static final o5.b_2 ID = new o5.b_2(TransactionSubType.class, "id");
  public static final o5.b_2 NAME = new o5.b_2(TransactionSubType.class, "name");
  public static final o5.b_2 TRANSACTION_TYPE_VALUE = new o5.b_2(TransactionSubType.class, "transactionTypeValue");
  public static final o5.b_2 COLOR = new o5.b_2(TransactionSubType.class, "color");
  public static final o5.b_2 ENABLE = new o5.b_2(TransactionSubType.class, "enable");
  /**
   * The column is spelled number_used, not like the field. The SQL strings and the cursor read in
   * o use the same spelling.
   */
  public static final o5.b_2 NUMBER_USED = new o5.b_2(TransactionSubType.class, "number_used");
  /**
   * Order follows the table's column order in F.
   */
  public static final o5.a_2[] ALL_COLUMN_PROPERTIES = {ID, NAME, TRANSACTION_TYPE_VALUE, COLOR, ENABLE, NUMBER_USED};

  public TransactionSubTypeAdapter(com.raizlabs.android.dbflow.config.b_2 databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TransactionSubType> i() {
    return TransactionSubType.class;
  }

  @Override
  public Number C(TransactionSubType transactionSubType) {
    return getPrimaryKeyValue(transactionSubType);
  }

  public final Number getPrimaryKeyValue(TransactionSubType transactionSubType) {
    return transactionSubType.getId();
  }

  @Override
  public final String c() {
    return "`TransactionSubType`";
  }

  @Override
  public final String F() {
    return "CREATE TABLE IF NOT EXISTS `TransactionSubType`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `transactionTypeValue` INTEGER, `color` INTEGER, `enable` INTEGER, `number_used` INTEGER)";
  }

  @Override
  public final String E() {
    return "INSERT INTO `TransactionSubType`(`id`,`name`,`transactionTypeValue`,`color`,`enable`,`number_used`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String L() {
    return "INSERT INTO `TransactionSubType`(`name`,`transactionTypeValue`,`color`,`enable`,`number_used`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String Q() {
    return "UPDATE `TransactionSubType` SET `id`=?,`name`=?,`transactionTypeValue`=?,`color`=?,`enable`=?,`number_used`=? WHERE `id`=?";
  }

  @Override
  public final String I() {
    return "DELETE FROM `TransactionSubType` WHERE `id`=?";
  }

  @Override
  public final void a(s5.g_2 wrapper, TransactionSubType transactionSubType) {
    wrapper.f(1, transactionSubType.getId());
  }

  @Override
  public final void b(s5.g_2 wrapper, TransactionSubType transactionSubType, int start) {
    // Positions start+1 to start+5 follow the column order of L, which leaves out id.
    wrapper.e(start + 1, transactionSubType.getName());
    wrapper.f(start + 2, transactionSubType.getTransactionTypeValue());
    wrapper.f(start + 3, transactionSubType.getColor());
    // Stored as 1 or 0 in the INTEGER column.
    wrapper.f(start + 4, transactionSubType.isEnable() ? 1 : 0);
    wrapper.f(start + 5, transactionSubType.getNumberUsed());
  }

  @Override
  public final void r(s5.g_2 wrapper, TransactionSubType transactionSubType) {
    wrapper.f(1, transactionSubType.getId());
    // With start 1, b fills positions 2 to 6 after the id at 1. That gives six values for the six
    // columns of E.
    b(wrapper, transactionSubType, 1);
  }

  @Override
  public final void d(s5.g_2 wrapper, TransactionSubType transactionSubType) {
    wrapper.f(1, transactionSubType.getId());
    wrapper.e(2, transactionSubType.getName());
    wrapper.f(3, transactionSubType.getTransactionTypeValue());
    wrapper.f(4, transactionSubType.getColor());
    wrapper.f(5, transactionSubType.isEnable() ? 1 : 0);
    wrapper.f(6, transactionSubType.getNumberUsed());
    // Seven values: six for the SET list of Q, then the id again for its WHERE clause.
    wrapper.f(7, transactionSubType.getId());
  }

  @Override
  public boolean g(TransactionSubType transactionSubType, s5.h_2 wrapper) {
    return exists(transactionSubType, wrapper);
  }

  public final boolean exists(TransactionSubType transactionSubType, s5.h_2 wrapper) {
    // An id of 0 or less counts as not existing and runs no query.
    return transactionSubType.getId() > 0 && l_2.b().c(TransactionSubType.class).o(getPrimaryCondition(transactionSubType)).d(wrapper);
  }

  @Override
  public n5.i_2 l(TransactionSubType transactionSubType) {
    return getPrimaryCondition(transactionSubType);
  }

  public final n5.i_2 getPrimaryCondition(TransactionSubType transactionSubType) {
    n5.i_2 group = n5.i_2.u();
    group.s(ID.c(transactionSubType.getId()));
    return group;
  }

  @Override
  public final void o(s5.i_2 cursor, TransactionSubType transactionSubType) {
    transactionSubType.setId(cursor.p("id"));
    transactionSubType.setName(cursor.A("name"));
    transactionSubType.setTransactionTypeValue(cursor.p("transactionTypeValue"));
    transactionSubType.setColor(cursor.p("color"));
    int index_enable = cursor.getColumnIndex("enable");
    // A missing or NULL enable column reads as false.
    transactionSubType.setEnable(index_enable != -1 && !cursor.isNull(index_enable) ? cursor.k(index_enable) : false);
    transactionSubType.setNumberUsed(cursor.p("number_used"));
  }

  @Override
  public final TransactionSubType p() {
    return new TransactionSubType();
  }

  @Override
  public final q5.c_2 x() {
    return new q5.a_2();
  }

  @Override
  public final void X(TransactionSubType model, Number id) {
    // The id field is an int, so the number is narrowed with intValue.
    model.setId(id.intValue());
  }
}
