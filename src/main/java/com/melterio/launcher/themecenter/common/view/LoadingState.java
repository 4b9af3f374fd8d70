/*
 * States a LoadingView can show: the empty message, the loading indicator, or nothing.
 */
package com.melterio.launcher.themecenter.common.view;

public enum LoadingState {
	EMPTY, LOADIING, INVISABLE
}
