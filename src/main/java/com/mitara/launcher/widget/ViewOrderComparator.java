/*
 * Orders pager child views: non-decor views come before decor views, and views of the same kind
 * sort by ascending layout position. Every child must carry PageLayoutParams, or the cast throws.
 */
package com.mitara.launcher.widget;

import android.view.View;

import java.util.Comparator;

class ViewOrderComparator implements Comparator<View> {
    ViewOrderComparator() {
    }

    @Override
    public int compare(View a, View b) {
        return compareViews(a, b);
    }

    public int compareViews(View lhs, View rhs) {
        PageLayoutParams llp = (PageLayoutParams) lhs.getLayoutParams();
        PageLayoutParams rlp = (PageLayoutParams) rhs.getLayoutParams();
        if (llp.isDecor != rlp.isDecor) {
            return llp.isDecor ? 1 : -1;
        } else {
            return llp.position - rlp.position;
        }
    }
}
