/*
 * Tween callback that, on completion, queues a RemoveAllAction so the scene packs each non-null
 * page into the controller. It also requests a render and at once clears the controller's
 * animation and packing flags.
 */
package com.mitara.launcher.controller;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.mitara.launcher.widget.PageWidget;

class AnimationEventListener
	implements TweenCallback
{
	PageWidget widgets[];
	final CellPackController owner;

	public AnimationEventListener(CellPackController controller, PageWidget[] pages)
	{
owner = controller;
widgets = pages;
	}

	@Override
	public void onEvent(int i, BaseTween<?> tween)
	{
		RemoveAllAction action;
		switch(i)
		{
		// 8 is the tween engine's COMPLETE event; other event types do nothing.
		case 8:
action = new RemoveAllAction(this);
			owner.launcher.xContext.getScene().queueAction(action);
			owner.launcher.xContext.requestRender();
			// The flags are cleared now, before the queued packing runs on a later scene pass.
			owner.animating2 = false;
			owner.packingUp = false;
			owner.animating = false;
			owner.pressTime = -1L;
			break;
		}
	}
}
