/*
 * Listener for one cell's grid animator: when the animator starts, after its start delay, it sets
 * the cell's RippleController to type 1 and starts it. The end, cancel and repeat callbacks do
 * nothing.
 */
package com.melterio.launcher.launcher;

import com.mitara.launcher.controller.RippleController;
import com.melterio.animation.Animator;
import com.melterio.animation.AnimatorListener;

class GridAnimationListener implements AnimatorListener {

  final GridAnimationRunnable owner;
  final RippleController controller;
  GridAnimationListener(GridAnimationRunnable owner, RippleController controller) {
    this.owner = owner;
    this.controller = controller;
  }
  @Override
  public void onAnimationStart(Animator animation) {
    controller.setType((byte) 1);
    controller.start();
  }

  @Override
  public void onAnimationEnd(Animator animation) {

  }

  @Override
  public void onAnimationCancel(Animator animation) {

  }

  @Override
  public void onAnimationRepeat(Animator animation) {

  }
}
