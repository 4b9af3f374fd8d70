/*
 * Node picker that ignores the touch coordinates and always returns the node given at
 * construction, which may be null.
 */
package com.melterio.launcher.launcher;

import com.melterio.input.NodePicker;
import com.melterio.view.RenderNode;
import com.melterio.view.ViewNode;

public class FixedHitTarget implements NodePicker{
	ViewNode node=null;
	public FixedHitTarget(ViewNode vn) {
		node=vn;
	}
	@Override
	public RenderNode pick(float x, float y) {
		return node;
	}

}
