/*
 * Renders a view subtree off-screen into an RGBA texture that other targets can draw. The
 * constructor allocates the texture at the requested resolution times the scale. The texture goes
 * to the manager's shared rootRenderer when the manager is ready, otherwise to a private
 * RenderBuffer. Every draw hook makes the same isReady choice. render redraws only when drawDirty
 * or drawPostFx is set: it scales the viewport, binds, clears, draws content, unbinds, optionally
 * rebuilds mipmaps and restores the viewport, then runs the enabled post effects. preRender hands
 * a debug rectangle, textured with the output, to native code.
 */
package com.melterio.scene;

import android.opengl.GLES20;

import com.melterio.graphics.ShortColor;
import com.melterio.render.Material;
import com.melterio.render.RenderManager;
import com.melterio.render.RenderFunction;
import com.melterio.render.Texture;
import com.melterio.view.Rectangle;
import com.melterio.view.ViewNode;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * 离屏渲染目标 将视图内容渲染到纹理
 */
public class FboRenderTarget extends SceneRenderTarget {
	/**
	 * Private framebuffer, created only when the manager was not ready at allocation; otherwise
	 * null unless given through setRenderBuffer.
	 */
	RenderBuffer renderer;
	private Texture renderTexture;
	/**
	 * Rectangle that displays the output texture; built lazily by preRender, or during allocation
	 * when the manager's enabled flag is set.
	 */
	Rectangle renderRect;
	/**
	 * Color used by applyViewport for every clear, starting as all zeros.
	 */
	float[] clearColor;
	/**
	 * Textures made by loadTexture, keyed by path; loading the same path again replaces the entry.
	 */
	private HashMap<String, Texture> textureCache;
	private String textureName;
	private float angle;
	/**
	 * Stored by setViewScale and passed as the last two viewport arguments in translateCamera.
	 */
	private float offsetX, offsetY;
	private boolean enabled = true;
	boolean mipmap = false;
	/**
	 * When true, render redraws every frame even if drawDirty is clear.
	 */
	private boolean drawPostFx = false;
	/**
	 * Scale from allocation, used by currentScale while no private buffer exists.
	 */
	private float bufferScale = 1f;

	public FboRenderTarget(ViewNode view, MainScene scene, int resolutionX,
			int resolutionY, boolean mipmaps, float viewScale) {
		super(scene);
		// mipmap must be set before allocateTarget, which picks the texture variant from it, and
		// the root view must be set because allocateTarget reads its name and scene.
		mipmap = mipmaps;
		setRootView(view);
		allocateTarget(resolutionX, resolutionY, viewScale);
	}

	@Override
	public void notifyChange() {
		// Flags this target for a redraw on its next render and passes the flag down to the root
		// view.
		drawDirty = true;
		if (rootView != null)
			rootView.setTargetDrawDirty();
	}

	@Override
	public int preRender(RenderManager renderManager) {
		// The debug rectangle is built on first use, then passed by native id together with the
		// owner's root target handle.
		if (renderRect == null) {
			createDebugRect();
		}
		renderManager.nativeRenderRenderNode(renderManager.nativeId,
				owner.renderTarget.nativeHandle, owner.nativeHandle,
				renderRect.mNativeId);
		return 1;
	}

	private void createDebugRect() {
		// Sized by the target's pixel dimensions held in mode and index.
		renderRect = new Rectangle(rootView.getContext(), 0f, 0f, 0f, mode,
				index, 1, 1, new ShortColor(0, 0, 255, 0));
		renderRect.setName("FBORenderTextureDebug" + rootView.getName());

		// Takes the default technique of the material definition and binds this target's output as
		// DiffuseMap, so the rectangle shows what was rendered.
		Material mat = rootView.getContext()
				.getFileManager()
				.loadMaterialDef(
						"Common/MatDefs/Light/pixmapfbo.j3md")
				.getDefaultTechnique()
				.createMaterial(rootView.getContext().getAssetLoader(),
						rootView.getScene().getWorldParams());
		mat.addTexture(getTexture(), "DiffuseMap");
		renderRect.materials().add(mat);
	}

