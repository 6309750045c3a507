package app.transaction;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.List;

import n5.l_2;

public final class TransactionTypeAdapter extends r5.f_2<TransactionType> {
  public static final o5.b_2 ID = new o5.b_2(TransactionType.class, "id");
  public static final o5.b_2 NAME = new o5.b_2(TransactionType.class, "name");
  public static final o5.b_2 VALUE = new o5.b_2(TransactionType.class, "value");
  public static final o5.b_2 MULTIPLIER = new o5.b_2(TransactionType.class, "multiplier");
  public static final o5.b_2 COLOR = new o5.b_2(TransactionType.class, "color");
  public static final o5.b_2 ENABLE = new o5.b_2(TransactionType.class, "enable");
  public static final o5.a_2[] ALL_COLUMN_PROPERTIES = {ID, NAME, VALUE, MULTIPLIER, COLOR, ENABLE};

  public TransactionTypeAdapter(com.raizlabs.android.dbflow.config.b_2 databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TransactionType> i() {
    return TransactionType.class;
  }

  @Override
  public Number C(TransactionType transactionType) {
    return getPrimaryKeyValue(transactionType);
  }

  public final Number getPrimaryKeyValue(TransactionType transactionType) {
    return transactionType.getId();
  }

  @Override
  public final String c() {
    return "`TransactionType`";
  }

  @Override
  public final String F() {
    return "CREATE TABLE IF NOT EXISTS `TransactionType`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `value` INTEGER, `multiplier` INTEGER, `color` INTEGER, `enable` INTEGER)";
  }

  @Override
  public final String E() {
    return "INSERT INTO `TransactionType`(`id`,`name`,`value`,`multiplier`,`color`,`enable`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String L() {
    return "INSERT INTO `TransactionType`(`name`,`value`,`multiplier`,`color`,`enable`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String Q() {
    return "UPDATE `TransactionType` SET `id`=?,`name`=?,`value`=?,`multiplier`=?,`color`=?,`enable`=? WHERE `id`=?";
  }

  @Override
  public final String I() {
    return "DELETE FROM `TransactionType` WHERE `id`=?";
  }

  @Override
  public final void a(s5.g_2 wrapper, TransactionType type) {
    wrapper.f(1, type.getId());
  }

  @Override
  public final void b(s5.g_2 wrapper, TransactionType type, int start) {
    wrapper.e(start + 1, type.getName());
    wrapper.f(start + 2, type.getValue());
    wrapper.f(start + 3, type.getMultiplier());
    wrapper.f(start + 4, type.getColor());
    // Stored as 1 or 0 in the INTEGER column.
    wrapper.f(start + 5, type.isEnable() ? 1 : 0);
  }

  @Override
  public final void r(s5.g_2 wrapper, TransactionType type) {
    wrapper.f(1, type.getId());
    // With start 1, b fills positions 2 to 6 after the id at 1, matching the six columns of E.
    b(wrapper, type, 1);
  }

  @Override
  public final void d(s5.g_2 wrapper, TransactionType type) {
    wrapper.f(1, type.getId());
    wrapper.e(2, type.getName());
    wrapper.f(3, type.getValue());
    wrapper.f(4, type.getMultiplier());
    wrapper.f(5, type.getColor());
    wrapper.f(6, type.isEnable() ? 1 : 0);
    // Seven values: six for the SET list of Q, then the id for its WHERE clause.
    wrapper.f(7, type.getId());
  }

  @Override
  public boolean g(TransactionType type, s5.h_2 wrapper) {
    return exists(type, wrapper);
  }

  public final boolean exists(TransactionType type, s5.h_2 wrapper) {
    // An id of 0 or less counts as not existing and runs no query.
    return type.getId() > 0 && l_2.b().c(TransactionType.class).o(getPrimaryCondition(type)).d(wrapper);
  }

  @Override
  public n5.i_2 l(TransactionType type) {
    return getPrimaryCondition(type);
  }

  public final n5.i_2 getPrimaryCondition(TransactionType type) {
    n5.i_2 group = n5.i_2.u();
    group.s(ID.c(type.getId()));
    return group;
  }

  /**
   * The getTransactions call at the end must run after setValue. It queries by value and caches
   * the result, so calling it earlier would keep subtypes for the old value.
   */
  @Override
  public final void o(s5.i_2 cursor, TransactionType type) {
    type.setId(cursor.p("id"));
    type.setName(cursor.A("name"));
    type.setValue(cursor.p("value"));
    type.setMultiplier(cursor.p("multiplier"));
    type.setColor(cursor.p("color"));
    int index_enable = cursor.getColumnIndex("enable");
    // A missing or NULL enable column reads as false.
    type.setEnable(index_enable != -1 && !cursor.isNull(index_enable) ? cursor.k(index_enable) : false);
    // 预先加载关联的子类型
    type.getTransactions();
  }

  @Override
  public final TransactionType p() {
    return new TransactionType();
  }

  @Override
  public final q5.c_2 x() {
    return new q5.a_2();
  }

  @Override
  public final void X(TransactionType model, Number id) {
    model.setId(id.intValue());
  }

  @Override
  public final boolean S(TransactionType type) {
    // The result returned is that of the type row alone. Subtypes are handled afterwards, and
    // getTransactions loads them first if they are not cached.
    boolean retValue = super.S(type);
    List transactionSubType = type.getTransactions();
    if (transactionSubType != null) {
      FlowManager.h(TransactionSubType.class).T(transactionSubType);
    }
    return retValue;
  }

  @Override
  public final boolean V(TransactionType type) {
    boolean retValue = super.V(type);
    List transactionSubType = type.getTransactions();
    if (transactionSubType != null) {
      FlowManager.h(TransactionSubType.class).W(transactionSubType);
    }
    return retValue;
  }

  @Override
  public final boolean z(TransactionType type) {
    // getTransactions may run its query here if the list was never loaded. The field is cleared
    // afterwards so the next call queries again.
    boolean retValue = super.z(type);
    List transactionSubType = type.getTransactions();
    if (transactionSubType != null) {
      FlowManager.h(TransactionSubType.class).A(transactionSubType);
    }

    type.transactions = null;
    return retValue;
  }
}
