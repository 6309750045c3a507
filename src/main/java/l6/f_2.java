package l6;

import g6.k_2;

import java.util.Iterator;

abstract class f_2 extends e_2 {
	/**
	 * Wraps the given iterator in a b_2 and passes it through b().
	 */
	public static b_2 a(Iterator iterator) {
		k_2.e(iterator, "<this>");
		final Iterator iterator2 = iterator;

		return b(new b_2() {
			@Override
			public Iterator iterator() {
				return iterator2;
			}
		});
	}

	/**
	 * Wraps the sequence in an a_2 unless it already is one.
	 */
	public static final b_2 b(b_2 sequence) {
		k_2.e(sequence, "<this>");
		return (sequence instanceof a_2 ? sequence : new a_2(sequence));
	}
}
