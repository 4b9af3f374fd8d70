/*
 * Holds the active RenderFunction and the TechniqueProgram last made current, mirrored by a native
 * object created on construction. Materials call useProgram and getRenderFunction while drawing,
 * and onSurfaceChanged records the viewport size. setRenderFunction follows the function's init,
 * since the native id it forwards is 0 until then.
 */
package com.melterio.render;

import com.melterio.log.Logger2;
import com.melterio.shader.TechniqueProgram;

import javax.microedition.khronos.opengles.GL10;

public class RenderManager {
	public float viewportWidth;
	public float viewportHeight;
	/** The RenderFunction being used currently. */
	private RenderFunction renderFunction;
	/** The TechniqueProgram which is currently being used for rendering. */
	private TechniqueProgram currentProgram;
	public int nativeId = 0;
	
	public RenderManager() {
		initialize();
	}

	private void initialize() {
		currentProgram = null;
		nativeId = nativeInit();
	}

	/**
	 * Set the RenderFunction.
	 * 
	 * @param renderFunction
	 *            the renderFunction.
	 */
	public void setRenderFunction(RenderFunction renderFunction) {
		this.renderFunction = renderFunction;
		// Forwards the function's native handle, so the function must already be initialized.
		nativeSetRenderFunction(nativeId, renderFunction.getNativeId());
	}

	/**
	 * Use the given TechniqueProgram for rendering.
	 * 
	 * @param technique
	 *            the TechniqueProgram to use.
	 */
	public void useProgram(TechniqueProgram technique) {
		// Identity check: the cached program is only made current again, while a different
		// instance, including on the first call, is compiled and linked before use.
		if (this.currentProgram == technique) {
			this.currentProgram.use();
		} else {
			technique.compile();
			technique.link();
			technique.use();
			this.currentProgram = technique;
		}
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Logger2.log(0, "RenderManager.onSurfaceChanged()");
		viewportWidth = width;
		viewportHeight = height;
	}

	public RenderFunction getRenderFunction() {
		return renderFunction;
	}

	public void destroy() {
		nativeDelete(nativeId);
		// -1 marks the native side as released.
		nativeId = -1;
	}
	
	/*****************************************************************************
	 * Native methods.
	 ****************************************************************************/
	public native void nativeRenderRenderNode(int nativeId, int renderNodeNativeId, int vertexBuffer, int faceBuffer);
	
	private native int nativeInit();
	
	private native void nativeSetRenderFunction(int nativeId, int renderFunctionNativeId);
	
	private native void nativeDelete(int nativeId);
}
