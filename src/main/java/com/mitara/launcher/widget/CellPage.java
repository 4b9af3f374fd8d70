/*
 * Lays out a fixed grid of launcher cells on one page and tracks which cells hold items. The page
 * owns one CellLayout, cellFrame, whose children are LauncherCells; each cell's index2 picks its
 * grid slot, and layoutCell turns that slot into a position from the padding, gaps and cell size.
 * Cell size comes from recalculateCellSize, which must run before any layout, so the constructor,
 * initPage and onSizeChange all call it before placing cells. Items are put into cells by
 * cellIndex, and the removal paths call compactItems to repack the survivors into the lowest
 * slots. The static cachedWidth and cachedHeight are shared by every page and size the off-screen
 * draw layer used by the page shader.
 */
package com.mitara.launcher.widget;

import android.text.TextUtils;

import com.melterio.callback.XContext;
import com.melterio.graphics.ShortColor;
import com.melterio.graphics.Vector4;
import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.data.FolderInfo;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.data.ShortcutItem;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.ui.LauncherConfig;
import com.melterio.render.Material;
import com.melterio.util.SystemInfo;
import com.melterio.view.ContainerView;
import com.melterio.view.Rectangle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CellPage extends IndexedRectangle {
    /**
     * Static, so the first page to call applyFrameShader fixes the draw-layer size for every later
     * page.
     */
    public static int cachedWidth = 0;
    public static int cachedHeight = 0;
    /**
     * Kept here and returned by getAlpha, so the page reports the last value passed to setAlpha.
     */
    private float alpha = 1.0f;
    private int columns = 3;
    private int rows = 3;
    private float verticalGap = LauncherConfig.cellsGapHeight;
    private float horizontalGap = LauncherConfig.cellsGapWidth;

    /**
     * Stays -1 until recalculateCellSize runs, and layout reads it afterwards.
     */
    protected float cellHeight = -1f;
    protected float cellWidth = -1f;
    private float cellStride = -1f;

    /**
     * A child of the page itself, not of cellFrame, so loops over cellFrame never visit it.
     */
    private LauncherCell floatingCell;

    public CellLayout cellFrame;

    /**
     * The initializer gives 9 from the default 3x3 grid; recalculateCellSize replaces it with the
     * constructor's columns*rows before initCells runs.
     */
    protected int cellCount = columns * rows;

    public int gridX = 0;
    public int gridY = 0;

    protected int bottomPadding = LauncherConfig.pagePaddingBottom;
    protected int leftPadding = LauncherConfig.pagePaddingLeft;
    protected int rightPadding = LauncherConfig.pagePaddingRight;
    protected int topPadding = LauncherConfig.pagePaddingTop;

    /**
     * A positive size under 50 is raised to 50; zero and negative sizes pass through unchanged, so
     * 30 becomes 50 and 0 stays 0.
     */
    static float clampToMinSize(float size) {
        if (size > 0 && size < 50) {
            return 50;
        }
        return size;
    }

    static float clampToMinHeight(float height) {
        if (height > 0 && height < 50) {
            return 50;
        }
        return height;
    }

    /**
     * A gap of zero or less keeps the LauncherConfig default, and col and row are set before
     * initPage because the grid is built from them; col 4 and row 5 give 20 cells.
     */
    public CellPage(XContext xContext, float width, float height, int horizontalGap,
            int verticalGap, int col, int row) {
        // Both clamp helpers apply the same rule, so width and height each get the same 50-unit
        // minimum.
        super(xContext, 0, 0, clampToMinHeight(width),
                clampToMinSize(height), 1, 1, new ShortColor(0, 0, 255, 255));
        if (horizontalGap > 0) {
            this.horizontalGap = horizontalGap;
        }
        if (verticalGap > 0) {
            this.verticalGap = verticalGap;
        }
        this.columns = col;
        this.rows = row;
        initPage();
    }

    protected void initPage() {
        cellFrame = new CellLayout(mXContext, getWidthLocal(), getHeightLocal(), 1, 1,
                columns, rows);
        cellFrame.setName("page_cell_frame");
        cellFrame.setBucket(2);
        addChild(cellFrame);
        // Cell size must be known before initCells, because each new cell is sized and placed from
        // cellWidth and cellHeight.
        recalculateCellSize();
        relayoutCells();
        initCells();
        setTouchable(true);
        bottomPadding = LauncherConfig.pagePaddingBottom;
        leftPadding = LauncherConfig.pagePaddingLeft;
        rightPadding = LauncherConfig.pagePaddingRight;
        topPadding = LauncherConfig.pagePaddingTop;

        setBucket(2);
    }

    /**
     * Clears every occupied cell in place; the cells stay in cellFrame, so compactItems can refill
     * them by slot.
     */
    public void recycleCells() {

        for (int i = 0; i < cellFrame.numChildren(); i++) {
            LauncherCell c = (LauncherCell) cellFrame.getChildAt(i);
            if (c != null && c.getItemInfo() != null) {
                c.resetCell();
            }
        }
    }

    public void applyFrameShader() {
        // Taken once from the first page's frame at scale argument 1 and reused as is afterwards.
        if (cachedWidth == 0) {
            cachedWidth = (int) cellFrame.getWidth(1);
            cachedHeight = (int) cellFrame.getHeight(1);
        }

        if (cellFrame.getMaterial().getTexture(0) == null) {
            // Only set up the page shader once; a draw layer means it is already applied.
            if (cellFrame.getDrawLayer() == null) {
                applyPageShader(cellFrame, cachedWidth, cachedHeight);
            }
        }
    }

    public void applyPageShader(Rectangle cellFrame, int fboWidth, int fboHeight) {
        // The draw layer has to exist before its texture is bound to the material below.
        cellFrame.createDrawLayer(fboWidth, fboHeight, false);

        Material m = cellFrame.getContext()
                .getFileManager()
                .loadMaterialDef("shader/PageChangefbo.j3md")
                .getDefaultTechnique().createMaterial(cellFrame.getContext().getAssetLoader(),
                        cellFrame.getScene().getWorldParams());

        // The frame's off-screen texture becomes the material's DiffuseMap, so the page is drawn
        // through the PageChangefbo shader.
        m.addTexture(cellFrame.getDrawLayer().getTexture(), "DiffuseMap");

        m.setDepthTest(false);

        cellFrame.materials().add(m);
    }

    @Override
    public float getAlpha() {
        return alpha;
    }

    /**
     * A negative id returns null without scanning; otherwise the first occupied cell whose item id
     * matches wins, and null means no match.
     */
    public LauncherCell findCellById(long id) {
        LauncherCell cell = null;

        if (id < 0) {
            return cell;
        }

        for (int i = 0; i < cellFrame.numChildren(); i++) {
            LauncherCell c = (LauncherCell) cellFrame.getChildAt(i);
            if (c != null && c.getItemInfo() != null) {
                if (c.getItemInfo().id == id) {
                    cell = c;
                    break;
                }

                // 2 marks a folder item
                if (c.getItemInfo().itemType == 2) {
                    FolderInfo folder = (FolderInfo) c.getItemInfo();

                    if (((Launcher) mXContext.getActivity()).getFolderViewCache()
                            .findFolder(folder) != null) {
                        // Items inside folders are not searched.
                    }
                }
            }
        }

        return cell;
    }

    /**
     * @param position 0 based, a negative position returns null
     */
    public LauncherCell getCell(int position) {
        if (position < 0) {
            return null;
        }

        return cellFrame.findChildByCellId(position);
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }

    /**
     * With postion 1 the local height is multiplied by the y part of the global lossy scale; any
     * other value returns the local height, so 200 at scale 0.5 gives 100.
     */
    public float getCellHeight(int postion) {

        float height = 0;
        if (1 == postion) {
            Vector4 vtLossyScale = this.getGlobalMatrix().getLossyScale();
            height = vtLossyScale.y * cellHeight;
        }
        else {
            height = cellHeight;
        }
        return height;
    }

    /**
     * Uses the same slot formula as layoutCell, and returns null for an index outside the current
     * child count.
     */
    public Vector4 getCellOrigin(int cellIdx) {
        Vector4 pos = null;

        if (cellIdx >= 0 && cellIdx <= cellFrame.numChildren() - 1) {
            int posX = cellIdx % columns;
            int posY = cellIdx / columns;

            float x = leftPadding + posX * (cellWidth + horizontalGap);
            float y = getHeightLocal() - (topPadding + posY * (cellHeight + verticalGap))
                    - cellHeight;
            pos = new Vector4(x, y);
        }
        return pos;
    }

    /**
     * With postion 1 the width is scaled by the x part of the global lossy scale, otherwise the
     * local width is returned.
     */
    public float getCellWidth(int postion) {

        float width = 0;
        if (1 == postion) {
            Vector4 vtLossyScale = this.getGlobalMatrix().getLossyScale();
            width = vtLossyScale.x * cellWidth;
        }
        else {
            width = cellWidth;
        }
        return width;
    }

    /**
     * Horizontal stride derived from the gap and the cell width.
     */
    public float getCellStride(int postion) {

        float stride = 0;
        if (1 == postion) {
            Vector4 vtLossyScale = this.getGlobalMatrix().getLossyScale();
            stride = vtLossyScale.x * cellStride;
        }
        else {
            stride = cellStride;
        }
        return stride;
    }

    /**
     * The gap unit, scaled by the global matrix when postion is 1.
     */
    public float getScaledGapUnit(int postion) {

        float gapUnit = 0;
        if (1 == postion) {
            Vector4 vtLossyScale = this.getGlobalMatrix().getLossyScale();
            gapUnit = vtLossyScale.x * LauncherConfig.iconSizeWithShadow;
        }
        else {
            gapUnit = LauncherConfig.iconSizeWithShadow;
        }
        return gapUnit;
    }

    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < cellFrame.numChildren(); i++) {
            LauncherCell cell = (LauncherCell) cellFrame.getChildAt(i);
            if (cell != null && cell.getItemInfo() != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Items come out in child order, not sorted by cellIndex.
     */
    public List<ItemInfo> getItems() {
        List<ItemInfo> items = new ArrayList<ItemInfo>();
        for (int i = 0; i < cellFrame.numChildren(); i++) {
            LauncherCell cell = (LauncherCell) cellFrame.getChildAt(i);
            if (cell != null && cell.getItemInfo() != null) {
                items.add(cell.getItemInfo());
            }
        }
        return items;
    }

    public LauncherCell getFloatingCell() {
        return this.floatingCell;
    }

    public int getLastIndex() {
        return findLastIndex(false);
    }

    /**
     * Walks the children from last to first and keeps the largest index2 that lies in [0,
     * cellCount) on an occupied cell, skipping invisible cells unless includeHiddenIndex is true;
     * with none it returns -1, and visible items in slots 0, 1 and 4 give 4.
     */
    public int findLastIndex(boolean includeHiddenIndex) {
        int lastIndex = -1;
        if (cellFrame == null && cellFrame.numChildren() <= 0) {
            return lastIndex;
        }
        for (int i = cellFrame.numChildren() - 1; i >= 0; i--) {
            LauncherCell cell = (LauncherCell) cellFrame.getChildAt(i);
            if (cell.getItemInfo() != null && cell.getIndex2() >= 0 && cell.getIndex2() < cellCount) {
                if (lastIndex < cell.getIndex2()) {
                    if (includeHiddenIndex) {
                        lastIndex = cell.getIndex2();
                    }
                    else {
                        if (cell.isVisible()) {
                            lastIndex = cell.getIndex2();
                        }
                    }
                }
            }
        }
        return lastIndex;
    }

    public int getCellCount() {
        return this.cellCount;
    }

    /**
     * Returns the invisible child nearest the end of cellFrame whether or not it holds an item, or
     * null when every cell is visible.
     */
    public LauncherCell findHiddenCell() {
        LauncherCell cell = null;
        for (int i = cellFrame.numChildren() - 1; i >= 0; i--) {
            cell = (LauncherCell) cellFrame.getChildAt(i);
            if (cell != null) {
                if (!cell.isVisible()) {
                    return cell;
                }
            }
        }
        return null;
    }

    private void initCells() {
        for (int i = 0; i < cellCount; i++) {
            LauncherCell cell = new LauncherCell(mXContext, 0, 0,
                    cellWidth, cellHeight);
            cell.setName("from-initDefaultCell");

            cellFrame.addChild(cell);
            cell.setOccupancyCallback(cellFrame);
            // Each new cell's index2 equals its child position, so slots run 0 to cellCount-1 in
            // child order.
            cell.setIndex2(cellFrame.numChildren() - 1);
            layoutCell(cell,
                    cellFrame.numChildren() - 1);
        }
    }

    /**
     * Walks backwards and inserts after the last entry with a smaller cellIndex, so 3 goes into
     * [0, 2, 5] as [0, 2, 3, 5]; an equal cellIndex lands before the existing one, and with
     * nothing smaller the item goes first.
     */
    private void insertSorted(LinkedList<ItemInfo> linkedList, ItemInfo data) {
        boolean inserted = false;
        for (int i = linkedList.size() - 1; i >= 0; --i) {
            if (linkedList.get(i).cellIndex < data.cellIndex) {
                linkedList.add(i + 1, data);
                inserted = true;
                break;
            }
        }

        if (!inserted) {
            linkedList.addFirst(data);
        }
    }

    public boolean isEmpty() {
        for (int i = 0; i < cellFrame.numChildren(); i++) {
            LauncherCell cell = (LauncherCell) cellFrame.getChildAt(i);
            if (cell != null && cell.getItemInfo() != null) {
                return false;
            }
        }

        return true;
    }

    /**
     * True only when the child count equals cellCount and every child holds an item; a null child
     * counts as empty.
     */
    public boolean isFull() {
        if (cellFrame.numChildren() == cellCount) {
            for (int i = 0; i < cellFrame.numChildren(); i++) {
                LauncherCell cell = (LauncherCell) cellFrame.getChildAt(i);
                if (cell == null || cell.getItemInfo() == null) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    @Override
    public void onSizeChange(float width, float height) {
        // Sizes are recomputed first because relayoutCells places cells from cellWidth and
        // cellHeight.
        recalculateCellSize();
        relayoutCells();
    }

    public void detachCells() {
        for (int idx = 0; idx < cellFrame.numChildren(); idx++) {
            LauncherCell cell = (LauncherCell) cellFrame.getChildAt(idx);
            if (cell != null && cell.getItemInfo() != null) {
                cell.layoutBadge();
            }
        }
    }

    /**
     * floatingCell must be set when this is called, since its parent is read without a null check.
     */
    public void removeFloatingCell() {
        final ContainerView parent = (ContainerView) this.floatingCell
                .getParent();
        if (parent != null) {
            parent.removeChild(floatingCell);
        }
        floatingCell = null;
    }

    /**
     * Clears the cell at info.cellIndex only when both items convert to AppInfo and share a
     * non-empty componentName, then compacts; every other case leaves the page unchanged.
     */
    public void updateItem(ItemInfo info) {
        if (info == null) {
            return;
        }

        LauncherCell cell = getCell(info.cellIndex);
        if (cell == null || cell.getItemInfo() == null) {
            return;
        }

        AppInfo appInfo = LauncherCell.asShortcutInfo(info);
        AppInfo prevAppInfo = LauncherCell.asShortcutInfo(cell.getItemInfo());
        if (appInfo == null || prevAppInfo == null || TextUtils.isEmpty(appInfo.componentName)) {
            return;
        }

        if (appInfo.componentName.equals(prevAppInfo.componentName)) {
            cell.resetCell();
            compactItems();
        }
    }

    /**
     * Cells are looked up by each info's cellIndex, so compactItems runs once after the loop;
     * compacting inside the loop would move items away from the indexes still to be read.
     */
    public void updateItems(List<ItemInfo> infos) {
        if (infos == null || infos.isEmpty()) {
            return;
        }

        for (ItemInfo info : infos) {
            LauncherCell cell = getCell(info.cellIndex);
            if (cell == null || cell.getItemInfo() == null) {
                continue;
            }

            if (info instanceof AppInfo) {
                AppInfo appInfo = LauncherCell.asShortcutInfo(info);
                AppInfo prevAppInfo = LauncherCell.asShortcutInfo(cell.getItemInfo());
                if (appInfo == null || prevAppInfo == null || TextUtils.isEmpty(appInfo.componentName)) {
                    continue;
                }

                if (appInfo.componentName.equals(prevAppInfo.componentName)) {
                    cell.resetCell();
                }
            }
            else if (info instanceof ShortcutItem) {
                cell.resetCell();
            }
        }

        compactItems();
    }

    /**
     * 0 is invisible, 1 is visible.
     */
    @Override
    public void setAlpha(float alpha) {
        // Every child of cellFrame is cast to LauncherCell and given the same alpha.
        this.alpha = alpha;

        int len = cellFrame.numChildren();
        for (int i = 0; i < len; ++i) {
            LauncherCell child = (LauncherCell) cellFrame
                    .getChildAt(i);
            child.setAlpha(alpha);
        }

    }

    /**
     * Only stores the gaps; cell sizes change on the next recalculateCellSize, for example through
     * onSizeChange.
     */
    public void setGaps(int gapHoriz, int gapVert) {
        horizontalGap = gapHoriz;
        verticalGap = gapVert;
    }

    public void setFloatingCell(LauncherCell cell) {
        this.floatingCell = cell;
        // Added to the page rather than cellFrame, so it sits outside the grid.
        addChild(floatingCell);
    }

    /**
     * Use the cellIndex as the placement target.
     */
    public void placeItem(ItemInfo item) {
        if (item == null || item.cellIndex < 0) {
            return;
        }

        addItem(item, item.cellIndex);
    }

    /**
     * If no cell exists at index the item is dropped silently; otherwise the cell is shown, made
     * drawable and given index as its slot.
     */
    public void addItem(ItemInfo item, int index) {
        LauncherCell cell = getCell(index);
        if (cell != null) {
            cell.setItemInfo(item);
            cell.setIndex2(index);
            cell.setVisible(true);
            cell.setDrawAble(true);
        }
    }

    @Override
    public void setName(String name) {
        super.setName(name);
        cellFrame.setName("cell_frame_" + name);
    }

    /**
     * Only stores the values; positions change on the next recalculateCellSize and relayoutCells.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        this.leftPadding = left;
        this.topPadding = top;
        this.rightPadding = right;
        this.bottomPadding = bottom;
    }

    private void layoutCell(LauncherCell cell, int index) {
        cell.resize(cellWidth, cellHeight);
        int posX = index % columns;
        int posY = index / columns;

        // Row 0 gets the largest y and rows step down from the top padding; with height 1000, top
        // 40, cellHeight 200 and verticalGap 20, row 1 gets y = 1000 - 260 - 200 = 540.
        float x = leftPadding + posX * (cellWidth + horizontalGap);
        float y = getHeightLocal() - (topPadding + posY * (cellHeight + verticalGap))
                - cellHeight;
        cell.setPosition(new Vector4(x, y));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("Page name: " + getName());
        sb.append('\n');

        sb.append("         postion: " + getPosition().toString());
        sb.append('\n');

        sb.append("         visible: " + isVisible());
        sb.append('\n');

        LauncherCell cell = getCell(0);
        if (cell != null && cell.getItemInfo() != null) {
            sb.append("      first cell: [" + cell.toString() + "]");
        }
        else {
            sb.append(" first cell is null");
        }

        return sb.toString();
    }

    public void startCells() {
        for (int i = 0; i < cellFrame.numChildren(); i++) {
            final LauncherCell cell = (LauncherCell) cellFrame.getChildAt(i);
            if (cell != null && cell.getItemInfo() != null) {
                cell.refreshLayout();
            }
        }
    }

    public void stopCells() {
        for (int i = 0; i < cellFrame.numChildren(); i++) {
            final LauncherCell cell = (LauncherCell) cellFrame.getChildAt(i);
            if (cell != null && cell.getItemInfo() != null) {
                cell.refreshWidgetItem();
            }
        }
    }

    // Re-packs the items so their cell indexes are contiguous from 0.
    public boolean compactItems() {
        LinkedList<ItemInfo> sorted = new LinkedList<ItemInfo>();
        for (int i = 0; i < cellFrame.numChildren(); i++) {
            LauncherCell cell = (LauncherCell) cellFrame.getChildAt(i);
            if (cell != null && cell.getItemInfo() != null) {
                insertSorted(sorted, cell.getItemInfo());
            }
        }

        boolean result = false;
        if (!sorted.isEmpty()) {
            ItemInfo last = sorted.getLast();
            result = (last.cellIndex != sorted.size() - 1);
        }

        if (result) {
            // Cells are cleared before refilling so no item is left in its old slot.
            recycleCells();
            for (int idx = 0; idx < sorted.size(); idx++) {
                ItemInfo item = sorted.get(idx);
                // Writes the new slot into the ItemInfo itself, so callers holding the same object
                // see the changed cellIndex.
                item.cellIndex = idx;
                placeItem(item);
            }
        }

        return result;
    }

    /**
     * Applied to every child, empty cells included.
     */
    public void updateCellFlags(boolean dimmed, boolean inEditMode) {
        for (int idx = 0; idx < cellFrame.numChildren(); idx++) {
            LauncherCell cell = (LauncherCell) cellFrame.getChildAt(idx);
            cell.setDimmed(dimmed, inEditMode);
        }
    }

    public void relayoutCells() {
        cellFrame.resize(getWidthLocal(), getHeightLocal());

        for (int idx = 0; idx < cellFrame.numChildren(); idx++) {
            final LauncherCell child = (LauncherCell) cellFrame.getChildAt(idx);
            if (child != null) {
                // Cells are placed by their index2, not by child position.
                layoutCell(child, child.getIndex2());
                child.refreshLayout();
            }
        }
    }

    public void recalculateCellSize() {
        // Padding and the gaps between columns are taken off the width before dividing; for
        // example height 1700, top and bottom 50, verticalGap 24 and 5 rows give (1700 - 100 - 96)
        // / 5 = 300.8.
        cellWidth = (getWidthLocal() - leftPadding
                - rightPadding - horizontalGap * (columns - 1))
                / columns;
        cellHeight = (getHeightLocal() - topPadding - bottomPadding - verticalGap
                * (rows - 1)) / rows;
        cellCount = columns * rows;

        // Truncation drops the fraction, so 300.8 becomes 300 and the leftover pixels stay unused
        // at the page edge.
        cellWidth = (int) cellWidth;
        cellHeight = (int) cellHeight;

        // The stride is one horizontal gap plus the cell width less LauncherConfig.iconSizeWithShadow,
        // read from the already truncated cell width; for example a gap of 20, a width of 200 and
        // an iconSizeWithShadow of 50 give 170.
        cellStride = horizontalGap + (cellWidth - LauncherConfig.iconSizeWithShadow);

    }

    public int getPageIndex() {
        return this.index;
    }

    /**
     * Index of this page, not the position of a cell in this page.
     */
    public void setPageIndex(int index) {
        // Also tells cellFrame the page index and writes it into the pageIndex of every item on
        // the page.
        this.index = index;
        cellFrame.setDragCell(index);

        for (int idx = 0; idx < cellFrame.numChildren(); idx++) {
            LauncherCell cell = (LauncherCell) cellFrame
                    .getChildAt(idx);
            if (cell.getItemInfo() != null) {
                cell.getItemInfo().pageIndex = this.index;
            }
        }
    }

    public void setGridPosition(int gridX, int gridY) {
        this.gridX = gridX;
        this.gridY = gridY;
    }

    public void computeGridPosition(int gridLayoutColCount, int gridLayoutRowCount) {
        // Page slots repeat every col*row pages; index 7 with 3 columns and 2 rows gives gridX 1
        // and gridY (7 % 6) / 3 = 0.
        gridX = index % gridLayoutColCount;
        gridY = (index % (gridLayoutColCount * gridLayoutRowCount)) / gridLayoutColCount;
    }
}
