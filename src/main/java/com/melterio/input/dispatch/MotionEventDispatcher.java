/*
 * Turns Android touch events into queued pointer events, each tied to a Cursor2 held in the shared
 * CursorRegistry. A press creates and registers a new cursor, a move looks it up again, and a
 * release or cancel removes it. activePointers maps each Android pointer ID to its cursor's id so
 * that all three phases reach the same cursor. handleMotion only enqueues; the events reach the
 * context and the filters later, when the inherited dispatchPending drains the queue.
 */
package com.melterio.input.dispatch;

import android.view.MotionEvent;

import com.melterio.callback.XContext;
import com.melterio.input.TouchListener;
import com.melterio.input.event.Cursor2;
import com.melterio.input.event.CursorRegistry;
import com.melterio.input.event.PointerEventCopy;

import java.util.HashMap;

public class MotionEventDispatcher extends InputDispatcher implements
		TouchListener
{

	private float sensitivity;
	/**
	 * Kept here because the base class's context field is private.
	 */
	private XContext context;
	/**
	 * Maps an Android pointer ID to a Cursor2 id; an entry is added on press and removed on
	 * release or cancel.
	 */
	private HashMap<Long, Long> activePointers;

	public MotionEventDispatcher(XContext c1)
	{
		super(c1);
		this.sensitivity = 0;
		activePointers = new HashMap<Long, Long>();
		this.context = c1;
	}

	@Override
	public void onAttach()
	{
		super.onAttach();
		// Registers this dispatcher as the context's input handler, so touches reach handleMotion only
		// after attach.
		context.setInputHandler(this);
	}

	@Override
	public boolean handleMotion(MotionEvent event)
	{
		// get pointer index from the event object
		int pointerIndex = event.getActionIndex();
		// get pointer ID
		int pointerId = event.getPointerId(pointerIndex);
		// get masked (not specific to a pointer) action
		int maskedAction = event.getAction() & MotionEvent.ACTION_MASK;
		boolean isPrimary = pointerIndex == 0 ? true : false;
		switch (maskedAction)
		{

		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			// A primary press while pointers are still recorded drops every leftover cursor, so
			// state from an unfinished gesture does not carry into the new one.
			if (activePointers.size() != 0 && isPrimary)
			{
				CursorRegistry.getInstance().clear();
				activePointers.clear();
			}
			float mX = event.getX(pointerIndex);
			// Y is flipped to a bottom-up origin: with a view height of 1000, a touch at y 200
			// becomes 800.
			float mY = context.getScene().getViewHeight() - event.getY(pointerIndex);
			Cursor2 pointer = new Cursor2();
			PointerEventCopy pointerEvent = new PointerEventCopy(this, mX, mY,
					0, pointer);
			pointerEvent.setPrimary(isPrimary);
			// The event is copied with obtain because Android may reuse the MotionEvent once
			// handleMotion returns.
			pointerEvent.setSourceEvent(MotionEvent.obtain(event));
			long pointerHex = pointer.getId();
			CursorRegistry.getInstance().register(pointerHex, pointer);
			this.activePointers.put((long) pointerId, pointerHex);
			enqueue(pointerEvent);
			break;

		case MotionEvent.ACTION_MOVE:

			int pointerCount = event.getPointerCount();

			for (int i = 0; i < pointerCount; i++)
			{
				pointerId = event.getPointerId(i);
				mX = event.getX(i);
				mY = context.getScene().getViewHeight() - event.getY(i);
				Long d = activePointers.get((long) pointerId);
				if (d != null)
				{
					Cursor2 currentPoint = CursorRegistry.getInstance().find(d);
					if (currentPoint != null)
					{
						PointerEventCopy pEvent = new PointerEventCopy(this, mX, mY,
								1, currentPoint);
						pEvent.setSourceEvent(MotionEvent.obtain(event));
						enqueue(pEvent);
					}
				}
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			boolean isCancel = maskedAction == MotionEvent.ACTION_CANCEL;
			// Cancel ends every pointer in the event, from index 0 to the last, while the other up
			// actions end only the pointer at the action index.
			int first = isCancel ? 0 : pointerIndex;
			int last = isCancel ? event.getPointerCount() - 1 : pointerIndex;
			for (int i = first; i <= last; i++)
			{
				pointerId = event.getPointerId(i);
				mX = event.getX(i);
				mY = context.getScene().getViewHeight() - event.getY(i);
				Long d = activePointers.get((long)pointerId);
				if (d != null)
				{
					activePointers.remove((long)pointerId);
					long h = d;
					Cursor2 upPointer = CursorRegistry.getInstance().find(h);
					if (upPointer != null)
					{
						PointerEventCopy ev = new PointerEventCopy(this, mX, mY,
								2, upPointer);
						ev.setSourceEvent(MotionEvent.obtain(event));
						CursorRegistry.getInstance().remove(h);
						enqueue(ev);
					}
				}
			}

			break;

		}

		// Always reports the event as handled, whatever its action.
		return true;
	}
}
