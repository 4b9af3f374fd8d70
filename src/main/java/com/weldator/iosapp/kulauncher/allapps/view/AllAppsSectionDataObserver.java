/*
 * Forwards both adapter data-set callbacks, change and invalidation, to the owning list view so
 * that its pinned section header is rebuilt whenever the data behind it shifts.
 */
package com.weldator.iosapp.kulauncher.allapps.view;

import android.database.DataSetObserver;

/**
 * Class for refreshing the section view.
 */
class AllAppsSectionDataObserver extends DataSetObserver {
    final AllAppsSectionListView sectionListView;

    AllAppsSectionDataObserver(AllAppsSectionListView view) {
        super();
        sectionListView = view;
    }

    @Override
    public void onChanged() {
        sectionListView.refreshPinnedSection();
    }

    @Override
    public void onInvalidated() {
        sectionListView.refreshPinnedSection();
    }
}
