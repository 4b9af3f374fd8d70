/*
 * A launcher page that adds a title bar and a background shadow to CellPage's cell grid, and that
 * packs and saves its items. initPage links the page to the workspace's PagedView and builds the
 * shadow and the bar; the layout, alpha, tween and mode methods later adjust them. compactItems
 * moves items toward the first free cells in row-major order and writes their new cell indexes to
 * the database in one batch. A rename goes through showRenameDialog, whose OK listener sets the
 * title, queues a COMPLEX refresh and saves it. switchMode flips the title bar using two chained
 * animators and listeners from this package.
 */
package com.mitara.launcher.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;
import android.widget.EditText;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.mitara.launcher.R;
import com.mitara.launcher.controller.ActionCallback;
import com.melterio.animation.CubicInterpolator;
import com.melterio.animation.PropertyAnimator;
import com.melterio.callback.XContext;
import com.melterio.graphics.Vector4;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.data.LauncherDbTasks;
import com.melterio.launcher.data.LauncherModel;
import com.melterio.launcher.data.LauncherSettings;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.ui.LauncherConfig;
import com.melterio.render.Material;
import com.melterio.render.Texture;
import com.melterio.util.MaterialHelper;
import com.melterio.view.Rectangle;

import java.util.ArrayList;
import java.util.List;

public class PageWidget extends CellPage {
    private Dialog renameDialog;

    /**
     * Starts empty and initPage replaces it with the localized unnamed-page string.
     * RenamePositiveListener assigns it directly, without setTitle.
     */
    String title = "";
    /**
     * switchMode sets this flag too, and ModeSwitchAnimListener may set it again at a flip's
     * midpoint.
     */
    boolean editing = true; // 刚刚创建的PageWidget标记为编辑状态

    /**
     * Written only by resizeTo.
     */
    public float scaledHeight;

    SettingItem titleBar;

    /**
     * Resolved in initPage from the launcher activity's workspace. The background, layout and
     * bar-sizing methods dereference it, so they need initPage to have run first.
     */
    PagedView pageManager;

    /**
     * This is a negative value: the configured title bar height divided by the product cellRatio,
     * with its sign flipped. resizeTo multiplies it by gridY.
     */
    public float titleBarHeight = -LauncherConfig.titleBarHeight / com.melterio.product.app.LauncherConfig.cellRatio;

    public float offsetX = 0.0f;

    public float offsetY = 0.0f;
    private Rectangle backShadow;

    public PageWidget(XContext context, float width, float height) {
        this(context, width, height, 0, 0);
    }

    public PageWidget(XContext context, float width, float height, int colCount, int rowCount) {
        // Width and height pass through clampWidth and clampHeight before CellPage sees them. The
        // cell size comes from the shared LauncherSettings instance.
        super(context, clampWidth(width), clampHeight(height), colCount, rowCount, LauncherSettings.getInstance().getCellWidth(), LauncherSettings.getInstance().getCellHeight());
    }

    @Override
    protected void initPage() {
        // This must come first, because applyBackShadowMaterial and initCells both read
        // pageManager.mWorkspaceContainer.
        pageManager = ((Launcher)mXContext.getActivity()).getWorkspace().getPagedView();

        titleBar = new SettingItem(this, mXContext, getWidthLocal(), getHeightLocal());
        titleBar.setName("page_title_bar");

        backShadow = new Rectangle(mXContext, getWidthLocal(), getHeightLocal(), 1, 1);
        backShadow.setName("page_back_shadow");
        backShadow.setTouchable(false);
        backShadow.setBucket(2);
        applyBackShadowMaterial();
        addChild(backShadow);

        // initCells resizes and positions backShadow, so the shadow must exist before this call.
        // The shadow is added before the title bar, so it comes earlier in child order.
        initCells();
        addChild(titleBar);

        // Both start hidden: the shadow has zero alpha and is not drawn, and the bar stays
        // invisible until a view mode or setTitleBarVisible shows it.
        backShadow.setAlpha(0f);
        backShadow.setDrawAble(false);
        titleBar.setVisible(false);

        super.initPage();

        backShadow.setBucket(2);
        // The default title comes from resources. saveTitle later maps this exact string to a
        // fixed token.
        title = mXContext.getActivity().getResources().getString(R.string.unnamed_page_title);
        titleBar.refreshLayout();
    }

