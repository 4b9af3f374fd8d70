/*
 * Passes the three GLSurfaceView.Renderer callbacks, which run on the GL thread, straight to the
 * owning view's listener field, reading that field at each call. The boolean returned by
 * onDrawFrame is discarded.
 */
package com.melterio.render.surface;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GLRendererAdapter implements GLSurfaceView.Renderer{
	final GLSurfaceRenderView owner;
	GLRendererAdapter(GLSurfaceRenderView owner){
		this.owner=owner;
	}
	@Override
	public void onDrawFrame(GL10 gl) {
		owner.listener.onDrawFrame(gl);
		
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		owner.listener.onSurfaceChanged(gl, width, height);
		
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		owner.listener.onSurfaceCreated(gl, config);
		
	}
	
}
