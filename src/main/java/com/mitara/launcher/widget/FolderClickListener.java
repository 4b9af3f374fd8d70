/*
 * Touch listener set on the folder's name label: a click opens the rename dialog through
 * Folder.showRenameDialog and reports the event handled, while touch down and up return false.
 */
package com.mitara.launcher.widget;

import com.mitara.launcher.controller.TouchListener;
import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.tap.TapAction;

class FolderClickListener implements TouchListener {
    final Folder folder;

    FolderClickListener(Folder folder) {
        this.folder = folder;
    }

    @Override
    public boolean onTouchUp(TapAction action, Vector4 point) {
        return false;
    }

    @Override
    public boolean onTouchDown(TapAction action, Vector4 point) {
        return false;
    }

    @Override
    public boolean onClick(TapAction action, Vector4 point) {
        this.folder.showRenameDialog();
        return true;
    }
}
