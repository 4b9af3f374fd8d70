/*
 * Completion callback of the reorder timeline in ItemDragController.onDragMove. It finishes the
 * move through cancelPendingPress whatever event type it gets.
 */
package com.mitara.launcher.controller;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class DragRestoreListener
	implements TweenCallback
{
	final ItemDragController owner;

	DragRestoreListener(ItemDragController controller)
	{
owner = controller;
	}

	@Override
	public void onEvent(int i, BaseTween<?> tween)
	{
owner.cancelPendingPress();
	}
}