	private void destroyDebugRect() {
		if (renderRect != null) {
			renderRect.destroy();
		}
	}

	/**
	 * Pixel size is resolution times scale, truncated: 1280x720 at 0.5 gives a 640x360 texture
	 * stored in mode and index. The texture name combines the root view name and native handle,
	 * and release later removes the texture by that name.
	 */
	protected void allocateTarget(int resolutionX, int resolutionY, float scale) {
		clearColor = new float[] { 0f, 0f, 0f, 0f };
		textureName = rootView.getName() + "_target_" + nativeHandle;
		this.mode = (int) (resolutionX * scale);
		index = (int) (resolutionY * scale);
		bufferScale = scale;
		RenderFunction gl = owner.getHost().getRenderSurface();

		// Both branches use nearest filtering and differ only in the mipmap flag.
		if (mipmap)
			renderTexture = owner.getHost().getSceneLoader()
					.createTexture(null, textureName, true,
							GLES20.GL_NEAREST, GLES20.GL_NEAREST,
							GLES20.GL_RGBA, this.mode, index);
		else {
			renderTexture = owner.getHost().getSceneLoader()
					.createTexture(null, textureName, false,
							GLES20.GL_NEAREST, GLES20.GL_NEAREST,
							GLES20.GL_RGBA, this.mode, index);
		}

		// When the manager is ready, the shared rootRenderer is created around this texture and
		// renderer stays null.
		if (owner.getTargetManager().isReady()) {
			owner.getTargetManager().rootRenderer.create(gl, this.mode, index,
					scale, renderTexture);
		} else {
			renderer = new RenderBuffer();
			renderer.create(gl, this.mode, index, scale, renderTexture);
		}

		if (rootView.getScene().getTargetManager().enabled) {
			createDebugRect();
		}
		textureCache = new HashMap<String, Texture>();
		drawPostFx = false;
	}

	@Override
	public Texture loadTexture(String path, boolean filter) {
		Texture tex = null;
		if (filter) {
			tex = owner
					.getHost()
					.getSceneLoader()
					.createTexture(null, path, filter,
							GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_LINEAR_MIPMAP_LINEAR,
							GLES20.GL_RGBA, renderer != null ? renderer.width : this.mode,
							renderer != null ? renderer.height : index);
		} else {
			tex = owner
					.getHost()
					.getSceneLoader()
					.createTexture(null, path, filter,
							GLES20.GL_LINEAR, GLES20.GL_LINEAR,
							GLES20.GL_RGBA, renderer != null ? renderer.width : this.mode,
							renderer != null ? renderer.height : index);
		}
		if (tex != null) {
			textureCache.put(path, tex);
		}
		return tex;
	}

	@Override
	public void translateCamera(float x, float y) {
		getCamera().setFieldOfView(owner.getCamera().getFieldOfView());
		getCamera().setViewport(x, y, offsetX, offsetY);
		updateCamera();
		layoutDirty = false;
	}

	@Override
	public void setViewScale(float tx, float ty, float angle) {
		this.angle = angle;
		this.offsetX = tx;
		this.offsetY = ty;
		layoutDirty = true;
	}

	@Override
	public boolean prepareTarget(RenderFunction gl, int mode) {
		if (owner.getTargetManager().isReady()) {
			owner.getTargetManager().rootRenderer.attachTextureId(gl, mode);
		} else {
			renderer.attachTextureId(gl, mode);
		}
		return true;
	}

	@Override
	public void onBeforeDraw(RenderFunction gl) {
		if (owner.getTargetManager().isReady()) {
			owner.getTargetManager().rootRenderer.attachTexture(gl, renderTexture);
		} else {
			renderer.attachTextureId(gl, renderTexture.getGlId());
		}
	}

	@Override
	public void onAfterDraw(RenderFunction gl) {
		if (owner.getTargetManager().isReady()) {
			owner.getTargetManager().rootRenderer.unbind(gl, renderTexture);
		} else {
			renderer.unbind(gl, renderTexture);
		}
	}

