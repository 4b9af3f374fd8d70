/*
 * Post effect that builds a ladder of 24 progressively blurred copies of the render target's
 * texture and shows one of them on the view. Each level takes two separable passes drawn through
 * an offscreen rectangle, whose shader gets offsets and weights from BlurKernel. Level n blurs
 * level n-1 again, so higher levels are blurrier. currentFrame picks the level bound as the view's
 * DiffuseMap. PropertyAnimators move that index up to 23 to blur in, or down to -1 to fade out.
 */
package com.melterio.launcher.launcher;

import com.melterio.animation.Interpolator3;
import com.melterio.animation.LinearInterpolator;
import com.melterio.animation.PropertyAnimator;
import com.melterio.graphics.ShortColor;
import com.melterio.render.Material;
import com.melterio.render.RenderFunction;
import com.melterio.render.RenderManager;
import com.melterio.render.Texture;
import com.melterio.scene.MainScene;
import com.melterio.scene.PostEffect;
import com.melterio.scene.RenderBuffer;
import com.melterio.scene.RenderTarget;
import com.melterio.util.BlurKernel;
import com.melterio.util.BlurOffsets;
import com.melterio.view.Rectangle;
import com.melterio.view.ViewNode;

import javax.microedition.khronos.opengles.GL10;

public class GaussianBlurEffect implements PostEffect {

    /**
     * Node that displays the chosen level; its context, scene and draw layer also supply
     * everything the effect creates.
     */
    ViewNode view;
    /**
     * Level currently shown: values 0..23 select gaussTextures, while -1 or anything from 24 up
     * leaves the view's texture untouched.
     */
    int currentFrame = 0;
    private float width;
    private float height;
    /**
     * Fraction of the viewport the passes render at; it also scales the size passed to BlurKernel.
     */
    private float scale = 0.0f;
    /**
     * Scratch texture that holds the result of the first pass of each level.
     */
    private Texture tempTexture;

    /**
     * The 24 blur levels; index 0 is the least blurred.
     */
    private Texture[] gaussTextures;
    /**
     * Quad carrying the blur shader; each pass draws it with its source texture as DiffuseMap.
     */
    private Rectangle processRect;
    /**
     * Uniform id of horizontal; setHorizontal switches its value between 0 and 1.5.
     */
    private int horizontalUniform;
    /**
     * Texture slot id of DiffuseMap in the quad's material, cached so setDiffuseTexture can swap
     * textures by id.
     */
    private int diffuseMapId;
    private boolean enabled = true;
    /**
     * Set by setDuration; the next applyEffect consumes it and starts the blur-in.
     */
    private boolean dirty = false;
    private int duration = 200;
    private MainScene sceneNode;
    private PropertyAnimator animator;

    public GaussianBlurEffect(ViewNode view, int pWidth, int pHeight, float scale) {
        init(view, pWidth, pHeight, scale);
    }

    
    
    private void init(ViewNode view, int pWidth, int pHeight, float scale) {
		this.view = view;
		this.width = pHeight;
		this.height = pWidth;
		this.sceneNode = this.view.getContext().getScene();
		this.scale = scale;
		this.createBlurNodes();
	}



    /**
     * Builds the shader quad and the textures. The kernel uses the scaled size because the passes
     * render at that scale, e.g. width 720 at scale 0.25 gives a basis of 180.
     */
    private void createBlurNodes() {
        
            processRect = new Rectangle(view.getContext(), 0, 0, 0, this.width, this.height, 1, 1, new ShortColor(0, 0, 255, 0));
            processRect.setName("process_view" + view.getName());
            
            Material shaderMaterial = view.getContext().getFileManager().loadMaterialDef("shader/OverViewPostProcess.j3md").getDefaultTechnique().createMaterial(view.getContext().getAssetLoader(),view.getScene().getWorldParams());
            processRect.materials().add(shaderMaterial);

            
            int sampleOffsetsId = shaderMaterial.getUniformID("sampleOffsets");
            int sampleOffsetsVId = shaderMaterial.getUniformID("sampleOffsetsV");
            int sampleWeightsId = shaderMaterial.getUniformID("sampleWeights");
            horizontalUniform = shaderMaterial.getUniformID("horizontal");
            
            BlurOffsets offsets = BlurKernel.computeBlurOffsets(width * this.scale, height * scale);
            shaderMaterial.setValue(sampleOffsetsId, offsets.offsetsX);
            shaderMaterial.setValue(sampleOffsetsVId, offsets.offsetsY);
            shaderMaterial.setValue(sampleWeightsId, offsets.weights);
            shaderMaterial.setFloatValue(horizontalUniform, 1.5f);


                // The layer's render buffer is saved here and restored at the end, so the layer
                // leaves this method with the buffer it had.
                RenderBuffer tmpBuffer = view.getDrawLayer().getRenderBuffer();
                view.getDrawLayer().addExtraView(Launcher.getInstance().blurSource);
                
                gaussTextures = new Texture[24];
                
                for (int i = 0; i < gaussTextures.length; i++) {
                    gaussTextures[i] = view.getDrawLayer().loadTexture("T_GAUSS_" + i, false);
                   
                }
                tempTexture = view.getDrawLayer().loadTexture("T_GAUSS_TMP", false);
                // Binding level 0 once creates the DiffuseMap slot whose id later swaps reuse.
                bindDiffuse(gaussTextures[0]);
               
                view.getDrawLayer().setRenderBuffer(tmpBuffer);

    }

