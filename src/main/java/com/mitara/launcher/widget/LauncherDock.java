/*
 * Maintains the launcher's dock row: an ordered list of up to iconSizeDefault cells, a background
 * rectangle, a trash drop area and a setting button, all added as children of this rectangle. The
 * constructor reads the dock side and precomputes x-position tables for every possible cell count,
 * for a simple and a complex layout. relayout, animateCells and the mode-change tweens then pick
 * the table row for cells.size() and place cells, button and background from it and from the
 * theme's dock style. Inserting and removing cells keeps each cell's index2 equal to its list
 * position. setMode runs parallel tween timelines between the layouts and calls
 * host.layoutChildren when they complete, and setDockState drives the drag and trash state through
 * the host's launcher, so setHost must be called before either.
 */
package com.mitara.launcher.widget;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Cubic;
import android.text.TextUtils;

import com.mitara.launcher.R;
import com.mitara.launcher.controller.CellPosition;
import com.melterio.callback.XContext;
import com.melterio.graphics.ShortColor;
import com.melterio.graphics.Vector4;
import com.melterio.k.resource.Refreshable;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.data.LauncherSettings;
import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.data.Side;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.ui.LauncherConfig;
import com.melterio.launcher.ui.ThemeUiLoader;
import com.melterio.launcher.ui.views.SmartDocStyle;
import com.melterio.render.Material;
import com.melterio.render.Texture;
import com.melterio.util.MaterialHelper;
import com.melterio.view.Rectangle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LauncherDock extends IndexedRectangle implements Refreshable {

    /**
     * Owning page; setMode's completion callbacks and every setDockState branch go through it, so
     * it must be set before those run.
     */
    WorkspacePage host;

    /**
     * Cells in dock order; each cell's index2 is kept equal to its list position. The
     * copy-on-write list makes the for-each loops iterate a snapshot, so a change during such a
     * loop does not throw ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<LauncherCell> cells;

    public SmartDocStyle dockLayout;
    private Rectangle background;
    private Rectangle dropArea;

    public float cellSpacing;
    /**
     * Cell edge length in the complex layout: pageCellHeight scaled by cellRatio. cellSizeDiff is
     * what the simple layout adds back, so cellSize + cellSizeDiff equals pageCellHeight.
     */
    private float cellSize;
    private float cellSizeDiff;
    /**
     * Indexed [n - 1][j]: x of the j-th cell when the dock holds n cells; only entries with j < n
     * are filled. complexCellX uses the same indexing for the complex layout.
     */
    public float simpleCellX[][];
    public float simpleCellXShifted[][];
    /**
     * Indexed by cell count n, from 0 to iconSizeDefault, giving one extra slot position per row;
     * complexSlotX[n] is where the setting button goes in the complex layout with n cells.
     */
    public float simpleSlotX[];
    public float complexCellX[][];
    public float complexSlotX[];
    /**
     * Cell y in the simple layout; the constructor value is replaced by the dock style's
     * background y whenever updateSimpleY runs.
     */
    public float simpleY;
    public WidgetMode mode = WidgetMode.SIMPLE;
    private float[] tmpVector = new float[3];
    private Vector4 tmpPoint = new Vector4();
    private  Side dockSide;
    /**
     * Setting button x in the simple layout, set by initPositions to half the button width past
     * the screen edge on the dock's side.
     */
    public float settingButtonX;
    /**
     * True from setDockState(2) until the next setDockState(1); case 3 does not clear it.
     */
    private boolean editActive = false;
    private int selectedIndex = -1;

    public RotatingButton settingButton = null;

    public LauncherDock(Launcher l, XContext xcontext, float x, float y,
                        float width, float height) {
        super(xcontext, x, y, width, height, 1, 1, new ShortColor(255, 0, 0, 255));
        simpleY = -11.0f;

        // cellSize, cellSizeDiff and cellSpacing must be set before initPositions below, which
        // builds the x tables from them.
        this.cellSize = LauncherConfig.pageCellHeight * com.melterio.product.app.LauncherConfig.cellRatio;
        this.cellSizeDiff = LauncherConfig.pageCellHeight - this.cellSize;
        this.cellSpacing = com.melterio.launcher.data.LauncherConfig.screenWidth / com.melterio.launcher.data.LauncherConfig.cellCountY;
        cells = new CopyOnWriteArrayList<LauncherCell>();

        // The theme's dock style supplies layout values and textures, and it gets this dock as its
        // listener.
        dockLayout = ((ThemeUiLoader) l.getThemeManager().getUiController()).smartDock;
        dockLayout.setListener(this);

        background = new Rectangle(xcontext, width, height, 1, 1);
        background.setName("Dock_BackGround");
        background.setTouchable(false);
        background.setBucket(2);
        this.addChild(background);

        // A texture generated by the style at screen width by dockHeight is used first; otherwise
        // the named dock_back texture is applied, and its material is switched on only if one was
        // created.
        Texture t = dockLayout.createTexture(xcontext, (int) com.melterio.product.app.LauncherConfig.screenWidth, LauncherConfig.dockHeight);
        if(t != null) {
            MaterialHelper.applyTexture(background, "shader/Light/alphapixmap.j3md", "DiffuseMap", t, null);
        } else {
            Material mat = MaterialHelper.applyTexture(background, "shader/Light/alphapixmap.j3md", "DiffuseMap", null, "dock_back");
            if (mat != null) {
                mat.setActive(true);
            }
        }


        // The dock side is read before initPositions because every x table and settingButtonX
        // depend on it; the setting button is created afterwards because it is placed at
        // settingButtonX.
        dockSide = LauncherSettings.getInstance().getDisplayMode();
        this.initPositions(true);

        createSettingButton(xcontext);
        createDropArea(xcontext);
        this.setName("Smart Dock");
    }

    /**
     * The trash that items are dropped on while the dock is in its drag state (setDockState 2),
     * at the dock's centre, on the setting button's line.
     */
    private void createDropArea(XContext xcontext) {
        dropArea = new Rectangle(xcontext, LauncherConfig.trashComplexWidth, LauncherConfig.trashComplexHeight, 1, 1);
        dropArea.setName("Dock_Trash");
        MaterialHelper.applyTexture(dropArea, "shader/Light/alphapixmap.j3md", "DiffuseMap", null, "smartdoc_trash");
        this.addChild(dropArea);
        // Centred horizontally on the screen at dockComplexCenterY, the same y as the setting
        // button in the complex layout; it stays hidden until setDockState(2).
        dropArea.setPositionByPoint(new Vector4(com.melterio.launcher.data.LauncherConfig.screenWidth / 2.0f, LauncherConfig.dockComplexCenterY), 3);
        dropArea.setVisible(false);
    }

    /**
     * Syncs the background material with the style's current background texture. A texture is
     * added when the material has none at slot 0 and replaces slot 0 otherwise, and the material
     * is switched on. With no texture the material is switched off, whether or not an old texture
     * remains. Nothing happens when the background has no primary material.
     */
    public void updateBackground()
    {
        Material mat = background.getMaterial().getPrimary();
        if(mat != null)
        {
            Texture t = dockLayout.getSmartDocBackground();
            if(t != null && mat.getTexture(0) == null)
            {
                mat.addTexture(t, "DiffuseMap");
                mat.setActive(true);
            }
            else if(t != null && mat.getTexture(0) != null)
            {
                mat.setTexture(t, 0);
                mat.setActive(true);
            }
            else if(t == null && mat.getTexture(0) != null)
            {
                mat.setActive(false);
            }
            else if(t == null && mat.getTexture(0) == null)
            {
                mat.setActive(false);
            }
        }
    }

    /**
     * Creates the button as a square of side shadowRadius using the texture returned by the
     * style's init, and starts it non-drawable; its state changes go to a StateChangeListener
     * bound to this dock. It reads settingButtonX, so it runs after initPositions.
     */
    private void createSettingButton(XContext xcontext) {
        Texture t = dockLayout.init(xcontext);
        settingButton = new RotatingButton(xcontext, com.melterio.launcher.data.LauncherConfig.shadowRadius,  com.melterio.launcher.data.LauncherConfig.shadowRadius, null, t, null);
        settingButton.setName("mSettingButton");
        settingButton.setListener(new StateChangeListener(this));
        this.addChild(settingButton);
        settingButton.setDrawAble(false);
        settingButton.setPositionByPoint(new Vector4(settingButtonX, LauncherConfig.dockComplexCenterY,
                1.3f), 3);
    }



    /**
     * Appends each non-null entry in array order through addItem; entries beyond the dock's
     * capacity are dropped there.
     */
    public void addItems(ItemInfo[] info) {
        for(int i = 0; i < info.length; i ++) {
            ItemInfo iter = info[i];
            if(iter != null) {
                addItem(iter);
            }
        }
    }

    /**
     * Appends a new cell only while the dock holds fewer than iconSizeDefault cells; otherwise the
     * item is ignored. The cell always goes to the end of the list; info.cellIndex is used only in
     * its name.
     */
    public void addItem(ItemInfo info) {
        if (com.melterio.launcher.data.LauncherConfig.iconSizeDefault > cells.size()) {
            LauncherCell cell = new LauncherCell(mXContext, 0, 0, LauncherConfig.pageCellWidth, LauncherConfig.pageCellHeight);
            cell.setName("dock_cell_" + info.cellIndex);
            this.addChild(cell);
            cell.setLightVisible(false);
            cell.setItemInfo(info);
            // simpleY is refreshed and the cell is added to the list before relayout, so relayout
            // picks the row for the new count and places the new cell together with the others;
            // its index2 is then the last position.
            updateSimpleY();
            cells.add(cell);
            relayout();
            cell.setIndex2(cells.size() - 1);
            cell.initPhysics();
        }
    }

    /**
     * Moves an existing cell into the dock at index and returns true on success. index must lie in
     * [0, iconSizeDefault) and the dock must not be full; an index past the end is clamped to
     * cells.size(), so the list never gets gaps. Other cells are not moved here; relayout or
     * animateCells repositions them. The float title is turned off even when the insert is
     * refused.
     */
    public boolean insertCell(LauncherCell cell, int index) {
        boolean flag = false;
        if(cell != null)
        {
            cell.setFloatTitle(false);
        }
        if (!isFull() && index >= 0
                && com.melterio.launcher.data.LauncherConfig.iconSizeDefault > index) {
            if(index > cells.size())
                index = cells.size();
            //update following cells index
            for (int i = cells.size() - 1; i >= index; i--) {
                LauncherCell iter = cells.get(i);
                iter.setIndex2(iter.getIndex2() + 1);
            }

            flag = true;
            // The position read before addChild is written back with the same argument after it,
            // so the cell keeps that position once added here; z is then set to 0.6, the depth
            // relayout also gives cells.
            Vector4 pos = cell.getPosition(1);
            this.addChild(cell);
            cell.getItemInfo().area = -101;
            cell.getItemInfo().pageIndex = -1;
            cell.setName("dock_cell_" + index);
            cells.add(index, cell);
            cell.setIndex2(index);
            cell.setTitleHidden(!dockLayout.isShowText(), false);
            updateSimpleY();
            cell.setPosition(pos, 1);
            pos = cell.getPosition();
            pos.z = 0.6f;
            cell.setPosition(pos);

            //1 scaling point
            Vector4 center = cell.getCenter(-1);
            cell.setSeparateScalePoint(center.x, center.y, center.z);
            //2 scaling factor and scale
            cell.setSeparateScale(1, 1, 1);
            cell.setLightVisible(false);
            float targetWidth, targetHeight, scaleX, scaleY;
            // Targets pageCellHeight in SIMPLE and cellSize otherwise, and divides both axes by
            // the current height. Example: pageCellHeight 200, cellRatio 0.8 and a cell height of
            // 200 in COMPLEX give 160 / 200 = 0.8 on both axes.
            targetWidth = targetHeight = (WidgetMode.SIMPLE == mode)?
                LauncherConfig.pageCellHeight : cellSize;
            scaleX = targetWidth / cell.getHeight(0);
            scaleY = targetHeight / cell.getHeight(0);
            cell.scale(scaleX, scaleY, 1,cell.getCenter(0), 0);

        }
        return flag;
    }

    /**
     * Removes the first cell that is the same object as input_cell, lowers index2 of every later
     * cell by one so the indexes stay contiguous, and detaches it from this rectangle. No relayout
     * follows; returns false when the cell is not in the dock.
     */
    public boolean removeCell(LauncherCell input_cell) {
        boolean flag = false;
        for (int i = 0; i < cells.size(); i++) {
            LauncherCell iter = cells.get(i);
            if (iter == input_cell) {
                for (int j = i + 1; j < cells.size(); j++) {
                    LauncherCell nextCell = cells.get(j);
                    nextCell.setIndex2(nextCell.getIndex2() - 1);
                }
                cells.remove(i);
                this.removeChild(iter);
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * remove cell at specified index
     *
     * @param index
     * @return true if succeeded
     */
    public boolean removeCellAt(int index) {
        boolean flag = false;
        // Out-of-range indexes, including any index on an empty dock, return false and change
        // nothing; later cells get index2 lowered before the removal so they match their new
        // positions.
        if (index >= 0 && cells.size() > index) {
            for (int i = index + 1; i < cells.size(); i++) {
                LauncherCell nextCell = cells.get(i);
                nextCell.setIndex2(nextCell.getIndex2() - 1);
            }
            this.removeChild(cells.get(index));
            cells.remove(index);
            flag = true;
        }
        return flag;
    }

    /**
     * Finds the dock cell with the same item id; if both items carry the same non-empty
     * componentName, the cell at info.cellIndex is removed and the removal result returned.
     * Returns false for null info, for no cell with that id, or for differing component names.
     */
    public boolean hasMatchingItem(ItemInfo info) {
        boolean flag = false;
        if (null != info) {
            LauncherCell cell = getCellByItemId(info.id);
            if (null != cell && null != cell.getItemInfo()) {
                AppInfo mCmpAppInfo = LauncherCell.asShortcutInfo(info);
                AppInfo mCurAppInfo = LauncherCell.asShortcutInfo(cell
                        .getItemInfo());
                if (!TextUtils.isEmpty(mCmpAppInfo.componentName)
                        && mCmpAppInfo.componentName
                        .equals(mCurAppInfo.componentName)) {
                    flag = removeCellAt(info.cellIndex);
                }
            }

        }
        return flag;
    }

    /**
     * Runs hasMatchingItem for each info, then a single relayout so the remaining cells close up.
     * A null or empty list changes nothing and skips relayout.
     */
    public void refreshItems(List<ItemInfo> infos) {

        if (null != infos && !infos.isEmpty()) {
            for (ItemInfo info : infos) {
                hasMatchingItem(info);
            }
            relayout();
        }
    }

    public CopyOnWriteArrayList<LauncherCell> getCells() {
        return cells;
    }

    /**
     * Capacity is iconSizeDefault cells; addItem and insertCell refuse further cells once this is
     * true.
     */
    public boolean isFull() {
        return com.melterio.launcher.data.LauncherConfig.iconSizeDefault <= cells.size();
    }

    @Override
    protected void onSizeChange(float oldWidth, float oldHeight) {
        // simpleY is refreshed first because relayout places cells at getCellY, which returns
        // simpleY in SIMPLE.
        updateSimpleY();
        relayout();
    }

    /**
     * Re-applies the full static layout for the current mode: background size and pose from the
     * style, every cell at the table row for cells.size() and at getCellY, and the setting button
     * at its slot.
     */
    public void relayout() {
        // The background is stretched by the style's extra height, with negative values clamped to
        // 0. Example: a dock of 1080 by 200 with xPadding 40 and a style value of 30 gives a 1040
        // by 230 background.
        int backgrundValue = dockLayout.getIntValue("background_height_frome_dock");
        if(backgrundValue <= 0 )
           backgrundValue = 0;
        background.resize(this.getWidthLocal() - dockLayout.getXPadding(),
                this.getHeightLocal() + backgrundValue);
        background.setPosition(dockLayout.getTranslation());
        background.setRotate(dockLayout.getRotation().x, dockLayout.getRotation().y, dockLayout.getRotation().z);
        int size = cells.size();
        if (0 < size) {
            float[] position = getCellPositions(size);
            float backUpY = getCellY();
            for (int i = 0; i < cells.size(); i++) {
                LauncherCell cell = cells.get(i);
                cell.refreshLayout();
                cell.setLightVisible(false);
                cell.setPosition(new Vector4(position[i], backUpY, 0.6f));
                cell.setTitleHidden(!dockLayout.isShowText(), true);
            }
        }
        // In SIMPLE the button goes to settingButtonX at the same y that setMode tweens it to; in
        // COMPLEX and EDIT it takes complexSlotX[cells.size()], which stays in range because the
        // count never exceeds iconSizeDefault.
        settingButton.setPositionByPoint(new Vector4(
                mode == WidgetMode.SIMPLE? settingButtonX :complexSlotX[cells.size()],
                mode == WidgetMode.SIMPLE? (LauncherConfig.pageCellHeight -
                        com.melterio.launcher.data.LauncherConfig.shadowRadius) / 2.0f + LauncherConfig.iconOffsetY :LauncherConfig.dockComplexCenterY,
                        1.3f), 3);
        this.setSortRenderQueueDirty(2);

    }

    public void updateSimpleY() {
        // simpleY follows the style's background y; callers refresh it before placing cells in the
        // simple layout.
        simpleY = dockLayout.getBackgroundY();
    }

    /**
     * Replaces the item info of the first cell whose item id equals info.id and returns true;
     * returns false when none matches. Cell positions are left as they are.
     */
    public boolean updateItem(ItemInfo info) {
        boolean flag = false;
        if (cells != null || cells.size() >= 0) {
            for (int i = 0; i < cells.size(); i++) {
                LauncherCell cell = cells.get(i);
                if (cell.getItemInfo() != null && cell.getItemInfo().id == info.id) {
                    flag = true;
                    cell.setItemInfo(info);
                    break;
                }
            }
        }
        return flag;
    }

    public void onTransition(float value) {
    }

    private boolean transitionEnabled = true;

    public void setTransitionEnabled(boolean enabled) {
        transitionEnabled = enabled;
    }

    /**
     * A locked dock keeps its cells from taking clicks.
     */
    public void setLocked(boolean locked) {
        for (LauncherCell cell : cells) {
            cell.setClickable(!locked);
        }
    }

    /**
     * Moves the dock vertically to the given offset from its base line (the overview modes lower it).
     */
    public void setOffset(float offset) {
        Vector4 point = getPosition();
        setPosition(new Vector4(point.x, offset, point.z));
    }

    public void adjustSettingOffset(float coefficient) {
        float xOffset = (mode == WidgetMode.SIMPLE)?
            LauncherConfig.iconOffsetY : -LauncherConfig.iconOffsetY;
    }

    /**
     * Switches the layout mode and animates toward it. SIMPLE always runs a parallel timeline.
     * COMPLEX runs one only when coming from SIMPLE; coming from EDIT it only asks each cell and
     * the button to change mode. Entering EDIT only switches the cells. The setting button is made
     * visible in every case.
     */
    public void setMode(WidgetMode mode) {
        settingButton.setVisible(true);
        WidgetMode oldMode = this.mode;
        this.mode = mode;
        switch (mode) {
            case SIMPLE:
                Vector4 point = this.getPosition();
                // The dock is raised to z 1.5 in SIMPLE and set back to 0 in COMPLEX.
                this.setPosition(new Vector4(point.x, point.y, 1.5f));

                Timeline group = Timeline.createParallel();
                // Background, button and cells tween in parallel; the background returns to the
                // style's own rotation values.
                group.push(Tween
                        .to(background, 6, 0.25f)
                        .target(dockLayout.getRotation().x, dockLayout.getRotation().y, dockLayout.getRotation().z)
                        .ease(Cubic.OUT));

                // The button tweens to near-zero target values, and to settingButtonX at the y
                // relayout uses in SIMPLE, so a later relayout does not make it jump.
                group.push(Tween
                        .to(settingButton, 3, 0.28f)
                        .target(0.0001f, 0.0001f, 1f).ease(Cubic.OUT)
                );
                float protName = (LauncherConfig.pageCellHeight -
                        com.melterio.launcher.data.LauncherConfig.shadowRadius) / 2.0f + LauncherConfig.iconOffsetY;
                group.push(Tween
                        .to(settingButton, 2, 0.28f)
                        .target(settingButtonX, protName, 1.3f)
                        .ease(Cubic.OUT));

                // An empty dock yields null, and then only the background and button animate.
                Timeline simpleLayout = buildSimpleLayoutAnimation();
                if (simpleLayout != null) {
                    group.push(simpleLayout);
                }

                group.setCallbackTriggers(8);


                // Only the COMPLETE event acts: once every tween in the group has ended, the host
                // lays out its children, so host must be non-null by then.
                group.setCallback(new TweenCallback() {

                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        if (type == TweenCallback.COMPLETE) {
                            host.layoutChildren();
                        }
                    }
                });
                group.start(mXContext.getScene().getTweenManager());
                break;
            case COMPLEX:
                this.setPosition(new Vector4(this.getPosition().x, this.getPosition().y, 0f));
                // From SIMPLE, sizes and the complex x tables are recomputed first, because
                // computeColumnPositions reads the workspace's current paged-view scale and the
                // tweens below aim at those tables.
                if (oldMode == WidgetMode.SIMPLE) {
                    this.updateSimpleY();
                    this.cellSize = LauncherConfig.pageCellHeight * com.melterio.product.app.LauncherConfig.cellRatio;
                    this.cellSizeDiff = LauncherConfig.pageCellHeight - this.cellSize;
                    computeColumnPositions();

                    float dstRotateY = -1.553343f;
                    group = Timeline.createParallel();
                    group.push(Tween
                            .to(background, 6, 0.2f)
                            .target(dstRotateY, 0f, 0f)
                            .ease(Cubic.OUT));

                    group.push(Tween
                            .to(settingButton, 3, 0.28f)
                            .target(1f, 1f, 1f)
                            .ease(Cubic.OUT));

                    // The button's destination is the extra slot after the last cell,
                    // complexSlotX[cells.size()].
                    group.push(Tween
                            .to(settingButton, 2, 0.28f)
                            .target(complexSlotX[cells.size()],
                                LauncherConfig.dockComplexCenterY, 1.3f)
                            .ease(Cubic.OUT));

                    Timeline complexLayout = buildComplexLayoutAnimation();
                    if (complexLayout != null) {
                        group.push(complexLayout);
                    }
                    group.setCallbackTriggers(9);
                    group.setCallback(new TweenCallback() {

                        @Override
                        public void onEvent(int type, BaseTween<?> source) {
                            if (type == TweenCallback.COMPLETE) {
                                host.layoutChildren();
                            }
                        }
                    });
                    group.start(mXContext.getScene().getTweenManager());
                } else if (oldMode == WidgetMode.EDIT) {
                    // Leaving EDIT only switches the cells and the button to COMPLEX; no tables
                    // are recomputed and no timeline runs.
                    for (LauncherCell cell : cells) {
                        cell.animateToMode(WidgetMode.COMPLEX);
                    }
                    settingButton.onModeChanged(WidgetMode.COMPLEX);
                }
                break;
            case EDIT:
                // EDIT keeps the current positions and only switches each cell; getCellY and
                // getCellPositions use the complex values for EDIT as well.
                for (LauncherCell cell : cells) {
                    cell.animateToMode(WidgetMode.EDIT);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Places cell i at fraction t between its complex and simple positions on the row for the
     * current count and applies scale. In SIMPLE t = 0 is the complex spot and t = 1 the simple
     * one; COMPLEX runs the other way. Example: complex x 300, simple x 200, t 0.25: SIMPLE gives
     * 300 + 0.25 * -100 = 275, COMPLEX gives 200 + 25 = 225.
     */
    private void layoutCell(float t, int i, WidgetMode mode, float scale) {
        int index = cells.size() - 1;
        float[] srcArray = complexCellX[index];

        float tmpX = simpleCellX[index][i] - srcArray[i];
        float tmpY = simpleY - (LauncherConfig.dockComplexCenterY - cellSize / 2.0f);

        cells.get(i).scale(scale, scale, 1, cells.get(i).getCenter(-1), -1);


        if (mode == WidgetMode.SIMPLE) {

            LauncherCell cell = cells.get(i);
            float positionX = srcArray[i] + t * tmpX;
            float positionY = (LauncherConfig.dockComplexCenterY - cellSize / 2.0f) + (t * tmpY);
            cell.setPosition(new Vector4(positionX, positionY));
        } else if(mode == WidgetMode.COMPLEX) {
            LauncherCell cell = cells.get(i);
            float positionX = simpleCellX[index][i] - t * tmpX;
            float positionY = simpleY - t * tmpY;
            cell.setPosition(new Vector4(positionX, positionY));
        }
        // The label alpha is t in SIMPLE and 1 - t in COMPLEX, and it is set only when the style
        // shows text.
        float alpha = mode == WidgetMode.COMPLEX ? 1f - t : t;
        if(dockLayout.isShowText())
            cells.get(i).getLabelView().setAlpha(alpha);

    }

    /**
     * The visual size goes from cellSize to cellSize + cellSizeDiff, which equals pageCellHeight. It is
     * turned into a scale factor against the height of the first cell, so all cells are assumed to
     * share that height. An empty dock returns early, so cells.get(0) is safe.
     */
    private void layoutCells(float t, WidgetMode mode) {
        if (cells.size() == 0) {
            return;
        }

        // Example: cellSize 160, cellSizeDiff 40 and t 0.5 give 180 in either mode; at t = 1
        // SIMPLE reaches 200 and COMPLEX 160.
        float curScale = (mode == WidgetMode.COMPLEX
                ? 1f - t : t);
        curScale = cellSize + curScale * cellSizeDiff;

        float mainVisualScale = curScale / cells.get(0).getHeight(0);

        for (int i = 0; i < cells.size(); i++) {
            layoutCell(t, i, mode, mainVisualScale);
        }
    }


    /**
     * Builds one parallel timeline for all cells. Each cell gets 0.28 s tweens with type 3 to
     * (cellRatio, cellRatio, 1) and type 1 to complexCellX on the current row, at the complex y
     * and z 0.6, plus its label show animation. Returns null for an empty dock so setMode can
     * leave it out.
     */
    private Timeline buildComplexLayoutAnimation() {

        if (cells.size() == 0) {
            return null;
        }

        Timeline group = Timeline.createParallel();
        float scale = com.melterio.product.app.LauncherConfig.cellRatio;

        for (int i = 0; i < cells.size(); i++) {
            float duration = 0.28f;
            group.push(Tween
                    .to(cells.get(i), 3, duration)
                    .target(scale, scale, 1f)
                    .ease(Cubic.OUT));
            group.push(Tween
                    .to(cells.get(i), 1, duration)
                    .target(complexCellX[cells.size() - 1][i], LauncherConfig.dockComplexCenterY - cellSize / 2.0f, 0.6f)
                    .ease(Cubic.OUT));
            //label also needs to be controlled
            group.push(cells.get(i).buildShowAnimation());
        }

        return group;
    }

    /**
     * Mirror of buildComplexLayoutAnimation for the simple layout: targets (1, 1, 1), simpleCellX
     * on the current row at simpleY, and each label's hide animation; null when there are no
     * cells.
     */
    private Timeline buildSimpleLayoutAnimation() {

        if (cells.size() == 0) {
            return null;
        }

        Timeline group = Timeline.createParallel();
        for (int i = 0; i < cells.size(); i++) {
            float duration = 0.28f;
            group.push(Tween
                    .to(cells.get(i), 3, duration)
                    .target(1f, 1f, 1f).ease(Cubic.OUT));
            group.push(Tween
                    .to(cells.get(i), 1, duration)
                    .target(simpleCellX[cells.size() - 1][i], simpleY, 0.6f)
                    .ease(Cubic.OUT));

            //label also needs to be controlled
            group.push(cells.get(i).buildHideAnimation());
        }

        return group;
    }


    /**
     * t is flipped for SIMPLE so that t = 1 always means the simple end state: the button sits at
     * settingButtonX at shadowRadius size. At t = 0 it sits at the complex slot at iconSizeWithShadow
     * size.
     */
    private void layoutSettingButton(float t, WidgetMode mode) {
        if (mode == WidgetMode.SIMPLE) {
            t = 1f - t;
        }
        float endScale = com.melterio.launcher.data.LauncherConfig.shadowRadius;
        float startScale = LauncherConfig.iconSizeWithShadow;
        // Traced: with SIMPLE and t = 1 the flip gives 0, so the size is iconSizeWithShadow and x
        // is settingButtonX; with COMPLEX and t = 1 the size is shadowRadius and x is
        // complexSlotX[cells.size()]. y is dockComplexCenterY at every t.
        float curScale = startScale - (startScale - endScale) * t;
        // The wanted visual width becomes a factor against the button's current width.
        float mainVisualScale = curScale / settingButton.getWidth(0);
        settingButton
            .scale(mainVisualScale, mainVisualScale, 1,
                    settingButton.getCenter(), 0);

        float sx = settingButtonX;
        float tx = complexSlotX[cells.size()];
        float ty = LauncherConfig.dockComplexCenterY;
        float deltaX = tx - sx;
        Vector4 center = settingButton.getCenter();
        center.x = sx + deltaX * t;
        center.y = ty;
        settingButton.setPositionByPoint(center, 3);
    }

    /**
     * Snaps back to the simple layout without tweens: every cell at alpha 1, cells and button at
     * the t = 1 simple end, and the button made non-drawable.
     */
    public void resetLayout() {
        settingButton.setVisible(true);
        mode = WidgetMode.SIMPLE;
        for (LauncherCell cell : cells) {
            cell.setAlpha(1f);
        }
        layoutCells(1f, mode);
        layoutSettingButton(1f, mode);
        this.onTransition(-com.melterio.product.app.LauncherConfig.topMargin);
        adjustSettingOffset(1f);
        // simpleY is refreshed after layoutCells has used the old value, so setCellsY then moves
        // every cell to the fresh simpleY.
        updateSimpleY();

        settingButton.setDrawAble(false);
        setCellsY(WidgetMode.SIMPLE);
    }

    /**
     * Cell y for the current mode: simpleY in SIMPLE; in COMPLEX and EDIT half of cellSize below
     * dockComplexCenterY, e.g. 400 - 160 / 2 = 320.
     */
    public float getCellY() {
        float cellY;
        switch (mode) {
            case SIMPLE:
                cellY = simpleY;
                break;
            case COMPLEX:
            case EDIT:
                cellY = LauncherConfig.dockComplexCenterY - cellSize / 2.0f;
                break;
            default:
                cellY = simpleY;
                break;
        }
        return cellY;
    }

    /**
     * Per-mode slot width from config: iconScaleF in SIMPLE, iconScaleJ in COMPLEX and EDIT.
     */
    public float getSlotWidth() {
        float slotWidth;
        switch (mode) {
            case SIMPLE:
                slotWidth = LauncherConfig.iconScaleF;
                break;
            case COMPLEX:
            case EDIT:
                slotWidth = LauncherConfig.iconScaleJ;
                break;
            default:
                slotWidth = simpleY;
                break;
        }
        return slotWidth;
    }

    /**
     * Per-mode slot offset from config: iconScaleG in SIMPLE, iconScaleK in COMPLEX and EDIT.
     */
    public float getSlotOffset() {
        float offset;
        switch (mode) {
            case SIMPLE:
                offset = LauncherConfig.iconScaleG;
                break;
            case COMPLEX:
            case EDIT:
                offset = LauncherConfig.iconScaleK;
                break;
            default:
                offset = simpleY;
                break;
        }
        return offset;
    }

    /**
     * Per-mode slot edge from config; isInDropZone uses it as the width of its horizontal band.
     */
    public float getSlotEdge()
    {
        float slotEdge;
        switch (mode) {
            case SIMPLE:
                slotEdge = LauncherConfig.iconScaleH;
                break;
            case COMPLEX:
            case EDIT:
                slotEdge = LauncherConfig.iconScaleL;
                break;
            default:
                slotEdge = LauncherConfig.iconScaleH;
                break;
        }
        return slotEdge;
    }

    /**
     * Sets only y, for every cell, to the value for the given mode, which may differ from the
     * current mode; x and z stay.
     */
    public void setCellsY(WidgetMode mode) {
        float cellY;
        switch (mode) {
            case SIMPLE:
                cellY = simpleY;
                break;
            case COMPLEX:
            case EDIT:
                cellY = LauncherConfig.dockComplexCenterY - cellSize / 2.0f;
                break;
            default:
                cellY = 0f;
                break;
        }
        for (int i = 0; i < cells.size(); i++) {
            LauncherCell cell = cells.get(i);
            Vector4 p = cell.getPosition();
            p.y = cellY;
            cell.setPosition(p);
        }
    }

    /**
     * Besides storing the host, takes the dock style from the host's launcher, replacing the one
     * read in the constructor; a null host keeps the old style.
     */
    public void setHost(WorkspacePage host) {
        this.host = host;
        if(this.host != null)
        {
            dockLayout = ((ThemeUiLoader)host.getLauncher().getThemeManager().getUiController()).smartDock;
        }
    }

    /**
     * Re-lays out each cell's badge; positions are unchanged.
     */
    public void refreshCells() {
        for (LauncherCell mCell : cells) {
            mCell.layoutBadge();
        }
    }

    /**
     * Returns a new list of the cells' item infos in dock order, skipping cells without one;
     * changing the list does not change the dock.
     */
    public List<ItemInfo> getItems() {
        List<ItemInfo> items = new ArrayList<ItemInfo>();
        for (LauncherCell cell : cells) {
            if (null != cell && null != cell.getItemInfo()) {
                items.add(cell.getItemInfo());
            }
        }
        return items;
    }

    /**
     * Shows or hides the icon of each cell.
     */
    public void setCellsActive(boolean active) {
        for (LauncherCell cell : cells) {
            cell.setIconVisible(active);
        }
    }

    /**
     * Toggles only the message-number view of each cell.
     */
    public void setCellsVisible(boolean visible) {
        for (LauncherCell cell : cells) {
            cell.setMsgNumVisible(visible);
        }
    }

    /**
     * Builds the simple tables for every count from 1 to iconSizeDefault, the slot positions and
     * settingButtonX, from the dock side and the style's left padding; flag also rebuilds the
     * complex tables.
     */
    private void initPositions(boolean flag) {
        float screenWidth = com.melterio.product.app.LauncherConfig.screenWidth;
        float padding = dockLayout.getInt("dock_cell_padding_left", 0);

        simpleCellX = new float[com.melterio.launcher.data.LauncherConfig.iconSizeDefault][com.melterio.launcher.data.LauncherConfig.iconSizeDefault];
        simpleCellXShifted = new float[com.melterio.launcher.data.LauncherConfig.iconSizeDefault][com.melterio.launcher.data.LauncherConfig.iconSizeDefault];
        simpleSlotX = new float[com.melterio.launcher.data.LauncherConfig.iconSizeDefault + 1];
        complexCellX = new float[com.melterio.launcher.data.LauncherConfig.iconSizeDefault][com.melterio.launcher.data.LauncherConfig.iconSizeDefault];
        complexSlotX = new float[com.melterio.launcher.data.LauncherConfig.iconSizeDefault + 1];

        simpleSlotX[0] = (screenWidth - LauncherConfig.iconScaleF) / 2.0f;

        float screenWidth1 = screenWidth - 2 * padding;
        float visibleWidth = LauncherConfig.iconScaleF;

        for (int i = 0; i < com.melterio.launcher.data.LauncherConfig.iconSizeDefault; i++) {
            // Row i holds i + 1 cells that split the padded width evenly, each centred in its
            // column by half of cellwidth minus cellSpacing. Example: screen 1080, padding 0,
            // cellSpacing 200 and four cells give cellwidth 270 and x = 35, 305, 575, 845.
            float cellwidth = (screenWidth1 - 0) / (i + 1);
            if(Side.RIGHT == this.dockSide) {
                // On the RIGHT side the slot lies one column past the last cell, at padding + (i +
                // 1.5) * cellwidth; otherwise it is centred in the first column.
                simpleSlotX[i + 1] = padding + (0.0f + (i + 1) * cellwidth) + (cellwidth - 0)/2.0f;
            }else {
                simpleSlotX[i + 1] = padding + (0.0f) + (cellwidth - 0)/2.0f;
            }

            for (int j = 0; j <= i; j++) {
                simpleCellX[i][j] = padding + (j * cellwidth) + (cellwidth - cellSpacing) / 2.0f;
                // The shifted row equals the plain row on the RIGHT side; otherwise every cell
                // moves one column right, leaving the first column free.
                if(Side.RIGHT == this.dockSide) {
                    simpleCellXShifted[i][j] = padding + (j * cellwidth) + (cellwidth - cellSpacing) / 2.0f;
                }else {
                    simpleCellXShifted[i][j] = padding + ((j + 1) * cellwidth) + (cellwidth - cellSpacing) / 2.0f;
                }
            }
        }

        // With the 16-cell preset the full row is rebuilt so that iconSizeDefault cells fit into
        // iconSizeDefault - 1 base widths and the slot takes the remaining base width on the dock
        // side. Example: screen 1080 and four cells give baseWidth 270 and tmpWidth 202.5; RIGHT
        // puts the slot at 945, otherwise it sits at 135 with cells starting at 270.
        if (LauncherSettings.getInstance().getCellPreset() == CellBase.BASE_16_CELLS) {
            // slot always left/right side
            float baseWidth = com.melterio.product.app.LauncherConfig.screenWidth / com.melterio.launcher.data.LauncherConfig.iconSizeDefault;
            float tmpWidth = baseWidth * (com.melterio.launcher.data.LauncherConfig.iconSizeDefault - 1) / com.melterio.launcher.data.LauncherConfig.iconSizeDefault;

            if(Side.RIGHT == this.dockSide) {
                simpleSlotX[com.melterio.launcher.data.LauncherConfig.iconSizeDefault] = baseWidth * (com.melterio.launcher.data.LauncherConfig.iconSizeDefault - 1) + (baseWidth - 0)/2.0f;
                for (int i = 0; i < com.melterio.launcher.data.LauncherConfig.iconSizeDefault; i++) {
                    simpleCellXShifted[com.melterio.launcher.data.LauncherConfig.iconSizeDefault - 1][i] =  (tmpWidth*i) + (tmpWidth - cellSpacing) / 2.0f;
                }
            }else {
                simpleSlotX[com.melterio.launcher.data.LauncherConfig.iconSizeDefault] = baseWidth/2.0f;
                for (int i = 0; i < com.melterio.launcher.data.LauncherConfig.iconSizeDefault; i++) {
                    simpleCellXShifted[com.melterio.launcher.data.LauncherConfig.iconSizeDefault - 1][i] = baseWidth + (tmpWidth*i) + (tmpWidth - cellSpacing) / 2.0f;
                }
            }
        }
        // The button rests half its shadowed width beyond the screen edge on the dock's side, e.g.
        // x = 1080 + 60 for a width of 120 on the right.
        if(Side.RIGHT == this.dockSide) {
            this.settingButtonX = com.melterio.product.app.LauncherConfig.screenWidth + LauncherConfig.iconSizeWithShadow / 2;
        }else {
            this.settingButtonX = -LauncherConfig.iconSizeWithShadow / 2;
        }
        if (flag) {
            computeColumnPositions();
        }
    }

    /**
     * Builds the complex tables: with i + 1 cells the padded width is split into i + 2 columns,
     * one of them for the setting button slot. RIGHT puts the cells in columns 0 to i and the slot
     * in column i + 1; otherwise the slot takes column 0 and the cells shift one right. Padding
     * comes from a resource integer, with the COMPLEX_H variant for that layout mode, and spacing
     * is scaled by the workspace's paged-view scale, or by cellRatio when there is no workspace.
     */
    private void computeColumnPositions() {
        ComplexSize complexSize = LauncherSettings.getInstance().getLayoutMode();
        Launcher launcher = (Launcher) mXContext.getActivity();
        WorkspacePage page = launcher.getWorkspace();
        float f = com.melterio.product.app.LauncherConfig.cellRatio;
        if (null != page) {
            f = page.getPagedView().getScale();
        }
        int padding = mXContext.getActivity().getResources().getInteger(R.integer.complex_padding);
        if (complexSize == ComplexSize.COMPLEX_H) {
            padding = mXContext.getActivity().getResources().getInteger(R.integer.complex_h_padding);
        }
        // With no cells the button slot is the screen centre.
        complexSlotX[0] = com.melterio.product.app.LauncherConfig.screenWidth / 2.0f;
        for (int i = 0; i < com.melterio.launcher.data.LauncherConfig.iconSizeDefault; i++) {
            // Example: screen 1080, padding 40, two cells, RIGHT: column width 1000 / 3 = 333.3,
            // so the slot x = 40 + 666.7 + 166.7 = 873.3.
            float screenWidth = (com.melterio.product.app.LauncherConfig.screenWidth - padding * 2);
            float _cellWidth = screenWidth / (i + 2);
            if(Side.RIGHT == this.dockSide) {
                complexSlotX[i + 1] = padding +  ((i + 1) * _cellWidth) + _cellWidth / 2.0f;
            }else{
                complexSlotX[i + 1] =  padding + _cellWidth / 2.0f;
            }
            for (int j = 0; j <= i; j++) {
                if(Side.RIGHT == this.dockSide) {
                    complexCellX[i][j] = padding + (j * _cellWidth) + (_cellWidth - cellSpacing * f) / 2.0f;
                }else{
                    complexCellX[i][j] = padding + ((j + 1) * _cellWidth) + (_cellWidth - cellSpacing * f) / 2.0f;
                }
            }
        }

    }

    public void show(CellPosition targetPos) {
        setDockState(0, targetPos);
    }

    /**
     * Returns the table row for size cells in the current mode; size must be 1 to iconSizeDefault,
     * and only the first size entries of the row are meaningful.
     */
    public float[] getCellPositions(int size) {
        float[] positions = null;
        switch (mode) {
            case SIMPLE:
                positions = simpleCellX[size - 1];
                break;
            case COMPLEX:
            case EDIT:
                positions = complexCellX[size - 1];
                break;
        }
        return positions;
    }

    /**
     * If the dock side setting changed, the simple and complex tables and button x are rebuilt.
     * setDockState(1) clears any drag state before the cells tween to their slots for the current
     * mode.
     */
    public void animateCells(CellPosition targetPos) {

        if (WidgetMode.EDIT == mode) {
            // In EDIT the cells are dimmed to alpha 0.2 before they move.
            setCellsAlpha(0.2f);
        }
        Side oldMode = this.dockSide;
        this.dockSide = LauncherSettings.getInstance().getDisplayMode();
        if(oldMode != this.dockSide) {
            initPositions(true);
        }
        setDockState(1, null);
        int size = cells.size();
        if (0 < size) {
            float[] position = getCellPositions(size);
            float backUpY = getCellY();
            Timeline group = Timeline.createParallel();
            // Each cell tweens over 0.2 s to its x and the mode's y, keeping its current z.
            for (int i = 0; i < size; i++) {
                LauncherCell cell = cells.get(i);
                group.push(Tween
                        .to(cell, 1, 0.2f)
                        .target(position[i], backUpY, cell.getPosition(1).z)
                        .ease(Cubic.INOUT));
            }
            group.start(mXContext.getScene().getTweenManager());
        }
    }

    public Side getDockSide() {
        return this.dockSide;
    }

    /**
     * 0 shows the host launcher's dock indicator; 1 ends a drag started by case 2, hiding the
     * trash, and then hides the indicator; 2 starts dragging and shows the trash; 3 stops dragging
     * and hides the trash but leaves editActive set, so the next case 1 stops dragging again. Any
     * other value returns at once.
     */
    public void setDockState(int type, CellPosition targetPos) {
        Cubic ease = Cubic.INOUT;
        switch (type) {
            case 0:
                host.getLauncher().setDockIndicatorVisible(true);
                break;
            case 1:
                if (editActive) {
                    host.getLauncher().setDockDragging(false);
                    editActive = false;
                    dropArea.setVisible(false);
                }
                host.getLauncher().setDockIndicatorVisible(false);
                break;
            case 2:
                host.getLauncher().setDockDragging(true);
                editActive = true;
                dropArea.setVisible(true);
                break;
            case 3:
                host.getLauncher().setDockDragging(false);
                dropArea.setVisible(false);
                break;
            default:
                return;
        }
    }

    public Rectangle getDropArea() {
        return dropArea;
    }

    public Rectangle getBackground() {
        return background;
    }

    /**
     * @return true if this point falls within the drop zone
     */
    public boolean isInDropZone(Vector4 point) {
        // Horizontally the point must lie within a band of getSlotEdge width centred on the drop
        // area; vertically only an upper bound applies, y below the centre plus 80% of the area
        // height. Example: centre (540, 300), height 100 and slot edge 200 accept x from 440 to
        // 640 with y below 380.
        float halfW = getSlotEdge() / 2.0f;
        Vector4 center = dropArea.getCenter(1);

        float h = dropArea.getHeight(1) * 0.8f;
        if (point.y - center.y < h && point.x >= center.x - halfW && point.x <= center.x + halfW) {
            return true;
        } else
            return false;
    }

    public LauncherCell getCellByItemId(long itemId) {
        // Linear search for the first cell whose item id matches; returns null when none does.
        int count = cells.size();
        for (int i = 0; i < count; i++) {
            LauncherCell cell = cells.get(i);
            if (null != cell && null != cell.getItemInfo() && (cell.getItemInfo().id == itemId)) {
                return cell;
            }
        }
        return null;
    }

    public LauncherCell getCell(int cellIndex) {
        // Returns null instead of throwing for an out-of-range index.
        if (cells == null || cellIndex < 0 || cellIndex >= cells.size()) {
            return null;
        }
        return cells.get(cellIndex);
    }

    public void unbindCells() {

       // Refreshes each cell that has item info and requests a render from its context; every cell
       // stays in the dock.
       for(int i = 0;i < cells.size();i++)
       {
           LauncherCell temp = cells.get(i);
           if(temp != null && temp.getItemInfo() != null)
           {
               temp.refreshLayout();
               temp.getContext().requestRender();
           }
       }
    }

    public void setCellsAlpha(float alphaValue) {
        // Sets alpha on the cells only; setAlpha below also covers this dock and its background.
        for (LauncherCell cell : cells) {
            cell.setAlpha(alphaValue);
        }
    }

    @Override
    public void refresh() {
        updateBackground();
    }

    public SmartDocStyle getLayoutController() {
        return dockLayout;
    }

    @Override
    public void setAlpha(float alphaLevel) {
        // Applies the alpha to this rectangle, then to all cells and the background.
        super.setAlpha(alphaLevel);
        if(cells != null)
            setCellsAlpha(alphaLevel);
        background.setAlpha(alphaLevel);
    }
    public int getCellWidth() {
        // Dock cells are created with pageCellWidth, so that value is reported as the cell width.
        return LauncherConfig.pageCellWidth;
    }
}
