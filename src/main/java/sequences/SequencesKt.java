/*
 * Static helpers over Kotlin Sequences: they turn an iterator into a sequence, guard a sequence so
 * it is iterated once, and drain a sequence into a collection or a list. toList builds on
 * toMutableList, which builds on toCollection.
 */
package sequences;

import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.ConstrainedOnceSequence;
import kotlin.sequences.Sequence;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class SequencesKt {
	/**
	 * Wraps the given iterator in a Sequence and passes it through constrainOnce().
	 */
	public static Sequence asSequence(Iterator iterator) {
		Intrinsics.checkNotNullParameter(iterator, "<this>");
		// The anonymous sequence returns the same iterator every time, so the constrainOnce
		// wrapper makes a second iterator() call fail instead of handing back an exhausted
		// iterator.
		return constrainOnce(new Sequence() {
			@Override
			public Iterator iterator() {
				return iterator;
			}
		});
	}

	/**
	 * Wraps the sequence in a ConstrainedOnceSequence unless it already is one.
	 */
	public static final Sequence constrainOnce(Sequence sequence) {
		Intrinsics.checkNotNullParameter(sequence, "<this>");
		// A sequence that is already constrained is returned unchanged, so wrapping twice adds no
		// extra layer.
		return (sequence instanceof ConstrainedOnceSequence ? sequence : new ConstrainedOnceSequence(sequence));
	}

	/**
	 * Adds every element of the sequence to the destination and returns the destination.
	 */
	public static final Collection toCollection(
		Sequence sequence, Collection destination) {
		Intrinsics.checkNotNullParameter(sequence, "<this>");
		Intrinsics.checkNotNullParameter(destination, "destination");
		Iterator iterator = sequence.iterator();
		while (iterator.hasNext()) {
			Object element = iterator.next();
			destination.add(element);
		}
		return destination;
	}

	public static List toList(Sequence sequence) {
		Intrinsics.checkNotNullParameter(sequence, "<this>");
		// optimizeReadOnlyList may replace the ArrayList with a smaller read-only list when it
		// holds 0 or 1 elements, so callers must not cast the result to ArrayList or modify it.
		return CollectionsKt.optimizeReadOnlyList(toMutableList(sequence));
	}

	/**
	 * Returns an [ArrayList] of all elements.
	 */
	public static final List toMutableList(Sequence sequence) {
		Intrinsics.checkNotNullParameter(sequence, "<this>");
		return (List) toCollection(sequence, new ArrayList());
	}
}
