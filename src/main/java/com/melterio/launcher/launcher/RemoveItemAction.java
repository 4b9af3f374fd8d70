/*
 * One-shot action task that removes its item from the launcher workspace when run; a null item is
 * ignored, and the task is always ready.
 */
package com.melterio.launcher.launcher;

import com.melterio.input.adapter.ActionTask;
import com.melterio.launcher.data.ItemInfo;

class RemoveItemAction implements ActionTask {
  final Launcher launcher;
  final ItemInfo item;

  RemoveItemAction(Launcher launcher, ItemInfo item) {
    this.launcher = launcher;
    this.item = item;
  }

    @Override
    public boolean readyToRun() {
        return true;
    }

    @Override
  public void processAction() {
    if (item != null) {
      launcher.workspace.removeItem(item);
    }
  }

    @Override
    public boolean isLoop() {
        return false;
    }
}
