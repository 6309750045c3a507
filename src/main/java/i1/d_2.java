package i1;

import java.io.Closeable;

/**
 * A compiled SQLite program whose parameters are bound by 1-based index.
 */
public interface d_2 extends Closeable {
  void c(int parameter, String value);

  void D(int parameter, byte[] value);

  void j(int parameter);

  void f(int parameter, long value);

  void s(int parameter, double value);
}
