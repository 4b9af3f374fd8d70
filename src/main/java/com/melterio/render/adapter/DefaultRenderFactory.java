/*
 * Builds OpenGL ES 2.0 render objects through a lazily created shared instance. createRenderView
 * makes a view only for apiVersion 1. It either wraps the host's own GL view or creates a new
 * surface view, and sets up EGL before any renderer is attached. createRenderFunction always
 * returns a fresh GLES20RenderFunction, whatever its arguments.
 */
package com.melterio.render.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

import com.melterio.callback.XContext;
import com.melterio.render.GLES20RenderFunction;
import com.melterio.render.RenderFunction;
import com.melterio.render.surface.GLSurfaceRenderView;
import com.melterio.render.surface.RenderView;

public   class DefaultRenderFactory extends BaseRenderFactory{

	/**
	 * Shared instance, filled on the first getInstance call and reused afterwards.
	 */
	static DefaultRenderFactory instance;
	
	public static RenderFactory getInstance(){
		if (instance==null){
			instance=new DefaultRenderFactory();
		}
		return instance;
	}
	
	@Override
	public RenderFunction createRenderFunction(Context ctx,
			XContext surfaceHost, int apiVersion,RenderView view) {
		return new GLES20RenderFunction();
	}

	@Override
	public RenderView createRenderView(Activity act, XContext surfaceHost,int apiVersion, boolean translucent,
			boolean external) {
		RenderView view = null;
		// Any apiVersion other than 1 leaves view null, so the caller gets null back.
		if (apiVersion == 1) {
			// External means the host supplies the GL view; the adapter constructor throws
			// IllegalArgumentException if the host has none.
			if (external){
				GLViewAdapter v=new GLViewAdapter(surfaceHost);
				// Translucent asks for 8 bits each of red, green, blue and alpha, a 16-bit depth
				// buffer, no stencil and a translucent surface format. GLSurfaceView accepts these
				// only before setRenderer, so they are set here, before any listener is attached.
				if (translucent) {
					((GLSurfaceView) v.getView()).setEGLConfigChooser(8, 8, 8, 8, 16, 0);
					((GLSurfaceView) v.getView()).getHolder().setFormat(PixelFormat.TRANSLUCENT);
				}
				// Requests an ES 2 context to match the GLES20RenderFunction this factory creates.
				v.setContextVersion(2);
				view=v;
			}else{
				GLSurfaceRenderView v=new GLSurfaceRenderView(act, surfaceHost);
				if (translucent) {
					((GLSurfaceView) v.getView()).setEGLConfigChooser(8, 8, 8, 8, 16, 0);
					((GLSurfaceView) v.getView()).getHolder().setFormat(PixelFormat.TRANSLUCENT);
				}
				v.setContextVersion(2);
				view=v;
			}
		}
		return view;
	}

}
