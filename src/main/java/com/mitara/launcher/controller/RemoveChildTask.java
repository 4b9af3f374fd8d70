/*
 * Runnable that dims the first cell and removes the second cell from the launcher's workspace;
 * both cells are fixed when it is built.
 */
package com.mitara.launcher.controller;

import com.mitara.launcher.widget.LauncherCell;

class RemoveChildTask
	implements Runnable
{

	final CellPackController owner;
	final LauncherCell first;
	final LauncherCell second;

	RemoveChildTask(CellPackController controller, LauncherCell firstCell, LauncherCell secondCell)
	{
owner = controller;
first = firstCell;
		second = secondCell;
	}

	@Override
	public void run()
	{
first.setDimmed(true, true);
		owner.launcher.getWorkspace().removeChild(second);
	}
}
