/*
 * Implements RenderView over a new RenderSurfaceView, with GLRendererAdapter relaying renderer
 * callbacks to the listener stored here. EGL config and context version must be set before
 * setListener, because setListener installs the renderer and GLSurfaceView rejects those settings
 * afterwards.
 */
package com.melterio.render.surface;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.melterio.callback.XContext;

public class GLSurfaceRenderView implements RenderView {

	private GLSurfaceView glSurface;
	private GLRendererAdapter renderer;
	RenderListener listener;
	
	public  GLSurfaceRenderView(Activity act,XContext host){
		glSurface=new RenderSurfaceView(this, act);
		renderer=new GLRendererAdapter(this);
	}
	
	
	
	@Override
	public View getView() {
		return glSurface;
	}

	@Override
	public void setListener(RenderListener listener) {
		// The listener is stored before setRenderer so the adapter's callbacks never find it null;
		// setRenderer may run only once per view.
		this.listener=listener;
		glSurface.setRenderer(renderer);
	}

	@Override
	public void setEGLConfig(int redBits, int greenBits, int blueBits,
			int alphaBits, int depthBits, int stencilBits) {
		glSurface.setEGLConfigChooser(redBits, greenBits, blueBits, alphaBits, depthBits, stencilBits);
	}
	
	public void setContextVersion(int version) {
		glSurface.setEGLContextClientVersion(version);
	}



	@Override
	public void setRenderMode2(int mode) {
		glSurface.setRenderMode(mode);
	}



	@Override
	public void requestRender2() {
		glSurface.requestRender();
	}


}
