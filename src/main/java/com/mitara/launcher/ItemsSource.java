/*
 * Contract for a collection of app entries that can be set, appended to or cleared, plus an
 * XContext snapshot.
 */
package com.mitara.launcher;

import com.melterio.callback.XContext;
import com.melterio.launcher.data.AppInfo;

public interface ItemsSource {
	
	public XContext getSnapshot();
	
	public void setItems(AppInfo[] items);
	
	public void clear();
	
	public void addItems(AppInfo[] items);

}
