/*
 * Plays a sprite-sheet animation on a Rectangle by animating a float from 0 to 1 and turning it
 * into frame indices whose UV rectangles are pushed to the view. The constructor checks that the
 * frames fit the texture and derives the duration from fps. attachView then builds the
 * PropertyAnimator with the two listener classes that do the per-frame work. On start, the
 * listener builds the material lazily through applyMaterial, and showFrame maps each index to a
 * grid cell. release() drops the animator, so play and the other controls need attachView again
 * afterwards.
 */
package com.melterio.animation;

import com.melterio.callback.XContext;
import com.melterio.material.MaterialDef;
import com.melterio.render.Material;
import com.melterio.render.Texture;
import com.melterio.view.Rectangle;

public class TextureAnimator {
	private int alphaUniformId;
	private int repeatOffset = 0;

	private long duration = 0;
	private int repeatMode = 0;
	private int repeatCount = 0;
	int currentFrame = 0;
	boolean stopped = false;
	int frameCount;

	private String textureName;
	private String materialDefPath;
	private Material material;
	private Rectangle view;
	private float uStart;
	private float vStart;
	private float uWidth;
	private float vHeight;
	PropertyAnimator animation;
	private Easing easing;
	AnimatorUpdateListener updateListener;
	FrameListener listener;
	private float[] uvs;

	public TextureAnimator(Rectangle view, String textureName, float u, float v, float uw,
	                       float uh, int frameCount, float fps) {

		// Checked first because the duration below divides by fps.
		if (fps <= 0) {
			throw new IllegalArgumentException(
					"TextureAnimator init fail. $frameRate must be > 0");
		}

		materialDefPath = new String("Common/MatDefs/Light/xlauncher.j3md");
		validateParams(u, v, uw, uh, frameCount);

		this.textureName = textureName;
		this.material = null;

		this.uStart = u;
		this.vStart = v;
		this.uWidth = uw;
		this.vHeight = uh;

		this.uvs = new float[4];
		// Frame width and height stay fixed; showFrame changes only the origin in uvs[0] and
		// uvs[1].
		uvs[2] = this.uWidth;
		uvs[3] = this.vHeight;

		this.frameCount = frameCount;
		// fps 24 gives 1000/24 = 41.67, truncated to 41, so 10 frames last 410 ms.
		this.duration = (long) (1000 / fps) * this.frameCount;

		this.easing = new LinearInterpolator();

		// Runs last because attachView copies duration and easing into the new animator; a null
		// view leaves animation null.
		attachView(view);
	}

	/**
	 * Does nothing if already running, so repeated calls don't restart playback.
	 */
	public void play() {
		if (!this.animation.isRunning()) {
			this.animation.start();
		}
	}

	public boolean isPlaying() {
		return this.animation.isRunning();
	}

	public void pause() {
		this.animation.pause();
	}

	public void stop() {
		this.animation.cancel();
	}

	public void attachView(Rectangle view) {
		if (view != null) {
			this.view = view;

			// Each call replaces the animator with a new one configured from the stored duration,
			// easing and repeat fields.
			this.animation = PropertyAnimator.ofFloat(this.view.mXContext, new float[] { 0, 1 });
			animation.setDuration(this.duration);
			animation.setInterpolator(this.easing);
			animation.setRepeatMode(this.repeatMode);
			animation.setRepeatCount(this.repeatCount);

			animation.addUpdateListener(new FrameUpdateListener(this));
			animation.addListener(new FrameAnimatorListener(this));
		}
	}

