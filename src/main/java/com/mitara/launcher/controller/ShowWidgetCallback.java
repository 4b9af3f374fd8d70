/*
 * A tween callback that, on completion, makes the real cell visible and then removes the panel's
 * floating cell, so the cell is shown before its floating copy goes away.
 */
package com.mitara.launcher.controller;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.mitara.launcher.widget.FolderCell;
import com.mitara.launcher.widget.LauncherCell;

class ShowWidgetCallback implements TweenCallback {
    final DragReorderController owner;
    final LauncherCell widget;
    final FolderCell panel;

    ShowWidgetCallback(DragReorderController controller, LauncherCell cell, FolderCell folderCell) {
        owner = controller;
        widget = cell;
        panel = folderCell;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        switch (type) {
        // Only COMPLETE is handled; any other tween event leaves both the cell and the panel
        // unchanged.
        case TweenCallback.COMPLETE:
            widget.setVisible(true);
            panel.removeFloatingCell();
            break;
        }
    }
}
