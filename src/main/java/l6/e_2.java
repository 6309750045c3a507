package l6;

/**
 * Root of the sequence helper chain (h_2, g_2, f_2, e_2); the helpers live in f_2 and h_2.
 */
abstract class e_2 {
}
