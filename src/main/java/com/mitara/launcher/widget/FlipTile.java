/*
 * A tappable rectangle with a front face, a back face and an optional disabled face. Each face is
 * a separate material built from one shared shader definition, and all their UVs are packed into
 * uvs. The tile shows one material at a time: it starts on the back face, and setFlipped or toggle
 * swap faces through updateMaterial and then notify the ItemStateCallback. When an animation has
 * been set up and enabled, flipping to the front plays the TextureAnimator, and
 * FlipAnimationListener switches to the front material when it ends. DrawAlpha on each material
 * carries the tile's alpha.
 */
package com.mitara.launcher.widget;

import com.mitara.launcher.controller.TouchListener;
import com.melterio.animation.FrameListener;
import com.melterio.animation.TextureAnimator;
import com.melterio.callback.XContext;
import com.melterio.graphics.ShortColor;
import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.tap.TapAction;
import com.melterio.material.MaterialDef;
import com.melterio.render.Material;
import com.melterio.render.SubTexture;
import com.melterio.render.Texture;
import com.melterio.view.Rectangle;

public class FlipTile extends Rectangle implements TouchListener {
    /**
     * Read by FlipAnimationListener when an animation ends. Both front and back must be set,
     * because the constructor and updateMaterial use them unconditionally.
     */
    Material frontMaterial;
    Material backMaterial;
    private Material disabledMaterial;
    /**
     * false shows the back face and true shows the front.
     */
    boolean flipped = false;
    private boolean animationEnabled = false;
    private TextureAnimator animation;
    private FrameListener animationListener;
    /**
     * When set, clicks report the current state here instead of toggling the tile.
     */
    private ItemStateListener clickHandler;
    /**
     * Notified by setFlipped after each actual change of state.
     */
    private ItemStateCallback listener;
    /**
     * Blocks re-entrant notification while the listener is running.
     */
    private boolean notifying;
    private boolean enabled = true;
    /**
     * Written into DrawAlpha of the visible material. A disabled tile uses 0.3 on the back
     * material instead.
     */
    private float alpha = 1f;
    
    // UVs of the front, back and disabled textures at offsets 0, 4 and 8.
    float[] uvs = new float[12];
    
    
    public FlipTile(XContext msContext, float width, float height, SubTexture frontTex, SubTexture backTex, SubTexture disabledTex) {
        // Sizes strictly between 0 and 1 are raised to 1 before the base class sees them.
        super(msContext, 0f, 0f, normalizeWidth(width), normalizeHeight(height), 1, 1, new ShortColor(0, 0, 0xff, 0xff));
        // The materials must exist before the back material is attached. frontTex and backTex must
        // be non-null, or updateMaterial later throws NullPointerException.
        loadMaterials(frontTex, backTex, disabledTex);
        colorMaterialEnabled(false);
        // Starts on the back face to match flipped = false; offset 4 holds the back UVs.
        materials().add(backMaterial);
        updateUVs(uvs, 4);
    }
    
