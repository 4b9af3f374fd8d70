/*
 * Callback contract for launcher data changes: a shortcut, widget, item or app entry updated, a
 * batch of items updated, an item removed, or a named property set to a new value.
 */
package com.mitara.launcher;

import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.data.ShortcutItem;
import com.melterio.launcher.data.WidgetItem;

import java.util.List;

public interface LauncherDataListener {

	public void onShortcutUpdated(ShortcutItem item);

	public void onWidgetUpdated(WidgetItem item);

	public void onItemUpdated(ItemInfo item);

	public void onPropertyChanged(String key, Object value);

	public void onItemsUpdated(List<ItemInfo> items);

	public void onItemRemoved(ItemInfo item);

	public void onAppInfoUpdated(AppInfo item);

}
