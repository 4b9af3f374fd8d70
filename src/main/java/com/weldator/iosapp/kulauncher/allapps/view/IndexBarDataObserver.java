package com.weldator.iosapp.kulauncher.allapps.view;

import android.database.DataSetObserver;

/**
 * Class for refreshing the index bar based on the data changes.
 */
class IndexBarDataObserver extends DataSetObserver {
    /**
     * The index bar rebuilds its keys on every data change.
     */
    final IndexBarView indexBar;

    IndexBarDataObserver(IndexBarView indexBar) {
        super();
        this.indexBar = indexBar;
    }

    @Override
    public void onChanged() {
        indexBar.refreshIndex();
    }
}
