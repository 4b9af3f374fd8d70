/*
 * Callbacks for the pager's scroll state, its scroll progress with offsets, and page selection.
 */
package com.mitara.launcher.widget;

public interface PageChangeListener {
    void onPageScrollStateChanged(int state);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
