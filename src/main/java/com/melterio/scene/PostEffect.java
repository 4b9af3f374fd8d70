/*
 * Effect a render target applies after its pass, told whether it redrew.
 */
package com.melterio.scene;

import com.melterio.render.RenderManager;

import javax.microedition.khronos.opengles.GL10;

/**
 * 后期效果
 */
public interface PostEffect {
	//携带绘制状态
	void applyEffect(boolean dirty, RenderManager renderManager, float scale, GL10 r, RenderTarget renderer);
	
	boolean isEnabled();
}