    private void bindDiffuse(Texture diffuse) {
        processRect.materials().getPrimary().addTexture(diffuse, "DiffuseMap");
        diffuseMapId = processRect.materials().getPrimary().getTexture("DiffuseMap");

    }

    public void setDiffuseTexture(Texture texture) {
        processRect.materials().getPrimary().setTexture(texture, diffuseMapId);
    }


	@Override
	public void applyEffect(boolean forceRender,
			RenderManager rm, float tpf, GL10 glc, RenderTarget context) {
		if (enabled) {
            RenderFunction rf = rm.getRenderFunction();
            // The full 48-pass rebuild runs only when forceRender is set; otherwise the stored
            // levels are reused and only the selection below is applied.
            if (forceRender) {
                setHorizontal(true);
                // blurPass renders into its fourth argument and samples its fifth. For level 0,
                // the target's own texture goes into tempTexture, and tempTexture then goes into
                // gaussTextures[0].
                blurPass(rf, rm, context, tempTexture, context.getTexture());
                setHorizontal(false);
                blurPass(rf, rm, context, gaussTextures[0], tempTexture); // 模糊后返回的纹理存入gaussTextures[0]中
                int l = 1;
                // Each further level blurs the previous one again through tempTexture, so level l
                // has had l+1 double passes; level 23 has had 24.
                for (; l < 24; l++) {
                    setHorizontal(true);
                    blurPass(rf, rm, context, tempTexture, gaussTextures[l - 1]);
                    setHorizontal(false);
                    blurPass(rf, rm, context, gaussTextures[l], tempTexture);
                }
            }
            // A pending setDuration starts the blur-in here, exactly once, and requests another
            // frame so the animation gets drawn.
            if (dirty) {
                playBlurAnimation();
                dirty = false;
                view.getContext().requestRender();
            }

            // Out-of-range values, including the -1 end point of playBlurAnimationThen, skip the
            // assignment and leave the view's last DiffuseMap in place.
            if (currentFrame > -1 && currentFrame < 24) {
                view.getMaterial().getPrimary().setTexture(gaussTextures[currentFrame], "DiffuseMap");
            }
        }
		
	}

    /**
     * Renders one pass at reduced size: at scale 0.25 a 1080-wide viewport shrinks to 270. The
     * scissor covers the whole target, and the full viewport is restored afterwards.
     */
    public void blurPass(RenderFunction rf,RenderManager rm, RenderTarget context, Texture inTexture, Texture outTexture) {
        rf.setViewport((int) (rm.viewportWidth * scale), (int) (rm.viewportHeight * scale));
        rf.setScissor(0, 0, (int) context.width, (int) context.height);
        context.prepareTarget(rf, inTexture.getGlId());
        context.applyViewport(rf, true, true);

        drawTexture(rm, outTexture, context);

        context.onAfterDraw(rf); // 将RenderTarget恢复成render前状态

        // 还原viewport
        rf.setViewport((int) rm.viewportWidth, (int) rm.viewportHeight);

    }

	/**
	 * Swaps the quad's DiffuseMap, then draws only processRect into the target through the native
	 * renderer; the return value is always 1.
	 */
	public int drawTexture(RenderManager rm, Texture texture, RenderTarget context) {
		setDiffuseTexture(texture);
        rm.nativeRenderRenderNode(rm.nativeId, context.nativeHandle, sceneNode.nativeHandle,
                processRect.mNativeId);
        return 1;
	}

	/**
	 * true writes 0 and false writes 1.5; every level runs true first, then false.
	 */
	private void setHorizontal(boolean is186) {
        if (is186) {
            processRect.materials().getPrimary().setFloatValue(horizontalUniform, 0f);
        } else {
            processRect.materials().getPrimary().setFloatValue(horizontalUniform, 1.5f);
        }
    }
	
	/**
	 * Only records the duration and marks the effect dirty; the animation starts on the next
	 * applyEffect.
	 */
	public void setDuration(int duration) {
        dirty = true;
        this.duration = duration;
    }

    /**
     * Animates the frame index from its current value to 23, the blurriest level. Any running
     * animator held here is cancelled first, so the two do not both drive the index.
     */
    private void playBlurAnimation() {

        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        animator = PropertyAnimator.ofInt(view.getContext(), new int[] {
            currentFrame, 23
        });
        animator.setInterpolator(new Interpolator3((byte) 1));
        animator.setDuration((long) duration);
        animator.addUpdateListener(new ValueChangeListener(this));
        animator.start();

    }

    /**
     * Reverse of playBlurAnimation: linearly animates the index down to -1 over dur, and the
     * runnable is handed to a CancelableEndListener on the animator. A running animator is
     * cancelled and ended before the new one starts.
     */
    public void playBlurAnimationThen(int dur, Runnable runnable) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator.end();
        }
        animator = null;
        animator = PropertyAnimator.ofInt(view.getContext(), new int[] {
            currentFrame, -1
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration((long) dur);
        animator.addUpdateListener(new ValueUpdateListener(this));
        animator.addListener(new CancelableEndListener(this, runnable));
        animator.start();
     
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
