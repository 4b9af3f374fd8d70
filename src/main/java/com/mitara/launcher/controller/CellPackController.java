/*
 * Gathers a set of selected launcher cells into a stack that follows the finger, then drops them
 * onto a page, sends them back to their slots, or offers to delete them. addCell and removeCell
 * fill packedCells, mapping each original cell to itself and refreshing the status bar count and
 * the dock state. packUp then replaces each value with a clone that animates into a diagonal stack
 * on the selected cell, and the end action of that animation marks the stack as packed. onDragMove
 * moves the clones with the pointer and tracks the drop target. onTouchEnd then opens a delete
 * dialog per cell over the dock drop area, drops the cells into the page under the stack when it
 * has enough empty cells, or depacks them. All animations go through the shared ShakeManager under
 * named groups whose end actions finish each step, and animating2 keeps a second depack from
 * starting while one is running.
 */
package com.mitara.launcher.controller;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.mitara.launcher.LauncherUtils;
import com.mitara.launcher.R;
import com.mitara.launcher.ShakeManager;
import com.mitara.launcher.widget.CellLayout;
import com.mitara.launcher.widget.ContainerType;
import com.mitara.launcher.widget.IndexedRectangle;
import com.mitara.launcher.widget.ItemMarker;
import com.mitara.launcher.widget.LauncherCell;
import com.mitara.launcher.widget.PageWidget;
import com.mitara.launcher.widget.StatusbarTextView;
import com.mitara.launcher.widget.TipView;
import com.melterio.callback.XContext;
import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.action.scroll.ScrollAction;
import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.data.FolderInfo;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.data.LauncherConfig;
import com.melterio.launcher.data.LauncherDbTasks;
import com.melterio.launcher.data.ShortcutItem;
import com.melterio.launcher.data.WidgetItem;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.material.MaterialDef;
import com.melterio.picking.HitResult;
import com.melterio.render.Material;
import com.melterio.render.Texture;
import com.melterio.util.Utils;
import com.melterio.view.Rectangle;
import com.melterio.view.RenderNode;
import com.melterio.view.ViewNode;

