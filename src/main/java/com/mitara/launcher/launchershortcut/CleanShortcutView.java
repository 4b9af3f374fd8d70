/*
 * Abstract base for shortcut views in the scene: a Rectangle of the given width and height that
 * must react to clicks and hide or show its title, with or without animation.
 */
package com.mitara.launcher.launchershortcut;

import com.melterio.callback.XContext;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.view.ContainerView;
import com.melterio.view.Rectangle;

public abstract class CleanShortcutView extends Rectangle {
    public abstract void onClick();

    public abstract void setTextViewHide(boolean hide, boolean animated);

    public CleanShortcutView(XContext context, ItemInfo info, ContainerView cv, float x, float y, float width, float height) {
        super(context, width, height, 1, 1);
    }
}
