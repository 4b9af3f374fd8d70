/*
 * Drags a whole page of the paged view to reorder it. startDrag lifts the page out of the page
 * frame onto the workspace at the same on-screen size. onDragMove follows the pointer, finds the
 * slot under the page's center on the current screen and, when that slot is new, records it and
 * animates the other pages aside. onTouchEnd puts the page back in the frame and tweens it to the
 * recorded slot. scene holds the slot the page currently counts as, and pressHandler holds the
 * slot it will drop into. The moving, animating and dragging flags and the static sAnimating
 * decide which step may run, and DragRestoreListener and DragAnimEndListener finish the two
 * tweens.
 */
package com.mitara.launcher.controller;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quint;
import android.os.Message;

import com.mitara.launcher.RectangleAccessor;
import com.mitara.launcher.widget.ContainerType;
import com.mitara.launcher.widget.IndexedRectangle;
import com.mitara.launcher.widget.PageWidget;
import com.mitara.launcher.widget.PagedView;
import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.action.longclick.LongClickAction;
import com.melterio.input.gesture.action.scroll.ScrollAction;
import com.melterio.launcher.data.LauncherSettings;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.view.Rectangle;

import java.util.Iterator;

public class ItemDragController extends TouchController
{
	private boolean dragEnded;
	/**
	 * True from the start of a reorder until cancelPendingPress ends it; while set, it blocks a
	 * second reorder and the handleTouch call.
	 */
	boolean moving;
	/**
	 * Page being dragged; null after resetDragState until the next startDrag.
	 */
	Rectangle draggedView;

	private CellPosition tempState;
	private boolean scrollLocked;
	/**
	 * Static, so one return animation runs at a time across instances; set in startReturnAnimation
	 * and cleared by DragAnimEndListener.
	 */
	static boolean sAnimating = false;

	public ItemDragController(Launcher launcher)
	{
	super(launcher);
		this.dragEnded = false;
		this.moving = false;
		this.scrollLocked = false;
	}

	@Override
	protected boolean canDrag()
	{
		return true;
	}

	@Override
	public void onDragStart()
	{
	}

	/**
	 * Begins dragging view from the slot given by containerinfo, i and j. A call made while
	 * animating is still true returns at once.
	 */
	public void startDrag(LongClickAction pointerevent, Rectangle view, Rectangle view2, ContainerType containerinfo, int i,
			int j, float f, float f2)
	{
	if(animating)
			return;
		vibrateLater();
		// dragging stays false until onDragMove starts a reorder, so a drag without a reorder
		// skips the database write in DragAnimEndListener.
		dragging = false;
		animating = true;
		draggedView = view;
		scene = new CellPosition();
		pressHandler = new CellPosition();
		tempState = new CellPosition();
		scene.setArea(containerinfo);
		scene.setIndices(i, j, -1);
		// The view's two positions become the slot's offsets; the target and snapshot positions
		// then copy them.
		scene.addOffsets(view.getPosition(1).copy(), view.getPosition().copy());
		pressHandler.copyFrom(scene);
		tempState.copyFrom(scene);
		// Move the page out of the page frame onto the workspace, keeping its on-screen size
		float f3 = draggedView.getWidth(1) / launcher.getWorkspace().getWidth(1);
		launcher.getWorkspace().getPagedView().mPageFrame.removeChild(draggedView);
		launcher.getWorkspace().addChild(draggedView);
		Vector4 vector4 = pressHandler.getStartOffset().copy();
		((Vector4) (vector4)).z = ((Vector4) (vector4)).z + 5F;
		draggedView.setPosition(vector4);
		draggedView.scale(f3, f3, 1.0F, draggedView.getPosition(-1), -1);
		ControllerListener controllerlistener;
		// Tells each listener that the drag has started; the loop header calls onStart after each
		// assignment.
		for(Iterator iterator = listeners.iterator(); iterator.hasNext(); controllerlistener.onStart())
			controllerlistener = (ControllerListener)iterator.next();

		// Guarded because the workspace may have no scene.
		if(launcher.getWorkspace().getScene() != null)
			launcher.getWorkspace().getScene().setTargetLayer(2);
	}