import aurelienribon.tweenengine.Timeline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CellPackController extends TouchController implements ItemMarker {

    Rectangle rectangle;

    /**
     * Set true when packUp starts; cancelPendingPress reports it.
     */
    boolean packingUp = false;
    /**
     * Becomes true only when the do-packup animation ends, set by PackUpRunnable. depackAt and the
     * drop branch of onTouchEnd need it, and packUp resets it to false.
     */
    boolean packedUp = false;

    /**
     * Maps each original cell to the cell that moves in the stack: the same cell until packUp, and
     * a clone afterwards. Insertion order matters, because packUp, depackAt and collectCells walk
     * the map in the same order and pair entries by position.
     */
    LinkedHashMap<LauncherCell, LauncherCell> packedCells = null;
    /**
     * Key in packedCells whose clone's center drives the drop target, the count title and the page
     * lookup on release. Once packUp has run it must be a key, or the get calls on the map return
     * null.
     */
    private LauncherCell selectedCell = null;

    /**
     * Set when a do-depack animation starts. depack and depackAt return early while it is set, and
     * onTouchEnd clears it before a forced depack.
     */
    boolean animating2 = false;

    /**
     * Shared singleton. Each step uses its own named group ("do-packup", "do-depack"), so each
     * group can be started, cancelled and given end actions on its own.
     */
    private static final ShakeManager animationManager = ShakeManager.getInstance();

    AlertDialog confirmDialog = null;

    /**
     * Guards the release handling in onTouchEnd so the delete branch and the drop branch do not
     * overlap; both branches clear it when done.
     */
    boolean handlingEvent = false;

    public CellPackController(Launcher paramLauncher) {
        super(paramLauncher);
    }

    /**
     * Returns packingUp, which packUp sets as soon as it starts stacking cells.
     */
    public boolean cancelPendingPress() {
        return this.packingUp;
    }

    /**
     * Needs a non-empty packedCells and a selectedCell. Each original cell is hidden and its slot
     * marked unoccupied. A clone of it is added to the workspace and stored as the map value, so
     * from here on the values are clones.
     */
    public void packUp() {
        if (this.packedCells == null || this.packedCells.isEmpty())
            return;
        if (this.selectedCell == null) return;

        this.packingUp = true;
        this.packedUp = false;

        // i is the packed count, j counts down from it, and k is the column count, used as the
        // stacking step.
        int i = packedCells.size();
        int j = i;
        int k = com.melterio.product.app.LauncherConfig.columnCount;
        Vector4 localVector4 = this.selectedCell.getPosition(1).copy();
        // The shared target starts offset by -k*i in x and +k*i in y from the selected cell and is
        // stepped back by k before each animation call, so at the last call it equals the selected
        // cell's position. With 3 cells and k of 4, the values passed are offset by (-8,+8),
        // (-4,+4) and (0,0).
        localVector4.x -= k * i;
        localVector4.y += k * i;
        for (Map.Entry<LauncherCell, LauncherCell> entry : this.packedCells.entrySet()) {
            LauncherCell localLauncherCell2 = entry.getKey();
            localLauncherCell2.setTargetDrawDirty();
            Vector4 localVector42 = localLauncherCell2.getPosition(1);
            // Raises z by (count - j) + 5 before the clone is placed there. With 3 cells the
            // entries get +5, +6 and +7, so each later clone has a larger z.
            localVector42.z = (localVector42.z + (this.packedCells.size() - j) + 5.0F);
            LauncherCell localLauncherCell1 = localLauncherCell2.cloneWithScale(1);
            localLauncherCell2.setVisible(false);
            localLauncherCell2.markOccupied(false);
            this.launcher.getWorkspace().addChild(localLauncherCell1);
            localLauncherCell1.setPosition(localVector42);
            localLauncherCell1.initPhysics();
            this.packedCells.put(localLauncherCell2, localLauncherCell1);
            localVector4.x += k;
            localVector4.y -= k;
            // The delay is j*10+100, so with 3 cells the entries use 130, 120 and 110; each move
            // uses a duration of 250.
            animationManager.shakeRectangles("do-packup", new LauncherCell[]{ localLauncherCell1 }, new Vector4[] { localVector4 }, j * 10 + 100, 250L, null);
            --j;
            // The last entry becomes the selected cell, so the clone that rests on the old
            // selected position is the one tracked afterwards.
            if (j == 0) setSelectedCell(localLauncherCell2);
        }
        // PackUpRunnable runs once the whole group has ended.
        animationManager.addEndAction("do-packup", new PackUpRunnable(this));
        animationManager.startAnimations("do-packup");
        this.launcher.getWorkspace().getStatusbar().setVisible(true);
    }

    /**
     * Moves the page drop target to the selected clone's center with the packed count, then adds
     * and shows the tip. packedCells must hold selectedCell as a key.
     */
    void showTip(TipView paramTipView) {
        Vector4 localVector4 = this.packedCells.get(this.selectedCell).getCenter(1);
        this.launcher.getWorkspace().getPagedView().updateDropTarget(localVector4, this.packedCells.size(), -1);
        this.launcher.getWorkspace().addChild(paramTipView);
        paramTipView.setVisible(true);
    }

    private void hideTip(TipView paramTipView) {
        paramTipView.setVisible(false);
        this.launcher.getWorkspace().removeChild(paramTipView);
    }

    /**
     * Only capacity is checked: a page accepts the stack when it has at least paramInt empty
     * cells.
     */
    private boolean canAccept(PageWidget paramPageWidget, int paramInt) {
        boolean bool = hasEnoughCells(paramPageWidget, paramInt);
        return bool;
    }

    private boolean hasEnoughCells(PageWidget paramPageWidget, int paramInt)
    {
        boolean bool = false;
        // A null page gives false. With 3 packed cells, a page reporting 2 empty cells fails, so
        // onTouchEnd calls depack instead.
        if ((paramPageWidget != null) && (paramPageWidget.cellFrame.countEmptyCells() >= paramInt))
        {
            bool = true;
            return bool;
        }
        return bool;
    }

    /**
     * Drops the stack onto page paramInt. It runs only after packUp has finished (packedUp) and
     * while no depack animation is active.
     */
    private void depackAt(int paramInt) {
        if ((!this.packedUp) || (this.packedCells == null) || (this.packedCells.isEmpty()) || (this.selectedCell == null) || (this.animating2))
            return;

        hideTip(this.launcher.getWorkspace().getPagedView().mCapacityView);

        // One target cell per packed entry, in packedCells order, so index i pairs each clone with
        // its destination.
        ArrayList localArrayList = getCells(paramInt);
        int i = 0;
        for (Map.Entry<LauncherCell, LauncherCell> entry : this.packedCells.entrySet()) {
            LauncherCell localLauncherCell2 = entry.getKey();
            LauncherCell localLauncherCell1 = entry.getValue();
            localLauncherCell1.liftForDrag(false);
            // Each clone shakes to its target cell's position, and every WidgetListRunnable
            // receives the whole target list.
            animationManager.shakeRectangles("do-depack", new LauncherCell[]{ localLauncherCell1 }, new Vector4[] { ((LauncherCell)localArrayList.get(i)).getPosition(1) }, 100L, 300L, new WidgetListRunnable(this, localArrayList));
            // Originals that are not reused as a target on this page release their resources;
            // collectCells has already copied their items into target cells.
            if (!localArrayList.contains(localLauncherCell2)) {
                localLauncherCell2.releaseResources();
            }
            localLauncherCell2.setHighlight(false);
            i++;
        }

        PageWidget localPageWidget = this.launcher.getWorkspace().getPagedView().getPageAt(paramInt);
        localPageWidget.cellFrame.logGrid();
        // Only the destination page is handed to ExitEditModeTask, along with the target cells.
        HashSet<PageWidget> localHashSet = new HashSet<PageWidget>();
        localHashSet.add(localPageWidget);
        animationManager.addEndAction("do-depack", new ExitEditModeTask(this,localHashSet , localArrayList, localPageWidget));
        // Set before starting, so a second release cannot begin another depack meanwhile.
        this.animating2 = true;
        animationManager.startAnimations("do-depack");
    }

    /**
     * Writes every item on the given pages in one batch. Nothing is written when no cell has item
     * info. Synchronized on the controller, as packInto is.
     */
    synchronized void saveCells(Set<PageWidget> paramSet) {
        List<ContentValues> localList = buildContentValues(paramSet);
        if ((localList != null) && (localList.size() > 0))
            LauncherDbTasks.updateDatabaseWithValues(this.launcher, 3,
                    localList);
    }

    /**
     * Walks each page's cells from 0 to totalCells-1 and converts every non-null item. A null or
     * empty set gives an empty list, never null.
     */
    private List<ContentValues> buildContentValues(Set<PageWidget> paramSet) {
        List<ContentValues> localList = new ArrayList<ContentValues>();
        if ((paramSet != null) && (paramSet.size() > 0)) {
            for (PageWidget localPageWidget : paramSet) {
                for (int i = 0; i < LauncherConfig.totalCells; i++) {
                    if (localPageWidget != null) {
                        LauncherCell localLauncherCell = localPageWidget.getCell(i);
                        if (localLauncherCell != null) {
                            ItemInfo localItemInfo = localLauncherCell.getItemInfo();
                            if (localItemInfo != null) {
                                localList.add(LauncherDbTasks.toContentValues(localItemInfo));
                            }
                        }
                    }
                }
            }
        }
        return localList;
    }

    /**
     * Sends every clone back to its original's slot. Unlike depackAt it does not need packedUp, so
     * it also works when a pack is cancelled mid-animation.
     */
    public void depack() {
        if ((this.packedCells == null) || (this.packedCells.isEmpty()) || (this.selectedCell == null) || (this.animating2))
            return;

        hideTip(this.launcher.getWorkspace().getPagedView().mCapacityView);

        Iterator localIterator = this.packedCells.entrySet().iterator();
        while (localIterator.hasNext()) {
            Map.Entry localEntry = (Map.Entry)localIterator.next();
            LauncherCell localLauncherCell2 = (LauncherCell) localEntry.getKey();
            LauncherCell localLauncherCell1 = (LauncherCell) localEntry.getValue();
            localLauncherCell1.liftForDrag(false);
            // An original is highlighted again only when its clone still carries an item.
            if (localLauncherCell1.getItemInfo() == null) {
                localLauncherCell1.setHighlight(false);
                localLauncherCell2.setHighlight(false);
            } else {
                localLauncherCell2.setHighlight(true);
                localLauncherCell1.setHighlight(false);
            }
            // Re-occupies the slot that packUp freed.
            localLauncherCell2.markOccupied(true);
            animationManager.shakeRectangles("do-depack", new LauncherCell[]{ localLauncherCell1 }, new Vector4[] { localLauncherCell2.getPosition(1) }, 100L, 300L, new RemoveChildTask(this, localLauncherCell2, localLauncherCell1));
        }
        // ResetEditStateTask runs once every clone has arrived.
        animationManager.addEndAction("do-depack", new ResetEditStateTask(this));
        animating2 = true;
        animationManager.startAnimations("do-depack");
    }

    /**
     * Only AppInfo items are checked. If the package is no longer installed, the page two levels
     * up the cell's parents updates the item.
     */
    final void removeUninstalledApp(LauncherCell paramLauncherCell) {
        ItemInfo localItemInfo = paramLauncherCell.getItemInfo();
        if ((localItemInfo instanceof AppInfo)) {
            AppInfo localAppInfo = (AppInfo)localItemInfo;
            if (!Utils.checkAPPInstalled(this.launcher, localAppInfo.packageName)) {
                Object localObject = (PageWidget)paramLauncherCell.getParent().getParent();
                ((PageWidget)localObject).updateItem(localAppInfo);
            }
        }
    }

    /**
     * Creates the map on first use, so the result is never null.
     */
    public LinkedHashMap<LauncherCell, LauncherCell> getPackedCells() {
        LinkedHashMap localObject;
        if (this.packedCells == null) {
            localObject = new LinkedHashMap<LauncherCell, LauncherCell>();
            this.packedCells = (LinkedHashMap<LauncherCell, LauncherCell>)localObject;
        }
        localObject = this.packedCells;
        return localObject;
    }

    public boolean hasPackedCells() {
        return ((this.packedCells != null) && (!this.packedCells.isEmpty()));
    }

    /**
     * Before packUp each cell is its own value, and a cell that is already present is overwritten
     * with itself. The count and the dock state refresh on every call.
     */
    public boolean addCell(LauncherCell paramLauncherCell) {
        if (this.packedCells == null) {
            this.packedCells = new LinkedHashMap<LauncherCell, LauncherCell> ();
        }
        boolean bool = !this.packedCells.containsKey(paramLauncherCell) & (null != this.packedCells.put(paramLauncherCell, paramLauncherCell));
        this.updateCount();
        return bool;
    }

    /**
     * Does nothing while the map has never been created.
     */
    public void removeCell(LauncherCell paramLauncherCell) {
        if (this.packedCells != null) {
            this.packedCells.remove(paramLauncherCell);
            this.updateCount();
        }
    }

    public boolean containsCell(LauncherCell paramLauncherCell) {
        return (this.packedCells != null) && (this.packedCells.containsKey(paramLauncherCell));
    }

    public void setSelectedCell(LauncherCell paramLauncherCell)
    {
        this.selectedCell = paramLauncherCell;
    }

    @Override
    protected boolean canDrag() {
        return true;
    }

    @Override
    public void onDragStart() {
    }

    /**
     * Starts a drag of the packed set. It requests a vibration through vibrateLater, sets
     * animating so onDragMove and onTouchEnd act, and calls onStart on each listener.
     */
    public void startDrag(Rectangle paramRectangle1, Rectangle paramRectangle2, ContainerType paramContainerType, int paramInt1, int paramInt2, int paramInt3, float paramFloat1, float paramFloat2) {
        this.vibrateLater();
        this.animating = true;
        this.rectangle = paramRectangle1;
        this.scene = new CellPosition();
        this.pressHandler = new CellPosition();
        Iterator localIterator = this.listeners.iterator();
        while (localIterator.hasNext()) {
            ControllerListener localDragListener = (ControllerListener) localIterator.next();
            localDragListener.onStart();
        }
    }

    @Override
    public void onTouchEnd(ScrollAction paramTouchEvent, Vector4 paramVector4) {
        super.onTouchEnd(paramTouchEvent, paramVector4);
        // Ignores the release when no drag is active or when pressTime holds a different pointer
        // id; -1 accepts any pointer.
        if ((!this.animating) || ((this.pressTime != paramTouchEvent.getPointer().getId()) && (this.pressTime != -1L)))
            return;

        showFolderTitle(false);

        // Read before the branches: the center of the selected clone decides which page the stack
        // lands on.
        Vector4 localVector4 = this.packedCells.get(this.selectedCell).getCenter(1);
        // Released before the pack animation finished: the pending group is cancelled, animating2
        // is cleared so depack is not blocked, and the cells go back to their slots.
        if (!this.packedUp) {
            animationManager.cancelAnimations("do-packup");
            this.animating2 = false;
            showFolderTitle(false);
            depack();
        } else {
            // Over the dock drop area, each packed cell gets its own delete dialog. This path
            // returns before the listeners get onEnd.
            if ((hitTestView(paramTouchEvent, this.launcher.getWorkspace().getDock().getDropArea()) != null) && (!this.handlingEvent)) {
                this.handlingEvent = true;
                Iterator localIterator = this.packedCells.entrySet().iterator();
                while (localIterator.hasNext()) {
                    Map.Entry localEntry = (Map.Entry)localIterator.next();
                    Log.d("database", "remove  itme   is " + ((LauncherCell)localEntry.getKey()).getItemInfo().title);
                    showDeleteDialog((LauncherCell)localEntry.getKey(), (LauncherCell)localEntry.getValue(), false);
                }
                this.handlingEvent = false;
                return;
            }

            // A negative index means no page lies under the stack's center, which sends the cells
            // back.
            int i = this.launcher.getWorkspace().getPagedView().getPageIndexAt(localVector4.x, localVector4.y);
            if ((!this.handlingEvent) && (this.packedUp)) {
                if (i >= 0) {
                    PageWidget localPageWidget = this.launcher.getWorkspace().getPagedView().getPageAt(i);
                    // packInto first closes the gaps on the source pages, then depackAt places the
                    // cells on page i.
                    if (canAccept(localPageWidget, this.packedCells.size())) {
                        packInto(localPageWidget);
                        depackAt(i);
                    } else {
                        depack();
                    }
                } else {
                    depack();
                }
            }
            Iterator localIterator = this.listeners.iterator();
            while (localIterator.hasNext()) {
                ControllerListener localDragListener = (ControllerListener)localIterator.next();
                localDragListener.onEnd();
            }
            this.handlingEvent = false;
        }
    }

    /**
     * Builds a confirm dialog for the original cell's item; nothing happens when the item is null.
     * itemType 0 is read as an app. A shortcut takes its package from title2. A folder gets a
     * special title only when its view is cached. A widget gets a fixed title.
     */
    public void showDeleteDialog(final LauncherCell paramLauncherCell1, final LauncherCell paramLauncherCell2, final boolean paramBoolean)
    {
        int type = 0;
        String pkg = null;
        String title = null;
        final ItemInfo localItemInfo = paramLauncherCell1.getItemInfo();
        if (localItemInfo != null) {
            Resources localResources = this.launcher.getResources();

            int foldercount=0;

            if (localItemInfo.itemType == 0) {
                AppInfo localAppInfo = (AppInfo)localItemInfo;
                pkg = localAppInfo.packageName;
                title = (String)localAppInfo.title;
            }else if ((localItemInfo instanceof ShortcutItem)) {
                ShortcutItem localShortcutItem = (ShortcutItem)localItemInfo;
                pkg = localShortcutItem.title2;
                title = (String)localShortcutItem.title;
                type = 1;
            } else if ((localItemInfo instanceof FolderInfo)) {
                FolderInfo localFolderInfo = (FolderInfo)localItemInfo;

                if (launcher.getFolderViewCache().findFolder(localFolderInfo) != null) {
                    title = localResources.getString(R.string.cross_page_folder_delete_tip2);

                }
                foldercount=1;
            } else if ((localItemInfo instanceof WidgetItem)) {
                title = "remove widget";
            }
            ContextThemeWrapper localContextThemeWrapper = new ContextThemeWrapper(this.launcher, android.R.style.Theme_DeviceDefault_Light);
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(localContextThemeWrapper);
            ShakeManager localShakeManager = ShakeManager.getInstance();
            localBuilder.setTitle(title);
            // Picks the message resource by kind: shortcut first, then folder, otherwise the
            // default.
            int i = type != 0 ? 2131230795 : foldercount != 0 ? 2131230799 : 2131230794;

            localBuilder.setMessage(i);
            // The OK listener receives the item, both cells and the package name. Cancel and
            // dismissal get separate listeners.
            localBuilder.setPositiveButton(com.melterio.locale.R.string.xui_alert_dialog_ok, new DeleteAppClickListener(this,localItemInfo,paramLauncherCell1,paramLauncherCell2,pkg));

            localBuilder.setNegativeButton(com.melterio.locale.R.string.xui_alert_dialog_cancel, new CancelClickListener(this));

            localBuilder.setOnCancelListener( new DialogCancelListener(this));
            // The dialog is shown through messageHandler rather than directly from here.
            this.messageHandler.post(new ShowDialogTask2(this,localBuilder, localShakeManager, paramBoolean));
        }
    }
    /**
     * Queues CancelDeleteTask on the scene and requests a render so the action gets processed; the
     * task resets the animator and then depacks.
     */
    void cancelDeleteAnimation(ShakeManager paramShakeManager) {
        CancelDeleteTask localcCancelDeleteTask = new CancelDeleteTask(this, paramShakeManager);
        this.launcher.xContext.getScene().queueAction(localcCancelDeleteTask);
        this.launcher.xContext.requestRender();
    }

    /**
     * Does nothing when the cell has no item. The item id is captured now and handed to
     * DeleteAnimationTask together with both cells.
     */
    void startDeleteAnimation(LauncherCell paramLauncherCell1, LauncherCell paramLauncherCell2) {
        ItemInfo localItemInfo = paramLauncherCell1.getItemInfo();
        if (localItemInfo == null) {
            return;
        }
        long l = localItemInfo.id;
        DeleteAnimationTask localDeleteAnimationTask = new DeleteAnimationTask(this, paramLauncherCell1, paramLauncherCell2, localItemInfo, l);
        this.launcher.xContext.getScene().queueAction(localDeleteAnimationTask);
        this.launcher.xContext.requestRender();
    }

    @Override
    public void onDragEnd() {
    }

    /**
     * Moves only the clones (the map values); the originals stay in their slots.
     */
    private void translatePackedCells(Vector4 paramVector4) {
        Iterator localIterator = this.packedCells.entrySet().iterator();
        while (localIterator.hasNext()) {
            Map.Entry localEntry = (Map.Entry)localIterator.next();
            LauncherCell localLauncherCell = (LauncherCell) localEntry.getValue();
            localLauncherCell.translateGlobal(paramVector4);
        }
    }

    public void onDragMove(ScrollAction paramTouchEvent, Vector4 paramVector4, Vector4 paramVector42) {
        // The first move from an accepted pointer pins pressTime to that pointer's id, so events
        // from other pointers are ignored afterwards.
        if (((this.pressTime != paramTouchEvent.getPointer().getId()) && (this.pressTime != -1L)) || (!this.animating)) {
            return;
        }

        this.pressTime = paramTouchEvent.getPointer().getId();

        // The delta is applied to every clone. The drop target then follows the selected clone's
        // center, and the count title is moved to match.
        translatePackedCells(paramVector4);
        boolean bool = handleTouch(paramTouchEvent.getPosition().x, paramTouchEvent.getPosition().y);
        if (bool) {
            if (this.touchState != 0) {
            }
        } else if (this.touchState != 0) {
        }

        Vector4 localVector4 = this.packedCells.get(this.selectedCell).getCenter(1);
        this.launcher.getWorkspace().getPagedView().updateDropTarget(localVector4, this.packedCells.size(), -1);

        positionTitle();
    }

    /**
     * Picks the workspace scene at the pointer's last point. Returns a copy of that point if any
     * hit target is paramViewNode, otherwise null.
     */
    public Vector4 hitTestView(ScrollAction paramTouchEvent, ViewNode paramViewNode) {
        Vector4 localVector4 = paramTouchEvent.getPointer().getLastPoint();
        ArrayList<HitResult> localArrayList = (ArrayList<HitResult>) this.launcher.getWorkspace().getScene().getTouchAdapter().pick(this.launcher.getWorkspace().getScene(), localVector4.x, localVector4.y).getResults();
        for (int i = 0; i < localArrayList.size(); i++) {
            HitResult localTouch = localArrayList.get(i);
            if (localTouch != null) {
                ViewNode localView = (ViewNode) localTouch.getTarget();
                if ((localView != null) && (localView == paramViewNode))
                    return new Vector4(localVector4);
            }
        }
        return null;
    }

    @Override
    public void onMessage(Message paramMessage) {
    }

    private ArrayList getCells(int paramInt) {
        return collectCells(paramInt);
    }

    /**
     * Builds the destination cell for each packed entry on page paramInt, in packedCells order.
     * Indexes of packed cells already on that page are reserved first, so other cells are not
     * placed on them.
     */
    private ArrayList collectCells(int paramInt) {
        ArrayList localArrayList = new ArrayList();
        PageWidget localPageWidget = this.launcher.getPage(paramInt);
        HashSet<Integer> localHashSet = new HashSet<Integer>();

        for (Map.Entry<LauncherCell, LauncherCell> entry : this.packedCells.entrySet()) {
            LauncherCell localLauncherCell1 = entry.getKey();
            if (localLauncherCell1.getParent().getParent() == localPageWidget) {
                localHashSet.add(localLauncherCell1.getIndex2());
            }
        }

        int j = 0;
        for (Map.Entry<LauncherCell, LauncherCell> entry : this.packedCells.entrySet()) {
            LauncherCell localLauncherCell1 = entry.getKey();
            LauncherCell localLauncherCell2 = entry.getValue();

            // A cell already on this page keeps its slot and takes back its clone's item.
            if (localLauncherCell1.getParent().getParent() == localPageWidget) {
                localArrayList.add(localLauncherCell1);
                localLauncherCell1.setItemInfo(localLauncherCell2.getItemInfo());
            }
            else
            {
                // Searches for the next empty cell from j, skipping reserved indexes: if the first
                // empty cell found is a reserved 4, the search resumes at 5. j then moves past the
                // chosen cell, so later cells fill forward.
                int i = localPageWidget.cellFrame.findEmptyCellFrom(j);
                while (localHashSet.contains(i)) {
                    i++;
                    i = localPageWidget.cellFrame.findEmptyCellFrom(i);
                }
                ItemInfo localItemInfo = localLauncherCell2.getItemInfo();
                // The moved item's cellIndex and pageIndex point at the destination before the
                // item is handed to the target cell.
                localItemInfo.cellIndex = i;
                localItemInfo.pageIndex = paramInt;
                localItemInfo.area = -100;
                Vector4 localVector4 = localPageWidget.getCellOrigin(i);
                LauncherCell localLauncherCell3 = localPageWidget.cellFrame.findChildByCellId(i);
                localLauncherCell3.setItemInfo(localItemInfo);
                localLauncherCell3.setPosition(localVector4);
                // The target cell waits hidden at its origin while the clone travels there in the
                // depack animation.
                localLauncherCell3.setVisible(false);
                localArrayList.add(localLauncherCell3);
                j = i + 1;
            }
        }
        return localArrayList;
    }

    /**
     * Only the source pages are reordered here; collectCells fills the destination page
     * afterwards.
     */
    synchronized void packInto(PageWidget paramPageWidget) {
        updateCellOrder(paramPageWidget);
    }

    /**
     * For every page other than paramPageWidget that holds packed cells, finds the lowest index
     * among those cells and compacts the page from there. With packed cells at 3 and 7 on one
     * page, that page is reordered from 3.
     */
    private void updateCellOrder(PageWidget paramPageWidget) {
        HashMap<PageWidget, Integer> localHashMap = new HashMap<PageWidget, Integer>();
        Iterator localIterator = this.packedCells.keySet().iterator();
        while (localIterator.hasNext()) {
            LauncherCell localLauncherCell = (LauncherCell) localIterator.next();
            RenderNode localView = localLauncherCell != null ? localLauncherCell.getParent() : null;
            PageWidget localPageWidget = localView != null ? (PageWidget)localView.getParent() : null;
            if (localPageWidget == paramPageWidget)
                continue;

            Integer localInteger = (Integer)localHashMap.get(localPageWidget);
            if (localInteger == null) {
                localHashMap.put(localPageWidget, localLauncherCell.getIndex2());
            } else {
                int i = localLauncherCell.getIndex2();
                if (localInteger.compareTo(i) > 0)
                    localHashMap.put(localPageWidget, i);

            }
        }

        localIterator = localHashMap.entrySet().iterator();
        while (localIterator.hasNext()) {
            Map.Entry localEntry = (Map.Entry)localIterator.next();
            reorderCell((PageWidget)localEntry.getKey(),
                    LauncherConfig.totalCells - 1, ((Integer)localEntry.getValue()).intValue(), false);
        }
    }

    /**
     * Compacts the page from paramInt2 up to its last occupied cell, using 1x1 spans.
     */
    private void reorderCell(PageWidget paramPageWidget, int paramInt1, int paramInt2, boolean paramBoolean) {
        moveCell(paramPageWidget.cellFrame.getLastOccupiedCell(), paramInt2,  paramPageWidget.cellFrame, 1, 1);
    }

    /**
     * Shifts items towards the first empty cell at or after startIndex, up to count. Nothing
     * happens when that empty cell is not before count.
     */
    private void moveCell(int count, int startIndex, CellLayout layout, int spanX, int spanY) {
        int i = layout.findEmptyCellFrom(startIndex);
        Log.d("gecn1", "insertIndex   = " + i);
        int[] arrayOfInt = new int[2];

        if (i < count) {
            int nextIndex = i + 1;
            // Scans the run of empty cells from i; if the scan reaches count, scanning restarts at
            // i+1. With count 5, startIndex 1, cell 1 empty and cell 2 filled, i is 1 and j stops
            // at 2. If cells 1 to 4 were all empty, j would reach 5 and be reset to 2.
            int j = i;
            int emptyCount = 0;
            while (true) {
                if (j >= count) {
                    j = nextIndex;
                    break;
                }
                if (!layout.isCellEmpty(j)) {
                    break;
                }
                emptyCount++;
                j++;
            }
            Log.d("gecn1", "startCheckIndex   = " + j);

            while (j <= count) {
                int m;
                // 找到空格时插入位置移到该空格，否则保持不变
                found: {
                    // Only cells owned by j are moved; any other cell leaves the insertion point
                    // unchanged.
                    if (layout.isCellOwnedBy(j)) {
                        ItemInfo localItemInfo = layout.getItemAt(j);
                        if (localItemInfo == null) {
                            Log.d("gecn1", "cell  info is null,this cell index is " + j);
                        } else if (((j - i) >= localItemInfo.spanX) && (layout.findFreeSpaceFrom(localItemInfo, i, arrayOfInt)))//计算位置
                        {
                            m = layout.coordsToIndex(arrayOfInt[0], arrayOfInt[1]);
                            LauncherCell localLauncherCell1 = layout.findChildByCellId(j);
                            LauncherCell localLauncherCell2 = layout.findChildByCellId(m);
                            Vector4 localVector4 = localLauncherCell2.getPosition();
                            int n = localLauncherCell1.getIndex2();
                            if (localLauncherCell2 != null) {
                                localLauncherCell2.setPosition(localLauncherCell1.getPosition());
                                localLauncherCell2.setIndex2(n);//更新
                            }

                            localLauncherCell1.setPosition(localVector4);
                            localLauncherCell1.setIndex2(m);
                        }
                        // After the check, the insertion point becomes the first empty cell from i
                        // below count; if none is found, it stays at i.
                        for (m = i; m < count; m++) {
                            if (layout.isCellEmpty(m)) {
                                break found;
                            }
                        }
                    }
                    m = i;
                }
                j++;
                i = m;
            }
            return;
        }

    }

    @Override
    protected IndexedRectangle getCellAt(Rectangle paramRectangle, int paramInt) {
        return null;
    }

    @Override
    protected Vector4 getCellPosition(Rectangle paramRectangle, int paramInt) {
        return null;
    }

    @Override
    protected Timeline buildCellAnimation(IndexedRectangle paramIndexedRectangle, int paramInt, float paramFloat) {
        return null;
    }

    /**
     * packedCells must already exist, because its size is read here.
     */
    public void updateCount() {
        StatusbarTextView localStatusbarTextView = this.launcher.getWorkspace().getStatusbar();
        if (localStatusbarTextView != null)
            localStatusbarTextView.setCount(this.packedCells.size());

        updateState();
    }

    /**
     * Shows or hides the floating count label above the stack. Textures are cached under a key
     * built from the count, so each count's bitmap is drawn once and then reused.
     */
    void showFolderTitle(boolean paramBoolean) {
        Rectangle localRectangle = this.launcher.getWorkspace().getSelectedCellCountText();
        XContext localXContext = this.launcher.getXContext();
        int i = this.packedCells.size();
        String str = "t_float_title_" + i + "apps";
        if ((paramBoolean) && (localXContext != null)) {
            Texture localTexture = null;
            MaterialDef localMaterialDef = null;

            if (!localXContext.getSceneLoader().hasTexture(str)) {
                Bitmap localBitmap = LauncherUtils.createLabelBubble(this.launcher, this.launcher.getString(2131230814, i));
                localXContext.getSceneLoader().createTexture(localBitmap, str, false, 9729, 9729);
                // The bitmap is recycled once it has been uploaded as a texture.
                localBitmap.recycle();
            }

            localTexture = localXContext.getSceneLoader().getTexture(str);
            // The pixmap material definition is loaded from assets only the first time and is
            // cached in the file manager after that.
            localMaterialDef = this.launcher.getXContext().getFileManager().getMaterialDef("shader/Light/pixmap.j3md");
            if (localMaterialDef == null) {
                localMaterialDef = (MaterialDef)localXContext.getAssetLoader().load("shader/Light/pixmap.j3md");
                localXContext.getFileManager().putMaterialDef(localMaterialDef, "shader/Light/pixmap.j3md");
            }
            Material material = localMaterialDef.getDefaultTechnique().createMaterial(localXContext.getAssetLoader(), localXContext.getScene().getWorldParams());
            material.addTexture(localTexture, "DiffuseMap");
            material.setColorValue("Ambient", 0.0F, 0.0F, 0.0F, 1.0F);
            material.setColorValue("Diffuse", 0.59F, 0.59F, 0.59F, 1.0F);
            material.setColorValue("Specular", 0.0F, 0.0F, 0.0F, 1.0F);
            material.setFloatValue("Shininess", 10.0F);
            material.setFloatValue("ParallaxHeight", 0.0F);
            material.setBooleanValue("UseMaterialColors", false);
            localRectangle.materials().clear();
            localRectangle.materials().add(material);
            localRectangle.resize(localTexture.getWidth(), localTexture.getHeight());
            localRectangle.setBucket(2);
            // Scales by local width over world width; with a local width of 120 and a world width
            // of 60, f is 2.
            float f = localRectangle.getWidthLocal() / localRectangle.getWidth(1);
            localRectangle.scale(f, f, 1.0F, localRectangle.getCenter(), 0);
            positionTitle();
            localRectangle.setVisible(true);
            return;
        }

        // The hide path removes the texture for the current count before hiding the label.
        if (localRectangle != null) {
            if (localXContext.getSceneLoader().getTexture(str) != null) {
                localXContext.getSceneLoader().removeTexture(str);
            }
            localRectangle.setVisible(false);
        }
    }

    /**
     * Centers the label over the selected clone and lifts it by the clone's height plus
     * columnCount * cellRatio per packed cell; a 200-wide label over a 100-wide clone moves 50 to
     * the left. Its z is the packed count plus 5.
     */
    private void positionTitle() {
        LauncherCell localLauncherCell = this.packedCells.get(this.selectedCell);
        Rectangle localRectangle = this.launcher.getWorkspace().getSelectedCellCountText();
        Vector4 localVector4 = localLauncherCell.getPosition(1);
        localVector4.x -= (localRectangle.getWidth(1) - localLauncherCell.getWidth(1)) / 2.0F;
        localVector4.y = (this.packedCells.get(this.selectedCell).getHeight(1) + ((com.melterio.product.app.LauncherConfig.columnCount) * com.melterio.product.app.LauncherConfig.cellRatio * this.packedCells.size()) + localVector4.y);
        localVector4.z = (this.packedCells.size() + 5);
        localRectangle.setPosition(localVector4);
    }

    /**
     * Refreshes the pages and starts a parallel timeline on sceneLayer that has no tweens of its
     * own. Its callback, AnimationEventListener, gets an array sized to the page count with every
     * entry still null.
     */
    final void queueCellLoad() {
        Timeline params = Timeline.createParallel();
        this.launcher.getWorkspace().refreshPages();
        PageWidget[] arrayOfPageWidget = new PageWidget[this.launcher.getPageCount()];
        params.setCallbackTriggers(8).setCallback(new AnimationEventListener(this, arrayOfPageWidget)).start(sceneLayer);
    }

    /**
     * Calls onCellDetached on every non-null cell of the page.
     */
    void finishCellAnimations(PageWidget paramPageWidget) {
        for (int i = 0; i < LauncherConfig.totalCells; i++) {
            LauncherCell localLauncherCell = paramPageWidget.getCell(i);
            if (localLauncherCell != null) {
                localLauncherCell.onCellDetached();
            }
        }
    }

    /**
     * The dock (whose drop area is the delete zone) is in its drag state only while any cell is
     * packed: 2 starts it, 3 ends it.
     */
    final void updateState() {
        if ((this.packedCells == null) || (this.packedCells.isEmpty())) {
            this.launcher.getWorkspace().getDock().setDockState(3, null);
            return;
        }
        this.launcher.getWorkspace().getDock().setDockState(2, null);
    }
}
