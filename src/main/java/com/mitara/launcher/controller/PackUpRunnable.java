/*
 * End action of the do-packup group: marks the controller as packed up, which depackAt requires,
 * then shows the capacity tip and the count title.
 */
package com.mitara.launcher.controller;

class PackUpRunnable implements Runnable
{
	final CellPackController controller;

    PackUpRunnable(CellPackController controller)
    {
        this.controller = controller;
    }

    @Override
    public void run()
    {
        this.controller.packedUp = true;
        this.controller.showTip(controller.launcher.getWorkspace().getPagedView().mCapacityView);
        this.controller.showFolderTitle(true);
    }
}
