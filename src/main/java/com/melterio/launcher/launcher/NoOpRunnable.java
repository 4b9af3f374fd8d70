/*
 * Runnable bound to a launcher whose run method does nothing.
 */
package com.melterio.launcher.launcher;

class NoOpRunnable implements Runnable {
  final Launcher launcher;

  NoOpRunnable(Launcher launcher) {
    this.launcher = launcher;
  }
  @Override
  public void run() {
  }
}
