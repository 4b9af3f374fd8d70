package com.melterio.util;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A list of pending actions or events. Iterating walks a snapshot, so items may be added or
 * removed (also through the iterator) while a loop over it runs.
 */
public class ActionList<T> implements Iterable<T> {

	private final ArrayList<T> items;

	public ActionList() {
		items = new ArrayList<T>();
	}

	public ActionList(int capacity) {
		items = new ArrayList<T>(capacity);
	}

	public void add(T item) {
		items.add(item);
	}

	public void addAll(ActionList<T> other) {
		items.addAll(other.items);
	}

	public boolean remove(T item) {
		return items.remove(item);
	}

	/**
	 * Removes and returns the first item, or null when the list is empty.
	 */
	public T poll() {
		return items.isEmpty() ? null : items.remove(0);
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}

	public void clear() {
		items.clear();
	}

	@Override
	public Iterator<T> iterator() {
		final Object[] snapshot = items.toArray();
		return new Iterator<T>() {
			private int next = 0;

			@Override
			public boolean hasNext() {
				return next < snapshot.length;
			}

			@SuppressWarnings("unchecked")
			@Override
			public T next() {
				return (T) snapshot[next++];
			}

			@SuppressWarnings("unchecked")
			@Override
			public void remove() {
				items.remove((T) snapshot[next - 1]);
			}
		};
	}
}
