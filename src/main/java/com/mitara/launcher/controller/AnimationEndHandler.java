/*
 * Completion callback for a dropped cell's animation that tears down the drag. It removes any
 * floating cell, then shows or resets the source cell depending on whether its item is still in
 * the model. It records a database update and disposes of a drag view that is still attached. It
 * reapplies the workspace view mode to the affected pages and finally ends the drag on the
 * controller.
 */
package com.mitara.launcher.controller;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.mitara.launcher.widget.ContainerType;
import com.mitara.launcher.widget.LauncherCell;
import com.mitara.launcher.widget.PageWidget;
import com.mitara.launcher.widget.WidgetMode;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.data.LauncherDbTasks;
import com.melterio.launcher.data.LauncherModel;

class AnimationEndHandler implements TweenCallback {
    final CellDragController controller;
    final PageWidget widget;
    final ItemInfo data;
    final LauncherCell widget2;

    AnimationEndHandler(CellDragController controller, PageWidget widget, ItemInfo data, LauncherCell cell) {
        this.controller = controller;
        this.widget = widget;
        this.data = data;
        this.widget2 = cell;
    }

    @Override
    public void onEvent(int id, BaseTween<?> d) {
        switch (id) {
        	case 8:
                // Pages shift left only when a floating cell is present; otherwise the page layout
                // is left as it is.
                if (widget.getFloatingCell() != null) {
                	controller.shiftPagesLeft();
                	widget.removeFloatingCell();
                }

                // True when the item's id is still a key in the model's item map, in which case
                // the cell stays visible; otherwise the cell is reset and hidden.
                boolean removedItem = LauncherModel.itemMap.get(data.id) != null;

                if (removedItem) {
                	widget2.setVisible(true);
                } else {
                	widget2.resetCell();
                	widget2.setVisible(false);
                }

                LauncherDbTasks.updateDatabaseAction(controller.launcher, 2);

                // The drag view is cleared, reset and destroyed only while it still has a parent;
                // a detached drag view is left untouched.
                if (controller.dragView != null && controller.dragView.getParent() != null) {
                    LauncherCell cell = (LauncherCell) controller.dragView;
                    cell.clear();
                    cell.resetCell();
                    cell.destroy();
                }

                // stateFlag is cleared before the modes are reapplied and before onDragEnd runs.
                controller.stateFlag = false;

                WidgetMode state = controller.launcher.getWorkspace().getPagedView().getViewMode();
                // When the backup target sits on a panel, that panel's page gets the same view
                // mode as the workspace, so both pages match; a missing page is skipped.
                if (controller.backupTarget != null && controller.backupTarget.getArea() == ContainerType.PANEL) {
                    PageWidget view = controller.launcher.getPage(controller.backupTarget.getSimpleIndex());
                    if (view != null) {
                        view.applyMode(state);
                    }
                }

                widget.applyMode(state);

                // The drag ends only after the modes are applied. The paged view's draw state is refreshed
                // last.
                controller.onDragEnd();
                controller.launcher.getWorkspace().getPagedView().updateDrawState();
                break;
        }
    }
}
