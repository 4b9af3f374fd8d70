/*
 * Builds a checkable rectangle button from an icon rectangle and, when a button texture is given,
 * a square back rectangle beneath it that receives touches; without one, the icon itself is the
 * touch area. A click on the touch area calls toggle, which goes through setChecked. setChecked
 * changes the state, runs the onCheckedChanged hook for subclasses, requests a render and then
 * notifies the CheckListener. Alpha is applied through the DrawAlpha uniform of the button's
 * materials rather than through the views.
 */
package com.mitara.launcher.widget;

import com.melterio.callback.XContext;
import com.melterio.graphics.ShortColor;
import com.melterio.launcher.data.LauncherConfig;
import com.melterio.render.Material;
import com.melterio.render.Texture;
import com.melterio.util.MaterialHelper;
import com.melterio.view.Rectangle;

public class ButtonBase extends Rectangle {
    /**
     * Current check state; it starts false and changes through setChecked, or directly in subclass
     * code.
     */
    protected boolean checked;
    Rectangle iconView;
    private Material iconMaterial;
    private CheckListener listener;
    Rectangle backView;
    protected Material backMaterial;
    /**
     * Re-entry guard: if the listener calls setChecked again, the state and hook still update, but
     * the listener is not notified a second time.
     */
    protected boolean updating;

    public ButtonBase(XContext context, float width, float height, Texture buttonTexture, Texture iconTexture) {
        super(context, 0.0f, 0.0f, width, height, 1, 1, new ShortColor(0, 0, 255, 255));
        this.checked = false;
        if (buttonTexture != null) {
            // With a back texture, the icon sits at z 0.2 above a back view sized shadowRadius
            // square, and that back view takes the touches.
            this.iconView = new Rectangle(context, 0.0f, 0.0f, 0.2f, width, height, 1, 1, new ShortColor(0, 0, 255, 255));
            this.backView = new ButtonTouchArea(this, context, 0.0f, 0.0f, 0.0f, LauncherConfig.shadowRadius, LauncherConfig.shadowRadius, 1, 1, new ShortColor(0, 0, 255, 255));
            this.backView.setBucket(2);
            // The back view is marked touchable.
            this.backView.setTouchable(true);
            setBucket(2);
            // The back material is kept so that setAlpha can drive its DrawAlpha uniform.
            this.backMaterial = MaterialHelper.applyTexture(this.backView, "shader/Light/colorfilterpixmap.j3md", "DiffuseMap", buttonTexture, null);
            this.backView.setName("Button-back");
            addChild(this.backView);
        } else {
            // Without a back texture, the icon doubles as the touch area, and backView and
            // backMaterial stay null.
            this.iconView = new ButtonTouchArea(this, context, 0.0f, 0.0f, 0.2f, width, height, 1, 1, new ShortColor(0, 0, 255, 255));
        }
        this.iconView.setBucket(2);
        setBucket(2);
        // Without an icon texture, iconMaterial stays null and setAlpha skips it.
        if (iconTexture != null) {
            this.iconMaterial = MaterialHelper.applyTexture(this.iconView, "shader/Light/colorfilterpixmap.j3md", "DiffuseMap", iconTexture, null);
        }
        this.iconView.setName("button-icon");
        addChild(this.iconView);
    }

    public void toggle() {
        setChecked(!this.checked);
    }

    public void setChecked(boolean checked) {
        // Setting the same value is a no-op: no hook runs, no render is requested and no listener
        // is called.
        if (this.checked != checked) {
            this.checked = checked;
            onCheckedChanged();
            this.mXContext.requestRender();
            if (!this.updating) {
                this.updating = true;
                if (this.listener != null) {
                    this.listener.onCheckChanged(this, this.checked);
                }
                this.updating = false;
            }
        }
    }

    protected void onCheckedChanged() {
    }

    public void setListener(CheckListener listener) {
        this.listener = listener;
    }

    @Override
    public void resize(float width, float height) {
        super.resize(width, height);
    }

    @Override
    public void setAlpha(float alpha) {
        // Only shader uniforms are written here; the superclass alpha is not touched.
        if (this.iconMaterial != null) {
            this.iconMaterial.setFloatValue(this.iconMaterial.getUniformID("DrawAlpha"), alpha);
        }
        if (this.backView != null) {
            this.backMaterial.setFloatValue(this.backMaterial.getUniformID("DrawAlpha"), alpha);
        }
    }

    @Override
    protected void onSizeChange(float width, float height) {
        super.onSizeChange(width, height);
        // Keeps the icon the same size as the button; the back view is not resized here.
        this.iconView.resize(width, height);
    }
}
