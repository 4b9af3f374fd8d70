/*
 * Retries after a tap on the loading view: shows the loading state again and requests the page at
 * the current offset and page size.
 */
package com.melterio.launcher.themecenter;

import android.view.View;

import com.melterio.launcher.themecenter.common.view.LoadingState;

class RetryClickListener implements View.OnClickListener {

	final OnlineThemeActivity activity;

	RetryClickListener(OnlineThemeActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.loadingView != null) {
			activity.loadingView.setState(LoadingState.LOADIING);
			activity.loadPage(activity.offset, activity.pageSize);
		}

	}
}
