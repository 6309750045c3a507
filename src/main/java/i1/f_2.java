package i1;

/**
 * A compiled SQLite statement: l() runs an INSERT and returns the new row id, d() runs an UPDATE
 * or DELETE and returns the number of rows changed.
 */
public interface f_2 extends d_2 {
  long l();

  int d();
}
