/*
 * Adapts a framework SQLiteProgram to the SupportSQLiteProgram interface by passing every bind,
 * clear and close call straight to the wrapped program, with no checks or conversion. Parameter
 * indexes go through exactly as given, and SQLite counts them from 1.
 */
package sqlite;

import android.database.sqlite.SQLiteProgram;

import androidx.sqlite.db.SupportSQLiteProgram;

class FrameworkSQLiteProgram implements SupportSQLiteProgram {
  /**
   * The only state; the statement subclass holds a second, more specific reference to this same
   * object.
   */
  private final SQLiteProgram program;

  FrameworkSQLiteProgram(SQLiteProgram program) {
    this.program = program;
  }

  @Override
  public void bindString(int parameter, String value) {
    program.bindString(parameter, value);
  }

  @Override
  public void bindBlob(int parameter, byte[] value) {
    program.bindBlob(parameter, value);
  }

  @Override
  public void bindNull(int parameter) {
    program.bindNull(parameter);
  }

  @Override
  public void bindLong(int parameter, long value) {
    program.bindLong(parameter, value);
  }

  @Override
  public void bindDouble(int parameter, double value) {
    program.bindDouble(parameter, value);
  }

  @Override
  public void clearBindings() {
    program.clearBindings();
  }

  @Override
  public void close() {
    program.close();
  }
}
