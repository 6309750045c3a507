/*
 * Adds the statement's execute calls to the program wrapper and sends each one to the same
 * SQLiteStatement, so values bound through the inherited methods are the ones used when it runs.
 */
package sqlite;

import android.database.sqlite.SQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

class FrameworkSQLiteStatement extends FrameworkSQLiteProgram implements SupportSQLiteStatement {
  /**
   * Kept here because the parent stores the object only as a private SQLiteProgram, which has none
   * of the execute methods.
   */
  private final SQLiteStatement statement;

  FrameworkSQLiteStatement(SQLiteStatement statement) {
    super(statement);
    this.statement = statement;
  }

  @Override
  public void execute() {
    statement.execute();
  }

  @Override
  public long executeInsert() {
    return statement.executeInsert();
  }

  @Override
  public int executeUpdateDelete() {
    return statement.executeUpdateDelete();
  }

  @Override
  public long simpleQueryForLong() {
    return statement.simpleQueryForLong();
  }

  @Override
  public String simpleQueryForString() {
    return statement.simpleQueryForString();
  }
}
