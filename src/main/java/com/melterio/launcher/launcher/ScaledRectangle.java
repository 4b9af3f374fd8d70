/*
 * Rectangle that keeps the launcher's anchor node centred on it: each size change moves the anchor
 * to half the new width and height, e.g. 720x1280 gives (360, 640).
 */
package com.melterio.launcher.launcher;

import com.melterio.callback.XContext;
import com.melterio.graphics.Vector4;
import com.melterio.view.Rectangle;

class ScaledRectangle extends Rectangle {
    final Launcher launcher;

    ScaledRectangle(Launcher launcher, XContext context, float x, float y, int width, int height) {
        super(context, x, y, width, height);
        this.launcher = launcher;
    }

    @Override
    protected void onSizeChange(float width, float height) {
        launcher.anchorNode.setPositionByPoint(new Vector4(0.5f * width, 0.5f * height),
                3);
    }

}
