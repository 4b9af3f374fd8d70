package com.weldator.iosapp.kulauncher.allapps.view;

import android.view.View;

/**
 * A wrapper class used to map list positions to views.
 */
class ListItemHolder {
    /** The view of the list item */
    public View view;
    /** View position in the list */
    public int position;
    /** Item id */
    public long id;
}
