/*
 * A single pass places all items and collects their moves into one parallel Timeline, so the
 * folder cleanup runs only after the last tween ends. Each item is written to the model and added
 * to its page before any animation starts, so the layout holds even when a cell cannot be
 * animated. Items that find no room stay in the folder.
 */
package com.mitara.launcher.widget;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Cubic;

import com.melterio.graphics.Vector4;
import com.melterio.launcher.data.FolderInfo;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.data.LauncherModel;
import com.melterio.view.RenderNode;

import java.util.ArrayList;

/**
 * Dissolves a folder on the desktop: each item of the folder gets the first free cell of the pages
 * curPage to lastPage, is saved there and flies from the folder icon to that cell; when all have
 * landed, DeleteItemRunnable removes the folder itself if no item is left in it.
 */
class ItemFlyAnimation implements Runnable {
    final WorkspacePage host;
    final FolderInfo source;
    final LauncherCell from;
    final int curPage;
    final int lastPage;
    final PagedView pagedView;

    ItemFlyAnimation(WorkspacePage workspacePage, FolderInfo info, LauncherCell folderCell, int curPage, int lastPage, PagedView pagedView) {
        this.host = workspacePage;
        this.source = info;
        this.from = folderCell;
        this.curPage = curPage;
        this.lastPage = lastPage;
        this.pagedView = pagedView;
    }

    @Override
    public void run() {
        // The loop works on a copy; the folder's own list is trimmed only after it, with
        // removeAll.
        ArrayList<ItemInfo> items = new ArrayList<ItemInfo>(source.contents);
        // The icon's position is read before its cell is reset and hidden.
        Vector4 origin = from.getPosition(1);
        // The folder's own cell is emptied first, so its slot is free for the items too.
        from.resetCell();
        from.setVisible(false);

        Timeline group = Timeline.createParallel();
        // A negative curPage starts the search at page 0.
        int pageIndex = Math.max(curPage, 0);
        int[] coord = new int[2];
        ArrayList<ItemInfo> placed = new ArrayList<ItemInfo>();
        for (ItemInfo item : items) {
            PageWidget page = null;
            // pageIndex is not reset for each item, so a page that once had no room is never
            // searched again. The search stops at lastPage or the last existing page, whichever
            // comes first.
            while (pageIndex <= lastPage && pageIndex < pagedView.getPageCount()) {
                PageWidget candidate = pagedView.getPageAt(pageIndex);
                if (candidate != null && candidate.cellFrame.findFreeSpace(item, coord)) {
                    page = candidate;
                    break;
                }
                pageIndex++;
            }
            // Once no page has room, this item and all after it stay in the folder.
            if (page == null) {
                break;
            }
            int index = page.cellFrame.coordsToIndex(coord[0], coord[1]);
            item.area = -100;
            item.pageIndex = page.getPageIndex();
            item.cellIndex = index;
            page.addItem(item, index);
            LauncherModel.updateItem(host.getLauncher(), item);
            placed.add(item);

            LauncherCell cell = page.getCell(index);
            // Such an item is still saved and counted as placed; it only skips the animation.
            if (cell == null || cell.getParent() == null) {
                continue;
            }
            Vector4 target = cell.getPosition();
            // The folder icon's global position is mapped into the cell parent's local space, and
            // z is set to the target's, so the cell moves only in the plane.
            Vector4 start = RenderNode.getVecToLocalSpaceFromGlobal(cell.getParent(), origin);
            start.z = target.z;
            cell.setPosition(start);
            group.push(Tween.to(cell, 1, 0.4f).target(target.x, target.y, target.z).ease(Cubic.OUT));
        }
        // Only placed items leave the folder, which is how the callback tells whether it is now
        // empty.
        source.contents.removeAll(placed);

        group.setCallbackTriggers(TweenCallback.COMPLETE);
        group.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> tween) {
                // An empty folder is deleted; otherwise, with items left over, the pages are
                // refreshed and the drag is ended.
                if (source.contents.isEmpty()) {
                    new DeleteItemRunnable(ItemFlyAnimation.this).run();
                } else {
                    host.refreshPages();
                    host.getLauncher().getDragController().onDragEnd();
                }
            }
        });
        group.start(host.getContext().getScene().getTweenManager());
        // A render is requested so the first frame of the tweens is drawn.
        host.getContext().requestRender();
    }
}
