package com.mitara.launcher.controller;

import com.mitara.launcher.widget.PageWidget;

/**
 * Tween callback that packs pages once the tween reports event 8.
 */
class AnimationEventListener
	implements a.a.m
{
	PageWidget widgets[];
	final CellPackController owner;

	public AnimationEventListener(CellPackController controller, PageWidget[] pages)
	{
owner = controller;
widgets = pages;
	}

	@Override
	public void a(int i, a.a.a_2<?> tween)
	{
		RemoveAllAction action;
		switch(i)
		{
		// Event 8 is the only one handled, and it is also the flag the drag code attaches its
		// tweens with.
		case 8:
action = new RemoveAllAction(this);
			owner.launcher.sceneHost.getActionQueue().add(action);
			owner.launcher.sceneHost.start();
			// The flags are cleared at once, while the packing itself runs later on the scene
			// queue.
			owner.animating2 = false;
			owner.packingUp = false;
			owner.animating = false;
			owner.pendingPointerId = -1L;
			break;
		}
	}
}
