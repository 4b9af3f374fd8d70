/*
 * Runnable that dims every cell in the list it was given; the update clause of the for loop calls
 * setDimmed on each cell right after it is fetched.
 */
package com.mitara.launcher.controller;

import com.mitara.launcher.widget.LauncherCell;

import java.util.ArrayList;
import java.util.Iterator;

class WidgetListRunnable
	implements Runnable
{
	final ArrayList widgets;
	final CellPackController owner;

	WidgetListRunnable(CellPackController controller, ArrayList arraylist)
	{
owner = controller;
		widgets = arraylist;
	}

	@Override
	public void run()
	{
Iterator iterator = widgets.iterator();
		LauncherCell cell;
		for(; iterator.hasNext(); cell.setDimmed(true, true))
			cell = (LauncherCell)iterator.next();

	}
}
