package com.melterio.scene;

import aurelienribon.tweenengine.TweenManager;

import com.melterio.view.RenderNode;

/**
 * Frees what the scene still runs for its nodes: a node that leaves the scene loses its tweens,
 * and releasing the scene stops them all.
 */
public class ResourceRecycler {

	private final MainScene scene;

	public ResourceRecycler(MainScene scene) {
		this.scene = scene;
	}

	public void remove(RenderNode node) {
		TweenManager tweens = scene.getTweenManager();
		if (tweens != null) {
			tweens.killTarget(node);
		}
	}

	public void destroy() {
		TweenManager tweens = scene.getTweenManager();
		if (tweens != null) {
			tweens.killAll();
		}
	}
}
