/*
 * Completion callback for the return tween started by ItemDragController. It notifies the drag
 * listeners, places the dragged page at its target slot position and clears the drag flags. If a
 * reorder happened during the drag, it saves the layout to the database and rebuilds the page ids.
 */
package com.mitara.launcher.controller;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.melterio.graphics.Vector4;
import com.melterio.launcher.data.LauncherDbTasks;

import java.util.Iterator;

class DragAnimEndListener
	implements TweenCallback
{

	final Vector4 targetPosition;
	final ItemDragController owner;

	DragAnimEndListener(ItemDragController controller, Vector4 vector4)
	{
owner = controller;

		targetPosition = vector4;
	}

	@Override
	public void onEvent(int i, BaseTween<?> tween)
	{
	// Acts only on the COMPLETE event (8).
	if(i == 8)
		{
		Iterator iterator = owner.listeners.iterator();

		while(iterator.hasNext()) {
			ControllerListener controllerlistener = (ControllerListener)iterator.next();
			
			controllerlistener.onEnd();
		}

		owner.draggedView.setPosition(targetPosition);
		owner.draggedView.setSortRenderQueueDirty(2);
		// If a reorder tween is still running, cancelPendingPress resets the state later; by then
		// animating is false, because it is cleared below.
		if(!owner.moving)
			owner.resetDragState();
		if(owner.dragging)
		{
			LauncherDbTasks.updateDatabaseAction(owner.launcher, 0);
			owner.launcher.getWorkspace().getPagedView().rebuildPageIds();
		}
		owner.animating = false;
		// Clearing the static flag lets the next startReturnAnimation run.
		ItemDragController.sAnimating = false;
		owner.pressTime = -1L;

	}
	}
}
