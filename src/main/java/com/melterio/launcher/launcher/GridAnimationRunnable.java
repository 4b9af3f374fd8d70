/*
 * Plays a staggered ripple over the current page and the dock. Each cell with a non-negative
 * cellIndex gets a short float animator from 0 to 1. Its start delay comes from
 * launcher.computeGridOffset for the cell's column and row, and its listener starts the cell's
 * ripple. All animators are built first and then started together, so the delays alone set the
 * order of the ripple. Nothing happens if there is no current page or if its cell frame is missing
 * or empty.
 */
package com.melterio.launcher.launcher;

import com.mitara.launcher.controller.RippleController;
import com.mitara.launcher.widget.LauncherCell;
import com.mitara.launcher.widget.PageWidget;
import com.melterio.animation.PropertyAnimator;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.view.ContainerView;

import java.util.concurrent.CopyOnWriteArrayList;

class GridAnimationRunnable implements Runnable {
  final Launcher launcher;

  GridAnimationRunnable(Launcher launcher) {
    this.launcher = launcher;
  }

  @Override
  public void run() {
    PageWidget page = launcher.workspace.getPagedView().getCurrentPage();
    if (page != null) {
      ContainerView panel = page.cellFrame;
      if (panel != null && !panel.children().isEmpty()) {
        int rows = page.getColumns();
        int cols = page.getRows();
        CopyOnWriteArrayList<LauncherCell> hotItems = launcher.workspace.getDock().getCells();
        int hotItemCount = hotItems.size();
        // The array is sized as rows * cols plus the dock's cell count, so the page's children
        // must not outnumber rows * cols; slots for cells that get no animator stay null.
        PropertyAnimator[] arr = new PropertyAnimator[((rows * cols) + hotItemCount)];
        int itemCount = panel.numChildren();
        int totalItemCount = itemCount + hotItemCount;
        for (int i = 0; i < totalItemCount; i++) {
          int row;
          // Indices below itemCount address page children and the rest map to dock cells, so i =
          // itemCount + 2 is dock cell 2.
          boolean isWorkspace = i < itemCount;
          LauncherCell target;
          if (isWorkspace) {
            target = (LauncherCell) panel.getChildAt(i);
          } else {
            target = hotItems.get(i - itemCount);
          }
          ItemInfo item = target.getItemInfo();
          if (item != null && item.cellIndex >= 0) {
            // With rows = 4, cellIndex 9 gives col 1 and, on the page, row 2; dock cells keep
            // their column and use row -1.
            int col = item.cellIndex % rows;
            // Hotseat cells have no row on the page grid
            if (isWorkspace) {
              row = item.cellIndex / rows;
            } else {
              row = -1;
            }
            arr[i] = PropertyAnimator.ofFloat(launcher.xContext, new float[]{0.0f, 1.0f});
            // The animator's value is never read here; what triggers the ripple is its start
            // callback, which fires after the computed delay.
            arr[i].setDuration(16L);
            arr[i].setStartDelay(launcher.computeGridOffset(rows, cols, col, row));
            RippleController controller = target.getTouchController();
            arr[i].addListener(new GridAnimationListener(this, controller));
          }
        }
        // Null slots, left by cells without item info or with a negative cellIndex, are skipped.
        for (PropertyAnimator a : arr) {
          if (a != null) {
            a.start();
          }
        }
      }
    }
  }
}