    private void applyBackShadowMaterial() {
        // Loads the page background texture through the workspace container and binds it as the
        // shadow's DiffuseMap. Then it registers the material's DrawAlpha uniform id with
        // setAlphaMaterialId under index 0.
        Texture tmpTexture = pageManager.mWorkspaceContainer.loadPageBackground(getContext(), pageManager);
        Material pageBackShadowMaterial = MaterialHelper.applyTexture(backShadow, "shader/Light/colorfilterpixmap.j3md", "DiffuseMap", tmpTexture, null);
        backShadow.setAlphaMaterialId(0, pageBackShadowMaterial.getUniformID("DrawAlpha"));
    }

    @Override
    public void applyFrameShader() {
        // A cachedWidth of zero means the frame size has not been captured yet. The first call
        // stores it, truncated to int, and later calls reuse it.
        if (cachedWidth == 0) {
            cachedWidth = (int) cellFrame.getWidth(1);
            cachedHeight = (int) cellFrame.getHeight(1);
        }
        Material frame_material = cellFrame.getMaterial().getPrimary();
        // The page shader is applied only when the frame has no texture on its primary material
        // and no draw layer, so an existing texture is not replaced here.
        if ((frame_material == null || frame_material.getTexture(0) == null) && cellFrame.getDrawLayer() == null)
            applyPageShader(cellFrame, cachedWidth, cachedHeight);
    }

    @Override
    public void setName(String str) {
        super.setName(str);
        // cellFrame must already exist. Each frame gets a matching name; for example, page1 gives
        // cell_frame_page1.
        cellFrame.setName("cell_frame_" + str);
    }

    public void resizeTo(int col, int row) {
        // scaledHeight becomes titleBarHeight times gridY, read after computeGridPosition runs.
        // For example, a titleBarHeight of -20 with a gridY of 3 gives -60.
        computeGridPosition(col, row);
        scaledHeight = titleBarHeight;
        scaledHeight *= gridY;
    }

    @Override
    public void setIndex(int index) {
        setPageIndex(index);
    }

    public void setTitleBarVisible(boolean visible) {
        // Does nothing before initPage creates the bar. Both size and offset divide the configured
        // height by the PagedView scale: a height of 60 at scale 2 gives a bar 30 tall at y = -30,
        // z = 0.3.
        if(titleBar != null) {
            titleBar.resize(getWidthLocal(), LauncherConfig.titleBarHeight / pageManager.getScale());
            titleBar.setPosition(new Vector4(0f, -LauncherConfig.titleBarHeight / pageManager.getScale(), 0.3f));
            titleBar.setVisible(visible);
        }
    }

    static float clampWidth(float width) {
        // Only positive widths under 50 are raised to 50; zero and negative values pass through
        // unchanged. For example, 30 gives 50, 0 gives 0 and 120 gives 120.
        return (width > 0 && width < 50) ? 50 : width;
    }

    static float clampHeight(float height) {
        // Applies the same rule as clampWidth, to height.
        return (height > 0 && height < 50) ? 50 : height;
    }

    /**
     * isHidden reads these two flags, and resetState clears both.
     */
    private boolean cached = false;
    private boolean transientPage = false;

    /**
     * Marks a page kept in the PageCache pool rather than shown in the page frame.
     */
    public void setCached(boolean cached) {
        this.cached = cached;
    }

    /**
     * Marks a page appended only as a drop target while dragging.
     */
    public void setTransient(boolean transientPage) {
        this.transientPage = transientPage;
    }

    /**
     * Cached and transient pages are not part of the saved desktop.
     */
    public boolean isHidden() {
        return cached || transientPage;
    }

    /**
     * Brings a page (new or taken from the cache) back to a plain state before it joins the frame.
     */
    public void resetState() {
        cached = false;
        transientPage = false;
        // setAlpha is this class's override, so a visible title bar and shadow also go back to
        // alpha 1.
        setVisible(true);
        setAlpha(1.0f);
    }

