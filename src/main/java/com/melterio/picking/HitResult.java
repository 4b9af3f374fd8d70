package com.melterio.picking;

import com.melterio.graphics.Vector4;
import com.melterio.view.RenderNode;

/**
 * 一次拾取命中：命中的节点、世界空间的命中点以及它到射线起点的距离。
 */
public class HitResult {

	private final RenderNode target;
	public final Vector4 point;
	public final float distance;

	public HitResult(RenderNode target, Vector4 point, float distance) {
		this.target = target;
		this.point = point;
		this.distance = distance;
	}

	public RenderNode getTarget() {
		return target;
	}
}
