/*
 * Draws the scene's active view directly: render builds and syncs the queue, binds, scissors,
 * clears and draws content. Content runs the filter's root chain unless the overlay view is
 * active. Then, if the manager is enabled, it draws the overlays' debug rectangles; otherwise it
 * draws its own queue.
 */
package com.melterio.scene;

import com.melterio.render.RenderManager;
import com.melterio.render.RenderFunction;

import javax.microedition.khronos.opengles.GL10;

public class RootRenderTarget extends RenderTarget {

	public RootRenderTarget(MainScene owner, int mode) {
		super(owner, mode);
		setRootView(owner.getActiveView());
	}
	
	@Override
	public int render(RenderManager renderManager, GL10 r, 
			RenderTarget parentTarget) {
        int result = 0;
        RenderFunction gl = renderManager.getRenderFunction();
        result = buildRenderQueue() | result | syncState(renderManager);
        onBeforeDraw(gl);
        gl.setScissor(0, 0, (int) width, (int) height);
        if (!owner.getHost().isRunning()) {
        }
        applyViewport(gl, true, true);
        result = result | renderContent(renderManager, r, parentTarget);
        onAfterDraw(gl);
        return result;
	}
	
	@Override
	public int renderContent(RenderManager renderManager,  GL10 r, RenderTarget parentRenderTarget) {
		int result = 0;
		if (filter != null && !(owner.getActiveViewIndex() == 1)) {
			result = filter.drawChain(renderManager, this, null, r);
			filter.update(renderManager);
		} 
		
		// When enabled, this target's own queue is not drawn here, and 15 is ORed into the result.
		if (owner.getTargetManager().enabled) {
			filter.drawTargets(renderManager);
			result = result | 15; // 后期处理
		} else {
			owner.renderQueue(this, null, renderManager, renderQueue, r);
			result = result | 2;
		}
		return result;
	}

}
