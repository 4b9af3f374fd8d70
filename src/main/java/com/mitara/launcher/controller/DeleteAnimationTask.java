/*
 * One-shot scene action queued by startDeleteAnimation. When processed, it resets both the
 * original cell and its clone, makes the original visible again, and starts an ItemRemoveTask that
 * receives this task, and through it the controller, both cells, the item and the id captured at
 * queue time.
 */
package com.mitara.launcher.controller;

import com.mitara.launcher.widget.LauncherCell;
import com.melterio.input.adapter.ActionTask;
import com.melterio.launcher.data.ItemInfo;

class DeleteAnimationTask
        implements ActionTask
{
DeleteAnimationTask(CellPackController controller, LauncherCell c, LauncherCell pc, ItemInfo itemInfo, long itemId)
    {
        this.controller = controller;
        this.fromCell = c;
        this.toCell = pc;
        this.itemInfo = itemInfo;
        this.itemId = itemId;
    }

    @Override
    public boolean readyToRun()
    {
        return true;
    }

    @Override
    public void processAction()
    {
        this.fromCell.resetCell();
        this.fromCell.setVisible(true);
        this.toCell.resetCell();
        new ItemRemoveTask(this).start();
    }

    @Override
    public boolean isLoop()
    {
        return false;
    }

    final LauncherCell fromCell;
    final LauncherCell toCell;
    final ItemInfo itemInfo;
    final long itemId;
final CellPackController controller;
}
