/*
 * Draws a strip 50 units wide at one side of a workspace page, with the "scroll_area" texture and
 * no touch handling. setDirection picks the side and collapses the strip to 1% width and zero
 * opacity. show2 and hide2 animate alpha from its current value up to 1 or down to 0.001. Their
 * listeners apply that value as both opacity and horizontal scale, and each method cancels a
 * running opposite animation first.
 */
package com.mitara.launcher.widget;

import android.util.Log;

import com.melterio.animation.LinearInterpolator;
import com.melterio.animation.PropertyAnimator;
import com.melterio.animation.QuartOutInterpolator;
import com.melterio.callback.XContext;
import com.melterio.graphics.Vector4;
import com.melterio.mesh.Mesh;
import com.melterio.util.MaterialHelper;
import com.melterio.view.Rectangle;

/**
 * 
 * 滚动区域的背景,通过动画逐渐出现或消失
 * 
 */

public class ScrollAreaIndicator extends Rectangle {
    private PropertyAnimator showAnimator;
    private PropertyAnimator hideAnimator;
    /**
     * Stays 0 until setDirection gets 1 or -1; any other value leaves it unchanged.
     */
    private int direction = 0;
    /**
     * Written by the show and hide listeners on every frame, so a new animation starts from where
     * the last one stopped.
     */
    float alpha = 0.001f;
    private WorkspacePage model;

    public ScrollAreaIndicator(XContext ctx, WorkspacePage model) {
        super(ctx, 50.0f, 50.0f, 1, 1);
        this.model = model;
        MaterialHelper.applyTexture(this, "shader/Light/alphapixmap.j3md",
                "DiffuseMap", mXContext.getSceneLoader().getTexture("scroll_area"),
                null);
        this.setTouchable(false);
        setAlpha(0.0f);
    }

    /**
     * When flipped, each corner vertex of the 2 x 2 grid gets 1 minus its grid position in u and
     * v: vertex 0 gets (1, 1) and vertex 3 gets (0, 0). The mesh and the draw state are then
     * marked dirty.
     */
    private void setFlipped(boolean flipped) {
        if (flipped) {
            Mesh mesh = this.getMesh();
            int index = 0;
            for (int i = 0; i <= 1; i++) {
                for (int s = 0; s <= 1; s++) {
                    mesh.uvs().set(index++, 1-s, 1-i);
                }
            }
            this.getMesh().updateVertices();
            this.setTargetDrawDirty();
        } else {
            this.updateUVs(0.f, 0.f, 1.f, 1.f);
        }
    }

    public void setDirection(int direction) {
        switch (direction) {
        case 1:
            this.direction = 1;
            setFlipped(false);
            // Direction 1 puts the strip's right-middle point at x equal to the page's local width
            // and z 5.
            Vector4 center = model.getPagedView().getCenter();
            center.x = model.getWidthLocal();
            center.z = 5.0f;
            Vector4 scalePoint = new Vector4(this.getWidthLocal(),
                    this.getHeightLocal() / 2.0f);
            this.setPositionByPoint(center, scalePoint);
            this.setScalePoint(scalePoint);
            // Starting at 1% width and zero alpha keeps the strip hidden until show2 grows it.
            this.setScale(0.01f, 1f, 1f, this.getScalePoint());
            this.setAlpha(0.0f);
            break;
        case -1:
            this.direction = -1;
            setFlipped(true);
            // Direction -1 mirrors the texture and puts the strip's left-middle point at x 0 and z
            // 5.
            center = model.getPagedView().getCenter();
            center.x = 0;
            center.z = 5.0f;
            scalePoint = new Vector4(0, this.getHeightLocal() / 2.0f);
            this.setPositionByPoint(center, scalePoint);
            this.setScalePoint(scalePoint);
            this.setScale(0.01f, 1f, 1f, this.getScalePoint());
            this.setAlpha(0.0f);
            break;
        }

    }

    public int getDirection() {
        return direction;
    }

    public void updateHeight(float height) {
        // Only positive heights are applied, and a resize keeps the right edge if set, otherwise the
        // left edge.
        if (height > 0) {
            // setDirection runs again after the resize, so the strip also returns to 1% width and
            // zero alpha until shown again; direction 0 counts as -1.
            resize(50.0f, height);
            setDirection(direction == 1 ? 1 : -1);
        }
    }

    public void show2() {
        // Returns at once while any show animator is held, even a finished one, because only hide2
        // clears it.
        if (showAnimator != null) {
            return;
        }
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        hideAnimator = null;

        // 500 ms linear animation from the current alpha to 1.
        showAnimator = PropertyAnimator.ofFloat(getContext(), new float[] { alpha, 1 });
        showAnimator.setDuration(500);
        showAnimator.setInterpolator(new LinearInterpolator());
        showAnimator.addUpdateListener(new ScrollAreaShowListener(this));
        showAnimator.start();
        Log.d("Workspace", "scroll area " + "show()");
    }

    public void hide2() {

        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        showAnimator = null;
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        // Always restarts, even when already hidden: 400 ms quart-out from the current alpha to
        // 0.001.
        hideAnimator = PropertyAnimator.ofFloat(getContext(), new float[] { alpha, 0.001f });
        hideAnimator.setDuration(400);
        hideAnimator.setInterpolator(new QuartOutInterpolator((byte) 1));
        hideAnimator.addUpdateListener(new ScrollAreaHideListener(this));
        hideAnimator.start();
        Log.d("Workspace", "scroll area " + "hide()");
    }

}
