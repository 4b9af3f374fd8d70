/*
 * One-shot task that advances the launcher's idle monitor, when one exists. It then makes the
 * launcher non-interactive, but only while the workspace exists, no folder is open, the paged view
 * is not animating and no drag is in progress.
 */
package com.melterio.launcher.launcher;

import com.melterio.input.adapter.ActionTask;

class IdleCheckAction implements ActionTask {
  final Launcher launcher;

  IdleCheckAction(Launcher launcher) {
    this.launcher = launcher;
    }

    @Override
    public boolean readyToRun() {
        return true;
    }

    @Override
    public boolean isLoop() {
        return false;
    }

    @Override
  public void processAction() {
    if (launcher.idleMonitor != null) {
      launcher.idleMonitor.tick();
    }
    if (launcher.workspace != null && launcher.workspace.getOpenFolder() == null
        && !launcher.workspace.getPagedView().isAnimating() && !launcher.workspace.isDragging()) {
      launcher.setInteractive(false);
    }
  }
}
