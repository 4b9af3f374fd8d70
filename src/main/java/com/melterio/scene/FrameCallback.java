/*
 * Hook that RenderTargetManager.update calls with the current render manager.
 */
package com.melterio.scene;

import com.melterio.render.RenderManager;

public interface FrameCallback {
	void onFrame(RenderManager renderManager);
}
