/*
 * Full-size rectangle drawn behind an open folder that absorbs taps. A touch down on it closes the
 * folder, unless the workspace's touch controller is currently animating.
 */
package com.melterio.launcher.launcher;

import com.mitara.launcher.controller.TouchController;
import com.mitara.launcher.controller.TouchListener;
import com.melterio.callback.XContext;
import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.tap.TapAction;
import com.melterio.view.Rectangle;

class FolderFogRect extends Rectangle implements TouchListener {
    final Launcher launcher;

    public FolderFogRect(Launcher launcher, XContext context, float width, float height) {

        super(context, width, height, 1, 1);
        this.launcher = launcher;
        setBucket(2);
        setName("FolderFogBg");

    }

    @Override
    public boolean onTouchDown(TapAction action, Vector4 point) {

        if (launcher.workspace != null) {

            TouchController tc = launcher.workspace.getTouchController();
            // A missing controller counts as not animating, so the folder still closes.
            if (tc == null || !tc.isAnimating()) {
                launcher.closeFolder();
            }

        }
        // All three touch handlers return true and so report every tap on the fog as handled,
        // whether or not a folder was closed.
        return true;
    }

    @Override
    public boolean onClick(TapAction action, Vector4 point) {
        return true;
    }

    @Override
    public boolean onTouchUp(TapAction action, Vector4 point) {
        return true;
    }

}
