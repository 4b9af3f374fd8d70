/*
 * Completion callback for moving a cell toward a target widget. When the widget is still attached
 * and available, it either restarts the move if the widget is more than 10 units from the recorded
 * point, or finishes by revealing the preview item and disposing of the moving cell. A detached or
 * unavailable widget only disposes of the moving cell. The optional callback runs after each of
 * these outcomes.
 */
package com.mitara.launcher.controller;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.mitara.launcher.widget.LauncherCell;
import com.mitara.launcher.widget.PreviewPanel;
import com.melterio.graphics.Vector4;
import com.melterio.launcher.data.ItemInfo;

class MoveCompleteHandler implements TweenCallback {
    final CellDragController controller;
    final LauncherCell widget;
    final Vector4 point;
    final LauncherCell targetWidget;
    final ItemInfo data;
    final int index;
    final PreviewPanel pageView;
    final Runnable callback;

    MoveCompleteHandler(CellDragController controller, LauncherCell widget, Vector4 point, LauncherCell targetWidget, ItemInfo data, int index, PreviewPanel pageView, Runnable callback) {
        this.controller = controller;
        this.widget = widget;
        this.point = point;
        this.targetWidget = targetWidget;
        this.data = data;
        this.index = index;
        this.pageView = pageView;
        this.callback = callback;
    }

    @Override
    public void onEvent(int id, BaseTween<?> d) {
        if (id == 8) {
            boolean hasParent = widget.getParent() != null && widget.isAvailable();

            if (hasParent) {
                Vector4 position = widget.getPosition();
                float distance = Vector4.distance(point, position);

                // A distance of exactly 10.0 counts as arrived and ends the move.
                if (distance > 10.0F) {
                    // Restarting leaves targetWidget alive and the preview item still hidden.
                    controller.animateCellTo(targetWidget, widget, data);
                } else {
                    // A negative index means there is no preview item to reveal, but the panel is
                    // still marked for redraw.
                    if (index >= 0) {
                        pageView.setItemVisible(index, true);
                    }
                    pageView.setTargetDrawDirty();
                    targetWidget.clear();
                    targetWidget.resetCell();
                    targetWidget.destroy();
                }
            } else {
                targetWidget.clear();
                targetWidget.resetCell();
                targetWidget.destroy();
            }

            if (callback != null) {
                callback.run();
            }
        }
    }
}
