/*
 * Moves a launcher cell under the finger between workspace pages, the dock, an open folder and a
 * bottom strip, rearranges the other cells as it goes, and commits the drop on release. startDrag
 * copies the starting place into scene (the origin), pressHandler (the current drop target) and
 * backupTarget. onDragMove projects each touch onto the drag view's plane, works out the region
 * and routes through onDragSwitchRegion into dock, page and folder-hover logic that rewrites
 * pressHandler and starts tweens. onTouchEnd then uses pressHandler's area and scene's area to
 * choose between a folder drop, a dock insert, a return to a page, and removing or uninstalling
 * the item. The flags animating, dragging2, awaitingDrop and hoverPending coordinate these steps,
 * and byte tags (0, 1, cellIndex + 2) on the timelines let each reset kill only its own animation.
 * endDrag2 nulls the positions and the drag view, so it marks the end of what later steps can
 * read.
 */
package com.mitara.launcher.controller;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenPaths;
import aurelienribon.tweenengine.equations.Cubic;
import aurelienribon.tweenengine.equations.Quint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.mitara.launcher.IconEffects;
import com.mitara.launcher.LauncherUtils;
import com.mitara.launcher.RectangleAccessor;
import com.mitara.launcher.widget.CellLayout;
import com.mitara.launcher.widget.ContainerType;
import com.mitara.launcher.widget.Folder;
import com.mitara.launcher.widget.IndexedRectangle;
import com.mitara.launcher.widget.ItemState;
import com.mitara.launcher.widget.LauncherCell;
import com.mitara.launcher.widget.LauncherDock;
import com.mitara.launcher.widget.PageWidget;
import com.mitara.launcher.widget.PreviewPanel;
import com.mitara.launcher.widget.Side;
import com.mitara.launcher.widget.TipView;
import com.mitara.launcher.widget.WidgetMode;
import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.action.scroll.ScrollAction;
import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.data.FolderInfo;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.data.LauncherConfig;
import com.melterio.launcher.data.LauncherDbTasks;
import com.melterio.launcher.data.LauncherModel;
import com.melterio.launcher.data.LauncherSettings;
import com.melterio.launcher.data.ShortcutItem;
import com.melterio.launcher.data.WidgetItem;
import com.melterio.launcher.launcher.DeferredAction;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.ui.ThemeUiLoader;
import com.melterio.launcher.ui.views.SmartDocStyle;
import com.melterio.math.GeometryUtil;
import com.melterio.math.GeometryUtil2;
import com.melterio.product.sprite.TextSprite;
import com.melterio.util.StateBlender;
import com.melterio.util.Utils;
import com.melterio.view.ContainerView;
import com.melterio.view.Rectangle;
import com.melterio.view.RenderNode;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Inherits listeners, launcher, scene, pressHandler, sceneLayer, dragMode, iconDelay,
 * messageHandler and moveItems. It supplies the cell-specific hooks canDrag, getCellAt,
 * getCellPosition and buildCellAnimation.
 */
public class CellDragController extends TouchController {

    /**
     * Holds the page-switch action that schedulePageSwitch posts with a 250 ms delay.
     * cancelDelayedTask cancels whatever is stored here, so at most one such action is pending.
     */
    private DeferredAction delayedTask;
    /**
     * The last page target a switch was scheduled for. switchToPage compares cell indices against
     * it so that moving within one cell does not reschedule. It is set back to null on region or
     * page changes and after a folder hover.
     */
    private CellPosition lastTarget;
    /**
     * The view that follows the finger. Almost every method casts it to LauncherCell.
     * finishDropToPanel can replace it with the dock cell it displaces, and endDrag2 sets it to
     * null.
     */
    Rectangle dragView;
    /**
     * A second copy of the start position taken in startDrag. endDrag2 clears it.
     */
    CellPosition backupTarget;
    /**
     * Parallel timeline that slides dock cells sideways. resetShiftAnimator always rebuilds it
     * with user data byte 0, the tag it checks before killing it.
     */
    Timeline cellShiftAnimator;
    /**
     * Parallel timeline for rearranging page cells. It is tagged with byte 1 when
     * resetPageAnimator builds it. Each start attaches firstAnimListener and sets awaitingDrop.
     */
    Timeline pageSwitchAnimator;
    private AlertDialog dialog = null;
    /**
     * Set to true by animateCellShift. While set, findDockTarget returns no target for a dock that
     * is not full, and onTouchEnd rebuilds the shift timeline before dropping.
     */
    boolean adjustingLayout = false;
    /**
     * True from startDrag until onTouchEnd actually processes the release. It gates both
     * onDragMove and onTouchEnd, so a release that is reposted while the launcher is busy is still
     * handled.
     */
    private boolean dragging2 = false;
    /**
     * True while a folder preview is shown for the cell under the drag. Each branch that rejects
     * the hover clears it and hides the preview.
     */
    private boolean hoverPending = false;
    /**
     * When true, onDragMove skips region and touch handling, just as awaitingDrop does.
     */
    private boolean inTransition = false;
    // Set while a page switch animation runs; TaskResultHandler clears it when it completes.
    boolean awaitingDrop = false;

    /**
     * The container (page or dock) in which the last folder hover qualified. dropIntoFolder uses
     * it to decide whether the page gap is closed and which area a new folder gets.
     */
    private IndexedRectangle lastHoverTarget = null;
    /**
     * The cell whose folder preview is showing. It is the drop target of dropIntoFolder and
     * canDropOnFolder, and cancelFolderPreview clears it.
     */
    private LauncherCell hoverCell = null;
    /**
     * Tweens keyed by a byte derived from a cell's hash code. sendCellBackToPage finishes matching
     * tweens on the target page and clears the map, and startDrag clears it as well.
     */
    private HashMap<Byte, Tween> animatorsByTag = new HashMap<>();

    /**
     * Attached to every pageSwitchAnimator start.
     */
    private TweenCallback firstAnimListener = new TaskResultHandler(this);
    /**
     * Attached to every cellShiftAnimator start.
     */
    private TweenCallback secondAnimListener = new ClearResultHandler(this);
    boolean stateFlag = false;
    /**
     * One tween slot per dock position. Each tween carries user data cellIndex + 2, which keeps
     * these tags apart from the shift tag 0 and the page tag 1.
     */
    Tween[] cellAnimators = new Tween[com.melterio.launcher.ui.LauncherConfig.defaultDockCount];

    /**
     * Package-level static route to the private removeCellAndRefresh, for helper classes that hold
     * a controller.
     */
    static void callRemoveCellAndRefresh(CellDragController controller, LauncherCell cell) {
        controller.removeCellAndRefresh(cell);
    }

    public CellDragController(Launcher launcher) {
        super(launcher);
    }

    @Override
    protected boolean canDrag() {
        return true;
    }

    @Override
    public void onDragStart() {
    }

    /**
     * Begins a drag of dragView from the given area and indices. pageIndex doubles as the dock
     * slot when the area is the dock. The whole call is ignored while animating is set, so a
     * second drag cannot start until a finishing path clears that flag.
     */
    public void startDrag(Rectangle dragView, ContainerType area, int xIndex, int yIndex, int pageIndex, Vector4 startTouch) {
        if (!this.animating) {
            vibrateLater();
            this.launcher.setDragLocked(true);
            this.animating = true;
            this.dragging2 = true;
            this.dragView = dragView;
            // scene keeps the origin, while pressHandler starts equal to it and is rewritten as
            // the drag moves. backupTarget keeps a further copy.
            this.scene = new CellPosition();
            this.pressHandler = new CellPosition();
            this.backupTarget = new CellPosition();
            this.scene.setArea(area);
            this.scene.setIndices(xIndex, yIndex, pageIndex);
            // Records the view's world and local positions as start offsets. onDragMove later
            // compares getStartOffset against the current position to decide when to drop the
            // floating title.
            this.scene.addOffsets(dragView.getPosition(1), dragView.getPosition());
            this.scene.setPivot(startTouch);
            this.pressHandler.copyFrom(this.scene);
            this.backupTarget.copyFrom(this.scene);
            for (ControllerListener listener : this.listeners) {
                listener.onStart();
            }
            // The dock is shown with the current target before any cells are shifted.
            LauncherDock dock = this.launcher.getWorkspace().getDock();
            dock.show(this.pressHandler);
            int dockSize = dock.getCells().size();
            if (dockSize > 0) {
                // Example for a dock of 3 cells. From the panel, animateCellShift(3, 3) keeps the
                // 3-cell layout with every cell before the slot. From the dock,
                // animateCellShift(4, pageIndex) lays out 4 columns with a gap at the dragged
                // cell's slot.
                int cellCount = dockSize + 1;
                // From the panel the dragged cell goes to the end of the dock.
                if (ContainerType.PANEL == area) {
                    pageIndex = dockSize;
                } else {
                    dockSize = cellCount;
                }
                animateCellShift(dockSize, pageIndex);
            }
            // The capacity tip view is attached to the drag layer for the length of the drag.
            // onTouchEnd removes it.
            TipView panelTipView = this.launcher.getWorkspace().getPagedView().mCapacityView;
            this.launcher.getDragLayer().addChild(panelTipView);
            this.animatorsByTag.clear();
        }
    }

