/*
 * Runs one launcher database job chosen by a numeric command: writing a badge count, inserting a
 * shortcut, deleting shortcut rows, or inserting a widget. ShortcutManager builds each task with
 * either a PendingShortcut or a string array and calls run directly, so the work happens on the
 * caller's thread. Each job writes through the content resolver of the current Launcher instance.
 * It then mirrors the change into LauncherModel's in-memory maps and tells the listener held in a
 * weak reference. A job that finds no Launcher instance returns without doing anything.
 */
package com.melterio.launcher.data;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.mitara.launcher.LauncherDataListener;
import com.melterio.launcher.launcher.Launcher;

import java.lang.ref.WeakReference;

class DbTask implements Runnable {

	final ShortcutManager shortcutManager;
	/**
	 * Captured from LauncherModel when the task is built; because the reference is weak, the
	 * listener may be gone by the time run reads it, and every notify path checks for that.
	 */
	WeakReference<LauncherDataListener> callbacks;
	private PendingShortcut pendingShortcut;
	/**
	 * Uses the same codes ShortcutManager.onAction takes: 6 badge count, 7 shortcut insert, 8
	 * shortcut removal, 9 widget insert; any other value makes run do nothing.
	 */
	private int cmd = 0;
	/**
	 * Only command 8 uses this, in the order title, duplicate flag, intent URI; the other commands
	 * read pendingShortcut instead.
	 */
	private String[] data;

	/**
	 * Used for commands 6, 7 and 9; data stays null.
	 */
	public DbTask(ShortcutManager manager, Context context, int cmd,
			PendingShortcut pendingShortcut) {
		super();
		this.shortcutManager = manager;
		this.cmd = cmd;
		this.pendingShortcut = pendingShortcut;
		callbacks = LauncherModel.getCallbacks();
	}

    /**
     * Used for command 8; pendingShortcut stays null.
     */
    public DbTask(ShortcutManager manager, Context context, int cmd,
            String data[]) {
        super();
        this.shortcutManager = manager;
        this.cmd = cmd;
        this.data = data;
        callbacks = LauncherModel.getCallbacks();
    }

