/*
 * Classifies a shortcut as normal or clean and builds the view for it. fromIntent decides by the
 * component of the intent stored as a URI string in the shortcut_intent extra. A missing intent, a
 * missing extra or an unparsable URI all give NORMAL.
 */
package com.melterio.launcher.data;

import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;

import com.mitara.launcher.launchershortcut.CleanLaucherShort;
import com.mitara.launcher.launchershortcut.CleanShortcutView;
import com.melterio.callback.XContext;
import com.melterio.view.ContainerView;

public enum ShortcutType {
    NORMAL(0, "normal", null),
    CLEAN(1, "clean", CleanLaucherShort.class),
    ;

    ShortcutType(int id, String name, Class<? extends CleanShortcutView> cls) {
        this.id = id;
        this.name = name;
        this.shortcutClass = cls;
    }
    private int id;
    private String name;
    /**
     * Each constant keeps an id, a name and a view class; in this enum only the constructor
     * touches them.
     */
    private Class<? extends CleanShortcutView> shortcutClass;

    public static ShortcutType fromIntent(Intent intent){
        if (intent == null)
            return NORMAL;

        // This is a string extra holding an intent URI, not the parcelable EXTRA_SHORTCUT_INTENT.
        String intentStr = intent.getStringExtra("shortcut_intent");
        if (intentStr != null) {
            try {
                Intent i = Intent.parseUri(intentStr, 0);
                ComponentName component = i.getComponent();
                Log.d("shorcut","==========="+component);
                if (component != null) {
                    // Only this one fixed package and class pair counts as CLEAN.
                    if (component.equals(new ComponentName("com.melterio.launcher.xone", "com.melterio.launcher.clean.XuiCleanActivity"))){
                        return CLEAN;
                    }
                }
            } catch (Exception e) {
                // an unparsable intent is treated as a normal shortcut
            }
        }
        return NORMAL;
    }

    /**
     * Builds a CleanLaucherShort from the item, parent, size and position, whichever constant it
     * is called on.
     */
    public CleanShortcutView createShortcut(XContext xContext, ShortcutItem shortcutItem, ContainerView parent, float width, float height, float x, float y) {
        return new CleanLaucherShort(xContext, shortcutItem, parent, width, height, x, y);
    }
}