    /**
     * Handles the finger lifting. The drop is chosen from pressHandler's area (where the cell
     * would land) combined with scene's area (where it came from). Every path clears dragging2 and
     * lets listeners know with onEnd.
     */
    @Override
    public void onTouchEnd(ScrollAction event, Vector4 startPoint) {
        FolderInfo sourceFolder = null;
        boolean hasActiveCell = false;
        if (this.dragging2) {
            // While the launcher is busy, the release is reposted with a copy of the start point
            // taken now. dragging2 stays true, so the deferred call runs the real drop.
            if (this.launcher.isBusy()) {
                Vector4 pointCopy = startPoint.copy();
                TouchRunnable r = new TouchRunnable(this, event, pointCopy);
                this.launcher.postAction(r);
            } else {
                this.launcher.setDragLocked(false);
                this.lastTarget = null;
                this.dragging2 = false;
                super.onTouchEnd(event, startPoint);
                // A shift timeline still tagged as running is killed and replaced before the dock
                // is changed, so cells do not keep sliding after the drop.
                if (this.adjustingLayout) {
                    resetShiftAnimator();
                }
                // Raised dock cells, a pending page switch and the capacity tip are all dropped
                // before the drop is applied.
                cancelAllCellAnims();
                cancelDelayedTask();
                hideFolderHint();
                TipView panelTipView = this.launcher.getWorkspace().getPagedView().mCapacityView;
                this.launcher.getDragLayer().removeChild(panelTipView);
                LauncherDock dock = this.launcher.getWorkspace().getDock();
                ItemInfo iteminfo = ((LauncherCell) this.dragView).getItemInfo();
                if (this.launcher.getWorkspace() != null) {
                    // A folder drop takes priority over any area logic. It needs a visible preview
                    // and canDropOnFolder to accept the dragged item.
                    if (this.launcher.getWorkspace().isFolderPreviewShowing() && canDropOnFolder(iteminfo)) {
                        dropIntoFolder();
                        dock.animateCells(this.pressHandler);
                    } else if (ContainerType.PANEL == this.pressHandler.getArea()) {
                        switch (this.scene.getArea()) {
                            case DOCK:
                                // A cell index of -1 means no page slot was found, so a dock cell
                                // is put back at the end of the dock. Area -101 is the value
                                // createFolderFromCells uses for dock placement.
                                if (-1 == this.pressHandler.getCellIndex()) {
                                    List content = dock.getCells();
                                    ItemInfo itemInfo = ((LauncherCell) this.dragView).getItemInfo();
                                    itemInfo.area = -101;
                                    itemInfo.cellIndex = content.size();
                                    this.pressHandler.setCellIndex(itemInfo.cellIndex);
                                    finishDropToPanel();
                                    break;
                                }
                                snapBack();
                                break;
                            case PANEL:
                                // isInTrash marks a target set over the bottom strip. Dropping
                                // there runs handleItemDrop; any other page target sends the cell
                                // back with snapBack.
                                if (this.pressHandler.isInTrash()) {
                                    handleItemDrop();
                                    break;
                                }
                                snapBack();
                                break;
                            case FOLDER: {
                                ItemInfo itemInfo = ((LauncherCell) this.dragView).getItemInfo();
                                FolderInfo folderModel = LauncherModel.folderMap.get((long) itemInfo.area);
                                // With no page slot, a folder item is handed to DropRunnable. If
                                // the launcher is busy, that runnable is queued and the icon is
                                // scaled back to 1.0 over 0.3 s in the meantime.
                                if (-1 == this.pressHandler.getCellIndex()) {
                                    if (folderModel != null) {
                                        Runnable dropRunnable = new DropRunnable(this, folderModel, itemInfo, dock);
                                        if (this.launcher.isBusy()) {
                                            this.launcher.postAction(dropRunnable);
                                            IconEffects.getInstance()
                                                    .animateScale(((LauncherCell) this.dragView).getIconRect(), 1.0F, 0.3F);
                                            break;
                                        }
                                        dropRunnable.run();
                                    }
                                    break;
                                }
                                // With a page slot, the item leaves its old folder first. The
                                // folder is notified only after the item has been removed or
                                // placed.
                                if (folderModel != null) {
                                    folderModel.removeItem(itemInfo);
                                }
                                if (this.pressHandler.isInTrash()) {
                                    handleItemDrop();
                                } else {
                                    snapBack();
                                }
                                if (folderModel != null) {
                                    folderModel.notifyContentsChanged();
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    } else if (ContainerType.DOCK == this.pressHandler.getArea()) {
                        switch (this.scene.getArea()) {
                            case FOLDER: {
                                ItemInfo itemInfo = ((LauncherCell) this.dragView).getItemInfo();
                                sourceFolder = LauncherModel.folderMap.get((long) itemInfo.area);
                                if (sourceFolder != null) {
                                    sourceFolder.removeItem(itemInfo);
                                }
                                break;
                            }
                            default:
                                break;
                        }
                        List cells = dock.getCells();
                        // A dock holding iconSizeDefault or more cells only accepts a swap with a
                        // raised (ACTIVE) cell. Without one, the cell is retargeted to the panel
                        // and sent back to a page.
                        if (LauncherConfig.iconSizeDefault <= cells.size()) {
                            for (int i = 0; i < cells.size(); i++) {
                                LauncherCell cell = (LauncherCell) cells.get(i);
                                if (ItemState.ACTIVE == cell.getItemState()) {
                                    hasActiveCell = true;
                                    break;
                                }
                            }
                            if (!hasActiveCell) {
                                setTargetToPanel();
                                snapBack();
                            } else {
                                finishDropToPanel();
                            }
                        } else {
                            finishDropToPanel();
                        }
                        if (sourceFolder != null) {
                            sourceFolder.notifyContentsChanged();
                        }
                    } else if (ContainerType.FOLDER == this.pressHandler.getArea()) {
                    }
                    // Listeners get onEnd after the drop logic has run, including the folder path.
                    for (ControllerListener listener : this.listeners) {
                        listener.onEnd();
                    }
                }
            }
        }
    }

    /**
     * Returns the dragged cell to a page slot.
     */
    private void snapBack() {
        sendCellBackToPage();
    }

    /**
     * Marks the item for the panel (area -100) with no slot (-1). sendCellBackToPage then searches
     * for free space itself.
     */
    private void setTargetToPanel() {
        ItemInfo info = ((LauncherCell) this.dragView).getItemInfo();
        info.area = -100;
        info.cellIndex = -1;
        this.pressHandler.setCellIndex(info.cellIndex);
        this.pressHandler.setArea(ContainerType.PANEL);
    }

    /**
     * Resolves the target's page index to a page. It falls back to page 0 when the index is -1 or
     * no page exists at that index.
     */
    private PageWidget findPanelTarget(CellPosition cellPostion) {
        PageWidget pw;
        if (cellPostion.getSimpleIndex() == -1) {
            pw = this.launcher.getWorkspace().getPagedView().getPageAt(0);
        } else {
            pw = this.launcher.getPage(cellPostion.getSimpleIndex());
            if (pw == null) {
                pw = this.launcher.getWorkspace().getPagedView().getPageAt(0);
            }
        }
        return pw;
    }

    /**
     * Lands the drag view on a page slot. It finds the page, moves the view under that page,
     * finishes the page's tracked tweens and fixes the slot index. It then hides the slot's own
     * cell, binds the item to it, and tweens the drag view onto it. AnimationEndHandler receives
     * the page, item and cell when the timeline reports.
     */
    private void sendCellBackToPage() {
        PageWidget panelPage = findPanelTarget(this.pressHandler);
        ItemInfo favorite = ((LauncherCell) this.dragView).getItemInfo();
        if (favorite != null) {
            favorite.area = -100;
            reparentDragView(this.dragView, panelPage);
            // Finish any running animation of cells on the target page.
            for (int i = 0; i < LauncherConfig.totalCells; i++) {
                LauncherCell cell = panelPage.getCell(i);
                if (cell != null) {
                    // The same key formula as the map's keys. Java's remainder keeps the sign, so
                    // a hash code of -300 gives -45.
                    byte tag = (byte) (cell.hashCode() % 255);
                    if (this.animatorsByTag.containsKey(tag)) {
                        Tween anim = this.animatorsByTag.get(tag);
                        // A tween is forced only when its own user data still equals the key, not
                        // just because the key exists in the map.
                        if (new Byte(tag).equals(anim.getUserData())) {
                            // Advancing by one second runs any of the 0.3 s tweens here to their
                            // end values.
                            anim.update(1.0F);
                        }
                    }
                }
            }
            this.animatorsByTag.clear();
            // Clamps to the last slot. With totalCells 16, an index of 16 becomes 15.
            if (LauncherConfig.totalCells <= this.pressHandler.getCellIndex()) {
                this.pressHandler.setCellIndex(LauncherConfig.totalCells - 1);
            }
            // With no slot, findAcceptPage searches from the origin page onward. The grid
            // coordinates it returns are turned into a linear slot index, and scene takes that
            // page.
            if (this.pressHandler.getCellIndex() == -1) {
                int[] spanAdj = new int[2];
                panelPage = findAcceptPage(this.scene.getSimpleIndex(), favorite, spanAdj);
                this.scene.setSimpleIndex(panelPage.getPageIndex());
                this.pressHandler.setCellIndex(panelPage.cellFrame.coordsToIndex(spanAdj[0], spanAdj[1]));
            }
            panelPage.cellFrame.logCellIndices();
            // The page already has a child cell at the target slot. The drag view flies onto it
            // and that child then carries the item.
            LauncherCell dragChild = panelPage.cellFrame.findChildByCellId(this.pressHandler.getCellIndex());
            favorite.cellIndex = this.pressHandler.getCellIndex();
            favorite.pageIndex = this.launcher.getPageIndexAt(panelPage);
            Vector4 cellPos = panelPage.getCellOrigin(this.pressHandler.getCellIndex());
            Timeline cache;
            if (dragChild != null) {
                dragChild.setVisible(false);
                dragChild.setPosition(cellPos);
                dragChild.setIndex2(this.pressHandler.getCellIndex());
                createCellTween(dragChild, true, false);
                if (LauncherModel.itemMap.get(favorite.id) != null) {
                    Log.d("dragtrace", "sendCellBackToPage  updateCellsContent   " + dragChild.getName());
                    bindCellInfo(dragChild, favorite);
                }
                Log.d("dragtrace", "sendCellBackToPage withAnim   ");
                Vector4 cellPos2 = dragChild.getPosition();
                // The drag view moves to the child's position over 0.3 s while accessor type 3
                // runs to 1, 1, 1 in parallel. Trigger mask 255 lets every tween-engine event
                // reach AnimationEndHandler.
                Tween highlightFade = Tween.to(this.dragView, 3, 0.3F).target(1.0F, 1.0F, 1.0F).ease(Quint.INOUT);
                cache = Timeline.createParallel().push(Tween.to(this.dragView, 1, 0.3F).target(cellPos2.x, cellPos2.y, cellPos2.z).ease(Quint.INOUT));
                if (highlightFade != null) {
                    cache.push(highlightFade);
                }
                if (0 != 0) {
                    cache.push((Tween) null);
                }
                ((Timeline) cache.setCallbackTriggers(255)).setCallback(new AnimationEndHandler(this, panelPage, favorite, dragChild));
            } else {
                // Without a child at the slot, no timeline starts and the drag view stays where
                // reparentDragView placed it.
                Log.d("dragtrace", "===========sendback to page cell is null");
                cache = null;
            }
            if (cache != null) {
                cache.start(this.sceneLayer);
            }
            // The dock relays its cells for the current target.
            this.launcher.getWorkspace().getDock().animateCells(this.pressHandler);
        }
    }

    /**
     * Cascades items across pages. Starting at the page to the right of the target page and
     * walking back toward it, the last item of each earlier page (or its floating cell) moves into
     * slot 0 of the page after it. It ends when the walk reaches the target page, or at once when
     * there is no page to the right (-1).
     */
    final void shiftPagesLeft() {
        int seekPage = this.launcher.findAdjacentPage(this.pressHandler.getSimpleIndex(), Side.RIGHT);
        if (-1 != seekPage) {
            while (seekPage > this.pressHandler.getSimpleIndex()) {
                PageWidget p1 = this.launcher.getPage(seekPage);
                // Empty page: the receiving cell is a hidden cell if there is one, otherwise slot
                // 0.
                if (p1.isEmpty()) {
                    LauncherCell target = p1.findHiddenCell();
                    if (target == null) {
                        target = p1.getCell(0);
                    }
                    // The donor is the previous page. Its floating cell is taken if present;
                    // otherwise the cell in the last slot is taken and hidden.
                    int prePage = this.launcher.findAdjacentPage(seekPage - 1, Side.LEFT);
                    PageWidget pw2 = this.launcher.getPage(prePage);
                    LauncherCell source;
                    if (pw2.getFloatingCell() != null) {
                        source = pw2.getFloatingCell();
                    } else {
                        source = pw2.getCell(LauncherConfig.totalCells - 1);
                        if (source != null) {
                            source.setVisible(false);
                        }
                    }
                    // The item's pageIndex is rewritten before it is bound, so the moved record
                    // points at its new page.
                    if (source != null && source.getItemInfo() != null) {
                        source.getItemInfo().pageIndex = seekPage;
                        target.setItemInfo(source.getItemInfo());
                    }
                    target.setIndex2(0);
                    target.setVisible(true);
                    seekPage = prePage;
                } else if (p1.isFull()) {
                    if (p1.getFloatingCell() != null) {
                        p1.removeFloatingCell();
                    } else {
                        animatePageSwitch(p1, 0, LauncherConfig.totalCells - 1, false);
                    }
                    // Without a hidden cell, the cell one past the last index becomes the receiver
                    // and is hidden while slots 0 to that index shift.
                    LauncherCell target2 = p1.findHiddenCell();
                    if (target2 == null) {
                        int lastIndex = p1.getLastIndex() + 1;
                        target2 = p1.getCell(lastIndex);
                        if (target2 != null) {
                            target2.setVisible(false);
                            animatePageSwitch(p1, 0, lastIndex, false);
                        }
                    }
                    // In this branch the donor's last cell is used without a null check, and it
                    // receives the item at slot 0's position.
                    int prePage2 = this.launcher.findAdjacentPage(seekPage - 1, Side.LEFT);
                    PageWidget pw22 = this.launcher.getPage(prePage2);
                    LauncherCell lastCell;
                    if (pw22.getFloatingCell() != null) {
                        lastCell = pw22.getFloatingCell();
                    } else {
                        lastCell = pw22.getCell(LauncherConfig.totalCells - 1);
                        lastCell.setVisible(false);
                    }
                    lastCell.getItemInfo().pageIndex = seekPage;
                    target2.setItemInfo(lastCell.getItemInfo());
                    target2.setIndex2(0);
                    target2.setVisible(true);
                    target2.setPosition(p1.getCellOrigin(0));
                    seekPage = prePage2;
                } else {
                    // Partly filled page: the same receiver search as the full case, then any
                    // floating cell is removed before the donor is read.
                    LauncherCell target3 = p1.findHiddenCell();
                    if (target3 == null) {
                        int endIndex = p1.getLastIndex() + 1;
                        target3 = p1.getCell(endIndex);
                        if (target3 != null) {
                            target3.setVisible(false);
                            animatePageSwitch(p1, 0, endIndex, false);
                        }
                    }
                    if (p1.getFloatingCell() != null) {
                        p1.removeFloatingCell();
                    }
                    int prePage3 = this.launcher.findAdjacentPage(seekPage - 1, Side.LEFT);
                    PageWidget pw23 = this.launcher.getPage(prePage3);
                    LauncherCell lastCell3;
                    if (pw23.getFloatingCell() != null) {
                        lastCell3 = pw23.getFloatingCell();
                    } else {
                        lastCell3 = pw23.getCell(LauncherConfig.totalCells - 1);
                        if (lastCell3 != null) {
                            lastCell3.setVisible(false);
                        }
                    }
                    if (lastCell3 != null) {
                        lastCell3.getItemInfo().pageIndex = seekPage;
                        target3.setItemInfo(lastCell3.getItemInfo());
                    }
                    target3.setIndex2(0);
                    target3.setVisible(true);
                    target3.setPosition(p1.getCellOrigin(0));
                    seekPage = prePage3;
                }
            }
        }
    }

    /**
     * Commits a dock drop at pressHandler's index. If the dock is not full, the drag view is
     * inserted, the database is updated and the drag ends. If it is full, the drag view swaps
     * places with the cell at that index, and the displaced cell then travels to the page through
     * snapBack.
     */
    private void finishDropToPanel() {
        resetShiftAnimator();
        LauncherDock panel = this.launcher.getWorkspace().getDock();
        List content = panel.getCells();
        // Example: with a full dock and target index 2, the cell at 2 leaves, the drag view takes
        // index 2, and the old cell becomes dragView.
        if (LauncherConfig.iconSizeDefault <= content.size()) {
            // The dock is full: the cell under the drop target moves to the panel.
            LauncherCell reorderCell = (LauncherCell) content.get(this.pressHandler.getCellIndex());
            panel.removeCell(reorderCell);
            // The displaced cell keeps its world position (mode 1) when moved under the drag
            // view's parent, so it starts its flight from where it sat.
            Vector4 newPose = reorderCell.getPosition(1);
            ((ContainerView) this.dragView.getParent()).addChild(reorderCell);
            reorderCell.setPosition(newPose, 1);
            if (this.dragView != null && this.dragView.getParent() != null) {
                ((ContainerView) this.dragView.getParent()).removeChild(this.dragView);
            }
            this.dragView.setTouchable(true);
            panel.insertCell((LauncherCell) this.dragView, this.pressHandler.getCellIndex());
            this.dragView = reorderCell;
            // The displaced cell is aimed at the first empty slot of the target page and marked as
            // a panel item (-100) on pressHandler's page.
            int cellIndex = findPanelTarget(this.pressHandler).cellFrame.getFirstEmptyCell();
            reorderCell.setIndex2(cellIndex);
            this.pressHandler.setCellIndex(cellIndex);
            this.pressHandler.setArea(ContainerType.PANEL);
            reorderCell.getItemInfo().pageIndex = this.pressHandler.getSimpleIndex();
            reorderCell.getItemInfo().area = -100;
            snapBack();
        } else {
            // The view is detached from the drag layer before the dock takes it, and made
            // touchable again.
            if (this.dragView != null && this.dragView.getParent() != null) {
                ((ContainerView) this.dragView.getParent()).removeChild(this.dragView);
            }
            this.dragView.setTouchable(true);
            panel.insertCell((LauncherCell) this.dragView, this.pressHandler.getCellIndex());
            if (ContainerType.DOCK == this.pressHandler.getArea()) {
            }
            // Persists the change, then endDrag2 nulls the drag state and animating is cleared so
            // a new drag can start.
            LauncherDbTasks.updateDatabaseAction(this.launcher, 2);
            endDrag2();
            this.animating = false;
        }
        panel.animateCells(this.pressHandler);
    }

    /**
     * Moves the drag view with the finger, then updates the drop target. Nothing happens unless a
     * drag is animating and live, with a view and a scene.
     */
    public void onDragMove(ScrollAction event, Vector4 startPoint, Vector4 panelPosition) {
        if (this.animating && this.dragging2 && this.dragView != null && this.scene != null) {
            this.pressTime = event.getPointer().getId();
            Vector4 trackPoint = event.getPosition();
            // A ray from the camera through the touch point is solved against the Z axis through
            // the grab point's world position. The result is converted back to parent space, so
            // the view keeps its depth while following the finger.
            Vector4 localPos = panelPosition.copy();
            this.dragView.transformToGlobal(localPos);
            Vector4 newPos = GeometryUtil2.solveAlongAxis(
                    GeometryUtil.createRay(this.dragView.getScene(), this.dragView.camera(), trackPoint.x, trackPoint.y),
                    Vector4.AXIS_Z, localPos);
            RenderNode.getVecToParentSpaceFromGlobal(this.dragView, newPos);
            this.dragView.setPositionByPoint(newPos, panelPosition);
            Vector4 normalScalePoint = this.dragView.getPosition(1);
            Vector4 startScalePoint = this.scene.getStartOffset();
            // The floating title is turned off once the view has moved more than 30 units on x or
            // y from its start offset.
            if (normalScalePoint != null && startScalePoint != null
                    && (30.0F < Math.abs(normalScalePoint.x - startScalePoint.x)
                    || 30.0F < Math.abs(normalScalePoint.y - startScalePoint.y))) {
                ((LauncherCell) this.dragView).setFloatTitle(false);
            }
            WidgetMode mWidgetMode = this.launcher.getWidgetMode();
            float touchX = event.getPosition().x;
            float touchY = event.getPosition().y;
            ((LauncherCell) this.dragView).getItemInfo();
            // An open folder always makes the region FOLDER; otherwise the touch point decides
            // between dock and panel.
            ContainerType area = this.launcher.getWorkspace().getOpenFolder() != null ? ContainerType.FOLDER
                    : LauncherUtils.getDockOrPanel(mWidgetMode, touchX, touchY);
            // While a page timeline is running (awaitingDrop), targets are not recomputed, so
            // cells are not reshuffled mid-animation.
            if (this.pressHandler != null && !this.awaitingDrop && !this.inTransition) {
                onDragSwitchRegion(this.pressHandler.getArea(), area);
                handleTouch(touchX, touchY);
            }
        }
    }

    /**
     * The first argument is the region the target is in, the second the region under the finger. A
     * change of region resets lastTarget; staying in the same region handles movement inside it.
     */
    private void onDragSwitchRegion(ContainerType target, ContainerType root) {
        if (root != target) {
            switchRegion(root);
            this.lastTarget = null;
            return;
        }
        onDragLeftRegion(root);
    }

    /**
     * Only existing pages are considered.
     */
    private void onPageHover(int toSimpleIndex) {
        if (this.launcher.getPage(toSimpleIndex) != null) {
            switchToPage(toSimpleIndex);
        }
    }

    /**
     * Updates the target for a move over page toSimpleIndex. A target over the bottom strip starts
     * closing the gap and goes to moveToDock. A normal target schedules a page switch when the
     * cell changes and checks for a folder hover. No target just clears the hover.
     */
    private void switchToPage(int toSimpleIndex) {
        CellPosition newDragScene = findTargetForRegion(ContainerType.PANEL);
        if (newDragScene != null && newDragScene.isInTrash()) {
            cancelDelayedTask();
            ItemInfo itemInfo = ((LauncherCell) this.dragView).getItemInfo();
            this.pageSwitchAnimator = Timeline.createParallel();
            // The page's cells close up behind the dragged cell's slot, with awaitingDrop set
            // until the timeline's listener reports.
            Timeline cache = buildPageAdjustAnimation(toSimpleIndex, this.pressHandler.getCellIndex(), itemInfo.spanX, itemInfo.spanY, true);
            if (cache != null) {
                this.pageSwitchAnimator.push(cache);
            }
            this.awaitingDrop = true;
            if (this.pageSwitchAnimator != null) {
                ((Timeline) ((Timeline) this.pageSwitchAnimator.setCallbackTriggers(255)).setCallback(this.firstAnimListener)).start(this.sceneLayer);
            } else {
                this.awaitingDrop = false;
            }
            this.hoverPending = false;
            this.launcher.getWorkspace().hideFolderPreview();
            moveToDock(newDragScene);
        } else if (newDragScene != null && !this.awaitingDrop) {
            // Leaving the strip restores the normal dock state.
            if (this.pressHandler.isInTrash()) {
                this.pressHandler.setInTrash(false);
                this.launcher.getWorkspace().getDock().setDockState(3, null);
            }
            PageWidget toPage = this.launcher.getPage(toSimpleIndex);
            if (toPage != null) {
                ItemInfo info = ((LauncherCell) this.dragView).getItemInfo();
                if (info != null && info.spanX <= 1 && info.spanY > 1) {
                }
                // A new switch is scheduled only when the target cell index changes, so small
                // moves within one cell do not restart the 250 ms delay.
                if (this.lastTarget == null || this.lastTarget.getCellIndex() != newDragScene.getCellIndex()) {
                    schedulePageSwitch(toSimpleIndex, newDragScene);
                    this.lastTarget = newDragScene;
                }
                // A folder hover cancels the pending switch, so the cell can be dropped onto the
                // hovered cell instead.
                if (checkHover(toPage, newDragScene)) {
                    cancelDelayedTask();
                    this.lastTarget = null;
                }
            }
        } else {
            this.hoverPending = false;
            this.launcher.getWorkspace().hideFolderPreview();
        }
    }

    /**
     * Replaces any pending switch with one for toSimpleIndex and this position, run after 250 ms.
     */
    private void schedulePageSwitch(int toSimpleIndex, CellPosition pagePostion) {
        cancelDelayedTask();
        ItemRunnable r = new ItemRunnable(this, toSimpleIndex, pagePostion);
        this.delayedTask = new DeferredAction(Objects.requireNonNull(this.launcher), r);
        this.launcher.postDelayedAction(this.delayedTask, 250L);
    }

    private void cancelDelayedTask() {
        this.launcher.cancelAction(this.delayedTask);
    }

    /**
     * Returns true and shows the folder preview when the drag view's center is close enough to an
     * existing non-widget cell at the target index. This needs SIMPLE widget mode and a dragged
     * item whose type is not 2 or 3. Every rejecting branch clears hoverPending and hides the
     * preview.
     */
    private boolean checkHover(IndexedRectangle target, CellPosition targetPosition) {
        boolean hoverCandidate;
        if (targetPosition == null) {
            hoverCandidate = false;
        } else if (WidgetMode.SIMPLE != this.launcher.getWidgetMode()) {
            if (this.hoverPending) {
                this.hoverPending = false;
                this.launcher.getWorkspace().hideFolderPreview();
            }
            hoverCandidate = false;
        } else {
            ItemInfo itemInfo = ((LauncherCell) this.dragView).getItemInfo();
            if (itemInfo != null && (itemInfo.itemType == 2 || itemInfo.itemType == 3)) {
                hoverCandidate = false;
            } else {
                int cellIndex = targetPosition.getCellIndex();
                switch (this.dragMode) {
                    default: {
                        LauncherCell cell;
                        float maxDistance;
                        boolean dockBased;
                        // Distances use x and z only (distanceXZ). On a page, a cell height of 200
                        // gives a radius of 80.
                        if (target instanceof PageWidget) {
                            PageWidget pw = (PageWidget) target;
                            cellIndex += 0;
                            cell = pw.getCell(cellIndex);
                            // On a page, the hover radius is 40% of the cell height. In the
                            // dock it is a full cell width.
                            maxDistance = pw.getCellHeight(1) * 0.4F;
                            dockBased = false;
                        } else if (target instanceof LauncherDock) {
                            LauncherDock ld = (LauncherDock) target;
                            cellIndex += 0;
                            cell = ld.getCell(cellIndex);
                            // In the dock the radius is a whole cell width.
                            maxDistance = ld.getCellWidth();
                            dockBased = true;
                        } else {
                            maxDistance = 0.0F;
                            cell = null;
                            dockBased = false;
                        }
                        if (cell == null) {
                            this.hoverPending = false;
                            this.launcher.getWorkspace().hideFolderPreview();
                            hoverCandidate = false;
                            break;
                        }
                        ItemInfo targetInfo = cell.getItemInfo();
                        if (targetInfo != null && !(targetInfo instanceof WidgetItem)) {
                            Vector4 targetCenter = cell.getCenter(1);
                            Vector4 dragViewCenter = this.dragView.getCenter(1);
                            float distance = Vector4.distanceXZ(targetCenter, dragViewCenter);
                            if (dockBased) {
                                // In the dock the drag center must also reach 7/5 of the cell's y.
                                // For a cell center y of 500, that is y of 700 or more.
                                float minY = targetCenter.y * 7.0F / 5.0F;
                                if (dragViewCenter.y < minY) {
                                    hoverCandidate = false;
                                    break;
                                }
                            }
                            // Inside the radius the hover becomes pending, the cell is highlighted
                            // and the container is remembered for dropIntoFolder.
                            if (distance < maxDistance) {
                                this.hoverPending = true;
                                highlightHoverCell(targetPosition, cell, null, null);
                                this.lastHoverTarget = target;
                                hoverCandidate = true;
                                break;
                            }
                            this.hoverPending = false;
                            this.launcher.getWorkspace().hideFolderPreview();
                            hoverCandidate = false;
                            break;
                        }
                        if (this.hoverPending) {
                            this.hoverPending = false;
                            this.launcher.getWorkspace().hideFolderPreview();
                        }
                        hoverCandidate = false;
                        break;
                    }
                }
            }
        }
        return hoverCandidate;
    }

    /**
     * Records the hovered cell and shows the preview only if none is showing. The preview is
     * centered on the icon at z 0.3 and is 1.3 times the icon's width (100 gives 130). The last
     * two parameters are not read.
     */
    private void highlightHoverCell(CellPosition centerCellPosition, LauncherCell hoverCell, LauncherCell cellA, LauncherCell cellB) {
        if (this.hoverCell != hoverCell) {
            this.hoverCell = hoverCell;
        }
        if (!this.launcher.getWorkspace().isFolderPreviewShowing()) {
            Vector4 center = hoverCell.getIconRect().getCenter(1);
            center.z = 0.3F;
            float width = hoverCell.getIconRect().getWidth(1) * 1.3F;
            this.launcher.getWorkspace().showFolderPreview(hoverCell, center, width);
        }
    }

    /**
     * Decides whether the release goes into a folder. Widgets never do. Any other cell under a
     * visible preview does, except a full existing folder: that posts an error toast, cancels the
     * preview and returns false.
     */
    private boolean canDropOnFolder(ItemInfo dragItem) {
        if (dragItem instanceof WidgetItem) {
            return false;
        }
        if (this.launcher.getWorkspace().isFolderPreviewShowing() && this.hoverCell != null) {
            ItemInfo targetItem = this.hoverCell.getItemInfo();
            if (targetItem == null || (targetItem instanceof WidgetItem)) {
                return false;
            }
            // Dropping on a plain cell is allowed; dropIntoFolder turns the two into a new folder.
            if (!(targetItem instanceof FolderInfo)) {
                return true;
            }
            if (this.launcher.getFolderViewCache().findFolder((FolderInfo) targetItem).isFull()) {
                this.messageHandler.post(new ErrorToastRunnable(this));
                cancelFolderPreview();
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Puts the dragged item into the hovered cell's folder, or creates a folder from both cells.
     * On a page, it first closes the gap the drag left, then detaches the item from a different
     * source folder. After animating the icons in, it cancels the preview, which also clears
     * animating.
     */
    private void dropIntoFolder() {
        if (this.launcher.getWorkspace().isFolderPreviewShowing() && this.hoverCell != null) {
            ItemInfo toFolderInfo = this.hoverCell.getItemInfo();
            ItemInfo folderItem = ((LauncherCell) this.dragView).getItemInfo();
            if (this.lastHoverTarget instanceof PageWidget) {
                PageWidget pw = (PageWidget) this.lastHoverTarget;
                int lastIndex = pw.getLastIndex();
                pw.getLastIndex();
                // The gap is closed only when the page's last index is not already its final cell.
                if (lastIndex != pw.getCellCount() - 1) {
                    Timeline group = buildPageAdjustAnimation(pw.getIndex(), this.pressHandler.getCellIndex(), folderItem.spanX, folderItem.spanY, true);
                    this.pageSwitchAnimator = Timeline.createParallel();
                    this.pageSwitchAnimator.push(group);
                    this.awaitingDrop = true;
                    if (this.pageSwitchAnimator != null) {
                        ((Timeline) ((Timeline) this.pageSwitchAnimator.setCallbackTriggers(255)).setCallback(this.firstAnimListener)).start(this.sceneLayer);
                    } else {
                        this.awaitingDrop = false;
                    }
                }
            } else if (this.lastHoverTarget instanceof LauncherDock) {
            }
            FolderInfo mOldFolderInfo;
            // Only a drag that started in a folder has an old folder. The item is not removed when
            // it is dropped back into that same folder.
            if (this.scene.getArea() == ContainerType.FOLDER) {
                ItemInfo lastInfoModel = ((LauncherCell) this.dragView).getItemInfo();
                mOldFolderInfo = LauncherModel.folderMap.get((long) lastInfoModel.area);
                if (mOldFolderInfo != null && toFolderInfo != mOldFolderInfo) {
                    mOldFolderInfo.removeItem(lastInfoModel);
                }
            } else {
                mOldFolderInfo = null;
            }
            // Existing folder: the item is added and flies into the preview. Plain cell: a new
            // folder is built.
            if (toFolderInfo instanceof FolderInfo) {
                assignCellToFolder((FolderInfo) toFolderInfo, folderItem);
                animateCellTo((LauncherCell) this.dragView, this.hoverCell, folderItem);
            } else {
                // A world-space copy of the hovered cell is animated along with the drag view, so
                // both appear to settle into the new folder.
                LauncherCell previewCell = this.hoverCell.cloneWithScale(1);
                // The new folder is bound to the hover cell before either icon flies, so both land
                // in that folder's preview slots. The drag view leaves 0.06 s after the copy.
                createFolderFromCells(toFolderInfo, folderItem, this.lastHoverTarget);
                this.launcher.getDragLayer().addChild(previewCell);
                animateCellTo(previewCell, this.hoverCell, previewCell.getItemInfo());
                animateCellToWithDelay((LauncherCell) this.dragView, this.hoverCell, folderItem, 0.06F);
            }
            // The old folder is told of its loss after the preview has been cancelled.
            cancelFolderPreview();
            if (mOldFolderInfo != null && toFolderInfo != mOldFolderInfo) {
                mOldFolderInfo.notifyContentsChanged();
            }
        }
    }

    /**
     * Flies dragCell into targetCell's folder preview with no delay and no follow-up action.
     */
    public void animateCellTo(LauncherCell dragCell, LauncherCell targetCell, ItemInfo dragItem) {
        animateCellToWithDelay(dragCell, targetCell, dragItem, 0.0F);
    }

    /**
     * The same flight, started after delay seconds.
     */
    public void animateCellToWithDelay(LauncherCell dragCell, LauncherCell targetCell, ItemInfo dragItem, float delay) {
        animateCellToWithCallback(dragCell, targetCell, dragItem, delay, null);
    }

    /**
     * Flies a cell along a curved path into a folder preview and shrinks it over 0.6 s.
     * MoveCompleteHandler receives the target, the original position, the item, its slot index,
     * the preview and nextAction when the timeline completes.
     */
    public void animateCellToWithCallback(LauncherCell dragCell, LauncherCell targetCell, ItemInfo dragItem, float delay, Runnable nextAction) {
        PreviewPanel preview = targetCell.getFolderPreview();
        // An item already in the preview aims at its slot. Otherwise the path ends at the midpoint
        // of two of the preview's local points, in world space.
        int itemIndex = preview.indexOfItem(dragItem);
        Vector4 originPostiion = targetCell.getPosition();
        Vector4 movePath;
        if (itemIndex >= 0) {
            movePath = preview.getSlotCenter(itemIndex).copy();
        } else {
            movePath = Vector4.midpoint(preview.getLocalPoint(4), preview.getLocalPoint(1));
        }
        preview.transformToGlobal(movePath);
        // In the preview, the end scale is the preview's cell scale times the target's x scale.
        // Otherwise the cell shrinks to 1e-05.
        float finalScale = 1e-05F;
        if (itemIndex >= 0) {
            finalScale = preview.getCellScale() * targetCell.getSeparateScale()[0];
        }
        Vector4 cp = dragCell.getIconRect().getCenter();
        // Scale and anchor both sit at the icon's center, so the cell shrinks toward its icon.
        dragCell.setScalePoint(cp);
        dragCell.setAnchorPoint(cp);
        if (itemIndex >= 0) {
            // The slot is hidden during the flight so the flying icon does not appear twice.
            preview.setItemVisible(itemIndex, false);
        }
        Vector4 startPoint = dragCell.getIconRect().getCenter(1);
        // Control points at 0.8 and 0.5 between start and end feed a Catmull-Rom path. The end z
        // is raised by 0.3.
        Vector4 cp1 = LauncherUtils.computeOffsetPoint(startPoint, movePath, 0.8F, true);
        Vector4 cp2 = LauncherUtils.computeOffsetPoint(startPoint, movePath, 0.5F, false);
        Timeline group = Timeline.createParallel();
        if (itemIndex >= 0) {
            group.push(Tween.to(dragCell, 9, 0.6F).target(finalScale, finalScale, finalScale).ease(Cubic.OUT));
            group.push(Tween.to(dragCell, 11, 0.6F).waypoint(cp1.x, cp1.y, cp1.z).waypoint(cp2.x, cp2.y, cp2.z).path(TweenPaths.catmullRom)
                    .target(movePath.x, movePath.y, movePath.z + 0.3F).ease(Cubic.OUT));
        } else {
            group.push(Tween.to(dragCell, 9, 0.6F).waypoint(0.5F, 0.5F, 0.5F).path(TweenPaths.catmullRom).target(finalScale, finalScale, finalScale)
                    .ease(Cubic.OUT));
            Vector4 cp3 = preview.getCenter(-1);
            preview.transformToGlobal(cp3);
            // The extra waypoint over the preview's center sits 10 units above the start depth,
            // since Math.round(1.0F) * 10 is 10.
            cp3.z = startPoint.z + Math.round(1.0F) * 10;
            group.push(Tween.to(dragCell, 11, 0.6F).waypoint(cp1.x, cp1.y, cp1.z).waypoint(cp2.x, cp2.y, cp2.z).waypoint(cp3.x, cp3.y, cp3.z)
                    .path(TweenPaths.catmullRom).target(movePath.x, movePath.y, movePath.z + 0.3F).ease(Cubic.OUT));
        }
        // The label fades to 0 in half the flight time.
        TextSprite title = dragCell.getLabelView();
        if (title != null) {
            group.push(Tween.to(title, 4, 0.3F).target(0.0F).ease(Cubic.OUT));
        }
        // Trigger mask 8 is the tween engine's COMPLETE event, so the handler fires once, after
        // the whole timeline.
        if (delay > 0.0F) {
            group.delay(delay);
        }
        ((Timeline) group.setCallbackTriggers(8)).setCallback(new MoveCompleteHandler(this, targetCell, originPostiion, dragCell, dragItem, itemIndex, preview, nextAction));
        group.start(this.sceneLayer);
    }

    /**
     * Ends the hover: it forgets the hover cell, hides the preview and clears animating, which
     * allows a new startDrag.
     */
    private void cancelFolderPreview() {
        this.hoverCell = null;
        this.launcher.getWorkspace().hideFolderPreview();
        this.animating = false;
    }

    /**
     * A folder item's area holds its folder's id. The hover cell's preview and listener are then
     * refreshed before the cell is passed on to LauncherDbTasks.
     */
    private void assignCellToFolder(FolderInfo folderInfo, ItemInfo description) {
        description.area = (int) folderInfo.id;
        folderInfo.addItem(description);
        this.hoverCell.setFolderItems();
        this.hoverCell.bindFolderListener();
        removeCellAndRefresh(this.hoverCell);
    }

    /**
     * The folder add runs as a queued scene action rather than at once, and a render is requested.
     */
    private void addToFolderAsync(FolderInfo folderInfo, Folder folderView) {
        this.launcher.getWorkspace().mXContext.getScene().queueAction(new AddItemAction(this, folderView, folderInfo));
        this.launcher.getWorkspace().mXContext.requestRender();
    }

    /**
     * Passes the cell to LauncherDbTasks.updateRemovedRectangles with the workspace, then requests
     * a render.
     */
    private void removeCellAndRefresh(LauncherCell child) {
        LauncherDbTasks.updateRemovedRectangles(this.launcher, this.launcher.getWorkspace(), child);
        this.launcher.getWorkspace().mXContext.requestRender();
    }

    /**
     * Builds a folder from the hovered item and the dragged one. The folder takes the hovered
     * item's page and slot and the area of the container the hover happened in. Its message count
     * is the sum of both items' counts, for example 2 + 3 = 5.
     */
    private void createFolderFromCells(ItemInfo targetItem, ItemInfo dragItem, IndexedRectangle dropTarget) {
        FolderInfo folder = new FolderInfo();
        if (dropTarget instanceof PageWidget) {
            folder.area = -100;
        } else if (dropTarget instanceof LauncherDock) {
            folder.area = -101;
        }
        // The folder's position is copied before the items' indices are overwritten for their
        // places inside the folder.
        folder.pageIndex = targetItem.pageIndex;
        folder.cellIndex = targetItem.cellIndex;
        folder.messagesNumber = targetItem.messagesNumber + dragItem.messagesNumber;
        folder.title = this.launcher.getString(2131230770);
        // Inside the folder, the dragged item comes first (0) and the hovered item second (1),
        // both on folder page 0.
        dragItem.cellIndex = 0;
        targetItem.cellIndex = 1;
        dragItem.pageIndex = 0;
        targetItem.pageIndex = 0;
        folder.addItem(dragItem);
        folder.addItem(targetItem);
        // The hover cell now shows the folder. The folder view is looked up from the cache for the
        // queued add.
        this.hoverCell.setItemInfo(folder);
        addToFolderAsync(folder, this.launcher.getFolderViewCache().findFolder(folder));
    }

    /**
     * Handles the drag crossing from page beginX to page endX. Any running page timeline and
     * pending switch are dropped, the old page closes its gap, and the target moves to free space
     * on the new page or to slot -1 there. The timeline then starts with awaitingDrop set.
     */
    private void onPageChanged(int beginX, int endX) {
        Log.d("dragtrace", "oldPageIndex  " + beginX + "  change  newPageIndex" + endX + "   target index is  " + this.pressHandler.getCellIndex());
        resetPageAnimator();
        // -1 means there is no old page to close up.
        if (-1 != beginX) {
            ItemInfo itemInfo = ((LauncherCell) this.dragView).getItemInfo();
            Timeline group = buildPageAdjustAnimation(beginX, this.pressHandler.getCellIndex(), itemInfo.spanX, itemInfo.spanY, true);
            if (group != null) {
                this.pageSwitchAnimator.push(group);
            }
            hideFolderHint();
        }
        if (-1 != endX) {
            PageWidget panelItemInfo = this.launcher.getPage(endX);
            int[] spanAdj = new int[2];
            ItemInfo itemInfo2 = ((LauncherCell) this.dragView).getItemInfo();
            // findFreeSpace writes grid coordinates into spanAdj, and coordsToIndex turns them
            // into the slot index.
            if (panelItemInfo.cellFrame.findFreeSpace(itemInfo2, spanAdj)) {
                int tempIndxe = panelItemInfo.cellFrame.coordsToIndex(spanAdj[0], spanAdj[1]);
                Log.d("dragtrace", "handleDragCrossPage " + panelItemInfo.getIndex() + "  set cellIndex is " + tempIndxe);
                this.pressHandler.setCellIndex(tempIndxe);
                this.pressHandler.setSimpleIndex(endX);
            } else {
                Log.d("dragtrace", "handleDragCrossPage" + panelItemInfo.getIndex() + "  set cellIndex is -1");
                this.pressHandler.setSimpleIndex(endX);
                this.pressHandler.setCellIndex(-1);
            }
        }
        // awaitingDrop pauses move handling until firstAnimListener reports.
        this.awaitingDrop = true;
        if (this.pageSwitchAnimator != null) {
            ((Timeline) ((Timeline) this.pageSwitchAnimator.setCallbackTriggers(255)).setCallback(this.firstAnimListener)).start(this.sceneLayer);
        } else {
            this.awaitingDrop = false;
        }
    }

    /**
     * Runs once when the drag enters a new region. Entering the panel lowers or closes up the
     * dock, shows the light rectangle and title, and retargets onto the page under the drag view.
     * Entering the dock shrinks the light, sets the title from the smart dock style and hands over
     * to animateToDock.
     */
    private void onDragReachedRegion(ContainerType newReigon) {
        boolean hideTitle = false;
        hideFolderHint();
        if (ContainerType.PANEL == newReigon) {
            LauncherDock dockPanel = this.launcher.getWorkspace().getDock();
            if (dockPanel != null) {
                // Coming from the bottom strip only resets the dock state.
                if (this.pressHandler.isInTrash()) {
                    dockPanel.setDockState(3, null);
                } else {
                    List cells = dockPanel.getCells();
                    // If the dock reports no cell list, the method returns before the target is
                    // moved to the panel.
                    if (cells == null) {
                        return;
                    }
                    // A full dock lowers every raised cell. A partly filled one is relaid without
                    // a gap: with 3 cells, animateCellShift(3, 3) puts each cell in its own column
                    // of the 3-cell layout.
                    if (LauncherConfig.iconSizeDefault <= cells.size()) {
                        for (int i = 0; i < cells.size(); i++) {
                            animateDockCell(i, false);
                        }
                    } else if (cells.size() > 0) {
                        animateCellShift(cells.size(), cells.size());
                    }
                }
                if (((LauncherCell) this.dragView).hasPendingUpdate()) {
                    Timeline rectangleAnim = Timeline.createSequence();
                    ((LauncherCell) this.dragView).setLightVisible(true);
                    rectangleAnim.push(createRectangleAnim((LauncherCell) this.dragView, true));
                    rectangleAnim.start(this.sceneLayer);
                }
                ((LauncherCell) this.dragView).setTitleHidden(false, true);
                // The page under the drag view's world center becomes the target page. When that
                // page has no free space, the slot is -1 but the page index is left as it was.
                Vector4 pos = this.dragView.getCenter(1);
                int pageIndex = this.launcher.getWorkspace().getPageIndexAt(pos.x, pos.y);
                resetPageAnimator();
                PageWidget pw = this.launcher.getPage(pageIndex);
                if (pw != null) {
                    int[] spanAdj = new int[2];
                    ItemInfo itemInfo = ((LauncherCell) this.dragView).getItemInfo();
                    if (pw.cellFrame.findFreeSpace(itemInfo, spanAdj)) {
                        this.pressHandler.setCellIndex(pw.cellFrame.coordsToIndex(spanAdj[0], spanAdj[1]));
                        this.pressHandler.setSimpleIndex(pageIndex);
                    } else {
                        this.pressHandler.setCellIndex(-1);
                    }
                    this.pressHandler.setArea(newReigon);
                } else {
                    this.pressHandler.setCellIndex(-1);
                    this.pressHandler.setArea(newReigon);
                    this.pressHandler.setSimpleIndex(-1);
                    Log.d("bug", "when acorros area  page not find");
                }
            }
        } else if (ContainerType.DOCK == newReigon) {
            Timeline group = Timeline.createSequence();
            if (((LauncherCell) this.dragView).hasPendingUpdate()) {
                Tween rectangleAnim = createRectangleAnim((LauncherCell) this.dragView, false);
                if (rectangleAnim != null) {
                    group.push(rectangleAnim);
                    group.start(this.sceneLayer);
                }
            }
            // The title is hidden when the smart dock style hides text, and shown otherwise.
            SmartDocStyle smartDock = ((ThemeUiLoader) this.launcher.getThemeManager().getUiController()).smartDock;
            ((LauncherCell) this.dragView).setTitleHidden(!smartDock.isShowText() ? true : hideTitle, true);
            animateToDock();
        }
    }

    /**
     * A pending page switch is cancelled before the new region's setup runs.
     */
    private void switchRegion(ContainerType newReigon) {
        cancelDelayedTask();
        onDragReachedRegion(newReigon);
    }

    /**
     * Scales the cell's light view about its center over 0.2 s, to full size or to 1e-05 on x and
     * y while the third value stays 1. It returns null when the cell has no light view.
     */
    private Tween createRectangleAnim(LauncherCell dragCell, boolean expand) {
        Rectangle light = dragCell.getLightView();
        Tween removeRectTween;
        if (light == null) {
            removeRectTween = null;
        } else {
            float targetScale = 1e-05F;
            if (expand) {
                targetScale = 1.0F;
            }
            Vector4 lightPoint = light.getCenter(-1);
            light.setSeparateScalePoint(lightPoint.x, lightPoint.y, lightPoint.z);
            removeRectTween = Tween.to(light, 3, 0.2F).target(targetScale, targetScale, 1.0F).ease(Quint.INOUT);
        }
        return removeRectTween;
    }

    /**
     * Handles movement that stays inside one region. In the dock, it checks for hover and moves
     * the dock target. On the panel, a different page under the drag view triggers onPageChanged;
     * otherwise the current page is re-targeted.
     */
    private void onDragLeftRegion(ContainerType region) {
        if (ContainerType.DOCK == region) {
            finishAnimation();
        } else if (ContainerType.PANEL == region) {
            Vector4 pos = this.dragView.getCenter(1);
            // -1 (no page under the center) counts as staying on the current page.
            int prevPageIndex = this.launcher.getWorkspace().getPageIndexAt(pos.x, pos.y);
            if (-1 == prevPageIndex) {
                prevPageIndex = this.pressHandler.getSimpleIndex();
            }
            if (prevPageIndex != this.pressHandler.getSimpleIndex()) {
                onPageChanged(this.pressHandler.getSimpleIndex(), prevPageIndex);
                this.lastTarget = null;
            } else {
                onPageHover(prevPageIndex);
            }
        }
    }

    /**
     * Moves the dock target unless the drag is hovering to make a folder. A target over the bottom
     * strip goes to moveToDock. Items of type 3 are left alone; any other item moves to the target
     * slot and leaves the strip state.
     */
    private void finishAnimation() {
        LauncherDock panel = this.launcher.getWorkspace().getDock();
        CellPosition targetPosition = findTargetForRegion(ContainerType.DOCK);
        ItemInfo info = ((LauncherCell) this.dragView).getItemInfo();
        if (!checkHover(panel, targetPosition)) {
            this.launcher.getWorkspace().hideFolderPreview();
            if (targetPosition != null) {
                if (targetPosition.isInTrash()) {
                    moveToDock(targetPosition);
                } else if (info.itemType != 3) {
                    handleDockTarget(targetPosition);
                    this.pressHandler.setInTrash(false);
                    panel.setDockState(3, null);
                }
            }
        }
    }

    /**
     * Points the dock target at targetPosition. In a full dock, the previously raised cell is
     * lowered and the cell under the target is raised, which is the swap partner that onTouchEnd
     * looks for. Otherwise a gap opens at the target.
     */
    private void handleDockTarget(CellPosition targetPosition) {
        List cells = this.launcher.getWorkspace().getDock().getCells();
        // Indices are range-checked against the dock size before raising or lowering, since -1 or
        // the end slot can appear here.
        if (LauncherConfig.iconSizeDefault <= cells.size()) {
            if (this.pressHandler.isInTrash() || this.pressHandler.getCellIndex() != targetPosition.getCellIndex()) {
                if (this.pressHandler.getCellIndex() >= 0 && this.pressHandler.getCellIndex() < cells.size()) {
                    animateDockCell(this.pressHandler.getCellIndex(), false);
                }
                if (targetPosition.getCellIndex() < cells.size()) {
                    animateDockCell(targetPosition.getCellIndex(), true);
                }
                this.pressHandler.setCellIndex(targetPosition.getCellIndex());
            }
        } else if (this.pressHandler.getCellIndex() != targetPosition.getCellIndex()) {
            // Example: 3 cells and target 1 give animateCellShift(4, 1). Cell 0 takes column 0 and
            // cells 1 and 2 take columns 2 and 3.
            animateCellShift(cells.size() + 1, targetPosition.getCellIndex());
            this.pressHandler.setCellIndex(targetPosition.getCellIndex());
        }
    }

    /**
     * Marks the target as over the bottom strip and sets dock state 2. It runs only once per entry
     * because of the isInTrash guard.
     */
    private void moveToDock(CellPosition targetPosition) {
        int toCellIndex = 0;
        if (!this.pressHandler.isInTrash()) {
            // For a system app this only posts a toast.
            maybeCreateShortcut();
            this.pressHandler.setInTrash(true);
            LauncherDock dock = this.launcher.getWorkspace().getDock();
            dock.setDockState(2, null);
            List cells = this.launcher.getWorkspace().getDock().getCells();
            // A full dock lowers every raised cell. Otherwise a gap opens at slot 0 for a dock on
            // the left side, or after the last cell for any other side, and the target takes that
            // slot.
            if (LauncherConfig.iconSizeDefault <= cells.size()) {
                if (LauncherConfig.iconSizeDefault <= cells.size()) {
                    for (int i = 0; i < cells.size(); i++) {
                        animateDockCell(i, false);
                    }
                }
            } else {
                if (com.melterio.launcher.data.Side.LEFT != dock.getDockSide()) {
                    toCellIndex = cells.size();
                }
                animateCellShift(cells.size() + 1, toCellIndex);
                this.pressHandler.setCellIndex(toCellIndex);
            }
        }
    }

    /**
     * Moves the target into the dock. The page it leaves closes its gap first, then the target
     * becomes the dock's end slot, or -1 when the dock is full.
     */
    private void animateToDock() {
        // The gap is closed on pressHandler's page at its current slot, before the area and slot
        // are overwritten.
        if (this.launcher.getPage(this.pressHandler.getSimpleIndex()) != null) {
            ItemInfo itemInfo = ((LauncherCell) this.dragView).getItemInfo();
            Timeline group = buildPageAdjustAnimation(this.pressHandler.getSimpleIndex(), this.pressHandler.getCellIndex(), itemInfo.spanX, itemInfo.spanY, true);
            this.pageSwitchAnimator = Timeline.createParallel();
            this.pageSwitchAnimator.push(group);
            this.awaitingDrop = true;
            if (this.pageSwitchAnimator != null) {
                ((Timeline) ((Timeline) this.pageSwitchAnimator.setCallbackTriggers(255)).setCallback(this.firstAnimListener)).start(this.sceneLayer);
            } else {
                this.awaitingDrop = false;
            }
        }
        Vector4 sPoint = this.scene.getPivot().copy();
        this.dragView.transformToGlobal(sPoint);
        this.pressHandler.setArea(ContainerType.DOCK);
        this.pressHandler.setInTrash(false);
        List cells = this.launcher.getWorkspace().getDock().getCells();
        if (LauncherConfig.iconSizeDefault > cells.size()) {
            this.pressHandler.setCellIndex(cells.size());
        } else {
            // A full dock has no target cell until the drag reaches one; the index left here is the page's.
            this.pressHandler.setCellIndex(-1);
        }
    }

    /**
     * Finds the target cell for a region and sets dragMode to 2, which adjustPageCells reads. Only
     * DOCK and PANEL produce targets; any other region returns null.
     */
    private CellPosition findTargetForRegion(ContainerType container) {
        this.dragMode = 2;
        CellPosition targetPositionb = null;
        switch (container) {
            case DOCK:
                targetPositionb = findDockTarget();
                break;
            case PANEL:
                if (this.dragView instanceof LauncherCell) {
                    ItemInfo info = ((LauncherCell) this.dragView).getItemInfo();
                    if (info != null) {
                        Vector4 shrinkPost;
                        // The strip test uses a scaled local point of the drag view: 0.5 for item
                        // type 3 and 0.85 for other types, moved to world space. A hit yields a
                        // PANEL target marked as in the strip, with no slot.
                        if (info.itemType == 3) {
                            shrinkPost = this.dragView.getLocalPoint(5).scale(0.5F);
                        } else {
                            shrinkPost = this.dragView.getLocalPoint(5).scale(0.85F);
                        }
                        this.dragView.transformToGlobal(shrinkPost);
                        if (isInBottomArea(shrinkPost)) {
                            targetPositionb = new CellPosition();
                            targetPositionb.setArea(ContainerType.PANEL);
                            targetPositionb.setInTrash(true);
                            break;
                        }
                    }
                }
                // Otherwise the slot comes from pressHandler's current page.
                targetPositionb = findPageTarget(getCurrentPanelPage());
                break;
            default:
                break;
        }
        return targetPositionb;
    }

    /**
     * Maps the drag pivot's world x to a dock slot. A full dock needs the pivot within a quarter
     * of the first cell's width of some cell center: a width of 120 allows 30 units. With no such
     * cell it returns null.
     */
    private CellPosition findDockTarget() {
        Vector4 curentPoint = this.scene.getPivot().copy();
        this.dragView.transformToGlobal(curentPoint);
        List cells = this.launcher.getWorkspace().getDock().getCells();
        CellPosition currentTargetPosition;
        if (LauncherConfig.iconSizeDefault <= cells.size()) {
            float tolerance = 0.25F * ((LauncherCell) cells.get(0)).getWidth(1);
            for (int i = 0; i < cells.size(); i++) {
                if (tolerance > Math.abs(((LauncherCell) cells.get(i)).getCenter(1).x - curentPoint.x)) {
                    currentTargetPosition = new CellPosition();
                    currentTargetPosition.setArea(ContainerType.DOCK);
                    currentTargetPosition.setCellIndex(i);
                    return currentTargetPosition;
                }
            }
        } else {
            // An empty dock always targets slot 0. While a shift is running, no target is
            // returned.
            if (cells.size() <= 0) {
                currentTargetPosition = new CellPosition();
                currentTargetPosition.setArea(ContainerType.DOCK);
                currentTargetPosition.setCellIndex(0);
                return currentTargetPosition;
            }
            if (this.adjustingLayout) {
                return null;
            }
            // With centers at 100, 200 and 300: x 50 gives slot 0, x 150 gives slot 1, and x 250
            // or 350 gives slot 3, because reaching the last cell returns the end slot.
            for (int i2 = 0; i2 < cells.size(); i2++) {
                Vector4 currentCenter = ((LauncherCell) cells.get(i2)).getCenter(1);
                if (i2 == 0 && curentPoint.x < currentCenter.x) {
                    currentTargetPosition = new CellPosition();
                    currentTargetPosition.setArea(ContainerType.DOCK);
                    currentTargetPosition.setCellIndex(0);
                    return currentTargetPosition;
                }
                if (cells.size() - 1 == i2 && curentPoint.x > currentCenter.x) {
                    currentTargetPosition = new CellPosition();
                    currentTargetPosition.setArea(ContainerType.DOCK);
                    currentTargetPosition.setCellIndex(cells.size());
                    return currentTargetPosition;
                }
                if (cells.size() - 1 == i2) {
                    currentTargetPosition = new CellPosition();
                    currentTargetPosition.setArea(ContainerType.DOCK);
                    currentTargetPosition.setCellIndex(cells.size());
                    return currentTargetPosition;
                }
                Vector4 preCenter = ((LauncherCell) cells.get(i2)).getCenter(1);
                Vector4 afterCenter = ((LauncherCell) cells.get(i2 + 1)).getCenter(1);
                if (preCenter.x < curentPoint.x && curentPoint.x <= afterCenter.x) {
                    currentTargetPosition = new CellPosition();
                    currentTargetPosition.setArea(ContainerType.DOCK);
                    currentTargetPosition.setCellIndex(i2 + 1);
                    return currentTargetPosition;
                }
            }
        }
        return null;
    }

    /**
     * Picks a slot on the given page for the drag view. It returns null for no page, no item, or
     * no accepting index. An empty page always gives slot 0.
     */
    private CellPosition findPageTarget(PageWidget currentPage) {
        if (currentPage == null) {
            return null;
        }
        ItemInfo info = ((LauncherCell) this.dragView).getItemInfo();
        if (info == null) {
            return null;
        }
        Vector4 currentPoint;
        // Items of type 3 use the drag center blended with the camera's view matrix and the
        // origin. Other items use the plain world center.
        if (info.itemType == 3) {
            Vector4 pickPoint = new Vector4(0.0F, 0.0F, 0.0F);
            Vector4 dragViewCenter = this.dragView.getCenter(1);
            currentPoint = StateBlender.blend(this.dragView.getScene().getCamera().getViewMatrix(), dragViewCenter, pickPoint);
        } else {
            currentPoint = this.dragView.getCenter(1);
        }
        if (currentPage.isEmpty()) {
            CellPosition currentTargetPosition = new CellPosition();
            currentTargetPosition.setCellIndex(0);
            return currentTargetPosition;
        }
        // Full and partly filled pages search the same range, 0 to totalCells - 1.
        if (currentPage.isFull()) {
            CellPosition temp2 = findAcceptingIndex(currentPage, currentPoint, 0, LauncherConfig.totalCells - 1);
            if (temp2 != null) {
                return temp2;
            }
        } else {
            CellPosition temp3 = findAcceptingIndex(currentPage, currentPoint, 0, LauncherConfig.totalCells - 1);
            if (temp3 != null) {
                return temp3;
            }
        }
        return null;
    }

    /**
     * Asks findDropIndex for a slot between beginIndex and endIndex, passing the current target
     * index. A negative result, a null page or point, or a reversed range gives null.
     */
    private CellPosition findAcceptingIndex(PageWidget pageWidget, Vector4 queryPoint, int beginIndex, int endIndex) {
        CellPosition currentTargetPosition;
        if (pageWidget != null && queryPoint != null && beginIndex <= endIndex) {
            // Thresholds are half a cell's width and a fifth of its height. For a 120 by 150 cell
            // that is 60 and 30, alongside the page's cell stride.
            float minc = 0.5F * pageWidget.getCellWidth(1);
            float mind = 0.2F * pageWidget.getCellHeight(1);
            float stride = pageWidget.getCellStride(1);
            int targetIndex = findDropIndex(pageWidget, queryPoint, beginIndex, endIndex, this.pressHandler.getCellIndex(), minc, mind, stride);
            if (targetIndex >= 0) {
                currentTargetPosition = new CellPosition();
                currentTargetPosition.setCellIndex(targetIndex);
            } else {
                currentTargetPosition = null;
            }
        } else {
            currentTargetPosition = null;
        }
        return currentTargetPosition;
    }

    /**
     * Raises (isDragged) or lowers one dock cell over 0.3 s, keeping its x and z. Raising moves it
     * to the dock's cell y plus cellWidthAa and lowering returns it to the dock's cell y.
     * cellIndex must be valid for both the dock and cellAnimators.
     */
    private void animateDockCell(int cellIndex, boolean isDragged) {
        LauncherDock dock = this.launcher.getWorkspace().getDock();
        LauncherCell cell = (LauncherCell) dock.getCells().get(cellIndex);
        Vector4 position = cell.getPosition();
        float startY = dock.getCellY();
        // The previous tween in this slot is killed first, so raise and lower never run together.
        cancelCellAnim(cellIndex);
        if (isDragged) {
            // Only a NORMAL or DEACTIVATING cell is raised, so a cell already going up is not
            // restarted.
            if (ItemState.NORMAL == cell.getItemState() || ItemState.DEACTIVATING == cell.getItemState()) {
                cell.setDisplayMode(ItemState.ACTIVATING);
                this.cellAnimators[cellIndex] = (Tween) ((Tween) Tween.to(cell, 1, 0.3F)
                        .target(position.x, startY + com.melterio.launcher.ui.LauncherConfig.cellWidthAa, position.z).ease(Quint.INOUT).setCallbackTriggers(255))
                        .setCallback(new ActivationHandler(this, cellIndex, cell, ItemState.ACTIVATING));
                // The tag cellIndex + 2 is what cancelCellAnim checks before killing.
                this.cellAnimators[cellIndex].setUserData(Byte.valueOf((byte) (cellIndex + 2)));
                this.cellAnimators[cellIndex].start(this.sceneLayer);
            }
        } else if (ItemState.ACTIVE == cell.getItemState() || ItemState.ACTIVATING == cell.getItemState()) {
            cell.setDisplayMode(ItemState.DEACTIVATING);
            this.cellAnimators[cellIndex] = (Tween) ((Tween) Tween.to(cell, 1, 0.3F)
                    .target(position.x, startY, position.z).ease(Quint.INOUT).setCallbackTriggers(255))
                    .setCallback(new ActivationHandler(this, cellIndex, cell, ItemState.DEACTIVATING));
            this.cellAnimators[cellIndex].setUserData(Byte.valueOf((byte) (cellIndex + 2)));
            this.cellAnimators[cellIndex].start(this.sceneLayer);
        }
    }

    /**
     * Example: a workspace height of 1920 and a strip height of 200 mean any y above 1720 is
     * inside the strip.
     */
    private boolean isInBottomArea(Vector4 vec) {
        // The bottom area is the strip within trashAreaHeight of the workspace's bottom edge.
        return vec.y > this.launcher.getWorkspace().getHeightLocal() - com.melterio.launcher.ui.LauncherConfig.trashAreaHeight;
    }

    /**
     * For an app item that is a system app, it only posts a toast on the message handler.
     */
    private void maybeCreateShortcut() {
        ItemInfo info = ((LauncherCell) this.dragView).getItemInfo();
        if (info.itemType == 0) {
            AppInfo app = (AppInfo) info;
            if (LauncherUtils.isSystemApp(this.launcher, app)) {
                this.messageHandler.post(new ShowToastRunnable(this));
            }
        }
    }

    /**
     * Handles a drop on the bottom strip. Apps that are not system apps and most other items go to
     * removeItem. System apps, and the item whose id equals the recommend folder id, go back
     * through finishDrop instead.
     */
    private void handleItemDrop() {
        ItemInfo info = ((LauncherCell) this.dragView).getItemInfo();
        if (info.itemType == 0) {
            AppInfo app = (AppInfo) info;
            if (!LauncherUtils.isSystemApp(this.launcher, app)) {
                removeItem(info);
            }
            finishDrop();
        } else if (2 == info.itemType) {
            long id = LauncherSettings.getRecommendFolderId(this.launcher);
            if (info.id != id) {
                removeItem(info);
            } else {
                finishDrop();
            }
        } else {
            removeItem(info);
        }
    }

    /**
     * Returns the item to where the drag began, according to scene's area, and clears animating.
     * From a page, the slot is reset to -1 so a free one is searched for. From the dock, the cell
     * is reinserted at the target index and the drag ends.
     */
    private void finishDrop() {
        this.animating = false;
        if (this.pressHandler == null) {
            new Throwable("TARGET IS NULL!").printStackTrace();
        } else if (this.scene.getArea() == ContainerType.PANEL) {
            this.pressHandler.setCellIndex(-1);
            snapBack();
        } else if (this.scene.getArea() == ContainerType.DOCK) {
            LauncherDock panel = this.launcher.getWorkspace().getDock();
            if (this.dragView != null && this.dragView.getParent() != null) {
                ((ContainerView) this.dragView.getParent()).removeChild(this.dragView);
            }
            if (panel.getLayoutController().isShowText()) {
                ((LauncherCell) this.dragView).setIconDrawable(true);
            }
            panel.insertCell((LauncherCell) this.dragView, this.pressHandler.getCellIndex());
            panel.animateCells(this.pressHandler);
            LauncherDbTasks.updateDatabaseAction(this.launcher, 2);
            endDrag2();
        } else if (this.scene.getArea() == ContainerType.FOLDER) {
            ItemInfo info = ((LauncherCell) this.dragView).getItemInfo();
            FolderInfo folderModel = LauncherModel.folderMap.get((long) info.area);
            if (folderModel != null) {
                LauncherDock panel2 = this.launcher.getWorkspace().getDock();
                Folder openFolder = this.launcher.getFolderViewCache().findFolder(folderModel);
                if (openFolder != null && openFolder.getFolderIcon() != null && openFolder.getFolderIcon().getFolderPreview() != null) {
                    LauncherCell folderView = openFolder.getFolderIcon();
                    info.area = (int) folderModel.id;
                    folderModel.addItem(info);
                    folderView.setFolderItems();
                    folderView.bindFolderListener();
                    removeCellAndRefresh(folderView);
                    animateCellTo((LauncherCell) this.dragView, folderView, info);
                    panel2.animateCells(this.pressHandler);
                } else {
                    this.scene.setSimpleIndex(this.launcher.getWorkspace().getPagedView().getCurrentPageIndex());
                    this.pressHandler.setCellIndex(-1);
                    snapBack();
                }
            } else {
                this.scene.setSimpleIndex(this.launcher.getWorkspace().getPagedView().getCurrentPageIndex());
                this.pressHandler.setCellIndex(-1);
                snapBack();
            }
        }
    }

    /**
     * Tears down the drag view if it is still attached to a parent. It then relays the dock, saves
     * the layout and ends the drag.
     */
    @Override
    public void onDragEnd() {
        PageWidget p = this.launcher.getPage(this.pressHandler.getSimpleIndex());
        if (p != null && p.findHiddenCell() != null) {
            if (this.dragView != null && this.dragView.getParent() != null) {
                LauncherCell cell = (LauncherCell) this.dragView;
                cell.clear();
                cell.resetCell();
                cell.destroy();
            }
        } else if (this.dragView != null && this.dragView.getParent() != null) {
            LauncherCell cell2 = (LauncherCell) this.dragView;
            cell2.clear();
            cell2.resetCell();
            cell2.destroy();
        }
        this.launcher.getWorkspace().getDock().animateCells(this.pressHandler);
        LauncherDbTasks.updateDatabaseAction(this.launcher, 2);
        endDrag2();
        this.animating = false;
    }

    public void removeItem(ItemInfo dragInfo) {
        removeOrUninstall(dragInfo, true);
    }

    /**
     * Chooses the removal path from the item's type. An app launches the system uninstall screen
     * for its package, or just drops its record when the package is already gone. A shortcut drops
     * its cell's record. A folder queues AddWidgetAction, and a widget is deleted through a queued
     * reload. Other items are ignored.
     */
    public void removeOrUninstall(ItemInfo dragInfo, boolean unsintall) {
        boolean shortcut = true;
        boolean folderDeleted = false;
        if (dragInfo != null) {
            Resources resources = this.launcher.getResources();
            boolean modelDelete;
            String packageName;
            boolean appUninstall;
            // Item type 0 is read as an AppInfo and is the only case that can uninstall.
            if (dragInfo.itemType == 0) {
                AppInfo info = (AppInfo) dragInfo;
                packageName = info.packageName;
                String componentName = (String) info.title;
                modelDelete = false;
                appUninstall = true;
                shortcut = false;
            } else if (dragInfo instanceof ShortcutItem) {
                ShortcutItem info2 = (ShortcutItem) dragInfo;
                packageName = info2.title2;
                String componentName2 = (String) info2.title;
                modelDelete = false;
                appUninstall = false;
            } else if (dragInfo instanceof FolderInfo) {
                FolderInfo info3 = (FolderInfo) dragInfo;
                if (this.launcher.getFolderViewCache().findFolder(info3) != null) {
                    resources.getString(2131230798);
                }
                modelDelete = false;
                packageName = null;
                appUninstall = false;
                folderDeleted = true;
                shortcut = false;
            } else if (dragInfo instanceof WidgetItem) {
                modelDelete = true;
                packageName = null;
                appUninstall = false;
                shortcut = false;
            } else {
                modelDelete = false;
                shortcut = false;
                packageName = null;
                appUninstall = false;
            }
            // Utils.checkAPPInstalled decides between deleting the record and firing ACTION_DELETE
            // with a package URI.
            if (appUninstall) {
                if (!Utils.checkAPPInstalled(this.launcher, packageName)) {
                    removeOrUninstallCell((LauncherCell) this.dragView);
                } else if (this.launcher.getPackageManager() != null) {
                    Intent deleteIntent = new Intent("android.intent.action.DELETE");
                    deleteIntent.setFlags(276824064);
                    deleteIntent.setData(Uri.parse("package:" + packageName));
                    this.launcher.startActivity(deleteIntent);
                }
            } else if (folderDeleted) {
                FolderInfo info4 = (FolderInfo) dragInfo;
                LauncherCell targetCell = (LauncherCell) this.dragView;
                this.launcher.xContext.getScene().queueAction(new AddWidgetAction(this, info4, targetCell));
                this.launcher.xContext.requestRender();
            } else if (modelDelete) {
                deleteFromDatabase(dragInfo);
            } else if (shortcut) {
                removeOrUninstallCell((LauncherCell) this.dragView);
            }
        }
    }

    /**
     * Queues ReloadModelAction with the item's id on the scene and requests a render. Null input
     * does nothing.
     */
    private void deleteFromDatabase(ItemInfo dragInfo) {
        if (dragInfo != null) {
            long id = dragInfo.id;
            ReloadModelAction action = new ReloadModelAction(this, id);
            this.launcher.xContext.getScene().queueAction(action);
            this.launcher.xContext.requestRender();
        }
    }

    /**
     * Deletes the given cell's item only while the drag view still carries item info and a cell
     * was passed.
     */
    private void removeOrUninstallCell(LauncherCell launcherCell) {
        if (this.dragView != null && ((LauncherCell) this.dragView).getItemInfo() != null && launcherCell != null) {
            deleteFromDatabase(launcherCell.getItemInfo());
        }
    }

    /**
     * Result handler: queues ClearAppsAction, dismisses any dialog and reacts to arg1. Values -1
     * and -2 put the item back through finishDrop and show one toast; 1 shows another toast;
     * anything else only renders.
     */
    @Override
    public void onMessage(Message msg) {
        ClearAppsAction action = new ClearAppsAction(this);
        this.launcher.xContext.getScene().queueAction(action);
        this.launcher.xContext.requestRender();
        // The dialog is made cancelable and its mShowing flag set to true before dismiss is
        // called.
        if (this.dialog != null) {
            this.dialog.setCancelable(true);
            setDialogShowing(true);
            this.dialog.dismiss();
        }
        switch (msg.arg1) {
            case -2:
            case -1:
                finishDrop();
                Toast.makeText(this.launcher, 2131230800, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(this.launcher, 2131230796, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        this.launcher.xContext.requestRender();
    }

    /**
     * Writes the private mShowing field found on the dialog class's superclass through reflection.
     * A missing field or a rejected write is printed and ignored.
     */
    private void setDialogShowing(boolean show) {
        Field f1;
        try {
            f1 = this.dialog.getClass().getSuperclass().getDeclaredField("mShowing");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            f1 = null;
        }
        if (f1 != null) {
            f1.setAccessible(true);
            try {
                f1.set(this.dialog, Boolean.valueOf(show));
            } catch (IllegalArgumentException e2) {
                e2.printStackTrace();
            } catch (IllegalAccessException e3) {
                e3.printStackTrace();
            }
        }
    }

    /**
     * Both cell hooks treat the parent as a PageWidget and return null for a null parent.
     */
    @Override
    protected IndexedRectangle getCellAt(Rectangle parent, int cellIndex) {
        PageWidget pw = (PageWidget) parent;
        return pw != null ? pw.getCell(cellIndex) : null;
    }

    @Override
    protected Vector4 getCellPosition(Rectangle parent, int cellIndex) {
        PageWidget pw = (PageWidget) parent;
        return pw != null ? pw.getCellOrigin(cellIndex) : null;
    }

    /**
     * Adds a bounce only when a cell's index and its new index fall on different quotients of
     * cellCountY. With cellCountY 4, a move from 3 to 4 bounces, but one from 5 to 6 returns null.
     */
    @Override
    protected Timeline buildCellAnimation(IndexedRectangle cell, int newIndex, float time) {
        Timeline rotateGroup;
        if (cell.getIndex() / LauncherConfig.cellCountY != newIndex / LauncherConfig.cellCountY) {
            rotateGroup = Timeline.createParallel();
            // Two yoyo tweens of time/2 each run forward and back once, so the bounce lasts time.
            // One goes 5 units below its start on the combined flags 5 and 2, the other drives
            // accessor 4 to 0.8, and both are delayed by iconDelay.
            rotateGroup.push((Tween) ((Tween) Tween.to(cell, RectangleAccessor.combineFlags(5, 2), time / 2.0F).targetRelative(-5.0F).delay(this.iconDelay))
                    .ease(Quint.INOUT).repeatYoyo(1, 0.0F))
                    .push((Tween) ((Tween) Tween.to(cell, 4, time / 2.0F).target(0.8F).delay(this.iconDelay)).ease(Quint.INOUT).repeatYoyo(1, 0.0F));
        } else {
            rotateGroup = null;
        }
        return rotateGroup;
    }

    /**
     * Shifts cells between beginIndex and endIndex through the inherited moveItems over 0.3 s.
     */
    private synchronized Timeline animatePageSwitch(PageWidget w, int beginIndex, int endIndex, boolean bIconSync) {
        return moveItems(w, beginIndex, endIndex, bIconSync, 0.3F);
    }

    private Tween createCellTween(LauncherCell dragCell, boolean expand, boolean floatTitle) {
        return null;
    }

    /**
     * Slides each dock cell to the x of its column in a layout for cellCount cells, taken from the
     * simple or complex offset table by widget mode. Cells from dragCellIndex on take the next
     * column, leaving that column free. Starts are staggered by 0.01 s per cell, and
     * adjustingLayout is set.
     */
    private void animateCellShift(int cellCount, int dragCellIndex) {
        Cubic curve = Cubic.INOUT;
        this.adjustingLayout = true;
        List cells = this.launcher.getWorkspace().getDock().getCells();
        int size = cells.size();
        resetShiftAnimator();
        WidgetMode mWidgetMode = this.launcher.getWidgetMode();
        float[][] mOffsetCell;
        if (WidgetMode.SIMPLE == mWidgetMode) {
            mOffsetCell = this.launcher.getWorkspace().getDock().simpleCellXShifted;
        } else {
            mOffsetCell = this.launcher.getWorkspace().getDock().complexCellX;
        }
        float startTime = 0.0F;
        for (int index = 0; index < size; index++) {
            LauncherCell cell = (LauncherCell) cells.get(index);
            Vector4 target = cell.getPosition();
            // Cells after the drop slot shift one column to the right.
            if (index < dragCellIndex) {
                // A row or column outside the table leaves that cell where it is instead of
                // failing.
                if (cellCount - 1 < 0 || cellCount - 1 > mOffsetCell.length - 1 || index < 0) {
                    continue;
                }
                if (index > mOffsetCell[cellCount - 1].length - 1) {
                    continue;
                }
                target.x = mOffsetCell[cellCount - 1][index];
            } else {
                if (cellCount - 1 < 0 || cellCount - 1 > mOffsetCell.length - 1 || index + 1 < 0) {
                    continue;
                }
                if (index + 1 > mOffsetCell[cellCount - 1].length - 1) {
                    continue;
                }
                target.x = mOffsetCell[cellCount - 1][index + 1];
            }
            this.cellShiftAnimator.push((Tween) Tween.to(cell, 1, 0.3F).target(target.x, target.y, target.z).ease(curve).delay(startTime));
            startTime = 0.01F + startTime;
        }
        ((Timeline) ((Timeline) this.cellShiftAnimator.setCallbackTriggers(255)).setCallback(this.secondAnimListener)).start(this.sceneLayer);
    }

    /**
     * Kills the current shift timeline only while it is unfinished and still tagged 0, then always
     * replaces it with a fresh timeline tagged 0.
     */
    private void resetShiftAnimator() {
        if (this.cellShiftAnimator != null) {
            if (!this.cellShiftAnimator.isFinished() && new Byte((byte) 0).equals(this.cellShiftAnimator.getUserData())) {
                this.cellShiftAnimator.kill();
            }
            this.cellShiftAnimator = null;
            this.cellShiftAnimator = Timeline.createParallel();
            this.cellShiftAnimator.setUserData(Byte.valueOf((byte) 0));
        } else {
            this.cellShiftAnimator = Timeline.createParallel();
            this.cellShiftAnimator.setUserData(Byte.valueOf((byte) 0));
        }
    }

    /**
     * Cancels any pending page switch and rebuilds the page timeline with tag 1, killing the old
     * one only while it is unfinished and tagged. iconDelay returns to 0 so new cell tweens start
     * unstaggered.
     */
    final void resetPageAnimator() {
        cancelDelayedTask();
        if (this.pageSwitchAnimator != null) {
            if (!this.pageSwitchAnimator.isFinished() && new Byte((byte) 1).equals(this.pageSwitchAnimator.getUserData())) {
                this.pageSwitchAnimator.kill();
            }
            this.pageSwitchAnimator = null;
            this.pageSwitchAnimator = Timeline.createParallel();
            this.pageSwitchAnimator.setUserData(Byte.valueOf((byte) 1));
        } else {
            this.pageSwitchAnimator = Timeline.createParallel();
            this.pageSwitchAnimator.setUserData(Byte.valueOf((byte) 1));
        }
        this.iconDelay = 0.0F;
    }

    /**
     * Kills slot cellIndex's tween only while it is unfinished and still carries cellIndex + 2,
     * then empties the slot.
     */
    private void cancelCellAnim(int cellIndex) {
        if (this.cellAnimators[cellIndex] != null) {
            if (!this.cellAnimators[cellIndex].isFinished() && new Byte((byte) (cellIndex + 2)).equals(this.cellAnimators[cellIndex].getUserData())) {
                this.cellAnimators[cellIndex].kill();
            }
            this.cellAnimators[cellIndex] = null;
        }
    }

    private void cancelAllCellAnims() {
        for (int i = 0; i < this.cellAnimators.length; i++) {
            cancelCellAnim(i);
        }
    }

    /**
     * Ends the drag. The pending switch is cancelled and the floating title is switched off, then
     * the view and all three positions are nulled. Code that reads pressHandler or dragView
     * afterwards needs a new startDrag first.
     */
    final void endDrag2() {
        cancelDelayedTask();
        if (this.dragView != null && this.dragView.isAvailable()) {
            ((LauncherCell) this.dragView).setFloatTitle(false);
        }
        this.dragView = null;
        this.scene = null;
        this.pressHandler = null;
        this.backupTarget = null;
    }

    public CellPosition getDragTarget() {
        return this.pressHandler;
    }

    public Rectangle getDragView() {
        return this.dragView;
    }

    /**
     * The page at pressHandler's page index, or whatever getPage gives for a missing one.
     */
    private PageWidget getCurrentPanelPage() {
        return this.launcher.getPage(this.pressHandler.getSimpleIndex());
    }

    /**
     * Hides the capacity tip only when it is visible.
     */
    private void hideFolderHint() {
        TipView tipView = this.launcher.getWorkspace().getPagedView().mCapacityView;
        if (tipView != null && tipView.isVisible()) {
            tipView.setVisible(false);
        }
    }

    /**
     * Moves the drag view under container while keeping its world size and position. Its first
     * parameter is not read.
     */
    private void reparentDragView(Rectangle cell, PageWidget container) {
        float scalar = this.dragView.getWidth(1);
        Vector4 position = this.dragView.getPosition(1);
        ((ContainerView) this.dragView.getParent()).removeChild(this.dragView);
        container.addChild(this.dragView);
        // Example: a world width of 120 before and 100 under the new parent gives a factor of 1.2,
        // applied about the view's local center.
        float scalar2 = scalar / this.dragView.getWidth(1);
        this.dragView.scale(scalar2, scalar2, scalar2,
                new Vector4(this.dragView.getWidthLocal() / 2.0F, this.dragView.getHeightLocal() / 2.0F, 0.0F), 0);
        // The view is lifted 0.1 on z and placed back at its old world position (mode 1).
        position.z += 0.1F;
        this.dragView.setPosition(position, 1);
    }

    private void bindCellInfo(LauncherCell cell, ItemInfo itemInfo) {
        cell.setItemInfo(itemInfo);
    }

    /**
     * Starts a page timeline that makes room for an item of spanX by spanY between endIndex and
     * oldEndIndex. It runs only when the first grid count is at least spanX * spanY and the
     * target's span-aligned slot differs from oldEndIndex. A new timeline replaces the field
     * without killing the old one.
     */
    public void adjustPageCells(PageWidget panelItemInfo, int endIndex, int oldEndIndex, int spanX, int spanY) {
        this.pageSwitchAnimator = Timeline.createParallel();
        CellLayout cellFrame = panelItemInfo.cellFrame;
        if (cellFrame.getCellCounts()[0] >= spanX * spanY) {
            cellFrame.logGrid();
            // endIndex / spanX * spanX rounds down to a multiple of spanX: with spanX 2, endIndex
            // 5 gives 4.
            if (endIndex / spanX * spanX != oldEndIndex) {
                int orentationBeginIndex;
                // Moving backwards, the range runs from just past the target (single column
                // outside dragMode 1) up to the old end extended by the item's cell count. Example
                // with 1 by 1: endIndex 3 and oldEndIndex 7 give the range 4 to 7.
                if (oldEndIndex > endIndex) {
                    if (this.dragMode != 1 && spanX == 1) {
                        orentationBeginIndex = endIndex / spanX * spanX + 1;
                        oldEndIndex = spanX * spanY + oldEndIndex - 1;
                    } else {
                        orentationBeginIndex = endIndex / spanX * spanX;
                        oldEndIndex = spanX * spanY + oldEndIndex - 1;
                    }
                } else if (oldEndIndex < endIndex) {
                    if (this.dragMode == 1 && spanX == 1) {
                        orentationBeginIndex = endIndex / spanX * spanX + spanX * spanY - 2;
                    } else {
                        orentationBeginIndex = endIndex / spanX * spanX + spanX * spanY - 1;
                    }
                } else {
                    orentationBeginIndex = oldEndIndex;
                }
                // The computed start goes in as computeShiftAnimation's endIndex and oldEndIndex
                // as its beginIndex, so their order picks its direction.
                Timeline computeShiftAnimation = computeShiftAnimation(panelItemInfo, orentationBeginIndex, oldEndIndex, true, 0.3F, cellFrame, spanX, spanY);
                this.pageSwitchAnimator.push(computeShiftAnimation);
                this.awaitingDrop = true;
                if (this.pageSwitchAnimator != null) {
                    ((Timeline) ((Timeline) this.pageSwitchAnimator.setCallbackTriggers(255)).setCallback(this.firstAnimListener)).start(this.sceneLayer);
                } else {
                    this.awaitingDrop = false;
                }
                cellFrame.logGrid();
            }
        }
    }

    /**
     * Reflows the cells of pageFrame between beginIndex and endIndex and moves pressHandler's slot
     * to where the dragged item now fits. With buildAnimatton true, moves are queued as 0.3 s
     * tweens and each tween adds 0.01 to iconDelay; otherwise cells jump directly. Cells always
     * swap index with whatever sat at the destination.
     */
    protected Timeline computeShiftAnimation(Rectangle surface, int endIndex, int beginIndex, boolean buildAnimatton, float exportTime, CellLayout pageFrame, int spanX, int spanY) {
        Timeline cellAnimatior = null;
        if (buildAnimatton) {
            cellAnimatior = Timeline.createParallel();
        }
        Log.d("dragtrace", "getAnimationOrSwitch5 begin");
        pageFrame.logGrid();
        pageFrame.logCellIndices();
        int[] spanAdj = new int[2];
        if (beginIndex < endIndex) {
            // Move cells backwards to fill the empty cells starting at beginIndex.
            int j = beginIndex + 1;
            int emptyCellCount = 0;
            int beginEmptyCellIndex = beginIndex;
            // Leading empty slots are counted. If the whole range is empty, scanning restarts at
            // beginIndex + 1.
            while (true) {
                if (beginEmptyCellIndex >= endIndex) {
                    beginEmptyCellIndex = j;
                    break;
                }
                if (!pageFrame.isCellEmpty(beginEmptyCellIndex)) {
                    break;
                }
                beginEmptyCellIndex++;
                emptyCellCount++;
            }
            int firstOccupiedCellIndex = -1;
            // Each slot where isCellOwnedBy is true is a move candidate. Afterwards, beginIndex
            // jumps to the first empty slot still in range.
            while (beginEmptyCellIndex <= endIndex) {
                int nextBeginIndex = beginIndex;
                if (pageFrame.isCellOwnedBy(beginEmptyCellIndex)) {
                    ItemInfo itemInfo = pageFrame.getItemAt(beginEmptyCellIndex);
                    if (itemInfo == null) {
                        Log.d("dragtrace", "cell  info is null,this cell index is " + beginEmptyCellIndex);
                    } else {
                        int needCronCount = itemInfo.spanX * itemInfo.spanY;
                        // A cell moves only if it lies at least its own width past beginIndex and
                        // free space exists from beginIndex.
                        if (beginEmptyCellIndex - beginIndex >= itemInfo.spanX) {
                            if (pageFrame.findFreeSpaceFrom(itemInfo, beginIndex, spanAdj)) {
                                int targetIndex = pageFrame.coordsToIndex(spanAdj[0], spanAdj[1]);
                                LauncherCell sourceCell = pageFrame.findChildByCellId(beginEmptyCellIndex);
                                Vector4 position = getCellPosition(surface, targetIndex);
                                if (buildAnimatton) {
                                    cellAnimatior.push(createMoveTween(sourceCell, targetIndex, position, exportTime));
                                    this.iconDelay += 0.01F;
                                } else {
                                    sourceCell.setPosition(position);
                                }
                                LauncherCell targetCell = pageFrame.findChildByCellId(targetIndex);
                                int orignIndex = sourceCell.getIndex2();
                                if (targetCell != null) {
                                    targetCell.setPosition(getCellPosition(surface, orignIndex));
                                    Log.d("dragtrace", "swapeCell " + targetCell.getIndex2() + "=====>" + orignIndex);
                                    targetCell.setIndex(orignIndex);
                                    // The swap records the last slot of the moved block, for the
                                    // target computation.
                                    firstOccupiedCellIndex = orignIndex + needCronCount - 1;
                                } else {
                                    Log.d("dragtrace", "swap cell is null");
                                }
                                sourceCell.setIndex(targetIndex);
                            } else {
                                Log.d("dragtrace", "cell not accepet  " + beginEmptyCellIndex + "  can not move");
                            }
                        } else {
                            Log.d("dragtrace", "cell   " + beginEmptyCellIndex + "  can not move");
                        }
                    }
                    for (int emptyIndex = beginIndex; emptyIndex < endIndex; emptyIndex++) {
                        if (pageFrame.isCellEmpty(emptyIndex)) {
                            nextBeginIndex = emptyIndex;
                            break;
                        }
                    }
                }
                beginEmptyCellIndex++;
                beginIndex = nextBeginIndex;
            }
            if (firstOccupiedCellIndex != -1) {
                Log.d("dragtrace", "temDropTargetIndex index is " + firstOccupiedCellIndex);
                // Example with spanX and spanY 1 and a recorded slot of 9: with no leading empties
                // the target is min(10, 9) = 9, and with 2 leading empties it is min(8, 9) = 8.
                int typeIndex2 = firstOccupiedCellIndex / spanX * spanX + spanX - 1;
                int originIndex = typeIndex2 - spanX * spanY + 1;
                Log.d("dragtrace", "target index is " + originIndex);
                this.pressHandler.setCellIndex(Math.min(typeIndex2 - emptyCellCount + 1, originIndex));
            }
        } else {
            // Move cells forwards to free room before beginIndex.
            int needCronCount2 = spanX * spanY;
            int emptyCellCount2 = spanX * spanY;
            int freeCount = 0;
            int firstOccupiedCellIndex2 = -1;
            for (int j3 = beginIndex - 1; j3 >= endIndex; j3--) {
                if (pageFrame.isCellOwnedBy(j3)) {
                    ItemInfo itemInfo2 = pageFrame.getItemAt(j3);
                    if (itemInfo2 == null) {
                        Log.d("dragtrace", "cell  info is null,this cell index is " + j3);
                    } else {
                        int needCronCount3 = itemInfo2.spanX * itemInfo2.spanY;
                        Log.d("dragtrace", "beginIndex =" + beginIndex + "    endIndex  =" + endIndex + "    needCellCount  =" + needCronCount3
                                + "    emptyCellCount =" + emptyCellCount2 + "    info.spanX =" + itemInfo2.spanX);
                        // A cell moves only if its size fits in the range and spanX * spanY is at
                        // least its width.
                        if (needCronCount3 <= beginIndex - endIndex && emptyCellCount2 >= itemInfo2.spanX) {
                            // A movable cell lands spanX * spanY slots further on, plus the size
                            // of any unmovable cells just skipped. Example with 1 by 1 and the
                            // range 2 to 5: cell 4 goes to 5, cell 3 to 4, cell 2 to 3, and the
                            // target becomes slot 2.
                            int targetIndex2 = j3 + needCronCount2 + freeCount;
                            Log.d("dragtrace", "cell   " + j3 + " can  move to    " + targetIndex2);
                            LauncherCell sourceCell2 = pageFrame.findChildByCellId(j3);
                            Vector4 position2 = getCellPosition(surface, targetIndex2);
                            if (buildAnimatton) {
                                cellAnimatior.push(createMoveTween(sourceCell2, targetIndex2, position2, exportTime));
                                this.iconDelay += 0.01F;
                            } else {
                                sourceCell2.setPosition(position2);
                            }
                            LauncherCell targetCell2 = pageFrame.findChildByCellId(targetIndex2);
                            int orignIndex2 = sourceCell2.getIndex2();
                            if (targetCell2 != null) {
                                targetCell2.setPosition(getCellPosition(surface, orignIndex2));
                                Log.d("dragtrace", "swapeCell " + targetCell2.getIndex2() + "=====>" + orignIndex2);
                                targetCell2.setIndex(orignIndex2);
                            } else {
                                Log.d("dragtrace", "swap cell is null");
                                // With nothing at the destination, the previously recorded slot is
                                // kept.
                                orignIndex2 = firstOccupiedCellIndex2;
                            }
                            sourceCell2.setIndex(targetIndex2);
                            firstOccupiedCellIndex2 = orignIndex2;
                            freeCount = 0;
                        } else {
                            // Unmovable cells grow freeCount so the next mover jumps past them;
                            // freeCount resets after each move.
                            freeCount += needCronCount3;
                            Log.d("dragtrace", "cell   " + j3 + "  can not move");
                        }
                    }
                }
            }
            // The target is rounded down to a multiple of spanX.
            if (firstOccupiedCellIndex2 != -1) {
                this.pressHandler.setCellIndex(firstOccupiedCellIndex2 / spanX * spanX);
                Log.d("dragtrace", "temDropTargetIndex index is " + firstOccupiedCellIndex2);
                Log.d("dragtrace", "target index is " + firstOccupiedCellIndex2 / spanX * spanX);
            }
        }
        pageFrame.logCellIndices();
        Log.d("dragtrace", "getAnimationOrSwitch5 end");
        return cellAnimatior;
    }

    /**
     * Closes the gap left by the slot dragIndex on page oldPageIndex by pulling later cells back.
     * The page must exist, dragIndex must not be -1, and the last occupied slot must be at or past
     * dragIndex. Otherwise it returns the empty timeline when buildAnimation is true, and null
     * when it is false.
     */
    private Timeline buildPageAdjustAnimation(int oldPageIndex, int dragIndex, int spanX, int spanY, boolean buildAnimation) {
        Timeline cellAnimatior = null;
        if (buildAnimation) {
            cellAnimatior = Timeline.createParallel();
        }
        if (oldPageIndex >= 0) {
            PageWidget pw = this.launcher.getPage(oldPageIndex);
            if (pw != null && dragIndex != -1) {
                int lastOccupied = pw.cellFrame.getLastOccupiedCell();
                // Example: dragIndex 2 and last occupied 6 let the backward pass pull cells 3 to 6
                // into the gap. Equal values queue nothing.
                if (lastOccupied >= dragIndex) {
                    Log.d("dragtrace", "getAnimationOrAdjustPages1  dragindex is " + dragIndex + "    dropTargetIndexis " + lastOccupied
                            + "older page is " + pw.getIndex());
                    cellAnimatior = computeShiftAnimation(pw, lastOccupied, dragIndex, true, 0.3F, pw.cellFrame, spanX, spanY);
                }
            }
        }
        return cellAnimatior;
    }

    /**
     * Finds the first page, starting at pageIndex (negative means 0), that has free space for the
     * item, with spans receiving the grid coordinates. When none qualifies, it returns the
     * overflow page with coordinates 0, 0.
     */
    private PageWidget findAcceptPage(int pageIndex, ItemInfo cellInfo, int[] spans) {
        Log.d("bug", "findAcceptIteminfoPage  startPageIndex is " + pageIndex);
        if (pageIndex < 0) {
            pageIndex = 0;
        }
        PageWidget pw;
        for (; pageIndex < this.launcher.getPageCount(); pageIndex++) {
            pw = this.launcher.getPage(pageIndex);
            if (pw.cellFrame.findFreeSpace(cellInfo, spans)) {
                return pw;
            }
        }
        pw = this.launcher.getOverflowPage();
        spans[0] = 0;
        spans[1] = 0;
        return pw;
    }
}
