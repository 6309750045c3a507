package j1;

import android.database.sqlite.SQLiteProgram;

class d_2 implements i1.d_2 {
  private final SQLiteProgram g;

  d_2(SQLiteProgram program) {
    g = program;
  }

  @Override
  public void c(int parameter, String value) {
    g.bindString(parameter, value);
  }

  @Override
  public void D(int parameter, byte[] value) {
    g.bindBlob(parameter, value);
  }

  @Override
  public void j(int parameter) {
    g.bindNull(parameter);
  }

  @Override
  public void f(int parameter, long value) {
    g.bindLong(parameter, value);
  }

  @Override
  public void s(int parameter, double value) {
    g.bindDouble(parameter, value);
  }

  @Override
  public void close() {
    g.close();
  }
}