	@Override
	public void onTouchEnd(ScrollAction touchevent, Vector4 vector4)
	{
	super.onTouchEnd(touchevent, vector4);
		// Only the pointer that owns the drag ends it, or any pointer when none has claimed it yet
		// (pressTime -1).
		if(animating && (pressTime == touchevent.getPointer().getId() || pressTime == -1L))
			startReturnAnimation();
	}

	private void startReturnAnimation()
	{
	// Stops a second touch end from starting another return tween before DragAnimEndListener
	// clears the flag.
	if(sAnimating)
			return;
		sAnimating = true;
		// Put the page back into the page frame and animate it to its slot
		Vector4 vector4 = draggedView.getPosition(1).copy();
		// Inverse of the factor from startDrag, e.g. 1080 / 360 = 3.0, which undoes that scaling.
		float f = launcher.getWorkspace().getWidth(1) / draggedView.getWidth(1);
		draggedView.scale(f, f, 1.0F, draggedView.getPosition(-1), -1);
		launcher.getWorkspace().removeChild(draggedView);
		// Reinserted at the target slot's index, so the frame's child order matches the drop
		// position.
		launcher.getWorkspace().getPagedView().mPageFrame.addChildAt(draggedView, pressHandler.getSimpleIndex());
		draggedView.setPosition(vector4, 1);
		Vector4 targetPosition = pressHandler.getEndOffset();
		// The tween moves the page to the target offset over 0.3 after iconDelay with Quint
		// in-out, and it calls this listener only on completion (trigger 8).
		DragAnimEndListener dragendlistener = new DragAnimEndListener(this, targetPosition);
		((Tween) ((Tween) ((Tween) Tween.to(draggedView, 1, 0.3F).target(targetPosition.x, targetPosition.y, 3.0F).delay(iconDelay)).ease(Quint.INOUT).setCallbackTriggers(8)).setCallback(dragendlistener)).start(sceneLayer);
	}

	/**
	 * Drops the page and all three positions; onDragMove checks draggedView first because events
	 * can still arrive after this.
	 */
	final void resetDragState()
	{
	draggedView = null;
		scene = null;
		pressHandler = null;
		tempState = null;
	}

	/**
	 * Resizes a page to the margin values from LauncherSettings; it is applied to every page after
	 * a reorder starts and to the dragged page when the move finishes.
	 */
	private void placeAtDefaultPosition(PageWidget page)
	{
		LauncherSettings settings = LauncherSettings.getInstance();
		page.resizeTo(settings.getPageMarginX(), settings.getPageMarginY());
	}

	public void onDragMove(ScrollAction touchevent, Vector4 vector4, Vector4 target)
	{
	if(draggedView == null)
			return;
		// The first pointer to move claims the drag by storing its id in pressTime; events from
		// other pointers are ignored until DragAnimEndListener resets it to -1.
		if((pressTime == touchevent.getPointer().getId() || pressTime == -1L) && animating)
		{
		pressTime = touchevent.getPointer().getId();
			moveDraggedBy(vector4);
			PagedView cellpage = launcher.getWorkspace().getPagedView();
			Rectangle view = cellpage.mPageFrame;
			Rectangle firstPage = (Rectangle)view.getChildAt(0);
			// Half a page's width and height, passed to findDropIndex along with the dragged
			// page's center.
			float f = firstPage.getWidth(1) * 0.5F;
			float f1 = firstPage.getHeight(1) * 0.5F;
			Vector4 center = draggedView.getCenter(1);
			// Slot the page counts as now, used as the origin for moveItems.
			int i = scene.getSimpleIndex();
			int j = launcher.getWorkspace().getPagedView().mPagesPerScreen;
			int k = cellpage.getCurrentPageIndex();
			// Only slots of the currently shown screen are candidates
			int j1 = findDropIndex(view, center, k * cellpage.mPagesPerScreen, (k + 1) * cellpage.mPagesPerScreen - 1, scene.getSimpleIndex(), f, f1, 0.0F);
			// -1 means no slot matched; falling back to the current slot index avoids a false
			// change below.
			if(-1 == j1)
				j1 = scene.getSimpleIndex();
			// A new slot starts a reorder only when none is running; moving stays true until
			// cancelPendingPress runs, from DragRestoreListener or from the null-timeline branch.
			if(j1 != pressHandler.getSimpleIndex() && !moving)
			{
			moving = true;
				dragging = true;
				IndexedRectangle cell = getCellAt(view, j1);
				// The screen number is the slot divided by pages per screen, e.g. slot 6 with 4
				// per screen is screen 1.
				pressHandler.setIndices(j1 / j, j1, -1);
				pressHandler.addOffsets(cell.getPosition(1).copy(), cell.getPosition().copy());
				// Zero delay, so both the reorder and the later return tween start at once.
				iconDelay = 0.0F;
				Timeline tweengroup = moveItems(view, j1, i, true, 0.3F);
				int j2 = cellpage.mPageFrame.numChildren();
				for(int k2 = 0; k2 < j2; k2++)
					placeAtDefaultPosition((PageWidget)cellpage.mPageFrame.getChildAt(k2));

				// A null timeline leaves nothing to wait for, so the move is finished at once.
				if(tweengroup == null)
				{
				cancelPendingPress();
				} else
				{
					// Calls back only on completion (8).
					tweengroup.setCallbackTriggers(8);
					DragRestoreListener dragrestorelistener = new DragRestoreListener(this);
					tweengroup.setCallback(dragrestorelistener);
					tweengroup.start(sceneLayer);
				}
			}
			float x = touchevent.getPosition().x;
			float y = touchevent.getPosition().y;
			// Edge handling runs only while no reorder is in progress.
			if(!moving && !scrollLocked)
				handleTouch(x, y);
		}
	}

