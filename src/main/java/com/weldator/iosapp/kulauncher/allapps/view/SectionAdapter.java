package com.weldator.iosapp.kulauncher.allapps.view;

import android.widget.ListAdapter;

/**
 * The interface that defines the data adapter contract to be implemented 
 * by list view adapters. 
 */
public interface SectionAdapter extends ListAdapter {
    /**
     * Returns whether the item at the specified position is a section header
     * @param pos the position to query
     * @return <b>true</b> if it is a section header; otherwise, <b>false</b> 
     */
    public boolean isSectionHeader(int pos);
}
