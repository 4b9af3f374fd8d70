/*
 * A ButtonBase whose check changes fade its back view and an optional light overlay in opposite
 * directions and spin the icon through one turn. The constructor sizes the icon to shadowOffset,
 * centered in a shadowRadius square back view, or to the full square when there is no back view.
 * Each onCheckedChanged jumps the alpha to one end, starts a type-4 tween on the button toward the
 * other end, and restarts the rotation. Calls to setChecked are ignored while the workspace's
 * paged view is animating.
 */
package com.mitara.launcher.widget;

import aurelienribon.tweenengine.Tween;
import com.melterio.animation.Interpolator3;
import com.melterio.animation.PropertyAnimator;
import com.melterio.callback.XContext;
import com.melterio.graphics.ShortColor;
import com.melterio.graphics.Vector4;
import com.melterio.launcher.data.LauncherConfig;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.render.Texture;
import com.melterio.util.MaterialHelper;
import com.melterio.view.Rectangle;

public class RotatingButton extends ButtonBase {
    /**
     * Last value passed to setAlpha, reported by getAlpha; it starts at 1.
     */
    private float alpha;
    /**
     * Current spin animator; it is replaced on every check change, and any running spin is
     * cancelled first.
     */
    private PropertyAnimator rotateAnim;
    /**
     * Optional overlay whose alpha setAlpha keeps at 1 minus the button alpha; it is null when no
     * light texture is given.
     */
    private Rectangle lightOverlay;

    public RotatingButton(XContext context, float width, float height, Texture buttonTexture, Texture iconTexture, Texture lightTexture) {
        super(context, width, height, buttonTexture, iconTexture);
        this.alpha = 1.0f;
        if (this.backView != null) {
            this.iconView.resize(LauncherConfig.shadowOffset, LauncherConfig.shadowOffset);
            // Centers the icon in the back square with an offset of (shadowRadius - shadowOffset)
            // / 2 on each axis; for example, radius 100 and offset 60 place it at (20, 20), with z
            // 1 above the back.
            this.iconView.setPosition(new Vector4((LauncherConfig.shadowRadius - LauncherConfig.shadowOffset) / 2.0f, (LauncherConfig.shadowRadius - LauncherConfig.shadowOffset) / 2.0f, 1.0f));
            this.backView.resize(LauncherConfig.shadowRadius, LauncherConfig.shadowRadius);
            this.backView.setPosition(new Vector4(0.0f, 0.0f, 0.0f));
        } else {
            this.iconView.resize(LauncherConfig.shadowRadius, LauncherConfig.shadowRadius);
            this.iconView.setPosition(new Vector4(0.0f, 0.0f, 0.0f));
        }
        if (lightTexture != null) {
            // The overlay is also a ButtonTouchArea, so clicks on it toggle the button too; its
            // alpha starts at 0.
            this.lightOverlay = new ButtonTouchArea(this, context, 0.0f, 0.0f, 0.5f, LauncherConfig.shadowRadius, LauncherConfig.shadowRadius, 1, 1, new ShortColor(0, 0, 255, 255));
            this.lightOverlay.setBucket(2);
            MaterialHelper.applyTexture(this.lightOverlay, "shader/Light/colorfilterpixmap.j3md", "DiffuseMap", lightTexture, null);
            this.lightOverlay.setDrawAble(true);
            this.lightOverlay.setAlpha(0.0f);
            addChild(this.lightOverlay);
        }
    }

    @Override
    protected void onCheckedChanged() {
        // Checked jumps to alpha 1 and tweens toward 0, while unchecked jumps to 0 and tweens
        // toward 1; the overlay always shows the opposite.
        if (this.checked) {
            setAlpha(1.0f);
            Tween.to(this, 4, 0.3f).target(0.0f).start(this.mXContext.getScene().getTweenManager());
        } else {
            setAlpha(0.0f);
            Tween.to(this, 4, 0.3f).target(1.0f).start(this.mXContext.getScene().getTweenManager());
        }
        startRotation();
    }

    @Override
    public void setAlpha(float alpha) {
        this.alpha = alpha;
        // Unlike ButtonBase.setAlpha, this sets the views' alpha instead of material uniforms, and
        // it never changes the icon.
        if (this.backView != null) {
            this.backView.setAlpha(alpha);
        }
        if (this.lightOverlay != null) {
            this.lightOverlay.setAlpha(1.0f - alpha);
        }
    }

    @Override
    public float getAlpha() {
        return this.alpha;
    }

    public void onModeChanged(WidgetMode mode) {
        // Entering COMPLEX mode writes the field directly, so the listener is not told, and the
        // fade and spin run even if the button was already unchecked.
        if (mode == WidgetMode.COMPLEX) {
            this.checked = false;
            onCheckedChanged();
        }
    }

    @Override
    public void setChecked(boolean check) {
        Launcher launcher = (Launcher) this.mXContext.getActivity();
        // Requests made during a paged-view animation are dropped, including toggles from clicks.
        if (!launcher.getWorkspace().getPagedView().isAnimating()) {
            super.setChecked(check);
        }
    }

    private void startRotation() {
        // A running spin is cancelled first so that two animators never move the icon at once.
        if (this.rotateAnim != null && this.rotateAnim.isRunning()) {
            this.rotateAnim.cancel();
        }
        this.rotateAnim = null;
        // The icon's current position and center are captured here as the fixed inputs for
        // RotateUpdater.
        Vector4 position = this.iconView.getPosition();
        Vector4 center = this.iconView.getCenter(-1);
        // Animates from 0 to 2π radians, one full turn, with a duration of 500.
        float values[] = {0, (float) (Math.PI * 2)};
        this.rotateAnim = PropertyAnimator.ofFloat(this.mXContext, values);
        this.rotateAnim.setInterpolator(new Interpolator3((byte) 1));
        this.rotateAnim.setDuration(500);
        this.rotateAnim.addUpdateListener(new RotateUpdater(this, center, position));
        this.rotateAnim.start();
    }
}
