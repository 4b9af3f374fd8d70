/*
 * Wraps a pinned-section refresh of the list view as a Runnable so that it can be posted or run
 * later.
 */
package com.weldator.iosapp.kulauncher.allapps.view;

/**
 * Class for refreshing the section view.
 */
class AllAppsSectionRefresher implements Runnable {
    final AllAppsSectionListView sectionListView;

    AllAppsSectionRefresher(AllAppsSectionListView view) {
        sectionListView = view;
    }

    @Override
    public void run() {
        sectionListView.refreshPinnedSection();
    }
}
