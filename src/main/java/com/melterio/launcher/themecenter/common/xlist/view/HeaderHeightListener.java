/*
 * One-shot layout listener that copies the laid-out height of the header content into
 * XListView.headerHeight, which is the pull distance past which a release starts a refresh. It
 * then unregisters itself.
 */
package com.melterio.launcher.themecenter.common.xlist.view;

import android.view.ViewTreeObserver;

class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final XListView listView;

	HeaderHeightListener(XListView listView) {
		this.listView = listView;
	}

	@Override
	public void onGlobalLayout() {
		this.listView.headerHeight = this.listView.headerContent.getHeight();
		this.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
