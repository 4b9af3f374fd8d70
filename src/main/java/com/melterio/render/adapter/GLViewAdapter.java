/*
 * Adapts the GL view a host supplies through its GLViewProvider to RenderView, forwarding render
 * mode, render requests and context version to that view; the listener goes to the provider's
 * createRenderer.
 */
package com.melterio.render.adapter;

import android.view.View;

import com.melterio.callback.XContext;
import com.melterio.gl.GLViewProvider;
import com.melterio.render.surface.RenderListener;
import com.melterio.render.surface.RenderView;

public class GLViewAdapter implements RenderView {

	private GLViewProvider glView=null;
	private XContext glHost;
	private RenderListener listener;
	
	/**
	 * Throws IllegalArgumentException when the host has no provider, so the other methods use
	 * glView without null checks.
	 */
	public GLViewAdapter(XContext host){
		this.glHost=host;
		glView=glHost.getGLViewProvider();
		if (glView==null){
			throw new IllegalArgumentException("Invalid External GL View!");
		}
	}
	
	@Override
	public View getView() {
		return glView.getView();
	}

	@Override
	public void setListener(RenderListener listener) {
		this.listener=listener;
		glView.createRenderer(this.listener);
	}

	@Override
	public void setEGLConfig(int redSize, int greenSize, int blueSize,
			int alphaSize, int depthSize, int stencilSize) {
		
	}

	@Override
	public void setRenderMode2(int mode) {
		glView.getView().setRenderMode(mode);
	}

	public void setContextVersion(int version) {
		// Errors while setting the client version are printed and swallowed, not rethrown.
		try {
			if (this.glView!=null){
				glView.getView().setEGLContextClientVersion(version);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		
	}

	@Override
	public void requestRender2() {
		glView.getView().requestRender();
	}

}
