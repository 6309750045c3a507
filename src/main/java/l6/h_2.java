package l6;

import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

abstract class h_2 extends g_2 {

	/**
	 * Adds every element of the sequence to the destination and returns the destination.
	 */
	public static final Collection c(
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

	public static List d(Sequence sequence) {
		Intrinsics.checkNotNullParameter(sequence, "<this>");
		return CollectionsKt.optimizeReadOnlyList((List) e(sequence));
	}

	/**
	 * Returns an [ArrayList] of all elements.
	 */
	public static final List e(Sequence sequence) {
		Intrinsics.checkNotNullParameter(sequence, "<this>");
		return (List) c(sequence, new ArrayList());
	}
}
