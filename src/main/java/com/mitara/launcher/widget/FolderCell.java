/*
 * A single-page cell grid used inside a folder, with folder padding and gaps, whose item positions
 * are written back to the launcher database. After compacting, it saves each known item's id and
 * cellIndex. Updating or removing an item clears the matching cell, and only updating compacts
 * afterwards. Lookup by index considers only cells that are visible or held by the pack
 * controller.
 */
package com.mitara.launcher.widget;

import android.content.ContentValues;
import android.text.TextUtils;

import com.melterio.callback.XContext;
import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.data.LauncherDbTasks;
import com.melterio.launcher.data.LauncherModel;
import com.melterio.launcher.data.ShortcutItem;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.ui.LauncherConfig;

import java.util.ArrayList;
import java.util.List;

public class FolderCell extends CellPage {

    public FolderCell(XContext context, float width, float height, int cellIndex, int cellType) {
        // Width and height pass through the clamp helpers before reaching the superclass, which is
        // given a 1 by 1 grid.
        super(context, clampToMinHeight(width), clampToMinSize(height), 1, 1, cellIndex, cellType);
    }

    @Override
    public void setName(String name) {
        super.setName(name);
        this.cellFrame.setName("folder_cell_frame_" + name);
    }

    @Override
    public void recalculateCellSize() {
        // Folder padding and gaps are set first so that the superclass recalculation works from
        // the folder values.
        setPadding(LauncherConfig.folderPaddingLeft, LauncherConfig.folderPaddingTop,
            LauncherConfig.folderPaddingRight, LauncherConfig.folderPaddingBottom);
        setGaps(LauncherConfig.folderSpacingX, LauncherConfig.folderSpacingY);
        super.recalculateCellSize();
    }

    @Override
    public boolean compactItems() {
        boolean changed = super.compactItems();
        List<ContentValues> contentValues = new ArrayList<ContentValues>();
        // Collects id and cellIndex for each child in frame order and stops at the first child
        // with no cell or item info; items missing from LauncherModel.itemMap are skipped, not
        // stopped on.
        for (int i = 0; i < this.cellFrame.numChildren(); i++) {
            LauncherCell cell = (LauncherCell) this.cellFrame.getChildAt(i);
            if (cell == null || cell.getItemInfo() == null) {
                break;
            }
            ItemInfo info = cell.getItemInfo();
            if (LauncherModel.itemMap != null && LauncherModel.itemMap.get(info.id) != null) {
                ContentValues values = new ContentValues();
                values.put("_id", info.id);
                values.put("cellIndex", info.cellIndex);
                contentValues.add(values);
            }
        }
        // All positions go out in one batched update call, which is skipped when nothing was
        // collected.
        if (!contentValues.isEmpty()) {
            LauncherDbTasks.updateDatabaseWithValues((Launcher) mXContext.getActivity(),
                3, contentValues);
        }
        return changed;
    }

    @Override
    public void updateItem(ItemInfo info) {
        if (info != null) {
            LauncherCell cell = getCell(info.cellIndex);
            if (cell != null && cell.getItemInfo() != null) {
                // Apps match by component name, and only when the incoming info has a non-empty
                // one; shortcuts match by equals against the cell's item.
                if (info instanceof AppInfo) {
                    AppInfo dest = LauncherCell.asShortcutInfo(info);
                    AppInfo source = LauncherCell.asShortcutInfo(cell.getItemInfo());
                    if (dest != null && source != null && !TextUtils.isEmpty(dest.componentName)) {
                        if (dest.componentName.equals(source.componentName)) {
                            cell.resetCell();
                        }
                    }
                } else if (info instanceof ShortcutItem) {
                    if (info.equals(cell.getItemInfo())) {
                        cell.resetCell();
                    }
                }
            }
            // Compaction runs whether or not a cell was cleared, so every update also rewrites
            // stored positions.
            compactItems();
        }
    }

    @Override
    public LauncherCell getCell(int cellIndex) {
        // A negative index returns null at once; otherwise the first qualifying child whose
        // getIndex2 equals the index wins.
        if (cellIndex >= 0) {
            for (int i = 0; i < cellFrame.numChildren(); i++) {
                LauncherCell cell = (LauncherCell) this.cellFrame.getChildAt(i);
                if (cell.isVisible() || ((Launcher) mXContext.getActivity()).getPackController()
                    .containsCell(cell)) {
                    if (cell.getIndex2() == cellIndex) {
                        return cell;
                    }
                }
            }
        }
        return null;
    }

    public void removeItem(ItemInfo info) {
        // Finds the cell by item id rather than cellIndex and, unlike updateItem, does not compact
        // afterwards.
        LauncherCell cell = findCellById(info.id);
        if (cell != null) {
            cell.resetCell();
        }
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public void setIndex(int newIndex) {
        index = newIndex;
    }

}
