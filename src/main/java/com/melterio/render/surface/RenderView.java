/*
 * View hosting GL rendering, through which callers attach a listener, set EGL sizes and control
 * redraws without knowing the concrete view.
 */
package com.melterio.render.surface;

import android.view.View;

public interface RenderView {
	public View getView();
	public void setListener(RenderListener listener);

	/**
	 * 设置EGL配置: RGBA 颜色位数, 深度位数 (EGL_DEPTH_SIZE), 模板位数 (EGL_STENCIL_SIZE)
	 */
	public void setEGLConfig(int redBits,int greenBits,int blueBits,int alphaBits,int depthBits,int stencilBits);
	public void requestRender2();
	public void setRenderMode2(int mode);
}
