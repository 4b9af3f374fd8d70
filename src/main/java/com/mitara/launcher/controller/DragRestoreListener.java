package com.mitara.launcher.controller;

/**
 * Commits the reorder once the reorder tween calls back.
 */
class DragRestoreListener
	implements a.a.m
{
	final ItemDragController owner;

	DragRestoreListener(ItemDragController controller)
	{
owner = controller;
	}

	@Override
	public void a(int i, a.a.a_2<?> tween)
	{
owner.cancelPendingPress();
	}
}
