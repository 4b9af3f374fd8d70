/*
 * After each filter pass, this listener scrolls the fragment's list back to its first row. It
 * ignores the match count.
 */
package com.weldator.iosapp.kulauncher.allapps;

import android.widget.Filter;

class FilterCompleteListener implements Filter.FilterListener {
	FilterCompleteListener(AllAppsFragment fragment){
		this.fragment = fragment ;
	}
	
	final AllAppsFragment fragment ;
	@Override
	public void onFilterComplete(int count) {
		fragment.sectionListView.setSelection(0);
	}
}
