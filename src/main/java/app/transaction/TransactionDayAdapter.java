package app.transaction;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.math.BigDecimal;
import java.util.List;

import n5.l_2;

/**
 * Order here is the least obvious: save, update and delete act on the day row first and then on
 * its transaction list; z also clears the cached list.
 */
public final class TransactionDayAdapter extends r5.f_2<Day> {
  public static final o5.b_2 ID = new o5.b_2(Day.class, "id");
  public static final o5.b_2 DATE = new o5.b_2(Day.class, "date");
  public static final o5.c_2 TOTAL_AMOUNT = new o5.c_2(Day.class, "totalAmount", true, new o5.c_2.a_2() {
    @Override
    public l5.h_2 a(Class databaseType) {
      // Looks up the adapter for the given database class and reuses its converter, so the
      // property converts amounts the same way the adapter does.
      return getAmountConverter((TransactionDayAdapter) FlowManager.g(databaseType));
    }
  });
  /** 交易数 */
  public static final o5.b_2 TOTAL_TRANSACTION = new o5.b_2(Day.class, "totalTransaction");
  public static final o5.b_2 TYPE = new o5.b_2(Day.class, "type");
  public static final o5.b_2 COLOR = new o5.b_2(Day.class, "color");
  public static final o5.b_2 STATE = new o5.b_2(Day.class, "state");
  public static final o5.b_2 NOTE = new o5.b_2(Day.class, "note");
  public static final o5.a_2[] ALL_COLUMN_PROPERTIES = {ID, DATE, TOTAL_AMOUNT, TOTAL_TRANSACTION, TYPE, COLOR, STATE, NOTE};
  private final l5.a_2 amountConverter;

  public TransactionDayAdapter(com.raizlabs.android.dbflow.config.c_2 databaseHolder, com.raizlabs.android.dbflow.config.b_2 databaseDefinition) {
    super(databaseDefinition);
    // totalAmount is stored as TEXT. If the converter registered for BigDecimal is not an l5.a_2,
    // this cast fails when the adapter is built.
    amountConverter = (l5.a_2) databaseHolder.getTypeConverterForClass(BigDecimal.class);
  }

  static l5.a_2 getAmountConverter(TransactionDayAdapter adapter) {
    return adapter.amountConverter;
  }

  @Override
  public final Class<Day> i() {
    return Day.class;
  }

  @Override
  public Number C(Day day) {
    return getPrimaryKeyValue(day);
  }

  public final Number getPrimaryKeyValue(Day day) {
    return day.getId();
  }

  @Override
  public final String c() {
    return "`TransactionDay`";
  }

  @Override
  public final String F() {
    return "CREATE TABLE IF NOT EXISTS `TransactionDay`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `date` INTEGER, `totalAmount` TEXT, `totalTransaction` INTEGER, `type` INTEGER, `color` INTEGER, `state` INTEGER, `note` TEXT)";
  }

  @Override
  public final String E() {
    return "INSERT INTO `TransactionDay`(`id`,`date`,`totalAmount`,`totalTransaction`,`type`,`color`,`state`,`note`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String L() {
    return "INSERT INTO `TransactionDay`(`date`,`totalAmount`,`totalTransaction`,`type`,`color`,`state`,`note`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String Q() {
    return "UPDATE `TransactionDay` SET `id`=?,`date`=?,`totalAmount`=?,`totalTransaction`=?,`type`=?,`color`=?,`state`=?,`note`=? WHERE `id`=?";
  }

  @Override
  public final String I() {
    return "DELETE FROM `TransactionDay` WHERE `id`=?";
  }

  @Override
  public final void a(s5.g_2 wrapper, Day day) {
    wrapper.f(1, day.getId());
  }

