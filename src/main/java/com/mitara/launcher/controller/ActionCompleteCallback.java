/*
 * A tween callback that, when a tween completes, refreshes the open folder's items and ends the
 * reordering state on its DragReorderController; the reorder animation set is released only when
 * the completing tween carries the reorder marker.
 */
package com.mitara.launcher.controller;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.mitara.launcher.widget.Folder;

class ActionCompleteCallback implements TweenCallback {
    final DragReorderController owner;

    ActionCompleteCallback(DragReorderController controller) {
        owner = controller;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        switch (type) {
        case TweenCallback.COMPLETE:
            // The user data must be a boxed Byte of value 1 to match, because Byte.equals rejects
            // an Integer 1; null data skips the release, but the folder refresh below still runs.
            if (source != null && source.getUserData() != null && new Byte((byte)1).equals(source.getUserData())) {
                // The reorder set is dropped only for its own tween; other completions still refresh
                // the folder.
                owner.panelAnimSet = null;
            }
            {
                // The workspace may have no open folder, so the null check skips the refresh in
                // that case while reordering is still cleared.
                Folder folder = owner.launcher.getWorkspace().getOpenFolder();
                if (folder != null) folder.invalidateItems();
                owner.reordering = false;
            }
            break;
        }
    }
}
