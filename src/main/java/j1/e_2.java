package j1;

import android.database.sqlite.SQLiteStatement;

import i1.f_2;

class e_2 extends d_2 implements f_2 {
  private final SQLiteStatement h;

  e_2(SQLiteStatement statement) {
    super(statement);
    h = statement;
  }

  @Override
  public long l() {
    return h.executeInsert();
  }

  @Override
  public int d() {
    return h.executeUpdateDelete();
  }
}
