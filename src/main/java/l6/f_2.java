package l6;

import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.ConstrainedOnceSequence;
import kotlin.sequences.Sequence;

import java.util.Iterator;

abstract class f_2 extends e_2 {
	/**
	 * Wraps the given iterator in a Sequence and passes it through b().
	 */
	public static Sequence a(Iterator iterator) {
		Intrinsics.checkNotNullParameter(iterator, "<this>");
		final Iterator iterator2 = iterator;

		return b(new Sequence() {
			@Override
			public Iterator iterator() {
				return iterator2;
			}
		});
	}

	/**
	 * Wraps the sequence in a ConstrainedOnceSequence unless it already is one.
	 */
	public static final Sequence b(Sequence sequence) {
		Intrinsics.checkNotNullParameter(sequence, "<this>");
		return (sequence instanceof ConstrainedOnceSequence ? sequence : new ConstrainedOnceSequence(sequence));
	}
}
