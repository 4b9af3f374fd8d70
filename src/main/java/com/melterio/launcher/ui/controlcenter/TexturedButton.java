/*
 * Rectangle that acts as a pressable button and shows its texture in a child thumbnail, centred
 * and fitted to the button with the texture's aspect ratio kept. Touch down tweens the button
 * toward 0.8. Touch up, and the end or cancel of a long press, tween it back to 1.0. A click goes
 * to an optional listener. Textures are set directly or by name through a queued
 * TextureLoadAction.
 */
package com.melterio.launcher.ui.controlcenter;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quad;
import com.mitara.launcher.controller.LongClickListener;
import com.mitara.launcher.controller.TouchListener;
import com.melterio.callback.XContext;
import com.melterio.picking.HitResult;
import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.action.longclick.LongClickAction;
import com.melterio.input.gesture.tap.TapAction;
import com.melterio.render.Material;
import com.melterio.render.Texture;
import com.melterio.util.MaterialHelper;
import com.melterio.util.GridHelper;
import com.melterio.view.Rectangle;

public class TexturedButton extends Rectangle implements TouchListener, LongClickListener {
    /**
     * Created on the first setTexture with that texture's size; later textures reuse the same
     * child.
     */
    private Rectangle thumbnail;

    private GridHelper unitProvider;
    /**
     * Receives only clicks; while it is null, onClick returns false.
     */
    private TouchListener clickListener;

    public TexturedButton(XContext ctx, float width, float height, GridHelper sizer) {
        super(ctx, width, height, 1, 1);

        unitProvider = sizer;
        setBucket(2);

        touchDelegate().setEnabled(true);
        // Touches are enabled and blocked here, while the MusicPanel holding these buttons does
        // not block.
        touchDelegate().setBlocking(true);
    }

    public void loadTexture(String path) {
        // The texture is looked up later, from the scene's action queue, and appears only if
        // TextureLoadAction finds the name.
        getContext().getScene().queueAction(new TextureLoadAction(this, path));
        getContext().requestRender();
    }

    public void setTexture(Texture textureName) {
        if (thumbnail == null) {

            thumbnail = new Rectangle(getContext(), textureName.getWidth(), textureName.getHeight(), 1, 1);
            thumbnail.setBucket(2);
            thumbnail.setTouchable(false);
            // Hidden until a material is attached below.
            thumbnail.setVisible(false);
            addChild(thumbnail);

        }

        if (textureName != null) {
            Material mat = MaterialHelper.createMaterial(mXContext, "shader/Light/alphapixmap.j3md", textureName, "DiffuseMap");

            // Clearing first leaves only the new texture's material on the thumbnail; the
            // DrawAlpha uniform is registered so the thumbnail's alpha is passed to the shader.
            thumbnail.materials().clear();
            thumbnail.materials().add(mat);
            thumbnail.setAlphaMaterialId(0, mat.getUniformID("DrawAlpha"));
            thumbnail.passAlphaToShader();
            thumbnail.setVisible(true);

            // Fit the thumbnail inside the button while keeping its aspect ratio
            float parentWidth = getWidthLocal();
            float parentHeight = getHeightLocal();
            float thumbWidth = thumbnail.getWidthLocal();
            float thumbHeight = thumbnail.getHeightLocal();
            // Fits the side that limits: a 300×100 button (ratio 3) and a 64×64 texture (ratio 1)
            // give 100×100; a 100×300 button and a 64×32 texture take the else branch and give
            // 100×50.
            if ((parentWidth / parentHeight) > (thumbWidth / thumbHeight)) {
                thumbWidth = thumbWidth * parentHeight / thumbHeight;
                thumbHeight = parentHeight;

                thumbnail.resize(thumbWidth, thumbHeight);
            } else {
                thumbHeight = thumbHeight * parentWidth / thumbWidth;
                thumbWidth = parentWidth;

                thumbnail.resize(thumbWidth, thumbHeight);
            }

            // Centred on the button's midpoint, using the same anchor mode 3 as the music title.
            thumbnail.setPositionByPoint(new Vector4(0.5F*parentWidth, 0.5F*parentHeight, unitProvider.getPosition(1)), 3);
        }
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        // Null until the first setTexture.
        if (thumbnail != null) {
            thumbnail.setAlpha(alpha);
        }
    }

    private void animatePress(boolean zoomIn) {
        // The press tween lasts 0.1 with Quad.OUT easing and first stops tweens on the thumbnail.
        // The release tween lasts 0.2 and starts after a 0.1 delay, so it begins only when the
        // press tween's time has run out.
        if (zoomIn) {
            getContext().getScene().getTweenManager().killTarget(thumbnail);
            Tween.to(this, 10, 0.1f).target(0.8f, 0.8f, 0.8f).ease(Quad.OUT).start(getContext().getScene().getTweenManager());
        } else {
            Tween.to(this, 10, 0.2f).delay(0.1f).target(1.0f, 1.0f, 1.0f).ease(Quad.OUT).start(getContext().getScene().getTweenManager());
        }
    }

    @Override
    public boolean onTouchDown(TapAction tapAction, Vector4 localCoord) {
        animatePress(true);
        return true;
    }

    @Override
    public boolean onClick(TapAction tapAction, Vector4 localCoord) {
        // Only the click result depends on the listener; both touch handlers always return true.
        return clickListener != null ? clickListener.onClick(tapAction, localCoord) : false;
    }

    @Override
    public boolean onTouchUp(TapAction tapAction, Vector4 localCoord) {
        animatePress(false);
        return true;
    }

    @Override
    public boolean onLongClickDetected(LongClickAction longPressAction, Vector4 localCoord) {
        return false;
    }

    @Override
    public boolean onLongClickProcessing(LongClickAction longPressAction, Vector4 localCoord) {
        return false;
    }

    @Override
    public boolean onLongClicked(HitResult gestureEvent, LongClickAction longPressAction, Vector4 localCoord) {
        // Both the end and the cancel of a long press undo the press tween, since no touch-up may
        // follow them.
        animatePress(false);
        return false;
    }

    @Override
    public boolean onLongClickCancel(LongClickAction longPressAction) {
        animatePress(false);
        return false;
    }

    public void setClickListener(TouchListener listener) {
        // Replaces any earlier listener; passing null removes it.
        this.clickListener = listener;
    }
}
