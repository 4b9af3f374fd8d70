/*
 * Runnable that undoes packing. For each packed pair, it lets the controller drop the key if its
 * app is uninstalled, shows the key, and removes and hides the value. It clears both highlights
 * when the key has no item info. It then clears the controller's busy flags, updates state and
 * queues a cell load.
 */
package com.mitara.launcher.controller;

import com.mitara.launcher.widget.LauncherCell;

import java.util.Iterator;
import java.util.Map;

class ResetEditStateTask
	implements Runnable
{
	final CellPackController owner;

	ResetEditStateTask(CellPackController controller)
	{
owner = controller;
	}

	@Override
	public void run()
	{
Iterator iterator = owner.packedCells.entrySet().iterator();
		
		while(iterator.hasNext()) {
			Map.Entry entry = (Map.Entry)iterator.next();
			LauncherCell key = (LauncherCell)entry.getKey();
			owner.removeUninstalledApp(key);
			LauncherCell value = (LauncherCell)entry.getValue();
			key.setVisible(true);
			owner.launcher.getWorkspace().removeChild(value);
			value.setVisible(false);
			if(key.getItemInfo() == null)
			{
				value.setHighlight(false);
				key.setHighlight(false);
			}
		}
		owner.launcher.setInteractive(false);
		owner.packingUp = false;
		owner.animating2 = false;
		owner.animating = false;
		owner.pressTime = -1L;
		owner.updateState();
		owner.queueCellLoad();
	}
}
