/*
 * Supplies custom loading and empty views; returning null makes LoadingView fall back to its
 * defaults.
 */
package com.melterio.launcher.themecenter.common.view;

import android.view.View;

public interface LoadingViewProvider {
	public View createLoadingView();

	public View createEmptyView();
}
