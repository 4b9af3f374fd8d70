/*
 * Single-method callback; MenuItemView calls it on a row's target before running that row's own
 * handler.
 */
package com.melterio.launcher.ui.menu.panel;

public interface Dismissible {
	public void dismiss();
}
