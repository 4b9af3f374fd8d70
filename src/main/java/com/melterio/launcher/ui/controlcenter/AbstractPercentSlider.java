/*
 * Maps vertical scroll gestures on a tile to a clamped 0–100 percent value, which it pushes into a
 * two-texture material's divider uniform and reports through onPercentChanged. onScrollBegin
 * records the tile's top edge and height, and each later scroll event converts the finger's y into
 * a percent of that span. animatePercent can step the value over 100 ms through a PropertyAnimator
 * instead of setting it at once. Scroll input passes true for the flag in setPercent, which
 * cancels any running animation, so dragging overrides an animated change.
 */
package com.melterio.launcher.ui.controlcenter;

import com.mitara.launcher.controller.ScrollListener;
import com.melterio.animation.Interpolator3;
import com.melterio.animation.PropertyAnimator;
import com.melterio.callback.XContext;
import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.action.scroll.ScrollAction;
import com.melterio.input.gesture.tap.TapAction;
import com.melterio.render.Material;
import com.melterio.render.Texture;

public abstract class AbstractPercentSlider extends BaseTile implements ScrollListener {
    /**
     * Top edge y of the tile, captured when a scroll begins; every later scroll event measures
     * against it.
     */
    private float scrollStart;
    private float scrollLength;
    private int dividerUniformId;
    /**
     * Starts at -1, outside the clamped range, so the first setPercent call always counts as a
     * change.
     */
    int percent;
    private PropertyAnimator animator;
    
    public AbstractPercentSlider(final XContext xContext, final float n, final float n2) {
        super(xContext, n, n2);
        this.scrollStart = -1.0f;
        this.scrollLength = 50.0f;
        this.dividerUniformId = -1;
        this.percent = -1;
    }
    
    /**
     * Does nothing unless both textures are given. Otherwise it replaces the material list with
     * one new material. It also stores the divider uniform id, and setPercent only touches the
     * material once that id is non-negative.
     */
    @Override
    public void setMaterials(final Texture texture, final Texture texture2) {
        if (texture != null && texture2 != null) {
            final Material material = this.mXContext.getFileManager().loadMaterialDef("Common/MatDefs/Light/twotextureverticalpixmap.j3md").getDefaultTechnique().createMaterial(this.mXContext.getAssetLoader(), this.mXContext.getScene().getWorldParams());
            material.addTexture(texture, "DiffuseMapA");
            material.addTexture(texture2, "DiffuseMapB");
            this.setAlphaMaterialId(0, material.getUniformID("DrawAlpha"));
            this.dividerUniformId = material.getUniformID("DrawDivider");
            this.materials().clear();
            this.materials().add(material);
        }
    }
    
    @Override
    public boolean onTouchUp(final TapAction tapAction, final Vector4 vector4) {
        return false;
    }
    
    @Override
    public boolean onTouchDown(final TapAction tapAction, final Vector4 vector4) {
        return false;
    }
    
    @Override
    public boolean onClick(final TapAction tapAction, final Vector4 vector4) {
        return true;
    }
    
    /**
     * Uses the gesture's start point, so the value jumps to where the finger first landed.
     * Example: top 200, height 400, start y 300 gives (300-200)*100/400 = 25.
     */
    @Override
    public boolean onScrollBegin(final ScrollAction scrollAction, final Vector4 vector4) {
        this.scrollStart = this.getPosition(1).y;
        this.scrollLength = this.getHeight(1);
        this.setPercent((int)((scrollAction.getStartPoint().y - this.scrollStart) * 100.0f / this.scrollLength), true);
        return true;
    }
    
    @Override
    public boolean onScroll(final ScrollAction scrollAction, final Vector4 vector4) {
        this.setPercent((int)((scrollAction.getPosition().y - this.scrollStart) * 100.0f / this.scrollLength), true);
        return true;
    }
    
    @Override
    public boolean onScrollEnd(final ScrollAction scrollAction, final Vector4 vector4) {
        this.setPercent((int)((scrollAction.getPosition().y - this.scrollStart) * 100.0f / this.scrollLength), true);
        return true;
    }
    
    @Override
    public boolean onActivate() {
        return true;
    }
    
    /**
     * When animated, any running animator is cancelled first, so only one runs at a time. The new
     * one goes from the current percent to the target n.
     */
    protected final void animatePercent(final int n, final boolean b, final boolean b2) {
        if (b2) {
            if (this.animator != null && this.animator.isRunning()) {
                this.animator.cancel();
            }
            (this.animator = PropertyAnimator.ofInt(this.getContext(), new int[] { this.percent, n })).setDuration(100L);
            this.animator.setInterpolator(new Interpolator3((byte)1));
            this.animator.addUpdateListener(new ValueMatchCallback(this, n, b));
            this.animator.start();
        }
        else {
            this.setPercent(n, b);
        }
    }
    
    protected final void setPercent(int n, final boolean b) {
        // If the height were zero, the float division gives infinity or NaN. The int cast turns
        // these into Integer.MAX_VALUE or 0, and the clamp then brings them into 0–100.
        n = Math.max(0, Math.min(n, 100));
        if (n != this.percent) {
            // Only calls that pass true cancel a running animation; calls with false leave it
            // running.
            if (b && this.animator != null && this.animator.isRunning()) {
                this.animator.cancel();
            }
            this.percent = n;
            if (this.dividerUniformId >= 0) {
                final Material material = this.getMaterial().get(0);
                if (material != null) {
                    // The uniform takes a 0–1 fraction, for example percent 25 becomes 0.25.
                    material.setFloatValue(this.dividerUniformId, this.percent / 100.0f);
                }
                this.setTargetDrawDirty();
            }
            this.onPercentChanged(this.percent, b);
        }
    }
    
    public abstract void onPercentChanged(final int p0, final boolean p1);
}
