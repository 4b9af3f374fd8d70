/*
 * Keeps the list view's pinned section header in step with scrolling. Each scroll event is first
 * passed on to the view's own onScrollListener, and then the first visible row decides whether a
 * header is pinned and which one.
 */
package com.weldator.iosapp.kulauncher.allapps.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

/**
 * Listens to scroll events on the list view.
 */
class AllAppsSectionScrollListener implements AbsListView.OnScrollListener {
    final AllAppsSectionListView sectionListView;

    AllAppsSectionScrollListener(AllAppsSectionListView view) {
        sectionListView = view;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (sectionListView.onScrollListener != null) {
            sectionListView.onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (sectionListView.onScrollListener != null) {
            sectionListView.onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        
        // With no adapter or no visible rows there is no first row to inspect, so the pinned
        // header is left as it is.
        final ListAdapter adapter = sectionListView.getAdapter();
        if (adapter == null || visibleItemCount == 0)
            return; // nothing to do
        
        boolean isSectionHeader = 
                AllAppsSectionListView.isSectionHeaderType(adapter, adapter.getItemViewType(firstVisibleItem));
        
        if (isSectionHeader) {
        	View sectionHeader = sectionListView.getChildAt(0);
        	// A header row sitting exactly at the top padding already shows itself, so the pinned
        	// copy is removed; once that row starts scrolling off, it is pinned.
        	if (sectionHeader.getTop() == sectionListView.getPaddingTop()) {
        		sectionListView.destroyPinnedSection();
        	} else {
        		sectionListView.ensurePinnedSection(firstVisibleItem, firstVisibleItem, visibleItemCount);
        	}
        } else {
	        // A result of -1 means no header comes before this row, so nothing is pinned.
	        int sectionPosition = sectionListView.findSectionPosition(firstVisibleItem);
	        if (sectionPosition > -1) {
	        	sectionListView.ensurePinnedSection(sectionPosition, firstVisibleItem, visibleItemCount);
	        } else {
	        	sectionListView.destroyPinnedSection();
	        }
        }
    }
}
