/*
 * Post-render effect that draws a touch ripple over a view. Construction builds a rectangle with
 * the ripple shader material, loads a texture into the given render buffer and sets it as the
 * view's diffuse map; the effect reports disabled until setVisible(true). onTouch turns the touch
 * into fractions of the screen and starts a 4000 ms animation of Progress from 0 to 1.
 * RippleUpdateListener and RippleEndListener drive that animation. When enabled, applyEffect
 * renders the rectangle into the target and restores the view's diffuse map.
 */
package com.melterio.launcher.launcher;

import android.graphics.PointF;
import android.util.Log;

import com.melterio.animation.PropertyAnimator;
import com.melterio.callback.XContext;
import com.melterio.graphics.ShortColor;
import com.melterio.render.Material;
import com.melterio.render.RenderFunction;
import com.melterio.render.RenderManager;
import com.melterio.render.Texture;
import com.melterio.scene.MainScene;
import com.melterio.scene.PostEffect;
import com.melterio.scene.RenderBuffer;
import com.melterio.scene.RenderTarget;
import com.melterio.view.Rectangle;
import com.melterio.view.ViewNode;

import javax.microedition.khronos.opengles.GL10;

public class RippleEffect implements PostEffect {

    private ViewNode view;
    private float width;
    private float height;

    /**
     * Scene whose view size normalizes touch points and whose native handle renderNode passes on.
     */
    private MainScene screen;
    private PointF touchPoint;
    /**
     * Ripple shader material: RippleX and RippleY are set per touch, and Progress per frame by
     * RippleUpdateListener.
     */
    Material material;
    Rectangle rectangle;
    /**
     * Slot of DiffuseMap in the rectangle's primary material, read in bindTexture and reused by
     * setTexture2.
     */
    int textureSlot;
    private Texture rippleTexture;
    /**
     * Backs isEnabled; it is false after construction.
     */
    private boolean visible;

    public RippleEffect(ViewNode view, int width, int height, RenderBuffer buffer) {
        // init runs before context is assigned, so init and setupRippleLayer reach the context
        // through view.getContext().
        init(view, width, height, buffer);
        context = view.mXContext;
    }

    private void init(ViewNode view, int width, int height, RenderBuffer buffer) {
        this.view = view;
        this.width = height;
        this.height = width;
        touchPoint = new PointF(0, 0);
        this.screen = view.getContext().getScene();
        setupRippleLayer(buffer);
        setVisible(false);
    }

    /**
     * Coordinates become fractions of the scene view: x 540 on a view 1080 wide gives RippleX 0.5.
     */
    public void onTouch(float x, float y, Runnable endAction) {
        touchPoint.x = x / screen.getViewWidth();
        touchPoint.y = y / screen.getViewHeight();
        startRippleAnimation(endAction);
    }

    /**
     * Set when an animation starts and cleared by RippleEndListener when it ends; touches while it
     * is set are ignored.
     */
    boolean animating = false;
    private XContext context;

    /**
     * A second touch during a run returns before RippleX and RippleY change, so the running ripple
     * keeps its origin.
     */
    private void startRippleAnimation(final Runnable endAction) {
        if (animating) {
            return;
        }
        animating = true;
        material.setFloatValue("RippleX", touchPoint.x);
        material.setFloatValue("RippleY", touchPoint.y);
        PropertyAnimator pa = PropertyAnimator.ofFloat(context, new float[]{0, 1.0f});
        pa.setDuration(4000);
        pa.addUpdateListener(new RippleUpdateListener(this));
        pa.addListener(new RippleEndListener(this, endAction));
        pa.start();
    }

    /**
     * The draw layer's render buffer is swapped to the given one only while the texture loads,
     * then the saved buffer is put back. The texture belongs to that buffer, and later drawing
     * uses the original.
     */
    private void setupRippleLayer(RenderBuffer buffer) {
        rectangle = new Rectangle(view.getContext(), 0, 0, 0, width, height, 1, 1, new ShortColor(0, 0, 255, 0));
        rectangle.setName("process_view" + view.getName());
        material = view.getContext().getFileManager().loadMaterialDef("shader/ripple.j3md")
                       .getDefaultTechnique().createMaterial(view.getContext().getAssetLoader(), view.getScene().getWorldParams());
        // Clearing first makes the ripple material the rectangle's only one.
        rectangle.materials().clear();
        rectangle.materials().add(material);

        RenderBuffer backBuffer = view.getDrawLayer().getRenderBuffer();
        view.getDrawLayer().setRenderBuffer(buffer);
        rippleTexture = view.getDrawLayer().loadTexture("ripple_tex", false);
        bindTexture(rippleTexture);
        view.getDrawLayer().setRenderBuffer(backBuffer); //recover render buffer
        
        //set the ripple texture on the view's material
        view.getMaterial().getPrimary().setTexture(rippleTexture, "DiffuseMap");
    }

    /**
     * The slot is read back after the add, so textureSlot points where the texture landed.
     */
    private void bindTexture(Texture tex) {
        rectangle.materials().getPrimary().addTexture(tex, "DiffuseMap");
        textureSlot = rectangle.materials().getPrimary().getTexture("DiffuseMap");
    }

    /**
     * Needs bindTexture to have set textureSlot first; it replaces the texture in that slot.
     */
    public void setTexture2(Texture t) {
        rectangle.materials().getPrimary().setTexture(t, textureSlot);
    }

    @Override
    public boolean isEnabled() {
        return visible;
    }

    public void setVisible(boolean b) {
        visible = b;
    }

    /**
     * Draws into rippleTexture, using the target's texture as input, and then sets the view's
     * DiffuseMap back to rippleTexture.
     */
    @Override
    public void applyEffect(boolean flag, RenderManager manager, float time, GL10 gl, RenderTarget target) {
        Log.i("cltest1", "on render .....");
        renderRipple(manager.getRenderFunction(), manager, target, rippleTexture, target.getTexture());
        view.getMaterial().getPrimary().setTexture(rippleTexture, "DiffuseMap"); //Restore
    }

    /**
     * The target is prepared against finalTex and its viewport applied before the node draws, and
     * onAfterDraw follows the draw. The viewport goes back to the renderer's size at the end; the
     * 1.0f factor leaves the size unchanged.
     */
    public void renderRipple(RenderFunction renderFunction, RenderManager renderer, RenderTarget target, Texture finalTex, Texture texture) {
        renderFunction.setViewport((int) (renderer.viewportWidth * 1.0f), (int) (renderer.viewportHeight * 1.0f));
        renderFunction.setScissor(0, 0, (int) target.width, (int) target.height);
        target.prepareTarget(renderFunction, finalTex.getGlId());
        target.applyViewport(renderFunction, true, true);
        renderNode(renderer, texture, target);
        target.onAfterDraw(renderFunction);
        renderFunction.setViewport((int) renderer.viewportWidth, (int) renderer.viewportHeight);
    }

    /**
     * Puts the input texture into the rectangle's slot, then has the native renderer draw the
     * rectangle into the target; it returns 1.
     */
    public int renderNode(RenderManager renderer, Texture t, RenderTarget target) {
        setTexture2(t);
        renderer.nativeRenderRenderNode(renderer.nativeId, target.nativeHandle, screen.nativeHandle, rectangle.mNativeId);
        return 1;
    }
}
