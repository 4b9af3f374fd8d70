/*
 * When the index bar reports a section change, this listener moves the fragment's list to the
 * supplied row position. The section title is not used.
 */
package com.weldator.iosapp.kulauncher.allapps;

import com.weldator.iosapp.kulauncher.allapps.view.IndexChangeListener;

class SectionSelectListener implements IndexChangeListener {
	SectionSelectListener(AllAppsFragment fragment) {
		this.fragment = fragment;
	}

	final AllAppsFragment fragment ;
	
	@Override
	public void onIndexChanged(int position, String sectionTitle) {
		 
			fragment.sectionListView.setSelection(position);
	
		 

	}
}