  @Override
  public final void b(s5.g_2 wrapper, Day day, int start) {
    // Positions start+1 to start+7 follow the column order of the INSERT in L, which leaves out
    // id.
    wrapper.f(start + 1, day.getDate());
    wrapper.e(start + 2, day.getTotalAmount() != null ? this.amountConverter.b(day.getTotalAmount()) : null);
    wrapper.f(start + 3, day.getTotalTransaction());
    wrapper.f(start + 4, day.getType());
    wrapper.f(start + 5, day.getColor());
    wrapper.f(start + 6, day.getState());
    wrapper.e(start + 7, day.getNote());
  }

  @Override
  public final void r(s5.g_2 wrapper, Day day) {
    wrapper.f(1, day.getId());
    // With start 1, b fills positions 2 to 8 after the id at 1. That gives eight values for the
    // eight columns of the INSERT in E.
    b(wrapper, day, 1);
  }

  @Override
  public final void d(s5.g_2 wrapper, Day day) {
    wrapper.f(1, day.getId());
    wrapper.f(2, day.getDate());
    wrapper.e(3, day.getTotalAmount() != null ? this.amountConverter.b(day.getTotalAmount()) : null);
    wrapper.f(4, day.getTotalTransaction());
    wrapper.f(5, day.getType());
    wrapper.f(6, day.getColor());
    wrapper.f(7, day.getState());
    wrapper.e(8, day.getNote());
    // Nine values: eight for the SET list of Q, then the id again for its WHERE clause.
    wrapper.f(9, day.getId());
  }

  @Override
  public boolean g(Day day, s5.h_2 wrapper) {
    return exists(day, wrapper);
  }

  public final boolean exists(Day day, s5.h_2 wrapper) {
    // An id of 0 or less counts as not existing and runs no query.
    return day.getId() > 0 && l_2.b().c(Day.class).o(getPrimaryCondition(day)).d(wrapper);
  }

  @Override
  public n5.i_2 l(Day day) {
    return getPrimaryCondition(day);
  }

  public final n5.i_2 getPrimaryCondition(Day day) {
    n5.i_2 group = n5.i_2.u();
    group.s(ID.c(day.getId()));
    return group;
  }

  @Override
  public final void o(s5.i_2 cursor, Day day) {
    day.setId(cursor.p("id"));
    day.setDate(cursor.y("date"));
    int index_totalAmount = cursor.getColumnIndex("totalAmount");
    // A missing or NULL totalAmount column is still passed to the converter, as null, so the
    // setter receives whatever the converter returns for null.
    day.setTotalAmount(index_totalAmount != -1 && !cursor.isNull(index_totalAmount) ? this.amountConverter.c(cursor.getString(index_totalAmount)) : amountConverter.c(null));
    day.setTotalTransaction(cursor.p("totalTransaction"));
    day.setType(cursor.p("type"));
    day.setColor(cursor.p("color"));
    day.setState(cursor.p("state"));
    day.setNote(cursor.A("note"));
    // 预先加载关联的交易
    day.getTransaction();
  }

  @Override
  public final Day p() {
    return new Day();
  }

  @Override
  public final boolean S(Day day) {
    // The result returned is that of the day row alone. The related transactions are handled
    // afterwards, and only when the list is not null.
    boolean retValue = super.S(day);
    List<Transaction> transactionList = day.getTransaction();
    if (transactionList != null) {
      FlowManager.h(Transaction.class).T(transactionList);
    }
    return retValue;
  }

  @Override
  public final boolean V(Day day) {
    boolean retValue = super.V(day);
    List<Transaction> transactionList = day.getTransaction();
    if (transactionList != null) {
      FlowManager.h(Transaction.class).W(transactionList);
    }
    return retValue;
  }

  @Override
  public final boolean z(Day day) {
    boolean retValue = super.z(day);

    List<Transaction> transactionList = day.getTransaction();
    if (transactionList != null) {
      FlowManager.h(Transaction.class).A(transactionList);
    }

    // Cleared only after the related list has been handled above.
    day.transactions = null;
    return retValue;
  }

  @Override
  public final q5.c_2 x() {
    return new q5.a_2();
  }

  @Override
  public final void X(Day model, Number id) {
    model.setId(id.intValue());
  }
}
