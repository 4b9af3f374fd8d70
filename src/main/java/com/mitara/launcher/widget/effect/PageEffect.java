/*
 * Contract for page transition effects: attach binds one to a PagedView and a start page, setHost
 * supplies its PageScroller, and onScroll passes scroll progress.
 */
package com.mitara.launcher.widget.effect;

import com.mitara.launcher.widget.PageScroller;
import com.mitara.launcher.widget.PagedView;

public interface PageEffect {
    public void show();
    public void onScroll(int id, float bottom, float top);
    public void attach(PagedView scroller, int pageid);
    public void setHost(PageScroller scroller);
    public void hide();
    public void setup();
    public void release();
}
