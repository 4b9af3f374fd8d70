package com.melterio.input;

import com.melterio.view.RenderNode;

/**
 * Implementations resolve a 2D point to a render node.
 */
public interface NodePicker {
	/**
	 * 在给定坐标处拾取渲染节点。
	 * @param x x坐标点。
	 * @param y y坐标点。
	 * @return 拾取到的渲染节点。
	 */
	RenderNode pick(float x, float y);
}
