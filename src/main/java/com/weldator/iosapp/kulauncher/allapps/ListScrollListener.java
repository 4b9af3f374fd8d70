package com.weldator.iosapp.kulauncher.allapps;

import android.widget.AbsListView;

/**
 * Keeps the index bar's highlighted key on the section of the first visible row.
 */
class ListScrollListener implements AbsListView.OnScrollListener {
	ListScrollListener(AllAppsFragment fragment) {
		this.fragment = fragment;
	}

	final AllAppsFragment fragment;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (fragment.indexBar != null && totalItemCount > 0) {
			fragment.indexBar.setCurrentPosition(firstVisibleItem);
		}
	}
}