	/**
	 * Completes a reorder: the target becomes the current slot, the page takes the target index
	 * and is resized, and moving is cleared so another reorder can start. The state is reset only
	 * when no return tween is still running.
	 */
	protected void cancelPendingPress()
	{
	scene = new CellPosition(pressHandler);
		int i = pressHandler.getSimpleIndex();
		((PageWidget)draggedView).setIndex(i);
		placeAtDefaultPosition((PageWidget)draggedView);
		moving = false;
		if(!animating)
			resetDragState();
	}

	private void moveDraggedBy(Vector4 vector4)
	{
	draggedView.translateGlobal(vector4);
	}

	@Override
	public void onDragEnd()
	{
	}

	@Override
	public void onMessage(Message message)
	{
	}

	/**
	 * Searches the frame's children for the page whose stored index equals i, rather than by child
	 * position; returns null when none matches.
	 */
	@Override
	protected IndexedRectangle getCellAt(Rectangle view, int i)
	{
		int j = view.numChildren();
		for(int k = 0; k < j; k++)
			if(((PageWidget)view.getChildAt(k)).getIndex() == i)
				return (PageWidget)view.getChildAt(k);

		return null;
	}

	/**
	 * Slot positions come from the paged view, not from the frame's children.
	 */
	@Override
	protected Vector4 getCellPosition(Rectangle view, int i)
	{
		return launcher.getWorkspace().getPagedView().getPagePosition(i);
	}

	/**
	 * Builds a hop only for pages whose move crosses a group boundary. In parallel, it tweens two
	 * combined accessor types by -4 relative and accessor type 4 to 0.8, each for half the
	 * duration, then yoyos back once. It returns null when the group is unchanged.
	 */
	@Override
	protected Timeline buildCellAnimation(IndexedRectangle indexedrectangle, int i, float f)
	{
		Timeline tweengroup = null;
		// The group is the index divided by the margin-X setting, e.g. with 3, index 2 to 3 goes
		// from group 0 to 1 and hops, while 1 to 2 returns null.
		int j = indexedrectangle.getIndex() / LauncherSettings.getInstance().getPageMarginX();
		int k = i / LauncherSettings.getInstance().getPageMarginX();
		if(j != k)
		{
			byte byte0 = 5;
			byte byte1 = 2;
			tweengroup = Timeline.createParallel();
			tweengroup.push((Tween) ((Tween) Tween.to(indexedrectangle, RectangleAccessor.combineFlags(byte0, byte1), f / 2.0F).targetRelative(-4.0F).delay(iconDelay)).ease(Quint.INOUT).repeatYoyo(1, 0.0F))
					.push((Tween) ((Tween) Tween.to(indexedrectangle, 4, f / 2.0F).target(0.8F).delay(iconDelay)).ease(Quint.INOUT).repeatYoyo(1, 0.0F));
		}
		return tweengroup;
	}


}
