/*
 * Filter a render target delegates to for chained root passes, overlay drawing and per-frame
 * updates.
 */
package com.melterio.scene;

import com.melterio.render.RenderManager;

import javax.microedition.khronos.opengles.GL10;

public interface TargetRenderer {

	public int drawChain(RenderManager renderManager, RenderTarget parent, RenderTarget currentTarget, GL10 r);
	
	public void update(RenderManager renderManager);

	public int drawTargets(RenderManager renderManager);
}
