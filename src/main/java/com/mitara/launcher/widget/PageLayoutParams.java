/*
 * Layout params for pager children that add gravity, a decor flag, measure and position
 * bookkeeping, and a weight that starts at 0.
 */
package com.mitara.launcher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class PageLayoutParams extends ViewGroup.LayoutParams {
    public int gravity;
    public boolean isDecor;
    boolean needsMeasure;
    int position;
    int childIndex;
    float weight = 0.0f;

    public PageLayoutParams() {
        super(-1, -1);
    }

    public PageLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Gravity comes from index 0 of the pager's LAYOUT_ATTRS and defaults to 48 when absent;
        // the TypedArray must not be read after recycle.
        TypedArray a = context.obtainStyledAttributes(attrs, XViewPager.LAYOUT_ATTRS);
        this.gravity = a.getInteger(0, 48);
        a.recycle();
    }
}