	@Override
	public void applyViewport(RenderFunction gl, boolean clearColor,
			boolean clearDepth) {
        // Both flags are ignored: the color buffer is always cleared to clearColor and depth is
        // not cleared here.
        gl.clearColorBuffer(this.clearColor[0], this.clearColor[1],
                this.clearColor[2], this.clearColor[3]);
	}

	@Override
	public int render(RenderManager renderManager, GL10 r, RenderTarget parentTarget) {
		int result = 0;
		if (!acceptsTarget(parentTarget)) {
			return result;
		}

		RenderFunction gl = renderManager.getRenderFunction();
		result = buildRenderQueue() | result | syncState(renderManager);
		boolean hasDrawn = false;
		// When nothing changed, the texture keeps last frame's contents and only the effects run.
		if (drawDirty || drawPostFx) {// === 根据是否有后期来决定
			// Example: a 1080x1920 surface at scale 0.5 draws into 540x960; the full size is
			// restored afterwards so later drawing is not shrunk.
			gl.setViewport((int) (renderManager.viewportWidth * currentScale()),
					(int) (renderManager.viewportHeight * currentScale()));
			gl.setScissor(0, 0, (int) width, (int) height);
			onBeforeDraw(gl);
			applyViewport(gl, true, true);
			result = result | renderContent(renderManager, r, parentTarget);
			onAfterDraw(gl);
			// 手动更新纹理的Mipmap
			if (mipmap) {
				// Mipmaps are rebuilt after unbinding because the base level just changed.
				gl.updateTexture(renderTexture.getGlId(), null, 0, 0, mipmap);
			}
			gl.setViewport((int) renderManager.viewportWidth,
					(int) renderManager.viewportHeight);
			drawDirty = false;
			hasDrawn = true;
		}

		if (pendingEvents != null) {
			// Effects run every frame, and hasDrawn tells them whether the texture is fresh.
			for (PostEffect effect : pendingEvents) {
				if (effect != null && effect.isEnabled()) {
					effect.applyEffect(hasDrawn, renderManager, currentScale(), r,
							this);
				}
			}
		}
		return result;
	}

	@Override
	public int dispatchRender(RenderManager renderManager, GL10 r, RenderTarget parentTarget) {
		owner.renderQueue(this, parentTarget, renderManager, renderQueue, r);
		return 2;
	}

	@Override
	public int renderPass(RenderManager renderManager, GL10 r, RenderTarget parentTarget,
			RenderTarget currentTarget) {
		int result = 0;
		if (acceptsTarget(currentTarget != null ? currentTarget : parentTarget)) {
			RenderFunction gl = renderManager.getRenderFunction();
			result = buildRenderQueue() | result | syncState(renderManager);
			gl.setScissor(0, 0, (int) width, (int) height);
			result = dispatchRender(renderManager, r, parentTarget) | result;
		}
		return result;
	}

	@Override
	public void release() {
		RenderFunction gl = owner.getHost().getRenderSurface();
		if (renderer != null) {
			renderer.destroy(gl);
		}
		owner.getHost().getSceneLoader().removeTexture(textureName);
		textureName = null;
		destroyDebugRect();
		textureCache = null;
		super.release();
	}

	private float currentScale() {
		return renderer != null ? renderer.scale : bufferScale;
	}

	@Override
	public Texture getTexture() {
		return renderTexture;
	}

	@Override
	public void initialize(MainScene scene) {
		super.initialize(scene);
	}

	@Override
	public RenderBuffer getRenderBuffer() {
		return renderer;
	}

	@Override
	public void setRenderBuffer(RenderBuffer renderBuffer) {
		// Replacing the buffer changes where the not-ready branches bind and which scale
		// currentScale returns.
		this.renderer = renderBuffer;
	}

	@Override
	public Texture getOutputTexture() {
		return renderTexture;
	}

	@Override
	public void setOutputTexture(Texture texture) {
		this.renderTexture = texture;
	}

}
