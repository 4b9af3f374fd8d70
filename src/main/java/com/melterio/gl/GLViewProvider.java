/*
 * Supplies a GLSurfaceView and creates its Renderer for a given RenderListener.
 */
package com.melterio.gl;

import android.opengl.GLSurfaceView;

import com.melterio.render.surface.RenderListener;

public interface GLViewProvider {

	GLSurfaceView getView();

	GLSurfaceView.Renderer createRenderer(RenderListener listener);

}
