/*
 * Completes the open animation: it logs the event, hides the preview panel, clears openAnimating
 * and calls finishOpenAnimation.
 */
package com.melterio.launcher.launcher;

import com.mitara.launcher.ListDumper;
import com.mitara.launcher.widget.PreviewPanel;

class OpenAnimFinishedRunnable implements Runnable {
  final Launcher launcher;
  final PreviewPanel animView;
  OpenAnimFinishedRunnable(Launcher launcher, PreviewPanel animView) {
    this.launcher = launcher;
    this.animView = animView;
  }

  @Override
  public void run() {
    ListDumper.logMessage("Open anim finished.");
    animView.setVisible(false);
    // The flag is cleared before finishOpenAnimation runs, so that call already sees the animation
    // as over.
    launcher.openAnimating = false;
    launcher.finishOpenAnimation();
  }
}
