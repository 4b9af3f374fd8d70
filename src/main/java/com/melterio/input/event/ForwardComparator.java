/*
 * Orders gesture recognizers by ascending level for Cursor2's pressed map.
 */
package com.melterio.input.event;

import com.melterio.input.gesture.recognizer.GestureRecognizer;

import java.util.Comparator;

class ForwardComparator implements Comparator {

	final Cursor2 owner;
	
	ForwardComparator(Cursor2 owner){
		this.owner = owner;
	}
	
	@Override
	public int compare(Object arg0, Object arg1) {
		return compareByPosition((GestureRecognizer) arg0, (GestureRecognizer) arg1);
	}

	public int compareByPosition(GestureRecognizer p, GestureRecognizer q) {
		// 同层级的不同对象返回-1，使其可同时保存
		int comparison = -1;

		// Lower level sorts first; at equal levels only equal objects compare 0, and any other
		// pair returns -1 in either order, which is why Cursor2 removes entries by iterating with
		// equals rather than by map lookup.
		if (p.getLevel() < q.getLevel() ) comparison = -1;
		else if (p.getLevel() > q.getLevel()) comparison = 1;
		else if (p.equals(q) || p.getLevel() != q.getLevel()) comparison = 0;

		return comparison;
	}
}
