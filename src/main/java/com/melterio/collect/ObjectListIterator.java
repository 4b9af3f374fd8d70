/*
 * Walks an ObjectList bucket by bucket, following each chain before moving to the next non-empty
 * bucket. It stops once it has returned list.size nodes, and remove leaves the list untouched.
 */
package com.melterio.collect;

import java.util.Iterator;

/**
 * Iterator over the nodes of an ObjectList.
 */
final class ObjectListIterator<T> implements Iterator<Node<T>> {
	private Node<T> current;
	private int bucketIndex;
	private int count;
	final ObjectList<T> list;

	public Node<T> next() {
		return nextNode();
	}

	public ObjectListIterator(ObjectList<T> __list) {
		this.list = __list;
		this.current = __list.buckets[0];
		this.bucketIndex = 0;
		this.count = 0;
	}

	public void reset() {
		current = list.buckets[0];
		bucketIndex = 0;
		count = 0;
	}

	public boolean hasNext() {
		// Completion is decided by the count of nodes returned, not by reaching the last bucket.
		return count < list.size;
	}

	public Node<T> nextNode() {
		if (count >= list.size)
			throw new IllegalStateException("No more elements!");

		Node<T> e;
		if (current != null) {
			e = current;
			current = current.next;
			count++;
		} else {
			// Skips empty buckets; this stays in range only while list.size matches the number of
			// nodes reachable from the buckets.
			do {
				current = list.buckets[++bucketIndex];
			} while (current == null);

			e = current;
			current = current.next;
			count++;
		}

		return e;
	}

	public void remove() {
	}
}
