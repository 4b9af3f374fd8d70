/*
 * Runnable that ends edit mode for packed cells. For each entry of the controller's packedCells
 * map, it hides the value cell and removes it from the workspace. If the key cell is available, it
 * shows that cell and puts its page into EDIT mode. It also shows the matching cell from the list.
 * It then clears the map and asks the controller to update the count, save the touched pages and
 * queue a cell load.
 */
package com.mitara.launcher.controller;

import com.mitara.launcher.widget.LauncherCell;
import com.mitara.launcher.widget.PageWidget;
import com.mitara.launcher.widget.WidgetMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class ExitEditModeTask
	implements Runnable
{
	final ArrayList widgets;
	final PageWidget parentView;
	final CellPackController owner;
	final Set parents;

	ExitEditModeTask(CellPackController controller, Set set, ArrayList arraylist, PageWidget page)
	{
owner = controller;
		parents = set;
		widgets = arraylist;
		parentView = page;
	}

	@Override
	public void run()
	{
// i pairs the n-th map entry with the n-th list cell, so the list must hold at least as many cells
// as the map has entries, in the map's iteration order.
int i = 0;
		Iterator iterator = owner.packedCells.entrySet().iterator();
		
		while(iterator.hasNext()) {
			Map.Entry entry = (Map.Entry)iterator.next();
			LauncherCell key = (LauncherCell)entry.getKey();
			LauncherCell value = (LauncherCell)entry.getValue();
			value.setVisible(false);
			owner.launcher.getWorkspace().removeChild(value);
			if(key.isAvailable())
			{
				key.setVisible(true);
				// The key cell's grandparent is taken as its page.
				PageWidget page = (PageWidget)key.getParent().getParent();
				((PageWidget)page).applyMode(WidgetMode.EDIT);
				// A set is used so that each page is saved once, even when several cells share it.
				parents.add(page);
			}
			((LauncherCell)widgets.get(i)).setVisible(true);
			i++;
		}
		parentView.applyMode(WidgetMode.EDIT);
		owner.packedCells.clear();
		owner.updateCount();
		owner.launcher.setInteractive(false);
		owner.saveCells(parents);
		owner.launcher.getWorkspace().getPagedView().reportPageAdded();
		owner.queueCellLoad();
	}
}
