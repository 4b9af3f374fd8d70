/*
 * Orders gesture recognizers by ascending level for Cursor2's released map.
 */
package com.melterio.input.event;

import com.melterio.input.gesture.recognizer.GestureRecognizer;

import java.util.Comparator;

class BackwardComparator implements Comparator {
	final Cursor2 owner;
	
	BackwardComparator(Cursor2 owner){
		this.owner = owner;
	}
	
	@Override
	public int compare(Object arg0, Object arg1) {
		return compareByPosition((GestureRecognizer) arg0, (GestureRecognizer) arg1);
	}

	public int compareByPosition(GestureRecognizer p, GestureRecognizer q) {
		// 同层级的不同对象返回-1，使其可同时保存
		int comparison = -1;

		// Equal levels give 0 only for equal objects; distinct recognizers at one level get -1, so
		// a TreeMap keeps both, e.g. two at level 2 both stay.
		if (p.getLevel() < q.getLevel() ) comparison = -1;
		else if (p.getLevel() > q.getLevel()) comparison = 1;
		else if (p.equals(q) || p.getLevel() != q.getLevel()) comparison = 0;

		return comparison;
	}
}
