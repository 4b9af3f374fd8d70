/*
 * Carries one shortcut, badge or widget request from ShortcutManager to DbTask. The constructor
 * taking a package and a component serves badge counts. The intent constructor derives the package
 * and component from the intent and serves shortcut and widget inserts. matches supplies the
 * equality ShortcutManager uses to drop repeated badge requests.
 */
package com.melterio.launcher.data;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

import com.melterio.launcher.launcher.Launcher;

class PendingShortcut {

	final ShortcutManager shortcutManager;
    public String title;
    public Bitmap icon;
    public String componentName;
    public String packageName;
    public Intent intent;
    public Bitmap iconOriginal;
    /**
     * Holds the badge count for command 6; for command 7 it is 1 when duplicates are allowed and 0
     * otherwise.
     */
    public int messagesNumber;

    PendingShortcut (ShortcutManager manager, String packageName, String componentName, int count) {
        super();
        this.shortcutManager = manager;
        this.packageName = packageName;
        this.componentName = componentName;
        this.messagesNumber = count;
        this.title = null;
        this.icon = null;
        this.intent = null;
        this.iconOriginal = null;
    }

    PendingShortcut(ShortcutManager manager, Intent intent, int messagesNumber, String title, final Bitmap icon) {
    	super();
    	this.shortcutManager = manager;
        this.intent = intent;
        this.messagesNumber = messagesNumber;
        this.title = title;
        this.icon = icon;
        resolveComponent(intent);
    }

    /**
     * With no Launcher instance the method returns early and the package and component names stay
     * null.
     */
    private void resolveComponent(Intent shortCutIntent) {
    	final Launcher launcher = Launcher.getInstance();
    	if(launcher == null) {
    		return;
    	}
        // A widget request names its widget in an extra; a shortcut's intent resolves to its activity.
        ComponentName componentName = shortCutIntent.getParcelableExtra("xui.launcher.widget.componentName");
        if (componentName == null) {
            componentName = shortCutIntent.resolveActivity(launcher.getPackageManager());
        }
        // Throwing here makes the constructor fail, so callers must catch
        // IllegalArgumentException.
        if (componentName == null) {
            throw new IllegalArgumentException("Can not resolveActivity from " + shortCutIntent);
        }

        this.packageName = componentName.getPackageName();
        this.componentName = componentName.getClassName();
    }
    /**
     * Two requests match when package name, component name and message count are the same.
     *
     * @param item
     * @return
     */
    public boolean matches(final PendingShortcut item) {
        // Each name counts as equal when both are null or equals holds; e.g. two requests for the
        // same package and component with counts 2 and 3 do not match, so both are kept.
        if ((this.packageName == item.packageName || (this.packageName != null && this.packageName
                        .equals(item.packageName)))
                && (this.componentName == item.componentName || (this.componentName != null && this.componentName
                        .equals(item.componentName)))
                && this.messagesNumber == item.messagesNumber) {
            return true;
        } else {
            return false;
        }
    }
}
