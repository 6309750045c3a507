package l6;

/**
 * Link of the sequence helper chain between h_2 (collecting helpers) and f_2 (wrapping helpers).
 */
abstract class g_2 extends f_2 {
}