    /**
     * The shader definition is looked up in the file manager's cache; on a miss it is loaded
     * through the asset loader and stored, so later tiles reuse it. Each non-null texture fills
     * its UV block and gets its own material with identical lighting values. A null texture leaves
     * its material unset.
     */
    public void loadMaterials(SubTexture frontTex, SubTexture backTex, SubTexture disabledTex){
        MaterialDef def = mXContext.getFileManager().getMaterialDef("shader/Light/alphapixmap.j3md");
        if (def == null){
            def = (MaterialDef) mXContext.getAssetLoader().load("shader/Light/alphapixmap.j3md");
            mXContext.getFileManager().putMaterialDef(def, "shader/Light/alphapixmap.j3md");

        }
        Texture tex;
        if (frontTex != null){
            tex = frontTex.getTexture();
            frontTex.fillUvs(uvs, 0);
            frontMaterial = def.getDefaultTechnique().createMaterial(mXContext.getAssetLoader(), mXContext.getScene().getWorldParams());
            frontMaterial.addTexture(tex, "DiffuseMap");
            frontMaterial.setColorValue("Ambient", 0f, 0f, 0f, 1f);
            frontMaterial.setColorValue("Diffuse", 0.59f, 0.59f, 0.59f, 1f);
            frontMaterial.setColorValue("Specular", 0f, 0f, 0f, 1f);
            frontMaterial.setFloatValue("Shininess", 10f);
            frontMaterial.setFloatValue("ParallaxHeight", 0f);
            frontMaterial.setBooleanValue("UseMaterialColors", false);
        } 
        if (backTex != null){
            tex = backTex.getTexture();
            
            backTex.fillUvs(uvs, 4);
            
            backMaterial = def.getDefaultTechnique().createMaterial(mXContext.getAssetLoader(), mXContext.getScene().getWorldParams());
            backMaterial.addTexture(tex, "DiffuseMap");
            backMaterial.setColorValue("Ambient", 0f, 0f, 0f, 1f);
            backMaterial.setColorValue("Diffuse", 0.59f, 0.59f, 0.59f, 1f);
            backMaterial.setColorValue("Specular", 0f, 0f, 0f, 1f);
            backMaterial.setFloatValue("Shininess", 10f);
            backMaterial.setFloatValue("ParallaxHeight", 0f);
            backMaterial.setBooleanValue("UseMaterialColors", false);
            
        } 
        
        if(disabledTex != null) {
            tex = disabledTex.getTexture();
            
            disabledTex.fillUvs(uvs, 8);
            
            disabledMaterial = def.getDefaultTechnique().createMaterial(mXContext.getAssetLoader(), mXContext.getScene().getWorldParams());
            disabledMaterial.addTexture(tex, "DiffuseMap");
            disabledMaterial.setColorValue("Ambient", 0f, 0f, 0f, 1f);
            disabledMaterial.setColorValue("Diffuse", 0.59f, 0.59f, 0.59f, 1f);
            disabledMaterial.setColorValue("Specular", 0f, 0f, 0f, 1f);
            disabledMaterial.setFloatValue("Shininess", 10f);
            disabledMaterial.setFloatValue("ParallaxHeight", 0f);
            disabledMaterial.setBooleanValue("UseMaterialColors", false);
        }
    }
    
    public boolean isFlipped(){
        return flipped;
    }
    
    /**
     * Ignored while the flip animation plays, so a second click cannot reverse it midway. Toggles
     * directly if startAnimation was never called.
     */
    public void toggle(){
        if (animation != null && animation.isPlaying()){
            return;
        }
        setFlipped(!flipped);
    }
    
    /**
     * Does nothing when the state is unchanged, so the listener never hears a repeat. The
     * notifying flag stops a listener that calls setFlipped again from being notified recursively,
     * but the nested call still updates the material.
     */
    public void setFlipped(boolean flipped){
        if (this.flipped == flipped){
            return;
        }
        this.flipped = flipped;
        updateMaterial(true);
        mXContext.requestRender();
        if (!notifying){
            notifying = true;
            if (listener != null){
                listener.setItemState(this, this.flipped);
            }
            notifying = false;
        }       
    }
    
    /**
     * Sets DrawAlpha first and then picks the visible material. A disabled tile that has a
     * disabled texture shows that face and stops here. With animation enabled and set, flipping to
     * the front plays the animation and leaves the back material showing until
     * FlipAnimationListener.onEnd swaps it. Flipping back pauses the animation and swaps at once.
     * Otherwise, with anim false, the swap is immediate.
     */
    final void updateMaterial(boolean anim){
        
        int colorF = frontMaterial.getUniformID("DrawAlpha");
        int colorB = backMaterial.getUniformID("DrawAlpha");
        if(!enabled) {
            if(disabledMaterial != null) {
                materials().clear();
                materials().add(disabledMaterial);
                updateUVs(uvs, 8);
                return;
            }
            backMaterial.setFloatValue(colorF, 0.3f);
        } else {
            frontMaterial.setFloatValue(colorF, alpha);
            backMaterial.setFloatValue(colorB, alpha);
        }
        
        if (flipped){
            if (animationEnabled && animation != null && anim){
                animation.play();
            } else {
                materials().clear();
                materials().add(frontMaterial);
                updateUVs(uvs, 0);
            } 
        } else {
            if (animationEnabled && animation != null && anim){
                animation.pause();
                materials().clear();
                materials().add(backMaterial);
                updateUVs(uvs, 4);
            } else {
                materials().clear();
                materials().add(backMaterial);
                updateUVs(uvs, 4);
            } 
        }
    }
    