	/**
	 * In this function we initialize a material object.
	 */
	final void applyMaterial() {

		XContext xContext = this.view.mXContext;

		Texture sourceTexture = xContext.getSceneLoader().getTexture(
				textureName);

		// Only the first call builds the material, so the texture looked up above is attached only
		// then.
		if (this.material == null) {
			MaterialDef materialDef = xContext
					.getFileManager().getMaterialDef(materialDefPath);
			// Material definitions are cached by path in the file manager; on a miss the
			// definition is loaded and stored for later use.
			if (materialDef == null) {
				materialDef = (MaterialDef) xContext
						.getAssetLoader().load(materialDefPath);
				xContext.getFileManager().putMaterialDef(materialDef,
						materialDefPath);
			}

			this.material = materialDef.getDefaultTechnique().createMaterial(xContext.getAssetLoader(),
					xContext.getScene().getWorldParams());

			this.material.addTexture(sourceTexture,
					"DiffuseMap");

			this.material.setColorValue("Ambient", 0, 0, 0, 1);
			this.material.setColorValue("Diffuse", 0.59f, 0.59f, 0.59f, 1);
			this.material.setColorValue("Specular", 0, 0, 0, 1);
			this.material.setFloatValue("Shininess", 10);
			this.material.setFloatValue("ParallaxHeight", 0);
			this.material.setBooleanValue("UseMaterialColors", false);

			// A negative ID makes updateAlpha skip the alpha uniform.
			this.alphaUniformId = this.material.getUniformID("DrawAlpha");
		}

		updateAlpha();

		this.view.materials().clear();
		this.view.materials().add(this.material);
	}

	private void updateAlpha() {
		if (this.alphaUniformId >= 0 && this.material != null) {
			this.material.setFloatValue(this.alphaUniformId, this.view.getAlpha());
		}
	}

	final void showFrame(int index) {
		// Frames that fit in the first row after the start offset: with uStart 0.25 and uWidth
		// 0.25, floor(0.75/0.25) = 3.
		int v = (int) Math.floor((1.0f - this.uStart) / this.uWidth);

		if (v > index) {
			// Stay on this first row
			this.uvs[0] = this.uStart + index * this.uWidth;
			this.uvs[1] = this.vStart;
		} else {
			// Wrap to the next row
			int offset = index - v;

			int gridX = (int) (1.0f / this.uWidth); // Number of horizontal
													// steps in grid

			int col = offset % gridX;
			// Continuing the example, index 5 gives offset 2, gridX 4, col 2, row 0, so u = 0.5
			// and v = vStart + vHeight.
			int row = (int) (offset / gridX);

			this.uvs[0] = col * this.uWidth;
			this.uvs[1] = this.vStart + ((row + 1) * this.vHeight);
		}

		this.view.updateUVs(this.uvs);
		updateAlpha();
	}

	public void setListener(FrameListener listener) {
		this.listener = listener;
	}

	/**
	 * Stored for later attachView calls and also pushed to the current animator if there is one.
	 */
	public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        if( this.animation != null){
        	this.animation.setRepeatMode( this.repeatMode );
        }
	}

	private static void validateParams(float u, float v, float uw, float uh, int frameCount) {
		if (!(u >= 0 && v >= 0 && uw > 0 && uh > 0 && frameCount > 0 && (v + uh <= 1))) {
			throw new IllegalArgumentException(
					"TextureAnimator init fail. The $uStart, $vStart, $uw, $uh, $frameCount must be > 0.");
		}

		int rows = 1;
		int remaining = frameCount;

		while (remaining > 0) {
			// Only the first row is shortened by u: with u 0.5, uw 0.25 and 6 frames, the first
			// row holds 2 and the next holds 4, so v + 2*uh must be at most 1.
			int available = (int) (Math.floor((1.0f - u) / uw));

			remaining -= available;

			if (remaining > 0) {
				rows++;
				if (!(v + rows * uh <= 1)) {
					throw new IllegalArgumentException(
							"TextureAnimator init fail. This texture can not put so many frame! Only put "
									+ (frameCount - remaining));
				}

				// Only need to initially offset for the first row if we have a
				// horizontal offset
				u = 0.0f;
			}
		}
	}

	public void release() {
		// Set before cancelling, so that if the end callback runs, FrameAnimatorListener shows no
		// frame.
		this.stopped = true;

		if (this.animation != null && this.animation.isRunning()) {
			this.animation.cancel();
		}

		this.animation = null;
		this.material = null;
		this.updateListener = null;
	}
}
