package com.melterio.collect;

import java.util.Iterator;

/**
 * A stripped-down hashtable-like structure of node chains, with no support
 * for removals.
 */
public final class ObjectList<T> implements Cloneable, Iterable<Node<T>> {

	/**
	 * Default initial hash table size. (1 shl 4) = 16.
	 */
	static final int DEFAULT_INITIAL_CAPACITY = 1 << 4;

	/**
	 * Default load factor.
	 */
	static final float DEFAULT_LOAD_FACTOR = 0.75f;

	/**
	 * Length is always a power of two, so mask (length - 1) can select a bucket with a bitwise
	 * AND.
	 */
	Node<T> buckets[];
	private int mask;
	private final float loadFactor;
	private int threshold;
	private int tableSize;

	int size;

	public Object clone() {
		return this.copy();
	}

	/**
	 * Constructor using default initial capacity and load factor.
	 */
	public ObjectList() {
		this(DEFAULT_INITIAL_CAPACITY, DEFAULT_LOAD_FACTOR);
	}

	public ObjectList(int initialCapacity, float loadFactor) {
		// Above 2^30 the doubling loop below would overflow int.
		if (initialCapacity > 1 << 30)
			throw new IllegalArgumentException(
					"initialCapacity is too large.");
		if (initialCapacity < 0)
			throw new IllegalArgumentException(
					"initialCapacity must be greater than zero.");
		if (loadFactor <= 0.0f)
			throw new IllegalArgumentException(
					"initialCapacity must be greater than zero.");

		// Rounds up to a power of two: 10 becomes 16, and 0 or 1 stays 1.
		tableSize = 1;
		while (tableSize < initialCapacity)
			tableSize <<= 1; // ensure table is power of two.

		this.loadFactor = loadFactor;
		// With the defaults, 16 * 0.75 gives a threshold of 12.
		this.threshold = (int) (tableSize * loadFactor);

		buckets = new Node[tableSize];
		mask = tableSize - 1;
	}

	public ObjectList<T> copy() {
		ObjectList<T> ot = null;
		try {
			// super.clone copies size and the other scalar fields; the bucket array is replaced
			// below so the copy shares no nodes.
			ot = (ObjectList<T>) super.clone();
			Node<T> b[] = new Node[buckets.length];

			// Deep-copy each bucket chain.
			for (int m = buckets.length - 1; m >= 0; --m) {
				if (buckets[m] != null)
					b[m] = buckets[m].copy();
			}
			ot.buckets = b;
		} catch (CloneNotSupportedException ex) {
			// Cannot happen while the class implements Cloneable; null is returned if it ever
			// does.
			ot = null;
		}

		return ot;
	}

	public Iterator<Node<T>> iterator() {
		ObjectListIterator<T> it = new ObjectListIterator<T>(this);
		// Positions the iterator on bucket 0 before first use.
		it.reset();
		return it;
	}
}