    /**
     * In the overview grid the page title bar takes taps (rename); in the single-page view it does not.
     */
    public void setCellsInteractive(boolean interactive) {
        if (titleBar != null) {
            // Only the title bar's touch flag changes here.
            titleBar.setTouchable(interactive);
        }
    }

    @Override
    public void recalculateCellSize() {
        super.recalculateCellSize();
        // The cell size computed by the base class is written, truncated to int, into static
        // LauncherConfig fields. Whichever page recalculates last sets the shared value.
        LauncherConfig.setPageCellWidth((int) cellWidth);
        LauncherConfig.setPageCellHeight((int) cellHeight);
    }

    @Override
    public void relayoutCells() {
        // Rebuilds the shadow geometry after the base relayout. The bar is then sized using
        // cellRatio but positioned using the PagedView scale.
        super.relayoutCells();
        initCells();
        titleBar.resize(getWidthLocal(), LauncherConfig.titleBarHeight / com.melterio.product.app.LauncherConfig.cellRatio);
        titleBar.setPosition(new Vector4(0f, -LauncherConfig.titleBarHeight / pageManager.getScale(), 0.3f));
        // Only SIMPLE hides the title bar. COMPLEX and EDIT show it, and any other mode leaves
        // visibility as it is.
        switch (pageManager.getViewMode()) {
            case SIMPLE:
                titleBar.setVisible(false);
                break;
            case COMPLEX:
                titleBar.setVisible(true);
                break;
            case EDIT:
                titleBar.setVisible(true);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean compactItems() {
        // compactCells runs first so that cell indexes are final before they are collected. The
        // database is updated even when compactCells returns false.
        boolean result = compactCells();
        List<ContentValues> contentValues = new ArrayList<ContentValues>();
        // Reads cells in frame order and stops at the first null cell or cell without item info.
        // Only items still found in LauncherModel.itemMap are written, each as an _id plus
        // cellIndex row, all in one batch.
        for (int i = 0; i < cellFrame.numChildren(); i++) {
            LauncherCell cell = (LauncherCell) cellFrame.getChildAt(i);
            if (cell != null && cell.getItemInfo() != null) {
                ItemInfo tmp = cell.getItemInfo();
                if(LauncherModel.itemMap != null && LauncherModel.itemMap.get(tmp.id) != null) {
                    ContentValues values = new ContentValues();
                    values.put("_id", tmp.id);
                    values.put("cellIndex", tmp.cellIndex);
                    contentValues.add(values);
                }
            } else {
                break;
            }
        }
        if (!contentValues.isEmpty()) {
            LauncherDbTasks.updateDatabaseWithValues((Launcher) mXContext.getActivity(), 3, contentValues);
        }
        return result;
    }

    private boolean compactCells() {
        // Scratch grid indexed [column][row]. A cell index is column + row * iconCellColumnCount;
        // for example, with 4 columns, index 6 is column 2, row 1.
        ItemInfo[][] temp = new ItemInfo[LauncherConfig.iconCellColumnCount][LauncherConfig.iconCellRowCount];
        for (int i = 0; i < cellFrame.numChildren(); i++) {
            LauncherCell cell = (LauncherCell) cellFrame.getChildAt(i);
            // Items that placeInGrid rejects for bounds or overlap stay out of temp, so packCells
            // does not move them.
            if (cell != null && cell.getItemInfo() != null)
                placeInGrid(temp, cell.getItemInfo());
        }

        boolean ret = packCells(temp);
        // Cells are rebuilt only when packCells reports a move. Each item is placed once, at the
        // grid position that matches its anchor index, and the extra cells its span covers are
        // skipped.
        if (ret) {
            recycleCells();
            for (int j = 0; j < LauncherConfig.iconCellRowCount; j++)
                for (int i = 0; i < LauncherConfig.iconCellColumnCount; i++) {
                    if (temp[i][j] != null && temp[i][j].cellIndex == i + j * LauncherConfig.iconCellColumnCount)
                        placeItem(temp[i][j]);
                }
        }
        return ret;
    }

    /**
     * Walks the grid row by row and moves each anchored item to the first spot that fits, starting
     * from the earliest empty cell seen. Example with 4 columns: A at 0, index 1 empty, B at 2. A
     * is found at 0 and the search start moves to 1; B is then moved to index 1 and cell 2 is
     * cleared. Returns true whenever findFreeCell succeeds for any item, including when the spot
     * is the item's own anchor.
     */
    private boolean packCells(ItemInfo[][] temp) {
        // Move items to fill in empty cells
        int[] currentPlace = new int[2];
        boolean moved = false;
        // The search start begins at (0,0). It is set to the first null cell met while empty is
        // still false, and it also advances when an item lands exactly on it.
        int firstEmptyCellX = 0, firstEmptyCellY = 0;
        boolean empty = false;
        for (int j = 0; j < LauncherConfig.iconCellRowCount; j++) {
            for (int i = 0; i < LauncherConfig.iconCellColumnCount; i++) {
                // Empty cell
                if (temp[i][j] == null) {
                    if (!empty) {
                        empty = true;
                        firstEmptyCellX = i;
                        firstEmptyCellY = j;
                    }
                    continue;
                }

                Log.d("LauncherModel", "itemInfo cell index = " + temp[i][j].cellIndex + " current cell index " + (i + j * LauncherConfig.iconCellColumnCount) + "   i = " + i + "   j=" + j);
                // Skip cells covered by an item anchored elsewhere
                if (temp[i][j].cellIndex != i + j * LauncherConfig.iconCellColumnCount)
                    continue;

                ItemInfo item = temp[i][j];

                // Find an empty cell
                if (findFreeCell(temp, firstEmptyCellX, firstEmptyCellY, item, currentPlace)) {
                    // When the item lands on the search start, the start moves past the item's
                    // width and wraps to column 0 of the next row if it reaches the last column.
                    // For example, with 4 columns, a 2-wide item placed at column 2 moves the
                    // start to (0, next row).
                    if (firstEmptyCellX == currentPlace[0] && firstEmptyCellY == currentPlace[1]) {
                        boolean newLine = (currentPlace[0] + item.spanX) >= LauncherConfig.iconCellColumnCount;
                        firstEmptyCellX = newLine ? 0 : currentPlace[0] + item.spanX;
                        firstEmptyCellY = newLine ? currentPlace[1] + 1 : currentPlace[1];
                    }

                    // Move the item
                    for (int u = item.getColumn(); u < item.getColumn() + item.spanX; u++)
                        for (int v = item.getRow(); v < item.getRow() + item.spanY; v++)
                            temp[u][v] = null;

                    // The new anchor index is row * columns + column; for example, (1,0) with 4
                    // columns gives 1. The item's span is cleared before this assignment and
                    // marked again after it.
                    item.cellIndex = currentPlace[1] * LauncherConfig.iconCellColumnCount + currentPlace[0];
                    for (int u = item.getColumn(); u < item.getColumn() + item.spanX; u++)
                        for (int v = item.getRow(); v < item.getRow() + item.spanY; v++)
                            temp[u][v] = item;
                    moved = true;
                } else {
                    Log.d("LauncherModel", "itemInfo cell index = " + temp[i][j].cellIndex + "can not move");
                }
            }
        }
        return moved;
    }

    /**
     * Searches row-major from (cellX, cellY), going back to column 0 after the first row. It looks
     * for the first origin where the item's span fits inside the grid and touches no other item's
     * cells. It stops once the span would pass the last row. On success it writes the column and
     * row into place and returns true; otherwise place is left as it was.
     */
    private boolean findFreeCell(ItemInfo[][] temp, int cellX, int cellY,
            ItemInfo item, int[] place) {

        for (int cy = cellY; cy < LauncherConfig.iconCellRowCount; cy++) {
            if (item.spanY + cy > LauncherConfig.iconCellRowCount) {
                Log.d("LauncherModel", "cellY is not enough");
                break;
            }
            for (int cx = cellX; cx < LauncherConfig.iconCellColumnCount; cx++) {
                Log.d("LauncherModel", "cellX begin index" + cx + "    end index  " + (cx + item.spanX) + "     RapidUILayoutValue.DEFAULT_COLUMN_CELL_COUNT" + LauncherConfig.iconCellColumnCount);
                if (item.spanX + cx > LauncherConfig.iconCellColumnCount) {
                    Log.d("LauncherModel", "cellX is not enough");
                    break;
                }

                boolean occupied = false;
                for (int y = cy; y < cy + item.spanY; y++) {
                    for (int x = cx; x < cx + item.spanX; x++) {
                        // Cells are compared by cellIndex, so a cell anchored at the moving item's
                        // own index counts as free.
                        if (temp[x][y] != null && temp[x][y].cellIndex != item.cellIndex) {
                            occupied = true;
                            Log.d("LauncherModel", "=================" + temp[x][y].cellIndex);
                            break;
                        }
                    }
                    if (occupied) {
                        break;
                    }
                }
                if (!occupied) {
                    place[0] = cx;
                    place[1] = cy;
                    Log.d("LauncherModel", "cell move to x =" + place[0] + "   y =" + place[1]);
                    return true;
                }
            }
            cellX = 0;
        }
        return false;
    }

    /**
     * All or nothing: the whole span is checked for bounds and occupancy before any cell is
     * written. On either failure, temp is left unchanged and false is returned.
     */
    private boolean placeInGrid(ItemInfo[][] temp, ItemInfo item) {
        Log.d("LauncherModel", "cellX is  " + item.getColumn() + "  cellY is " + item.getRow());
        int right = item.getColumn() + item.spanX;
        int bottom = item.getRow() + item.spanY;
        if (right > LauncherConfig.iconCellColumnCount || bottom > LauncherConfig.iconCellRowCount) {
            Log.d("LauncherModel", "item positon is invalied");
            return false;
        }
        for (int u = item.getColumn(); u < right; u++)
            for (int v = item.getRow(); v < bottom; v++) {
                if (temp[u][v] != null) {
                    Log.d("LauncherModel", "this cell is occupied by" + temp[u][v].title);
                    return false;
                }
            }

        for (int u = item.getColumn(); u < item.getColumn() + item.spanX; u++)
            for (int v = item.getRow(); v < item.getRow() + item.spanY; v++)
                temp[u][v] = item;
        return true;
    }

    public void initCells() {
        // The shadow's size and start point come from workspace container values, so it can be
        // larger than the page. These local offsetX and offsetY hide the fields of the same name,
        // which stay unchanged.
        float deltaWidth = pageManager.mWorkspaceContainer.getFloat("page_background_width_add");
        float deltaHeight = pageManager.mWorkspaceContainer.getFloat("page_background_height_add");
        backShadow.resize(getWidthLocal() + deltaWidth, getHeightLocal() + deltaHeight);
        float offsetX = pageManager.mWorkspaceContainer.getFloat("page_background_x_start");
        float offsetY = pageManager.mWorkspaceContainer.getFloat("page_background_y_start");
        backShadow.setPosition(offsetX, offsetY);
    }

    @Override
    public void addItem(ItemInfo info, int index) {
        super.addItem(info, index);
        // The area is changed in memory and written as a one-row batch only if a cell now exists
        // at index and the item's area is not already -100. Adding again an item whose area is
        // already -100 causes no database write.
        if (getCell(index) != null && -100 != info.area) {
            info.area = -100;
            ContentValues values = new ContentValues();
            values.put("_id", info.id);
            values.put("area", (byte) -100);
            List<ContentValues> up = new ArrayList<ContentValues>();
            up.add(values);
            LauncherDbTasks.updateDatabaseWithValues((Launcher) mXContext.getActivity(), 3,
                    up);
        }
    }

    protected void setChildrenAlpha(float alpha) {
        // Labels get the inverse of the given alpha; for example, 0.25 leaves them at 0.75. Every
        // child of cellFrame must be a LauncherCell with a label view.
        for (int i = 0; i < cellFrame.numChildren(); i++) {
            LauncherCell cell = (LauncherCell) cellFrame.getChildAt(i);
            cell.getLabelView().setAlpha(1.0f - alpha);
        }
    }

    public Rectangle getTitleBar() {
        return titleBar;
    }

    /**
     * Sets the title bar and its toggle button to z = 0.3, keeping x and y. PageAnimListener calls
     * this when a flip ends.
     */
    public void restoreTitleBarPosition() {
        Vector4 position = titleBar.getPosition();
        position.z = 0.3f;
        titleBar.setPosition(position);

        position = titleBar.toggleButton.getPosition();
        position.z = 0.3f;
        titleBar.toggleButton.setPosition(position);
    }

    /**
     * Applies the same z = 0.3 to the bar and the toggle button. switchMode calls this before a
     * flip so both animators start from that depth.
     */
    public void resetTitleBarPosition() {
        Vector4 position = titleBar.getPosition();
        position.z = 0.3f;
        titleBar.setPosition(position);

        position = titleBar.toggleButton.getPosition();
        position.z = 0.3f;
        titleBar.toggleButton.setPosition(position);
    }

    public void applyMode(WidgetMode mode) {
        // An empty page never shows the label or toggle button. SIMPLE fades the bar out, COMPLEX
        // shows it, and EDIT leaves its alpha unchanged.
        if (isEmpty()) {
            titleBar.label.setVisible(false);
            titleBar.toggleButton.setVisible(false);
            switch (mode) {
                case SIMPLE:
                    titleBar.setAlpha(0f);
                    break;
                case COMPLEX:
                    titleBar.setAlpha(1f);
                    break;
                case EDIT:
                    break;
            }
        } else {
            // For a page with items, the bar text is first refreshed from title. SIMPLE sets the
            // bar alpha to 0 while keeping the label and button visible. COMPLEX shows them at
            // full alpha only when getLastIndex is non-negative. EDIT hides them without changing
            // the bar's alpha.
            int index = getLastIndex();
            titleBar.setLabelText(title);
            switch (mode) {
                case SIMPLE:
                    titleBar.setAlpha(0f);
                    titleBar.label.setVisible(true);
                    titleBar.toggleButton.setVisible(true);
                    break;
                case COMPLEX:
                    titleBar.setAlpha(1f);
                    if (index >= 0) {
                        titleBar.label.setAlpha(1f);
                        titleBar.toggleButton.setAlpha(1f);
                        titleBar.label.setVisible(true);
                        titleBar.toggleButton.setVisible(true);
                    }
                    break;
                case EDIT:
                    titleBar.label.setVisible(false);
                    titleBar.toggleButton.setVisible(false);
                    break;
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    final void showRenameDialog() {
        // The editor is pre-filled with the current title, with the cursor at its end. OK hands
        // the text to RenamePositiveListener, while the negative button and cancellation use
        // listeners whose handlers are empty.
        final Activity activity = mXContext.getActivity();

        ContextThemeWrapper context = new ContextThemeWrapper(activity,
                android.R.style.Theme_DeviceDefault_Light);

        final EditText input = new EditText(context);
        input.setBackgroundColor(android.R.color.transparent);
        input.setSingleLine(true);
        input.setText(title);

        input.setSelection(title.length());

        renameDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.dlg_rename_page)
                .setView(input)
                .setPositiveButton(R.string.ok, new RenamePositiveListener(this, input))
                .setNegativeButton(R.string.cancel, new RenameNegativeListener(this))
                .setOnCancelListener(new RenameCancelListener(this)).create();

        // Asks the window to keep the soft keyboard visible while the dialog is shown.
        renameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        renameDialog.show();


    }

    public String getTitle() {
        return title;
    }

    /**
     * Unlike the rename path, this updates the bar label immediately. It does not write to the
     * database.
     */
    public void setTitle(String str) {
        title = str;
        titleBar.setLabelText(title);
    }

    /**
     * If the title equals the localized default name, the fixed token unnamed_page_title is stored
     * instead of the translated text. LauncherModel.updatePage picks the row by hoverIndex.
     */
    final void saveTitle() {
        ContentValues values = new ContentValues();
        String tmp = title;
        if (tmp.equals(mXContext.getActivity().getString(R.string.unnamed_page_title))) {
            tmp = "unnamed_page_title";
        }
        values.put("pageTitle", tmp);
        LauncherModel.updatePage(mXContext.getActivity(), hoverIndex, values);
    }

    /**
     * Flips the title bar in two halves. The first animator moves t from 0 to 1 after startDelay,
     * turning the bar to +90 degrees; the second starts 300 later and moves t from 1 to 0, turning
     * it from -90 degrees back to flat. ModeSwitchAnimListener calls onEnter and swaps content at
     * the midpoint, and PageAnimListener calls onExit at the end. For example, a startDelay of 100
     * runs the halves over 100 to 400 and 400 to 700.
     */
    public void switchMode(WidgetMode mode, int startDelay, ActionCallback callback) {
        resetTitleBarPosition();
        titleBar.setSortRenderQueueDirty(2);

        PropertyAnimator rotateAnim = PropertyAnimator.ofFloat(mXContext, new float[] {
                0.0f, 1.0f
        });
        rotateAnim.setDuration(300L);
        rotateAnim.setStartDelay(startDelay);
        rotateAnim.setInterpolator(new CubicInterpolator((byte) 0));
        rotateAnim.addUpdateListener(new RotateUpdateListener(this));
        rotateAnim.addListener(new ModeSwitchAnimListener(this, callback, mode));

        PropertyAnimator rotateBackAnim = PropertyAnimator.ofFloat(mXContext, new float[] {
                1.0f, 0.0f
        });
        rotateBackAnim.setDuration(300L);
        rotateBackAnim.setStartDelay(startDelay + 300);
        rotateBackAnim.setInterpolator(new CubicInterpolator((byte) 1));
        rotateBackAnim.addUpdateListener(new RotateBackUpdateListener(this));
        rotateBackAnim.addListener(new PageAnimListener(this, callback));

        // Set as the flip starts. ModeSwitchAnimListener may assign it again when the first half
        // ends.
        editing = (mode == WidgetMode.EDIT);

        // Both animators start now, and the second one's longer delay keeps the halves in order.
        // This matters because both update listeners write the same bar properties.
        rotateAnim.start();
        rotateBackAnim.start();
    }

    @Override
    public void setAlpha(float alpha) {
        // The title bar and shadow follow the page alpha only while visible. Hidden ones keep
        // their own alpha.
        super.setAlpha(alpha);
        if (titleBar.isVisible()) {
            titleBar.setAlpha(alpha);
        }
        if (backShadow.isVisible()) {
            backShadow.setAlpha(alpha);
        }
    }

    public void fadeIn() {
        // Runs a parallel timeline with one tween that drives backShadow's tween type 4 to 1 over
        // 0.28, using the scene's tween manager. fadeOut is the same with a target of 0.
        Timeline tweenGroup = Timeline.createParallel();
        tweenGroup.push(Tween.to(backShadow, 4,
                0.28f)
                .target(1.0f));
        tweenGroup.start(getContext().getScene().getTweenManager());
    }

    public void fadeOut() {
        Timeline tweenGroup = Timeline.createParallel();
        tweenGroup.push(Tween.to(backShadow, 4,
                0.28f)
                .target(0));
        tweenGroup.start(getContext().getScene().getTweenManager());
    }

    /**
     * Returns the tween unstarted, so the caller must start it or add it to a timeline. Type 1
     * targets 0 and then the workspace's OverView_Background_OffsetZ value twice.
     */
    public Tween createOverviewAnimation() {
        String OffsetZStr = "OverView_Background_OffsetZ";
        float OffsetZ = pageManager.mWorkspaceContainer.getFloat(OffsetZStr);
        Tween tween = Tween.to(backShadow, 1,
                0.28f)
                .target(0, OffsetZ, OffsetZ);
        return tween;
    }

    /**
     * Reverses fadeIn and createOverviewAnimation in parallel over 0.28: type 4 goes back to 0 and
     * type 1 goes back to 0, 0, 0.
     */
    public void animateToNormal() {
        Timeline tweenGroup = Timeline.createParallel();
        tweenGroup.push(Tween.to(backShadow, 4,
                0.28f)
                .target(0));

        Tween tween = Tween.to(backShadow, 1,
                0.28f)
                .target(0, 0, 0);

        tweenGroup.push(tween);
        tweenGroup.start(getContext().getScene().getTweenManager());
    }
}
