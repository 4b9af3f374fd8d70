/*
 * Action task that, when run, calls the launcher's baseCellsRunnable only while the cell preset in
 * LauncherSettings is CellBase.BASE_9_CELLS; it always reports ready and does not loop.
 */
package com.melterio.launcher.launcher;

import com.mitara.launcher.widget.CellBase;
import com.melterio.input.adapter.ActionTask;
import com.melterio.launcher.data.LauncherSettings;

class BaseCellsCheckAction implements ActionTask {

  final Launcher launcher;
  BaseCellsCheckAction(Launcher launcher) {
    this.launcher = launcher;
  }

  @Override
  public void processAction() {
   if (LauncherSettings.getInstance().getCellPreset() == CellBase.BASE_9_CELLS) {
      launcher.baseCellsRunnable.run();
    }
  }

    @Override
    public boolean isLoop() {
        return false;
    }

    @Override
    public boolean readyToRun() {
        return true;
    }
}