	@Override
	public void run() {
		switch (cmd) {
		case 6: {
			updateMessageCount(pendingShortcut);
			break;
		}
		case 7: {
			insertShortcut(pendingShortcut);
			break;
		}
		case 8: {
		    shortcutManager.removeFromDatabase(data);
		    break;
		}
		case 9: {
			insertWidget(pendingShortcut);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Sets the badge count on every row with this package and component. The pending request is
	 * cleared only if a row changed. The listener is then told the item changed.
	 */
	private void updateMessageCount(PendingShortcut add_shortcut) {
		final String packageName = add_shortcut.packageName;
		final String componentName = add_shortcut.componentName;
		final int messagesNumber = add_shortcut.messagesNumber;
		final Launcher launcher = Launcher.getInstance();
		if(launcher == null) {
			return;
		}
		final String selectionClause = "packageName = ?";
		final String selectionClause2 = "componentName = ?";

		final ContentValues values = new ContentValues();
		values.put("messagesNumber", messagesNumber);
		// The update matches on both names; String.valueOf turns a null name into the text "null",
		// so a request with no package only matches rows holding that literal text.
		final int count = launcher.getContentResolver().update(LauncherProvider.ITEM_INFOS_URI,
				values, selectionClause + " AND " +selectionClause2,
				new String[]{String.valueOf(packageName), String.valueOf(componentName)});
		// With no matching row the request stays in the pending list, so ShortcutManager drops
		// later identical requests; e.g. a count of 3 for an app with no row is kept, and a second
		// count of 3 for that app is ignored.
		if (count > 0) {
			shortcutManager.pendingShortcuts.remove(add_shortcut);
			// The in-memory item is updated separately from the row and may come back null, in
			// which case no listener call is made.
			ItemInfo item = LauncherModel.updateMessagesNumber(packageName,
					componentName, messagesNumber);
			if(callbacks != null && item != null) {
				LauncherDataListener listener = callbacks.get();
				if(listener != null) {
					listener.onItemUpdated(item);
				}
			}
		}
	}

	private void insertShortcut(PendingShortcut shortcut) {
		Launcher launcher = Launcher.getInstance();
		if(launcher == null) {
			return;
		}

		Intent intent =  shortcut.intent;
		if(intent == null) {
			return ;
		}

		final ContentResolver resovler = launcher.getContentResolver();
		Cursor cursor = null;
		// The intent is matched by its toUri(0) form, which is the form toContentValues stores, so
		// the strings compare exactly.
		try {
			//1.query DB for an existing shortcut with the same intent
			cursor = resovler.query(LauncherProvider.ITEM_INFOS_URI,
					new String[]{"_id"},
					"intent = ?", new String[]{intent.toUri(0)}, null);
			if (cursor == null) {
				return;
			}

			// A count of 0 means no duplicates are wanted, so any existing row with this intent
			// stops the insert; ShortcutManager sets 1 when the duplicate extra is true, which
			// lets a second copy through.
			if ((shortcut.messagesNumber == 0 && cursor.getCount() > 0)) {
				return;
			}
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}

		// The stored messagesNumber is always 0 here; the request's count only decided whether to
		// insert.
		ContentValues shortcutValues = shortcutManager.toContentValues(shortcut);
		//2.insert into database, creating a new id
		Uri result = resovler.insert(LauncherProvider.ITEM_INFOS_URI, shortcutValues);
		// The new row id is read from the last segment of the returned URI, so the provider must
		// answer with a URI ending in the numeric id.
		long newId = Long.parseLong(result.getLastPathSegment());

		//3.register the new item in LauncherModel
		shortcutValues.put("_id", newId);
		// The id is added after the insert so that the model item carries the key the row
		// received.
		ItemInfo itemInfo = LauncherModel.createItemFromValues(shortcutValues);
		LauncherModel.itemMap.put(newId, itemInfo);

		//4.notify the listener
		if (callbacks != null && itemInfo.itemType == 1) {
			// Only type 1 items are announced, and the cast relies on a type 1 item being a
			// ShortcutItem, the type ShortcutItem's constructor sets.
			LauncherDataListener xmanager = callbacks.get();
			if(xmanager!=null) {
				xmanager.onShortcutUpdated((ShortcutItem) itemInfo);
			}
		}
	}

	private void insertWidget(PendingShortcut shortcut) {
	    Log.d("widget","=============addWidget");
		Launcher launcher = Launcher.getInstance();
		if(launcher == null) {
			return;
		}

		Intent intent =  shortcut.intent;
		if(intent == null) {
			return ;
		}

		final ContentResolver resovler = launcher.getContentResolver();

		ContentValues shortcutValues = new ContentValues();

        // The title, spans and component come from extras on the queued intent; missing span
        // extras give -1.
        String title = intent.getStringExtra("xui.launcher.widget.name");
        shortcutValues.put("title", title);
        shortcutValues.put("messagesNumber", 0);
        shortcutValues.put("intent", intent.toUri(0));
        // Type 3 with the same area -100 and index -1 values that toContentValues writes for type
        // 1 shortcuts.
        shortcutValues.put("itemType", (byte) 3);
        shortcutValues.put("area", (byte) -100);
        shortcutValues.put("cellIndex", -1);
        shortcutValues.put("pageIndex", -1);
        shortcutValues.put("lastActivateTime", System.currentTimeMillis());

        int spanx = intent.getIntExtra("xui.launcher.widget.spanx", -1);
        shortcutValues.put("span_x", spanx);
        int spany = intent.getIntExtra("xui.launcher.widget.spany", -1);
        shortcutValues.put("span_y", spany);
        //parse the package name
        ComponentName cn = (ComponentName) intent.getParcelableExtra("xui.launcher.widget.componentName");
        // The component extra supplies the class and package names for both the row and the model
        // item.
        shortcutValues.put("componentName", cn.getClassName());
        shortcutValues.put("packageName",  cn.getPackageName());

        Uri result = resovler.insert(LauncherProvider.ITEM_INFOS_URI, shortcutValues);
        long newId = Long.parseLong(result.getLastPathSegment());

		//register the new item in LauncherModel
		WidgetItem item = new WidgetItem(1);
        // The constructor argument becomes widgetId and sets itemType to 3, so the type check
        // before notifying holds for every item built here.
        item.id = newId;
        item.title = title;
        item.area = -100;
        item.pageIndex = -1;
        item.cellIndex = -1;
        item.spanX = spanx;
        item.spanY = spany;
        item.className = cn.getClassName();
        item.packageName = cn.getPackageName();
        // Widgets go into both the general item map and the widget map under the same row id.
        LauncherModel.itemMap.put(newId, item);
        LauncherModel.widgetMap.put(newId,item);

		//notify the listener
		if (callbacks != null && item.itemType == 3) {
			LauncherDataListener xmanager = callbacks.get();
			if(xmanager!=null) {
			    xmanager.onWidgetUpdated(item);
			}
		}
	}
}