    /**
     * Stops any current animator before replacing it. The FlipAnimationListener is created once
     * and reused, and repeat mode 0 is set only on that first call. Playback also needs
     * setAnimationEnabled(true) before updateMaterial will use the animation.
     */
    public void startAnimation(String path, float uRatio, float vRatio, float offsetRatio, float lengthRatio, int countPerSide, float framesPerSecond){
        if (animation != null){
            animation.stop();
        } 
        animation = new TextureAnimator(this, path, uRatio, vRatio, offsetRatio, lengthRatio, countPerSide, framesPerSecond);
        
        
        if (animationListener == null){
            animationListener = new FlipAnimationListener(this);
            animation.setRepeatMode(0);
        }
        animation.setListener(animationListener);
    }
    
    public void setAnimationEnabled(boolean enabled){
        this.animationEnabled = enabled;
    }
    
    /**
     * Values strictly between 0 and 1 become 1, so 0.5 gives 1. Zero, negatives and values of 1 or
     * more pass through unchanged.
     */
    static float normalizeWidth(float value){
        if (value > 0 && value < 1){
            return 1f;
        } else {
            return value;
        }
    }

    /**
     * Applies the same rule as normalizeWidth to the height.
     */
    static float normalizeHeight(float value){
        if (value > 0 && value < 1){
            return 1f;
        } else {
            return value;
        }
    }

    @Override
    public void resize(float w, float h) {
        super.resize(w, h);
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnable(boolean enable) {
        // Acts only on a change: it stores the flag, queues a ClosePanelAction built from this
        // tile on the scene, and requests a render. The material is not switched here.
        if (enable != isEnabled()) {
        this.enabled = enable;
            ClosePanelAction notify = new ClosePanelAction(this);
            mXContext.getScene().queueAction(notify);
            mXContext.requestRender();
        } else {
            return;
        }
    }

    
    /**
     * Returns false; only onClick reacts to taps.
     */
    @Override
    public boolean onTouchDown(TapAction tap, Vector4 vec4) {
        return false;
    }

    
    /**
     * A disabled tile ignores the click but still returns true. With a click handler set, the
     * handler receives the current state and the tile does not flip itself. Otherwise toggle flips
     * the tile, and toggle does nothing while the flip animation plays.
     */
    @Override
    public boolean onClick(TapAction tap, Vector4 vec4) {
        if(enabled) {
            if(clickHandler != null) {
                clickHandler.setItemState(this, isFlipped());
            } else {
                toggle();
            }
        }
        return true;
    }

    
    @Override
    public boolean onTouchUp(TapAction tap, Vector4 vec4) {
        return false;
    }

    /**
     * Stores alpha and writes it to DrawAlpha on the face that flipped selects: the front when
     * flipped, the back otherwise.
     */
    @Override
    public void setAlpha(float alpha) {
        this.alpha = alpha;
        int color;
        if (flipped) {
            color = frontMaterial.getUniformID("DrawAlpha");
            frontMaterial.setFloatValue(color, this.alpha);
        } else {
            if(!enabled && alpha > 0.3f) {
                alpha = 0.3f;
            }
            color = backMaterial.getUniformID("DrawAlpha");
            backMaterial.setFloatValue(color, this.alpha);
        }
    }

    @Override
    public float getAlpha() {
        return alpha;
    }

    /**
     * Releases the animator before the base class destroy runs.
     */
    @Override
    public void destroy() {
        if (animation != null) {
            animation.release();
        }
        super.destroy();
    }
}
