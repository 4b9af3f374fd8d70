/*
 * One-shot scene action queued by AnimationEventListener. When processed, it packs each non-null
 * page of that listener's array into the controller; it is always ready and does not loop.
 */
package com.mitara.launcher.controller;

import com.melterio.input.adapter.ActionTask;

class RemoveAllAction
	implements ActionTask
{
	final AnimationEventListener listener;

	RemoveAllAction(AnimationEventListener eventListener)
	{
listener = eventListener;
	}

	@Override
	public boolean readyToRun()
	{
return true;
	}

	@Override
	public void processAction()
	{
for(int i = 0; i < listener.widgets.length; i++)
		{
			if(listener.widgets[i] != null)
				listener.owner.packInto(listener.widgets[i]);
		}

	}

	@Override
	public boolean isLoop()
	{
return false;
	}
}
