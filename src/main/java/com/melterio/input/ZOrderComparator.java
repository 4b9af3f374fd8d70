/*
 * Orders gestures by getDepth from highest to lowest, so GestureBus sees deeper gestures first.
 */
package com.melterio.input;

import com.melterio.input.gesture.core.Gesture;

import java.util.Comparator;

/* Orders gestures by descending depth. */
final class ZOrderComparator implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		return compareDepth((Gesture) o1,
				(Gesture) o2);
	}

	public int compareDepth(Gesture undo1,
			Gesture undo2) {
		int val1 = undo1.getDepth();
		int val2 = undo2.getDepth();

		// Depths 5 and 2 give -1, placing the depth-5 gesture first; equal depths give 0 and keep
		// their order under a stable sort.
		return (val1 > val2) ? -1 : ((val1 == val2) ? 0 : 1);
	}
}
