package com.melterio.picking;

import com.melterio.graphics.Vector4;
import com.melterio.view.RenderNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 拾取结果：按距离由近到远排列的命中列表，第一项为最上层的节点。
 */
public class HitResultList {

	/** 距离相差不超过此值的命中视为同一深度，后加入的（子节点）排在前面 */
	private static final float DEPTH_TOLERANCE = 0.1f;

	private ArrayList<HitResult> results = new ArrayList<HitResult>();

	/** 阻挡触摸的节点的命中距离，更远的命中被丢弃 */
	private float blockDistance = Float.MAX_VALUE;

	public void add(RenderNode node, Vector4 point, float distance) {
		if (distance > blockDistance + DEPTH_TOLERANCE) {
			return;
		}
		int i = 0;
		while (i < results.size() && results.get(i).distance <= distance - DEPTH_TOLERANCE) {
			i++;
		}
		results.add(i, new HitResult(node, point, distance));
	}

	/**
	 * 距离 distance 处有阻挡触摸的节点：丢弃它后面的命中
	 */
	public void block(float distance) {
		blockDistance = Math.min(blockDistance, distance);
		for (int i = results.size() - 1; i >= 0; i--) {
			if (results.get(i).distance > blockDistance + DEPTH_TOLERANCE) {
				results.remove(i);
			}
		}
	}

	public boolean isEmpty() {
		return results.isEmpty();
	}

	public List<HitResult> getResults() {
		return results;
	}

	/**
	 * 最上层（最近）的命中节点，没有命中时为 null
	 */
	public RenderNode getNode() {
		return results.isEmpty() ? null : results.get(0).getTarget();
	}

	public HitResultList getRecycler() {
		return this;
	}

	/**
	 * 交出当前列表（调用方此前取得的 getResults 仍可用），本对象换上空列表以便复用
	 */
	public void releaseToPool() {
		results = new ArrayList<HitResult>();
	}
}
