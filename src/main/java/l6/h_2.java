package l6;

import g6.k_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import w5.l_2;

abstract class h_2 extends g_2 {

	/**
	 * Adds every element of the sequence to the destination and returns the destination.
	 */
	public static final Collection c(
		b_2 sequence, Collection destination) {
		k_2.e(sequence, "<this>");
		k_2.e(destination, "destination");
		Iterator iterator = sequence.iterator();
		while (iterator.hasNext()) {
			Object element = iterator.next();
			destination.add(element);
		}
		return destination;
	}

	public static List d(b_2 sequence) {
		k_2.e(sequence, "<this>");
		return l_2.g((List) e(sequence));
	}

	/**
	 * Returns an [ArrayList] of all elements.
	 */
	public static final List e(b_2 sequence) {
		k_2.e(sequence, "<this>");
		return (List) c(sequence, new ArrayList());
	}
}
