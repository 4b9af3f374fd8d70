/*
 * GLSurfaceView that routes touch events, scroll queries and surface destruction to the owning
 * GLSurfaceRenderView's listener, and falls back to the default scroll answers when no listener is
 * set.
 */
package com.melterio.render.surface;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

class RenderSurfaceView extends GLSurfaceView{
	final GLSurfaceRenderView owner;
	RenderSurfaceView(GLSurfaceRenderView owner, Context context) {
		super(context);
		this.owner=owner;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(owner.listener!=null){
			owner.listener.onTouch(event);
		}
		// Always reports the touch as consumed, even with no listener.
		return true;
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The listener hears of destruction before GLSurfaceView runs its own teardown of the
		// surface.
		owner.listener.onSurfaceDestroyed();
		super.surfaceDestroyed(holder);
		
		
	}
	
	@Override
	public boolean canScrollHorizontally(int direction) {
		if (owner.listener!=null){
			return owner.listener.canScrollHorizontally(direction);
		}
		return super.canScrollHorizontally(direction);
	}



	@Override
	public boolean canScrollVertically(int direction) {
		if (owner.listener!=null){
			return owner.listener.canScrollVertically(direction);
		}
		return super.canScrollVertically(direction);
	}
	
	
}
