/*
 * Callbacks a render view sends to its renderer: creation, resizing and drawing, which
 * GLRendererAdapter relays from the GL thread, plus destruction, touch events and scroll queries
 * from the view itself.
 */
package com.melterio.render.surface;

import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public interface RenderListener {
	public void onSurfaceCreated(GL10 gl, EGLConfig config);

	public void onSurfaceChanged(GL10 gl, int width, int height);

	public boolean canScrollHorizontally(int direction);
	public boolean canScrollVertically(int direction);
	public boolean onDrawFrame(GL10 gl);
	public void onTouch(MotionEvent event) ;
	public void onSurfaceDestroyed();
}
