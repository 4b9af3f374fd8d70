/*
 * Base adapter for a pager. Subclasses supply the count and the view-to-object match, and each
 * ViewGroup overload forwards to its View overload by a cast. instantiateItem and destroyItem
 * throw UnsupportedOperationException unless a subclass overrides one of their overloads. The
 * remaining hooks are empty, saveState returns null and getPageWidth returns 1.0 for every
 * position.
 */
package com.mitara.launcher.widget;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewPagerAdapter {
    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object obj);

    /**
     * A subclass may override either overload, because the container is only cast and passed
     * through.
     */
    public void startUpdate(ViewGroup container) {
        startUpdate((View) container);
    }

    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateItem((View) container, position);
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        destroyItem((View) container, position, object);
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        setPrimaryItem((View) container, position, object);
    }

    public void finishUpdate(ViewGroup container) {
        finishUpdate((View) container);
    }

    public void startUpdate(View container) {
    }

    public Object instantiateItem(View container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public void destroyItem(View container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public void setPrimaryItem(View container, int position, Object object) {
    }

    public void finishUpdate(View container) {
    }

    public Parcelable saveState() {
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * The same width is returned for every position; subclasses override this to vary it per page.
     */
    public float getPageWidth(int position) {
        return 1.0f;
    }
}
