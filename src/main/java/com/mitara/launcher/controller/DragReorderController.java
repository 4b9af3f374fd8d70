/*
 * Drives a drag of a launcher cell that starts inside an open folder: it moves the floating view
 * under the finger, reserves and shifts slots across folder pages, raises or spreads dock cells,
 * and on release commits the item to a folder page, the dock, or a remove dialog. startDrag stores
 * the origin in scene and the live drop target in pressHandler. onDragMove hit-tests and starts
 * reorder timelines. onTouchEnd commits the result, and clearDragState ends the drag. While
 * reordering is set, or once the drag has left the folder, hit testing pauses. After
 * handOffToWorkspace runs, every later move and the final release go to the launcher's own drag
 * controller.
 */
package com.mitara.launcher.controller;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Cubic;
import aurelienribon.tweenengine.equations.Quint;
import android.app.AlertDialog;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.mitara.launcher.LauncherUtils;
import com.mitara.launcher.RectangleAccessor;
import com.mitara.launcher.ShakeManager;
import com.mitara.launcher.XLogger;
import com.mitara.launcher.widget.CellPage;
import com.mitara.launcher.widget.ContainerType;
import com.mitara.launcher.widget.Folder;
import com.mitara.launcher.widget.FolderCell;
import com.mitara.launcher.widget.IndexedRectangle;
import com.mitara.launcher.widget.ItemState;
import com.mitara.launcher.widget.LauncherDock;
import com.mitara.launcher.widget.PageContainer;
import com.mitara.launcher.widget.LauncherCell;
import com.mitara.launcher.widget.PageWidget;
import com.mitara.launcher.widget.Side;
import com.mitara.launcher.widget.TipView;
import com.mitara.launcher.widget.WidgetMode;
import com.mitara.launcher.widget.WorkspacePage;
import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.action.scroll.ScrollAction;
import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.data.FolderInfo;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.data.LauncherConfig;
import com.melterio.launcher.data.LauncherDbTasks;
import com.melterio.launcher.data.LauncherModel;
import com.melterio.launcher.data.ShortcutItem;
import com.melterio.launcher.launcher.DeferredAction;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.ui.ThemeUiLoader;
import com.melterio.launcher.ui.views.SmartDocStyle;
import com.melterio.math.GeometryUtil;
import com.melterio.math.GeometryUtil2;
import com.melterio.math.LerpFunction;
import com.melterio.view.ContainerView;
import com.melterio.view.Rectangle;
import com.melterio.view.RenderNode;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Objects;

import junit.framework.Assert;

/**
 * Works with fields it inherits from TouchController (launcher, animating, scene, pressHandler,
 * listeners, sceneLayer, iconDelay, messageHandler, pressTime). It owns three kinds of Tween
 * Engine animation, each tagged with user data so it can be killed: the folder reorder timeline
 * (tag 1), the dock relayout timeline (tag 0), and one tween per dock slot (tag index + 2).
 */
public class DragReorderController extends TouchController {
    /**
     * Parallel timeline holding the folder-page cell moves of the current reorder step.
     * resetReorderTimeline rebuilds it and realTimeReorder replaces it. showItemOptions
     * fast-forwards it before it picks a drop slot.
     */
    Timeline panelAnimSet;
    /**
     * The delayed close-folder action from postCloseFolderTask. It is cancelled when the drag
     * comes back over the folder and at every touch end.
     */
    private DeferredAction closeFolderTask;
    /**
     * The last three onDragMove arguments are kept so handOffToWorkspace can replay the latest
     * move into the workspace drag controller. The hand-off branch of onTouchEnd nulls them.
     */
    ScrollAction lastTouchEvent;
    Vector4 lastTouchPoint;
    Vector4 currentTouchPoint;
    /**
     * Set by showRemoveDialog to the package name of an app, or the title2 of a shortcut; other
     * item types set it to null.
     */
    public String folderTitle;
    /**
     * The floating cell being dragged. Most code casts it to LauncherCell, and placeInPanel may
     * swap it for the cell it displaces from the dock.
     */
    Rectangle dragView;
    /**
     * Dock relayout timeline, rebuilt by resetDockTimeline and tagged with user data 0.
     */
    Timeline dragAnimSet;
    /**
     * onMessage dereferences this dialog, so it must be assigned before a dialog result message
     * arrives.
     */
    AlertDialog alertDialog = null;
    /**
     * Set by relayoutDock. While it is true, findDockDropTarget returns no target for a dock that
     * is not full, and touch end resets the dock timeline.
     */
    boolean isRelayouting = false;
    /**
     * One running raise or lower tween per dock slot. The constructor resizes the array to
     * defaultDockCount so a slot index is always a valid array index.
     */
    Tween[] cellAnimators = new Tween[4];
    /**
     * Another guard checked in onDragMove before hit testing.
     */
    private boolean isAnimating = false;
    /**
     * Once true, onDragMove and onTouchEnd forward everything to launcher.getDragController().
     * onTouchEnd then resets it.
     */
    boolean isHandingOffToWorkspace = false;
    /**
     * Both callbacks are registered with trigger mask 255, so they get every timeline event type.
     * One is used for reorder timelines and the other for the dock relayout timeline.
     */
    private TweenCallback reorderEndListener = new ActionCompleteCallback(this);
    private TweenCallback dragEndListener = new ClearFlagCallback(this);
    /**
     * True from the moment the drag leaves the open folder's vertical bounds until it comes back.
     * It stops onDragMove from posting the close task again and from hit-testing meanwhile.
     */
    private boolean closeFolderPending = false;
    // Set while a reorder or drag animation runs; its end callback clears it.
    boolean reordering = false;

    // Accessors used by the helper classes of this package.
    static void onDialogDismissed(DragReorderController controller, ShakeManager state) {
        // Static bridge so helper callback classes in this package can queue
        // postLauncherStateTask.
        controller.postLauncherStateTask(state);
    }

    /**
     * Static bridge that helper classes use to reach postDraggedItemTask.
     */
    static void access$1400(DragReorderController controller, LauncherCell cell) {
        controller.postDraggedItemTask(cell);
    }

    /**
     * The field initializer allocates four slots. This replaces them with one slot per dock cell,
     * as set by the UI config.
     */
    public DragReorderController(Launcher launcher) {
        super(launcher);
        cellAnimators = new Tween[com.melterio.launcher.ui.LauncherConfig.defaultDockCount];
    }

    @Override
    protected boolean canDrag() {
        return true;
    }

    @Override
    public void onDragStart() {}

    /**
     * Ignored while a drag is already running. scene keeps the origin (area, the three indices,
     * start offset and pivot). pressHandler starts as a copy of it and then follows the current
     * drop target. Listeners get onStart before the dock is shown for that target.
     */
    public void startDrag(Rectangle dragCell, ContainerType area, int cellIndex, int simpleIndex, int pageIndex, Vector4 pivot) {
        if (!animating) {
            // Haptic feedback is requested first. The launcher is flagged as dragging until
            // onTouchEnd clears the flag on the non-hand-off path.
            vibrateLater();
            launcher.setDragging(true);
            animating = true;
            this.dragView = dragCell;
            scene = new CellPosition();
            pressHandler = new CellPosition();
            scene.setArea(area);
            scene.setIndices(cellIndex, simpleIndex, pageIndex);
            // Stores the view's position in mode 1 and its default position. onDragMove compares
            // later positions against this start offset.
            scene.addOffsets(dragCell.getPosition(1), dragCell.getPosition());
            scene.setPivot(pivot);
            // pressHandler must be created before copyFrom, because later code mutates it while
            // scene stays fixed.
            pressHandler.copyFrom(scene);
            for (ControllerListener listener : listeners) {
                listener.onStart();
            }
            LauncherDock dock = launcher.getWorkspace().getDock();
            dock.show(pressHandler);
            int dockChildCount = dock.getCells().size();
            if (dockChildCount > 0) {
                int dockChildCount2 = dockChildCount + 1;
                if (ContainerType.FOLDER == area) {}
            }
        }
    }

    /**
     * Has two exits. After a hand-off, the release is forwarded and the cached move data is
     * cleared. Otherwise the drop is committed by pressHandler's area: the dock path goes to trash
     * removal, a swap, or an insert, and the folder path goes back into the folder. Listeners get
     * onEnd on both paths.
     */
    @Override
    public void onTouchEnd(ScrollAction event, Vector4 touch) {
        // Integer flag that becomes 1 when any dock cell is found in the ACTIVE (raised) state.
        int activeFound = 0;
        // A pending close-folder action must not fire after the finger lifts.
        cancelCloseFolderTask();
        if (isHandingOffToWorkspace) {
            // The workspace controller now owns the drag, so only its onTouchEnd acts on the drop.
            launcher.getDragController().onTouchEnd(event, touch);
            isHandingOffToWorkspace = false;
            lastTouchEvent = null;
            lastTouchPoint = null;
            currentTouchPoint = null;
            animating = false;
            if (isRelayouting) {
                resetDockTimeline();
            }
            for (ControllerListener listener : listeners) {
                listener.onEnd();
            }
        } else {
            launcher.setDragging(false);
            super.onTouchEnd(event, touch);
            // A dock relayout still running is replaced by an empty tagged timeline.
            if (isRelayouting) {
                resetDockTimeline();
            }
            LauncherDock dock = launcher.getWorkspace().getDock();
            if (ContainerType.DOCK == pressHandler.getArea()) {
                // Dropping on the trash zone goes through handleDroppedItem, which either asks to
                // remove the item or puts it back.
                if (pressHandler.isInTrash()) {
                    handleDroppedItem();
                } else {
                    List dockCells = dock.getCells();
                    // The dock is treated as full when it holds at least
                    // LauncherConfig.iconSizeDefault cells. A full dock only accepts a swap onto a
                    // raised cell.
                    if (LauncherConfig.iconSizeDefault <= dockCells.size()) {
                        for (int i = 0; i < dockCells.size(); i++) {
                            LauncherCell cellView = (LauncherCell) dockCells.get(i);
                            if (ItemState.ACTIVE == cellView.getItemState()) {
                                activeFound = 1;
                                break;
                            }
                        }
                        // No cell is raised, so no swap target exists. The item goes back into the
                        // current folder page, one slot after its last filled slot, with area set
                        // to the same -100 that placeInPanel assigns.
                        if (activeFound == 0) {
                            ItemInfo dragInfo = ((LauncherCell) dragView).getItemInfo();
                            dragInfo.area = -100;
                            FolderCell folderPage = launcher.getWorkspace().getOpenFolder().getContent().getCurrentPageView();
                            dragInfo.cellIndex = folderPage.getLastIndex() + 1;
                            pressHandler.setCellIndex(dragInfo.cellIndex);
                            showItemOptions(folderPage, dragInfo);
                        } else {
                            // A raised cell marks the swap slot, and placeInPanel exchanges it
                            // with the dragged item.
                            placeInPanel();
                        }
                    } else {
                        // The dock has room, so placeInPanel inserts the item at pressHandler's
                        // cell index.
                        placeInPanel();
                    }
                }
            } else if (ContainerType.FOLDER == pressHandler.getArea()) {
                // A folder target commits only when the drag also started in a folder.
                switch (scene.getArea()) {
                    case FOLDER:
                        addToOpenFolder();
                        break;
                    default:
                        break;
                }
            } else if (ContainerType.PANEL == pressHandler.getArea()) {}
            for (ControllerListener listener : listeners) {
                listener.onEnd();
            }
        }
    }

    /**
     * Commits the drag into its own folder. The folder is looked up in LauncherModel.folderMap
     * with the item's area as the id. The drop happens only when the entry exists and its id
     * equals that area. The view is moved into the folder's current page, then showItemOptions
     * places it in a slot.
     */
    private void addToOpenFolder() {
        ItemInfo dragInfo = ((LauncherCell) dragView).getItemInfo();
        if (dragInfo != null) {
            FolderInfo folderInfo = LauncherModel.folderMap.get((long) dragInfo.area);
            if (folderInfo != null && dragInfo.area == folderInfo.id) {
                FolderCell folderPage = launcher.getFolderViewCache().findFolder(folderInfo).getContent().getCurrentPageView();
                // findFolder must yield a folder view whose current page exists; a junit Assert
                // failure stops the commit otherwise.
                Assert.assertNotNull(folderPage);
                reparentDragView(dragView, folderPage);
                dragInfo.area = (int) folderInfo.id;
                showItemOptions(folderPage, dragInfo);
            }
        }
    }

    /**
     * Places the item into a folder page. If the page already has a hidden placeholder cell, the
     * drag view flies to it (0.3 s, Quint in-out, scale back to 1) and FlyBackCallback finishes
     * the drop. If not, a slot is chosen right away: the last slot of a full page, slot 0 of an
     * empty one, or the slot after the last item. The cell there is hidden, bound to the item, and
     * shown at once. The drag view is then destroyed and the layout persisted.
     */
    private void showItemOptions(FolderCell folderPage, ItemInfo dragInfo) {
        LauncherCell dropCell = folderPage.findHiddenCell();
        folderPage.getFloatingCell();
        int hasDropCell;
        if (dropCell == null) {
            if (panelAnimSet != null) {
                // Advances the pending reorder timeline by a full second, far beyond its
                // 0.3-second moves, so cells settle before a free slot is chosen.
                panelAnimSet.update(1.0F);
            }
            if (folderPage.isFull()) {
                // A full page gives the item its last slot. For example, with totalCells 9 the
                // target is slot 8. The cell there is cloned at scale 0 as the page's floating
                // holder, which cancelCellAnimation2 later carries to the next page.
                pressHandler.setCellIndex(LauncherConfig.totalCells - 1);
                LauncherCell lastCell = folderPage.getCell(LauncherConfig.totalCells - 1);
                if (lastCell != null) {
                    LauncherCell copy = lastCell.cloneWithScale(0);
                    folderPage.setFloatingCell(copy);
                    copy.setPosition(lastCell.getPosition(1), 1);
                    lastCell.setVisible(false);
                }
            } else if (folderPage.isEmpty()) {
                pressHandler.setCellIndex(0);
                LauncherCell lastCell = folderPage.getCell(0);
                if (lastCell != null) {
                    lastCell.setVisible(false);
                }
            } else {
                // Example: a page whose last filled slot is 4 gets the item at slot 5, and that
                // cell is hidden until it is bound.
                int nextIndex = folderPage.getLastIndex() + 1;
                pressHandler.setCellIndex(nextIndex);
                LauncherCell nextCell = folderPage.getCell(nextIndex);
                if (nextCell != null) {
                    nextCell.setVisible(false);
                }
            }
            hasDropCell = 0;
        } else {
            hasDropCell = 1;
        }
        // Queried again because the branches above may have just hidden a cell.
        LauncherCell targetCell = folderPage.findHiddenCell();
        // The item's stored slot and page follow pressHandler, so the database update matches what
        // is shown.
        dragInfo.cellIndex = pressHandler.getCellIndex();
        dragInfo.pageIndex = pressHandler.getPageIndex();
        Vector4 desPanelPos = folderPage.getCellOrigin(pressHandler.getCellIndex());
        int targetIndex = pressHandler.getCellIndex();
        Timeline moveGroup;
        if (targetCell != null) {
            targetCell.setPosition(desPanelPos);
            targetCell.setIndex2(targetIndex);
            // Binds the item to the cell only while the item id is still present in
            // LauncherModel.itemMap.
            if (LauncherModel.itemMap.get(dragInfo.id) != null) {
                bindItem(targetCell, dragInfo);
            }
            if (hasDropCell != 0) {
                Vector4 targetPosition = targetCell.getPosition();
                Tween scaleTween = Tween.to(this.dragView, 3, 0.3F).target(1.0F, 1.0F, 1.0F).ease(Quint.INOUT);
                // Position and scale tweens run in parallel. The callback gets every event type
                // (mask 255) and gets the page, item and cell it needs to finish the drop.
                moveGroup = Timeline.createParallel().push(Tween.to(this.dragView, 1, 0.3F).target(targetPosition.x, targetPosition.y, targetPosition.z).ease(Quint.INOUT));
                moveGroup.push(scaleTween);
                ((Timeline) moveGroup.setCallbackTriggers(255)).setCallback(new FlyBackCallback(this, folderPage, dragInfo, targetCell));
            } else {
                // No flight is needed: the cell now shown in the slot stands in for the drag view.
                targetCell.setVisible(true);
                animating = false;
                moveGroup = null;
            }
        } else {
            moveGroup = null;
        }
        if (hasDropCell != 0) {
            if (moveGroup != null) {
                moveGroup.start(sceneLayer);
            }
        } else {
            // A floating holder means the page overflowed. cancelCellAnimation2 pushes the
            // overflow through the following pages before the holder is removed.
            if (folderPage.getFloatingCell() != null) {
                cancelCellAnimation2();
                folderPage.removeFloatingCell();
            }
            LauncherDbTasks.updateDatabaseAction(launcher, 2);
            // The drag view is fully torn down, because the cell shown in the slot has replaced
            // it.
            if (this.dragView != null && this.dragView.getParent() != null) {
                LauncherCell cellView = (LauncherCell) this.dragView;
                cellView.clear();
                cellView.resetCell();
                cellView.destroy();
            }
            animating = false;
            // Called after animating is cleared; from then on dragView, scene and pressHandler are
            // all null.
            clearDragState();
        }
    }

    /**
     * Carries overflow across folder pages after an insert into a full page. Starting at the page
     * to the right of the target, it walks left one page at a time. Each page frees its slot 0
     * (using a hidden cell, or its first free cell after shifting), and that cell takes the item
     * of the left page's floating holder or last cell, with pageIndex rewritten. The walk stops
     * when it reaches the target page. A missing workspace, open folder or content throws
     * RuntimeException.
     */
    final void cancelCellAnimation2() {
        WorkspacePage workspacePage = launcher.getWorkspace();
        if (workspacePage == null) {
            throw new RuntimeException("getWorkspace() can not be null.");
        }
        Folder openFolder = workspacePage.getOpenFolder();
        if (openFolder == null) {
            throw new RuntimeException("getOpenFolder() can not be null.");
        }
        PageContainer content = openFolder.getContent();
        if (content == null) {
            throw new RuntimeException("getContent() can not be null.");
        }
        // getNeighborPage returns -1 when there is no page on that side, and then nothing is
        // carried.
        int fromPage = content.getNeighborPage(pressHandler.getPageIndex(), Side.RIGHT);
        if (-1 != fromPage) {
            while (fromPage > pressHandler.getPageIndex()) {
                FolderCell fromFolderPage = content.getPageView(fromPage);
                // On an empty page, the item from the left page lands in slot 0. It uses the
                // page's hidden cell if there is one, and otherwise its first cell.
                if (fromFolderPage.isEmpty()) {
                    LauncherCell fromCell = fromFolderPage.findHiddenCell();
                    if (fromCell == null) {
                        fromCell = fromFolderPage.getCell(0);
                    }
                    int toPage = content.getNeighborPage(fromPage - 1, Side.LEFT);
                    FolderCell toFolderPage = content.getPageView(toPage);
                    LauncherCell toCell;
                    if (toFolderPage.getFloatingCell() != null) {
                        toCell = toFolderPage.getFloatingCell();
                    } else {
                        toCell = toFolderPage.getCell(LauncherConfig.totalCells - 1);
                        if (toCell != null) {
                            toCell.setVisible(false);
                        }
                    }
                    // Example: the left page's holder carries an item stored on page 0. Its
                    // pageIndex becomes 1 (fromPage), and the receiving cell on page 1 is bound to
                    // it.
                    if (toCell != null && toCell.getItemInfo() != null) {
                        toCell.getItemInfo().pageIndex = fromPage;
                        fromCell.setItemInfo(toCell.getItemInfo());
                    }
                    fromCell.setIndex2(0);
                    fromCell.setVisible(true);
                    fromPage = toPage;
                    continue;
                }
                // On a full page, its own holder is dropped, or else every cell is shifted without
                // animation between slot 0 and the last slot to open slot 0.
                if (fromFolderPage.isFull()) {
                    if (fromFolderPage.getFloatingCell() != null) {
                        fromFolderPage.removeFloatingCell();
                    } else {
                        createMoveAnimation(fromFolderPage, 0, LauncherConfig.totalCells - 1, false);
                    }
                    LauncherCell fromCell = fromFolderPage.findHiddenCell();
                    if (fromCell == null) {
                        // Without a hidden cell, the first free slot's cell is hidden and the
                        // cells from slot 0 up to it are moved without animation, leaving that
                        // cell to receive the item at slot 0.
                        int nextIndex = fromFolderPage.getLastIndex() + 1;
                        fromCell = fromFolderPage.getCell(nextIndex);
                        if (fromCell != null) {
                            fromCell.setVisible(false);
                            createMoveAnimation(fromFolderPage, 0, nextIndex, false);
                        }
                    }
                    int toPage = content.getNeighborPage(fromPage - 1, Side.LEFT);
                    FolderCell toFolderPage = content.getPageView(toPage);
                    LauncherCell toCell;
                    if (toFolderPage.getFloatingCell() != null) {
                        toCell = toFolderPage.getFloatingCell();
                    } else {
                        toCell = toFolderPage.getCell(LauncherConfig.totalCells - 1);
                        toCell.setVisible(false);
                    }
                    toCell.getItemInfo().pageIndex = fromPage;
                    fromCell.setItemInfo(toCell.getItemInfo());
                    fromCell.setIndex2(0);
                    fromCell.setVisible(true);
                    fromCell.setPosition(fromFolderPage.getCellOrigin(0));
                    fromPage = toPage;
                    continue;
                }
                // Partly filled pages use the same steps: find or free a cell, drop any holder,
                // then pull the left page's last item into slot 0.
                LauncherCell fromCell = fromFolderPage.findHiddenCell();
                if (fromCell == null) {
                    int nextIndex = fromFolderPage.getLastIndex() + 1;
                    fromCell = fromFolderPage.getCell(nextIndex);
                    if (fromCell != null) {
                        fromCell.setVisible(false);
                        createMoveAnimation(fromFolderPage, 0, nextIndex, false);
                    }
                }
                if (fromFolderPage.getFloatingCell() != null) {
                    fromFolderPage.removeFloatingCell();
                }
                int toPage = content.getNeighborPage(fromPage - 1, Side.LEFT);
                FolderCell toFolderPage = content.getPageView(toPage);
                LauncherCell toCell;
                if (toFolderPage.getFloatingCell() != null) {
                    toCell = toFolderPage.getFloatingCell();
                } else {
                    toCell = toFolderPage.getCell(LauncherConfig.totalCells - 1);
                    if (toCell != null) {
                        toCell.setVisible(false);
                    }
                }
                if (toCell != null) {
                    toCell.getItemInfo().pageIndex = fromPage;
                    fromCell.setItemInfo(toCell.getItemInfo());
                }
                fromCell.setIndex2(0);
                fromCell.setVisible(true);
                fromCell.setPosition(fromFolderPage.getCellOrigin(0));
                fromPage = toPage;
            }
        }
    }

    /**
     * Commits a drop on the dock. On a full dock, the cell at the target index is swapped out: it
     * leaves the dock, keeps its place in the drag view's parent, and becomes the new dragView.
     * showItemOptions then sends it into the open folder. On a dock with room, the dragged cell is
     * just inserted, the old folder page is settled at once, the layout is persisted and the drag
     * cleared. dock.animateCells runs on both paths.
     */
    private void placeInPanel() {
        // Any running dock relayout is dropped so the insert below starts from a fresh tagged
        // timeline.
        resetDockTimeline();
        LauncherDock dock = launcher.getWorkspace().getDock();
        List dockCells = dock.getCells();
        if (LauncherConfig.iconSizeDefault <= dockCells.size()) {
            LauncherCell replacedCell = (LauncherCell) dockCells.get(pressHandler.getCellIndex());
            dock.removeCell(replacedCell);
            // The position is read in mode 1 and written back in mode 1 after the reparent, so the
            // displaced cell keeps the same position while it changes parent.
            Vector4 position = replacedCell.getPosition(1);
            ((ContainerView) dragView.getParent()).addChild(replacedCell);
            replacedCell.setPosition(position, 1);
            if (dragView != null && dragView.getParent() != null) {
                ((ContainerView) dragView.getParent()).removeChild(dragView);
            }
            // The dragged cell takes over the exact index the displaced cell held.
            dock.insertCell((LauncherCell) dragView, pressHandler.getCellIndex());
            dragView = replacedCell;
            FolderCell folderPage = launcher.getWorkspace().getOpenFolder().getContent().getCurrentPageView();
            // A visible folder page receives the displaced cell after its last item. Otherwise
            // both its index and the target slot are set to -1.
            if (folderPage.isVisible()) {
                int nextIndex = folderPage.getLastIndex() + 1;
                replacedCell.setIndex2(nextIndex);
                pressHandler.setCellIndex(nextIndex);
            } else {
                replacedCell.setIndex2(-1);
                pressHandler.setCellIndex(-1);
            }
            // Switching the target area to PANEL marks the displaced cell as no longer part of the
            // dock.
            pressHandler.setArea(ContainerType.PANEL);
            replacedCell.getItemInfo().pageIndex = pressHandler.getPageIndex();
            replacedCell.getItemInfo().area = -100;
            showItemOptions(folderPage, replacedCell.getItemInfo());
        } else {
            if (dragView != null && dragView.getParent() != null) {
                ((ContainerView) dragView.getParent()).removeChild(dragView);
            }
            dock.insertCell((LauncherCell) dragView, pressHandler.getCellIndex());
            if (ContainerType.DOCK == pressHandler.getArea()) {
                // The gap left on the original folder page is closed right away: the timeline is
                // started and then advanced by one second so it finishes in the same frame.
                Timeline pageAnim = adjustOldPage(pressHandler.getPageIndex(), -1);
                if (pageAnim != null) {
                    pageAnim.start();
                    pageAnim.update(1.0F);
                }
            }
            // Persisting the layout happens before clearDragState drops the references the drop
            // used.
            LauncherDbTasks.updateDatabaseAction(launcher, 2);
            clearDragState();
            animating = false;
        }
        dock.animateCells(pressHandler);
    }

    /**
     * Moves the floating view with the finger and updates the drop target. During a hand-off it
     * only forwards. Otherwise the touch becomes a camera ray that sets the view's position, and
     * the area is FOLDER whenever a folder is open, or else comes from the coordinates. Leaving
     * the folder posts a delayed close. Target changes are checked only when no reorder, animation
     * or pending close is in progress.
     */
    public void onDragMove(ScrollAction event, Vector4 touchPoint, Vector4 currentPoint) {
        // Stored before the hand-off check so handOffToWorkspace can always replay the latest
        // move.
        this.lastTouchEvent = event;
        this.lastTouchPoint = touchPoint;
        this.currentTouchPoint = currentPoint;
        if (isHandingOffToWorkspace) {
            launcher.getDragController().onDragMove(event, touchPoint, currentPoint);
        } else if (animating && dragView != null && scene != null) {
            pressTime = event.getSourceEvent().getEventTime();
            Vector4 screenPoint = event.getPosition();
            Vector4 globalPoint = currentPoint.copy();
            dragView.transformToGlobal(globalPoint);
            // Ray from the view's camera through the screen point, solved along Vector4.UNIT_Z
            // against the view's current global point. The result is converted to parent space
            // before it is applied.
            Vector4 hitPoint = GeometryUtil2.solveAlongAxis(GeometryUtil.createRay(dragView.getScene(), dragView.camera(), screenPoint.x, screenPoint.y), Vector4.UNIT_Z, globalPoint);
            RenderNode.getVecToParentSpaceFromGlobal(dragView, hitPoint);
            dragView.setPositionByPoint(hitPoint, currentPoint);
            Vector4 position = dragView.getPosition(1);
            Vector4 startPosition = scene.getStartOffset();
            // Example: a start x of 100 and a current x of 131 differ by 31, which is more than
            // 30, so the floating title is turned off. Movement of 30 or less on both axes leaves
            // it on.
            if (position != null && startPosition != null
                    && (30.0F < Math.abs(position.x - startPosition.x) || 30.0F < Math.abs(position.y - startPosition.y))) {
                ((LauncherCell) dragView).setFloatTitle(false);
            }
            WidgetMode mode = launcher.getWidgetMode();
            float x = event.getPosition().x;
            float y = event.getPosition().y;
            ContainerType area;
            if (launcher.getWorkspace().getOpenFolder() != null) {
                if (!isOverOpenFolder()) {
                    // Runs once per exit: the current page's slot is released (handleDragCrossPage
                    // with target -1), then the close task is posted.
                    if (!closeFolderPending) {
                        XLogger.debug("isOutOfRang postCloseFolderTask");
                        closeFolderPending = true;
                        handleDragCrossPage(launcher.getWorkspace().getOpenFolder().getContent().getCurrentPage(), -1);
                        postCloseFolderTask();
                    }
                } else {
                    closeFolderPending = false;
                    cancelCloseFolderTask();
                }
                // An open folder makes the area FOLDER even when the finger is outside it. The
                // area recorded for a folder drag stays FOLDER.
                area = ContainerType.FOLDER;
            } else {
                area = LauncherUtils.getDockOrPanel(mode, x, y);
            }
            if (pressHandler != null && !reordering && !isAnimating && !closeFolderPending) {
                onTargetChanged(pressHandler.getArea(), area);
                handleTouch(x, y);
            }
        }
    }

    /**
     * Tests the drag view's center only against the folder content's vertical extent, in the
     * content's local space. Example: with height 800, y 0 or 800 is outside and y 400 is inside.
     * Without an open folder the answer is false.
     */
    private boolean isOverOpenFolder() {
        boolean over = true;
        Folder openFolder = launcher.getWorkspace().getOpenFolder();
        if (openFolder != null) {
            float heightLocal = openFolder.getContent().getHeightLocal();
            Vector4 center = dragView.getCenter(1);
            Vector4 localCenter = RenderNode.getVecToLocalSpaceFromGlobal(openFolder.getContent(), center);
            if (!(localCenter.y > 0.0F) || !(localCenter.y < heightLocal)) {
                over = false;
            }
        } else {
            over = false;
        }
        return over;
    }

    /**
     * A new area triggers updateForTarget. The same area triggers onDropFolderTarget, which acts
     * only on FOLDER.
     */
    private void onTargetChanged(ContainerType currentTarget, ContainerType nextTarget) {
        if (nextTarget != currentTarget) {
            updateForTarget(nextTarget);
        } else {
            onDropFolderTarget(nextTarget);
        }
    }

    /**
     * Reorders within the folder's current page for the given page index, if that page view
     * exists.
     */
    private void handlePageEdge(int pageIndex) {
        FolderCell folderPage = launcher.getWorkspace().getOpenFolder().getContent().getCurrentPageView();
        if (folderPage != null) {
            adjustPageAnimation(folderPage, pageIndex);
        }
    }

    /**
     * Finds the slot under the drag view on the current folder page. If a slot is found and no
     * reorder is running, it starts a fresh reorder toward that slot.
     */
    private void adjustPageAnimation(FolderCell folderPage, int pageIndex) {
        CellPosition target = findDropTarget(ContainerType.FOLDER);
        if (target != null && !reordering && folderPage != null) {
            resetReorderTimeline();
            realTimeReorder(target.getCellIndex(), pageIndex);
        }
    }

    /**
     * Passes the drag to the workspace drag controller. The folder page's hidden placeholder is
     * shown again after the last item, and its floating holder is removed. Then the same drag view
     * starts a workspace drag of area FOLDER and the last move is replayed. This relies on
     * onDragMove having run at least once. If the placeholder slot has no origin, it returns
     * before any hand-off.
     */
    final void handOffToWorkspace() {
        if (launcher != null) {
            WorkspacePage workspacePage = launcher.getWorkspace();
            if (workspacePage != null) {
                Folder openFolder = workspacePage.getOpenFolder();
                if (openFolder != null) {
                    CellPage page = openFolder.getContent().getCurrentPageView();
                    LauncherCell dropCell = page.findHiddenCell();
                    LauncherCell holderCell = page.getFloatingCell();
                    if (dropCell != null) {
                        dropCell.setVisible(true);
                        int nextIndex = page.getLastIndex() + 1;
                        dropCell.setIndex2(nextIndex);
                        Vector4 cellPosition = page.getCellOrigin(nextIndex);
                        if (cellPosition == null) {
                            return;
                        }
                        dropCell.setPosition(cellPosition);
                    }
                    if (holderCell != null) {
                        page.removeFloatingCell();
                    }
                    launcher.prepareWorkspaceDrag();
                    launcher.getDragController().startDrag(dragView, ContainerType.FOLDER, 0, -1, 0, currentTouchPoint);
                    launcher.getDragController().onDragMove(lastTouchEvent, lastTouchPoint, currentTouchPoint);
                    isHandingOffToWorkspace = true;
                }
            }
        }
    }

    /**
     * Animates the cells on the folder pages so the slot under the finger opens for the drop. If
     * the page has no hidden placeholder yet, one is made: on a page with room, the first free
     * cell is cloned as a hidden holder. Each full page from pageIndex to findAdjacentPage's
     * result pushes its last cell's holder to the next page's first slot. If a placeholder exists,
     * only the cells between the new slot and the old one move. pressHandler then records the new
     * slot, and reordering stays true until reorderEndListener fires.
     */
    private void realTimeReorder(int cellIndex, int pageIndex) {
        XLogger.debug("realTimeReorder page " + pageIndex + " range " + cellIndex);
        panelAnimSet = Timeline.createParallel();
        PageContainer content = launcher.getWorkspace().getOpenFolder().getContent();
        FolderCell page = content.getPageView(pageIndex);
        if (page.findHiddenCell() == null) {
            int lastPage = launcher.findAdjacentPage(pageIndex, Side.LEFT);
            int currentPage = pageIndex;
            while (currentPage <= lastPage) {
                // The first page with room stops the cascade: its next free slot (or slot 0 if
                // empty) gets the item that overflows from the page before.
                if (!page.isFull()) {
                    if (page.isEmpty()) {
                        LauncherCell firstCell = page.getCell(0);
                        LauncherCell copy = firstCell.cloneWithScale(0);
                        page.setFloatingCell(copy);
                        copy.setPosition(firstCell.getPosition(1), 1);
                        firstCell.setVisible(false);
                        copy.setVisible(false);
                    } else {
                        int nextIndex = page.getLastIndex() + 1;
                        LauncherCell nextCell = page.getCell(nextIndex);
                        if (nextCell == null) {
                            XLogger.warn("waring: the first empty cell is null, when drag a cell.");
                        } else {
                            LauncherCell copy = nextCell.cloneWithScale(0);
                            page.setFloatingCell(copy);
                            copy.setPosition(nextCell.getPosition(1), 1);
                            nextCell.setVisible(false);
                            copy.setVisible(false);
                            // Shifts cells 0..nextIndex on this page to open slot 0 for the
                            // incoming overflow.
                            Timeline moveAnim = createMoveAnimation(page, 0, nextIndex, true);
                            panelAnimSet.push(moveAnim);
                        }
                    }
                    break;
                }
                LauncherCell lastCell = page.getCell(LauncherConfig.totalCells - 1);
                if (lastCell == null) {
                    continue;
                }
                LauncherCell copy = lastCell.cloneWithScale(0);
                page.setFloatingCell(copy);
                copy.setPosition(lastCell.getPosition(1), 1);
                lastCell.setVisible(false);
                int endIndex = LauncherConfig.totalCells - 1;
                int startIndex;
                // On the target page, only the cells from the new slot (cellIndex) to the
                // placeholder's current slot shift. Example: cellIndex 2 with the placeholder at 5
                // moves cells 2..5. Later pages shift from slot 0 through the last slot.
                if (currentPage == pageIndex) {
                    endIndex = pressHandler.getCellIndex();
                    startIndex = cellIndex;
                } else {
                    startIndex = 0;
                }
                Timeline moveAnim = createMoveAnimation(page, startIndex, endIndex, true);
                panelAnimSet.push(moveAnim);
                // The last page in range keeps its holder hidden instead of moving it on.
                if (currentPage == lastPage) {
                    copy.setVisible(false);
                    break;
                }
                // The holder's target is found by placing it at the next page's first cell in mode
                // 1, reading the default position, and restoring it. It then tweens there over 0.3
                // s.
                currentPage = content.getNeighborPage(currentPage + 1, Side.RIGHT);
                page = content.getPageView(currentPage);
                LauncherCell nextFirstCell = content.getPageView(currentPage).getCell(0);
                Vector4 position = copy.getPosition(1);
                copy.setPosition(nextFirstCell.getPosition(1), 1);
                Vector4 targetPosition = copy.getPosition();
                copy.setPosition(position, 1);
                panelAnimSet.push((Tween) Tween.to(copy, 1, 0.3F).target(targetPosition.x, targetPosition.y, targetPosition.z).ease(Quint.INOUT).delay(iconDelay));
            }
            pressHandler.setCellIndex(cellIndex);
        } else if (cellIndex != pressHandler.getCellIndex()) {
            Timeline moveAnim = createMoveAnimation(page, cellIndex, pressHandler.getCellIndex(), true);
            panelAnimSet.push(moveAnim);
            pressHandler.setCellIndex(cellIndex);
        }
        // Set before start so the onDragMove guard blocks a second reorder while this one runs.
        reordering = true;
        if (panelAnimSet != null) {
            ((Timeline) ((Timeline) panelAnimSet.setCallbackTriggers(255)).setCallback(reorderEndListener)).start(sceneLayer);
        } else {
            reordering = false;
        }
    }

    /**
     * Moves the drag's reserved slot from one folder page to another in one fresh reorder
     * timeline. The source page's gap is closed and the capacity hint hidden, then a slot is
     * reserved on the target. Either index may be -1 to skip that side. Leaving the folder passes
     * -1 as the target.
     */
    private void handleDragCrossPage(int fromPage, int toPage) {
        XLogger.debug("handleDragCrossPage from " + fromPage + " to " + toPage);
        resetReorderTimeline();
        if (-1 != fromPage) {
            Timeline oldPageAnim = adjustOldPage(fromPage, toPage);
            if (oldPageAnim != null) {
                panelAnimSet.push(oldPageAnim);
            }
            hideDragHint();
        }
        if (-1 != toPage) {
            Timeline newPageAnim = prepareTargetPage(fromPage, toPage);
            if (newPageAnim != null) {
                panelAnimSet.push(newPageAnim);
            }
        }
        reordering = true;
        if (panelAnimSet != null) {
            ((Timeline) ((Timeline) panelAnimSet.setCallbackTriggers(255)).setCallback(reorderEndListener)).start(sceneLayer);
        } else {
            reordering = false;
        }
    }

    /**
     * Reacts when the drag changes area. Entering PANEL: the trash state is set, or a full dock's
     * raised cells are lowered, or the remaining dock cells are spread with no gap. The badge
     * light and title are shown, and the folder reorder moves the slot to the page under the
     * view's center. Entering DOCK: the badge is hidden, the title follows the dock style, and
     * updateDockTarget runs. Other areas are ignored here.
     */
    private void updateForTarget(ContainerType area) {
        if (ContainerType.PANEL == area) {
            LauncherDock dock = launcher.getWorkspace().getDock();
            if (pressHandler.isInTrash()) {
                // Dock state 3 is used while the target is the trash; updateDockTarget sets state
                // 2 on entering it.
                dock.setDockState(3, null);
            } else {
                List dockCells = dock.getCells();
                if (LauncherConfig.iconSizeDefault <= dockCells.size()) {
                    for (int i = 0; i < dockCells.size(); i++) {
                        animateDockCell(i, false);
                    }
                } else if (dockCells.size() > 0) {
                    // Example: with 3 dock cells, cellCount and insertIndex are both 3. Each cell
                    // i takes positions[2][i], so no gap is left for the dragged item.
                    relayoutDock(dockCells.size(), dockCells.size());
                }
            }
            Timeline badgeTimeline = Timeline.createSequence();
            if (((LauncherCell) dragView).hasPendingUpdate()) {
                ((LauncherCell) dragView).setLightVisible(true);
                badgeTimeline.push(createBadgeScaleTween((LauncherCell) dragView, true));
            }
            badgeTimeline.start(sceneLayer);
            ((LauncherCell) dragView).setTitleHidden(false, true);
            Vector4 center = dragView.getCenter(1);
            // The reserved slot moves to the page under the view's center. Outside SIMPLE mode the
            // gap on the old page is closed first.
            int pageIndex = launcher.getWorkspace().getPageIndexAt(center.x, center.y);
            resetReorderTimeline();
            if (WidgetMode.SIMPLE != launcher.getWidgetMode()) {
                Timeline oldPageAnim = adjustOldPage(pressHandler.getPageIndex(), pageIndex);
                if (oldPageAnim != null) {
                    panelAnimSet.push(oldPageAnim);
                }
            }
            Timeline newPageAnim = prepareTargetPage(pageIndex, pageIndex);
            if (newPageAnim != null) {
                panelAnimSet.push(newPageAnim);
            }
            reordering = true;
            ((Timeline) ((Timeline) panelAnimSet.setCallbackTriggers(255)).setCallback(reorderEndListener)).start(sceneLayer);
            // The area is recorded after the timeline starts, so the next move sees PANEL as the
            // current target.
            pressHandler.setArea(area);
        } else if (ContainerType.DOCK == area) {
            Timeline badgeTimeline = Timeline.createSequence();
            if (((LauncherCell) dragView).hasPendingUpdate()) {
                badgeTimeline.push(createBadgeScaleTween((LauncherCell) dragView, false));
            }
            badgeTimeline.start(sceneLayer);
            // Text under the dragged icon is hidden when the smart dock style does not show text.
            SmartDocStyle dockPanel = ((ThemeUiLoader) launcher.getThemeManager().getUiController()).smartDock;
            ((LauncherCell) dragView).setTitleHidden(!dockPanel.isShowText(), true);
            updateDockTarget();
        }
    }

    /**
     * Scales the cell's badge light about its own center to 1 (show) or 1e-05 (hide) over 0.2 s. A
     * cell without a light view gets null.
     */
    private Tween createBadgeScaleTween(LauncherCell cell, boolean show) {
        Rectangle badge = cell.getLightView();
        Tween tween;
        if (badge == null) {
            tween = null;
        } else {
            float scale = 1e-05F;
            if (show) {
                scale = 1.0F;
            }
            Vector4 center = badge.getCenter(-1);
            badge.setSeparateScalePoint(center.x, center.y, center.z);
            tween = Tween.to(badge, 3, 0.2F).target(scale, scale, 1.0F).ease(Quint.INOUT);
        }
        return tween;
    }

    /**
     * Handles moves that stay in the FOLDER area. A page index of -1 from the current page view
     * falls back to pressHandler's page. A different page moves the reserved slot across pages;
     * the same page reorders within it.
     */
    private void onDropFolderTarget(ContainerType area) {
        if (ContainerType.PANEL != area && ContainerType.FOLDER == area) {
            dragView.getCenter(1);
            Folder openFolder = launcher.getWorkspace().getOpenFolder();
            if (openFolder != null) {
                int pageIndex = openFolder.getContent().getCurrentPageView().getPageIndex();
                if (-1 == pageIndex) {
                    pageIndex = pressHandler.getPageIndex();
                }
                if (pageIndex != pressHandler.getPageIndex()) {
                    handleDragCrossPage(pressHandler.getPageIndex(), pageIndex);
                } else {
                    handlePageEdge(pageIndex);
                }
            }
        }
    }

    /**
     * Runs when the drag enters the dock. If the current folder page has items after the reserved
     * slot, they move back to close it. Example: lastIndex 6 with slot 3 moves cells 6..3. Over
     * the trash zone, a system app gets a toast hint, the dock enters state 2, and the target
     * becomes PANEL in trash.
     */
    private void updateDockTarget() {
        FolderCell folderPage = launcher.getWorkspace().getOpenFolder().getContent().getCurrentPageView();
        int lastIndex = folderPage.getLastIndex();
        if (lastIndex > pressHandler.getCellIndex()) {
            resetReorderTimeline();
            reordering = true;
            panelAnimSet = createMoveAnimation(folderPage, lastIndex, pressHandler.getCellIndex(), true);
            if (panelAnimSet != null) {
                ((Timeline) ((Timeline) panelAnimSet.setCallbackTriggers(255)).setCallback(reorderEndListener)).start(sceneLayer);
            } else {
                reordering = false;
            }
        }
        if (isOverTrash(dragView.getCenter(1))) {
            checkRemoveHint();
            launcher.getWorkspace().getDock().setDockState(2, null);
            pressHandler.setArea(ContainerType.PANEL);
            pressHandler.setInTrash(true);
        }
    }

    /**
     * Maps an area to its slot finder. PANEL searches the workspace page in pressHandler; any
     * other area gives null.
     */
    private CellPosition findDropTarget(ContainerType area) {
        CellPosition target;
        switch (area) {
            case FOLDER:
                target = findFolderDropTarget(launcher.getWorkspace().getOpenFolder().getContent().getCurrentPageView());
                break;
            case DOCK:
                target = findDockDropTarget();
                break;
            case PANEL:
                target = findFolderDropTarget(getCurrentPanelPage());
                break;
            default:
                target = null;
                break;
        }
        return target;
    }

    /**
     * Finds the dock slot under the drag view's center. Over the trash zone the target is PANEL in
     * trash. On a full dock, a cell is hit when the center is within a quarter of the first cell's
     * width of that cell's center horizontally. Example: width 80 gives 20, so a center at 130
     * hits the cell centered at 120. On a dock with room, an insert index comes from where the
     * center falls among the cell centers.
     */
    private CellPosition findDockDropTarget() {
        int index = 0;
        Vector4 center = dragView.getCenter(1);
        CellPosition target;
        if (isOverTrash(center)) {
            target = new CellPosition();
            target.setArea(ContainerType.PANEL);
            target.setInTrash(true);
        } else {
            List dockCells = launcher.getWorkspace().getDock().getCells();
            if (LauncherConfig.iconSizeDefault <= dockCells.size()) {
                float hotWidth = 0.25F * ((LauncherCell) dockCells.get(0)).getWidth(1);
                for (; index < dockCells.size(); index++) {
                    if (hotWidth > Math.abs(((LauncherCell) dockCells.get(index)).getCenter(1).x - center.x)) {
                        target = new CellPosition();
                        target.setArea(ContainerType.DOCK);
                        target.setCellIndex(index);
                        return target;
                    }
                }
            } else {
                // An empty dock always takes the item at index 0.
                if (dockCells.size() <= 0) {
                    target = new CellPosition();
                    target.setArea(ContainerType.DOCK);
                    target.setCellIndex(0);
                    return target;
                }
                // Cell centers are moving during a relayout, so no insert index is computed.
                if (isRelayouting) {
                    return null;
                }
                for (int i = 0; i < dockCells.size(); i++) {
                    Vector4 cellCenter = ((LauncherCell) dockCells.get(i)).getCenter(1);
                    if (i == 0 && center.x < cellCenter.x) {
                        target = new CellPosition();
                        target.setArea(ContainerType.DOCK);
                        target.setCellIndex(0);
                        return target;
                    }
                    // Right of the last center means append: the index equals the cell count.
                    if (dockCells.size() - 1 == i && center.x > cellCenter.x) {
                        target = new CellPosition();
                        target.setArea(ContainerType.DOCK);
                        target.setCellIndex(dockCells.size());
                        return target;
                    }
                    Vector4 leftCenter = ((LauncherCell) dockCells.get(i)).getCenter(1);
                    Vector4 rightCenter = ((LauncherCell) dockCells.get(i + 1)).getCenter(1);
                    // Between two neighboring centers, the item goes between them at i + 1.
                    if (leftCenter.x < center.x && center.x < rightCenter.x) {
                        target = new CellPosition();
                        target.setArea(ContainerType.DOCK);
                        target.setCellIndex(i + 1);
                        return target;
                    }
                }
            }
            target = null;
        }
        return target;
    }

    /**
     * Finds the slot on a folder-style page under the drag view's center. A null or hidden page
     * gives null. An empty page always gives slot 0. A full page searches every slot. A partly
     * filled page first tests the area past its last item, then slots 0..lastIndex. The target's
     * area is left unset.
     */
    private CellPosition findFolderDropTarget(CellPage page) {
        CellPosition target;
        if (page != null && page.isVisible()) {
            Vector4 center = dragView.getCenter(1);
            if (page.isEmpty()) {
                target = new CellPosition();
                target.setCellIndex(0);
            } else {
                if (page.isFull()) {
                    target = findTargetInRange(page, center, 0, LauncherConfig.totalCells - 1);
                    if (target != null) {
                        return target;
                    }
                } else {
                    int lastIndex = page.getLastIndex();
                    target = findTargetAfterLast(page, center, lastIndex);
                    if (target != null) {
                        return target;
                    }
                    target = findTargetInRange(page, center, 0, lastIndex);
                    if (target != null) {
                        return target;
                    }
                }
                target = null;
            }
        } else {
            target = null;
        }
        return target;
    }

    /**
     * Reserves a slot for the drag on toPage and makes it the target page, returning any hide
     * tween in a parallel timeline. An empty page uses slot 0. A full page uses slot 0 or its last
     * slot, depending on its holder and the drag's area. A partly filled page with a holder uses
     * slot 0; otherwise it uses the slot after the last item, whose cell is hidden. Without an
     * open folder or page view, it returns null and pressHandler is left as it was.
     */
    private Timeline prepareTargetPage(int fromPage, int toPage) {
        boolean animate = true;
        PageContainer content;
        if (launcher.getWorkspace() != null && launcher.getWorkspace().getOpenFolder() != null) {
            content = launcher.getWorkspace().getOpenFolder().getContent();
        } else {
            content = null;
        }
        Timeline timeline;
        if (content == null) {
            timeline = null;
        } else {
            FolderCell page = content.getPageView(toPage);
            if (page == null) {
                timeline = null;
            } else {
                timeline = Timeline.createParallel();
                hideDragHint();
                if (page != null) {
                    if (page.isEmpty()) {
                        pressHandler.setCellIndex(0);
                        if (page.getFloatingCell() != null) {
                            page.removeFloatingCell();
                        } else {
                            LauncherCell firstCell = page.getCell(0);
                            // Animation is turned off when the pages differ; outside SIMPLE mode,
                            // only pages in different groups of totalPageCells count. Example:
                            // with totalPageCells 4, pages 3 and 4 fall in groups 0 and 1. When no
                            // tween is returned, the cell is hidden directly.
                            Tween hideTween = createCellVisibilityTween(firstCell, false,
                                    (WidgetMode.SIMPLE != launcher.getWidgetMode()
                                    ? fromPage / LauncherConfig.totalPageCells != toPage / LauncherConfig.totalPageCells : fromPage != toPage)
                                    ? false : animate);
                            if (hideTween != null) {
                                ((Tween) hideTween.setCallbackTriggers(255)).setCallback(new HideOnCompleteCallback(this, firstCell));
                                timeline.push(hideTween);
                            } else if (firstCell != null) {
                                firstCell.setVisible(false);
                            }
                        }
                    } else if (page.isFull()) {
                        if (page.getFloatingCell() != null) {
                            // A full page that already holds a floating holder gives the item slot
                            // 0 when the drag came from a folder. When it came from the dock, it
                            // gets the last slot, with the cells shifted down if slot 0 has no
                            // cell.
                            if (ContainerType.FOLDER == pressHandler.getArea()) {
                                pressHandler.setCellIndex(0);
                            } else if (ContainerType.DOCK == pressHandler.getArea()) {
                                if (page.getCell(0) == null) {
                                    timeline.push(createMoveAnimation(page, LauncherConfig.totalCells - 1, 0, true));
                                }
                                pressHandler.setCellIndex(LauncherConfig.totalCells - 1);
                            }
                        } else {
                            pressHandler.setCellIndex(LauncherConfig.totalCells - 1);
                        }
                    } else if (page.getFloatingCell() != null) {
                        pressHandler.setCellIndex(0);
                        page.removeFloatingCell();
                    } else {
                        // Example: last item at slot 4 reserves slot 5. Its cell is hidden unless
                        // the page already has a hidden placeholder.
                        int nextIndex = page.getLastIndex() + 1;
                        pressHandler.setCellIndex(nextIndex);
                        if (page.findHiddenCell() == null) {
                            LauncherCell nextCell = page.getCell(nextIndex);
                            if (nextCell != null) {
                                // Here SIMPLE mode never animates, and otherwise pages from
                                // different groups of totalPageCells do not animate either.
                                Tween hideTween = createCellVisibilityTween(nextCell, false,
                                        WidgetMode.SIMPLE == launcher.getWidgetMode()
                                        || fromPage / LauncherConfig.totalPageCells != toPage / LauncherConfig.totalPageCells ? false : animate);
                                if (hideTween != null) {
                                    ((Tween) hideTween.setCallbackTriggers(255)).setCallback(new HideOnFinishCallback(this, nextCell));
                                    timeline.push(hideTween);
                                } else {
                                    nextCell.setVisible(false);
                                }
                            }
                        }
                    }
                }
                // Runs for every existing target page, so later slot lookups read toPage.
                pressHandler.setPageIndex(toPage);
            }
        }
        return timeline;
    }

    /**
     * Tests whether the touch point, projected from the last cell's camera onto its center along
     * UNIT_Z, lies past the last item. It hits when the y value is below center.y − h/2, or when x
     * is right of the center and y is below center.y + h/2. Example: h 100 and center y 500 make y
     * 420 a hit, and y 520 a hit only right of center. On a hit, the slot is lastIndex if the
     * placeholder sits before it; otherwise the current slot is kept.
     */
    private CellPosition findTargetAfterLast(CellPage page, Vector4 point, int lastIndex) {
        LauncherCell lastCell = page.getCell(lastIndex);
        float cellHeight = page.getCellHeight(1);
        Vector4 center = lastCell.getCenter(1);
        Vector4 hitPoint = GeometryUtil2.solveAlongAxis(new LerpFunction(lastCell.camera().getPosition(), point), Vector4.UNIT_Z, center);
        CellPosition target;
        if (!(hitPoint.y < center.y - cellHeight / 2.0F) && (!(hitPoint.x > center.x) || !(hitPoint.y < cellHeight / 2.0F + center.y))) {
            target = null;
        } else {
            target = new CellPosition();
            if (pressHandler.getCellIndex() < lastIndex) {
                target.setCellIndex(lastIndex);
            } else {
                target.setCellIndex(pressHandler.getCellIndex());
            }
        }
        return target;
    }

    /**
     * Delegates to the inherited findDropIndex with half the cell width, 30% of the cell height,
     * the cell stride and the current slot. A negative index, a null page or point, or an empty
     * range (fromIndex > toIndex) gives null.
     */
    private CellPosition findTargetInRange(CellPage page, Vector4 point, int fromIndex, int toIndex) {
        CellPosition target;
        if (page != null && point != null && fromIndex <= toIndex) {
            float halfWidth = 0.5F * page.getCellWidth(1);
            float hotHeight = 0.3F * page.getCellHeight(1);
            float spacing = page.getCellStride(1);
            int index = findDropIndex(page, point, fromIndex, toIndex, pressHandler.getCellIndex(), halfWidth, hotHeight, spacing);
            if (index >= 0) {
                target = new CellPosition();
                target.setCellIndex(index);
            } else {
                target = null;
            }
        } else {
            target = null;
        }
        return target;
    }

    /**
     * Raises a dock cell to baseY plus cellWidthAa, or lowers it back to baseY, over 0.3 s. It
     * only raises from NORMAL or DEACTIVATING and only lowers from ACTIVE or ACTIVATING. The
     * display mode switches to the transitional state at once, and WidgetStateListener completes
     * the change. Any earlier tween on the same slot is killed first.
     */
    private void animateDockCell(int index, boolean activate) {
        LauncherDock dock = launcher.getWorkspace().getDock();
        LauncherCell cell = (LauncherCell) dock.getCells().get(index);
        Vector4 position = cell.getPosition();
        float baseY = dock.getCellY();
        cancelDockCellAnimation(index);
        if (activate) {
            if (ItemState.NORMAL == cell.getItemState()
                    || ItemState.DEACTIVATING == cell.getItemState()) {
                cell.setDisplayMode(ItemState.ACTIVATING);
                cellAnimators[index] = (Tween) ((Tween) Tween.to(cell, 1, 0.3F).target(position.x, baseY + com.melterio.launcher.ui.LauncherConfig.cellWidthAa, position.z)
                        .ease(Quint.INOUT).setCallbackTriggers(255)).setCallback(new WidgetStateListener(this, index, cell, ItemState.ACTIVATING));
                // The tag index + 2 keeps the dock timeline (0) and reorder timeline (1) from
                // matching this tween.
                cellAnimators[index].setUserData(Byte.valueOf((byte) (index + 2)));
                cellAnimators[index].start(sceneLayer);
            }
        } else if (ItemState.ACTIVE == cell.getItemState()
                || ItemState.ACTIVATING == cell.getItemState()) {
            cell.setDisplayMode(ItemState.DEACTIVATING);
            cellAnimators[index] = (Tween) ((Tween) Tween.to(cell, 1, 0.3F).target(position.x, baseY, position.z).ease(Quint.INOUT).setCallbackTriggers(255))
                    .setCallback(new WidgetStateListener(this, index, cell, ItemState.DEACTIVATING));
            cellAnimators[index].setUserData(Byte.valueOf((byte) (index + 2)));
            cellAnimators[index].start(sceneLayer);
        }
    }

    /**
     * True when the point lies in the dock's drop zone, which this class uses as the trash.
     */
    private boolean isOverTrash(Vector4 point) {
        return launcher.getWorkspace().getDock().isInDropZone(point);
    }

    /**
     * Only items with itemType 0 are treated as apps here. For system apps, the error toast is
     * posted through messageHandler.
     */
    private void checkRemoveHint() {
        ItemInfo info = ((LauncherCell) dragView).getItemInfo();
        if (info.itemType == 0) {
            AppInfo app = (AppInfo) info;
            if (LauncherUtils.isSystemApp(launcher, app)) {
                messageHandler.post(new ShowErrorToastTask(this));
            }
        }
    }

    /**
     * Handles a drop in the trash. Non-app items and apps that are not system apps are shown above
     * the dock with a remove dialog. System apps are put back through restoreDraggedItem.
     */
    private void handleDroppedItem() {
        ItemInfo info = ((LauncherCell) dragView).getItemInfo();
        if (info.itemType == 0) {
            AppInfo app = (AppInfo) info;
            if (!LauncherUtils.isSystemApp(launcher, app)) {
                moveDragViewAboveDock();
                showRemoveDialog(info);
            } else {
                restoreDraggedItem();
            }
        } else {
            moveDragViewAboveDock();
            showRemoveDialog(info);
        }
    }

    /**
     * Parks the drag view above the dock while the dialog is open. Example: background x 0, dock
     * width 1000 and cell width 100 give x = 0 + 650 − 50 = 600. y is 1.3 times the dock height
     * above the background, minus the first page's label height and the dock title margin, at z 6.
     * The icon drawable is then turned off.
     */
    private void moveDragViewAboveDock() {
        PageWidget firstPage = launcher.getPage(0);
        LauncherCell firstCell = firstPage.getCell(0);
        float titleHeight = firstCell != null ? firstCell.getLabelView().getHeightLocal() : 0.0F;
        LauncherDock dock = launcher.getWorkspace().getDock();
        Vector4 position = dock.getBackground().getPosition(1);
        float x = position.x + dock.getWidthLocal() * 1.3F / 2.0F - firstPage.getCellWidth(1) / 2.0F;
        float baseY = position.y;
        float y = dock.getHeightLocal() * 1.3F + baseY - titleHeight - ThemeUiLoader.DOCK_TITLE_MARGIN;
        Vector4 target = new Vector4(x, y, 6.0F);
        dragView.setPosition(target);
        ((LauncherCell) dragView).setIconDrawable(false);
    }

    /**
     * Puts the dragged item back after a cancelled removal. If the folder page still has its
     * hidden placeholder, the item flies to the slot after the last item. Otherwise it goes back
     * into the dock at the target index, with its icon drawable restored when the dock shows text,
     * and the layout is persisted. A null target only prints a stack trace.
     */
    final void restoreDraggedItem() {
        if (pressHandler == null) {
            new Throwable("TARGET IS NULL!").printStackTrace();
        } else {
            FolderCell folderPage = launcher.getWorkspace().getOpenFolder().getContent().getCurrentPageView();
            if (folderPage != null && folderPage.findHiddenCell() != null) {
                int nextIndex = folderPage.getLastIndex() + 1;
                pressHandler.setCellIndex(nextIndex);
                showItemOptions(folderPage, ((LauncherCell) dragView).getItemInfo());
            } else {
                LauncherDock dock = launcher.getWorkspace().getDock();
                if (dragView != null && dragView.getParent() != null) {
                    ((ContainerView) dragView.getParent()).removeChild(dragView);
                }
                if (dock.getLayoutController().isShowText()) {
                    ((LauncherCell) dragView).setIconDrawable(true);
                }
                dock.insertCell((LauncherCell) dragView, pressHandler.getCellIndex());
                dock.animateCells(pressHandler);
                LauncherDbTasks.updateDatabaseAction(launcher, 2);
                clearDragState();
                animating = false;
            }
        }
    }

    /**
     * Finishes a confirmed removal. The drag view is torn down, the dock animates toward the
     * target, the layout is persisted and the drag state cleared. If the launcher page still has a
     * hidden cell, adjustOldPage first closes its gap. pressHandler must still be set when this
     * runs.
     */
    @Override
    public void onDragEnd() {
        PageWidget page = launcher.getPage(pressHandler.getPageIndex());
        if (page != null && page.findHiddenCell() != null) {
            adjustOldPage(pressHandler.getPageIndex(), -1);
            if (this.dragView != null && this.dragView.getParent() != null) {
                LauncherCell cellView = (LauncherCell) this.dragView;
                cellView.clear();
                cellView.resetCell();
                cellView.destroy();
            }
        } else if (this.dragView != null && this.dragView.getParent() != null) {
            LauncherCell cellView = (LauncherCell) this.dragView;
            cellView.clear();
            cellView.resetCell();
            cellView.destroy();
        }
        launcher.getWorkspace().getDock().animateCells(pressHandler);
        LauncherDbTasks.updateDatabaseAction(launcher, 2);
        clearDragState();
        animating = false;
    }

    /**
     * Same as the two-argument form with animate set to true.
     */
    public void showRemoveDialog(ItemInfo info) {
        showRemoveDialog(info, true);
    }

    /**
     * Builds a remove confirmation for the item and posts it through messageHandler with the
     * ShakeManager instance and the animate flag. An app supplies its package name and title, and
     * a shortcut its title2 and title. A folder posts a toast on the window's decor view and
     * leaves the target null. The message resource depends on whether itemType is 1. A null item
     * shows nothing.
     */
    public void showRemoveDialog(ItemInfo info, boolean animate) {
        String title = null;
        if (info != null) {
            String target;
            if (info.itemType == 0) {
                AppInfo app = (AppInfo) info;
                target = app.packageName;
                title = (String) app.title;
            } else if (info instanceof ShortcutItem) {
                ShortcutItem shortcut = (ShortcutItem) info;
                target = shortcut.title2;
                title = (String) shortcut.title;
            } else {
                if (info instanceof FolderInfo) {
                    launcher.getWindow().getDecorView().post(new ShowFolderDeleteToastTask(this));
                }
                target = null;
            }
            ContextThemeWrapper wrapper = new ContextThemeWrapper(launcher, android.R.style.Theme_DeviceDefault_Light);
            AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
            ShakeManager state = ShakeManager.getInstance();
            builder.setTitle(title);
            builder.setMessage(info.itemType == 1 ? 2131230795 : 2131230794);
            folderTitle = target;
            // The positive listener gets the same target stored in folderTitle, plus the item; the
            // negative and cancel listeners only get this controller.
            builder.setPositiveButton(2131230734, new AppUninstallListener(this, target, info));
            builder.setNegativeButton(2131230733, new DismissDialogListener2(this));
            builder.setOnCancelListener(new CancelDialogListener(this));
            messageHandler.post(new ShowDialogTask(this, builder, state, animate));
        }
    }

    /**
     * Queues a LoadAction for the dragged item's id on the render scene and requests a frame. It
     * does nothing when there is no dragged item or item info.
     */
    void postDraggedItemTask(LauncherCell cell) {
        if (dragView != null && ((LauncherCell) dragView).getItemInfo() != null) {
            long itemId = ((LauncherCell) dragView).getItemInfo().id;
            LoadAction task = new LoadAction(this, itemId);
            launcher.xContext.getScene().queueAction(task);
            launcher.xContext.requestRender();
        }
    }

    /**
     * Handles the dialog's result message. An update action is queued, the dialog is made
     * cancelable and dismissed, and arg1 chooses the outcome: -1 or -2 put the item back with a
     * toast, 1 completes the removal through onDragEnd with another toast, and other values only
     * dismiss. A final render request shows the result.
     */
    @Override
    public void onMessage(Message message) {
        LauncherUpdateAction task = new LauncherUpdateAction(this);
        launcher.xContext.getScene().queueAction(task);
        launcher.xContext.requestRender();
        alertDialog.setCancelable(true);
        // The showing flag is forced true so dismiss() treats the dialog as still showing.
        setDialogShowing(true);
        alertDialog.dismiss();
        switch (message.arg1) {
            case -2:
            case -1:
                restoreDraggedItem();
                Toast.makeText(launcher, 2131230800, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                onDragEnd();
                Toast.makeText(launcher, 2131230796, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        launcher.xContext.requestRender();
    }

    // Sets the private mShowing flag of the dialog through reflection.
    private void setDialogShowing(boolean showing) {
        Field declaredField;
        try {
            declaredField = alertDialog.getClass().getSuperclass().getDeclaredField("mShowing");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            declaredField = null;
        }
        if (declaredField != null) {
            declaredField.setAccessible(true);
            try {
                declaredField.set(alertDialog, showing);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Casts the generic rectangle to a folder page for the inherited reorder code; a null page
     * gives null.
     */
    @Override
    protected IndexedRectangle getCellAt(Rectangle rectangle, int index) {
        FolderCell folderPage = (FolderCell) rectangle;
        return folderPage != null ? folderPage.getCell(index) : null;
    }

    /**
     * Gives the inherited reorder code the slot origin on a folder page, or null for a null page.
     */
    @Override
    protected Vector4 getCellPosition(Rectangle rectangle, int index) {
        FolderCell folderPage = (FolderCell) rectangle;
        return folderPage != null ? folderPage.getCellOrigin(index) : null;
    }

    /**
     * Adds a hop only when a cell moves to a different row. Example: with cellCountX 4, index 3 to
     * 4 crosses rows 0 and 1, while 1 to 2 does not and gives null. The hop is a relative −5 tween
     * and a scale to 0.8, each half the duration, played forward and back once.
     */
    @Override
    protected Timeline buildCellAnimation(IndexedRectangle cell, int index, float duration) {
        Timeline timeline;
        if (cell.getIndex() / LauncherConfig.cellCountX != index / LauncherConfig.cellCountX) {
            timeline = Timeline.createParallel();
            timeline.push((Tween) ((Tween) Tween.to(cell, RectangleAccessor.combineFlags(5, 2), duration / 2.0F).targetRelative(-5.0F).delay(iconDelay))
                    .ease(Quint.INOUT).repeatYoyo(1, 0.0F))
                    .push((Tween) ((Tween) Tween.to(cell, 4, duration / 2.0F).target(0.8F).delay(iconDelay)).ease(Quint.INOUT).repeatYoyo(1, 0.0F));
        } else {
            timeline = null;
        }
        return timeline;
    }

    /**
     * Closes the gap a drag leaves on fromPage. If the page has a floating holder, it is adjusted
     * directly without animation, and null is returned. If not, the page is adjusted, and only the
     * current page gets an animated timeline back. A negative page or missing page view gives
     * null.
     */
    private Timeline adjustOldPage(int fromPage, int toPage) {
        Timeline timeline = null;
        if (fromPage >= 0) {
            PageContainer content = launcher.getWorkspace().getOpenFolder().getContent();
            boolean animate = false;
            FolderCell oldPage = content.getPageView(fromPage);
            if (oldPage != null) {
                XLogger.debug("Got old page.");
                if (oldPage.getFloatingCell() != null) {
                    XLogger.debug("has holdercell.");
                    for (int page = fromPage; page <= fromPage; page++) {
                        FolderCell currentPage = content.getPageView(page);
                        // page always equals fromPage in this single pass, so the page is adjusted
                        // exactly when fromPage differs from toPage.
                        if (currentPage != null && currentPage.getFloatingCell() != null && (fromPage != toPage || page != toPage && (fromPage >= toPage || page <= toPage))) {
                            Timeline pageAnim = adjustPage(page, false);
                            if (timeline != null && pageAnim != null) {
                                timeline.push(pageAnim);
                            }
                        }
                    }
                } else {
                    XLogger.debug("no holder cell.");
                    if (fromPage == content.getCurrentPage()) {
                        timeline = Timeline.createParallel();
                        animate = true;
                    }
                    Timeline pageAnim = adjustPage(fromPage, animate);
                    if (timeline != null && pageAnim != null) {
                        timeline.push(pageAnim);
                    }
                }
            }
        }
        return timeline;
    }

    /**
     * Restores one folder page once the drag no longer needs its slot. An empty page shows its
     * first cell again. A full page shifts cells from the last slot toward the target slot and
     * returns the placeholder to the last slot, flying the holder there when animating. A partly
     * filled page of a FOLDER drag closes the gap, then shows the placeholder after the last item.
     * A holder is removed unless it is the one being flown.
     */
    private Timeline adjustPage(int pageIndex, boolean animate) {
        int firstIndex = 0;
        XLogger.debug("Adjust Page " + pageIndex + " withanim " + animate);
        Timeline timeline = null;
        if (animate) {
            timeline = Timeline.createParallel();
        }
        if (pageIndex >= 0) {
            FolderCell page = launcher.getWorkspace().getOpenFolder().getContent().getPageView(pageIndex);
            if (page.isEmpty()) {
                LauncherCell firstCell = page.getCell(0);
                if (firstCell == null) {
                    firstCell = page.findHiddenCell();
                    firstCell.resetCell();
                }
                firstCell.setVisible(true);
                Tween showTween = createCellVisibilityTween(firstCell, true, animate);
                if (showTween != null) {
                    timeline.push(showTween);
                }
                if (page.getFloatingCell() != null) {
                    page.removeFloatingCell();
                }
            } else if (page.isFull()) {
                // Only the drag's own page shifts toward its reserved slot; any other full page
                // shifts toward slot 0.
                int toIndex = pageIndex == pressHandler.getPageIndex() ? pressHandler.getCellIndex() : firstIndex;
                Timeline moveAnim = createMoveAnimation(page, LauncherConfig.totalCells - 1, toIndex, animate);
                if (moveAnim != null) {
                    timeline.push(moveAnim);
                }
                LauncherCell dropCell = page.findHiddenCell();
                LauncherCell holderCell = page.getFloatingCell();
                if (dropCell != null && (!animate || holderCell == null)) {
                    dropCell.setVisible(true);
                    dropCell.setPosition(page.getCellOrigin(LauncherConfig.totalCells - 1));
                }
                if (holderCell != null) {
                    if (animate && dropCell != null) {
                        // Same mode-1 conversion trick as in realTimeReorder. The holder tweens to
                        // the placeholder's position, then ShowWidgetCallback reveals that cell.
                        Vector4 position = holderCell.getPosition(1);
                        holderCell.setPosition(dropCell.getPosition(1), 1);
                        Vector4 targetPosition = holderCell.getPosition();
                        holderCell.setPosition(position, 1);
                        timeline.push((Tween) ((Tween) ((Tween) Tween.to(holderCell, 1, 0.3F).target(targetPosition.x, targetPosition.y, targetPosition.z)
                                .ease(Quint.INOUT).delay(iconDelay)).setCallbackTriggers(255)).setCallback(new ShowWidgetCallback(this, dropCell, page)));
                    } else {
                        page.removeFloatingCell();
                    }
                }
            } else {
                if (ContainerType.FOLDER == pressHandler.getArea()) {
                    int lastIndex = page.getLastIndex();
                    if (pageIndex == pressHandler.getPageIndex()) {
                        int targetIndex = pressHandler.getCellIndex();
                        if (lastIndex > pressHandler.getCellIndex()) {
                            Timeline moveAnim = createMoveAnimation(page, lastIndex, targetIndex, animate);
                            if (moveAnim != null) {
                                timeline.push(moveAnim);
                            }
                        }
                    } else {
                        Timeline moveAnim = createMoveAnimation(page, lastIndex, 0, animate);
                        if (moveAnim != null) {
                            timeline.push(moveAnim);
                        }
                    }
                }
                LauncherCell dropCell = page.findHiddenCell();
                LauncherCell holderCell = page.getFloatingCell();
                if (dropCell != null) {
                    dropCell.setVisible(true);
                    int nextIndex = page.getLastIndex() + 1;
                    dropCell.setIndex2(nextIndex);
                    Vector4 cellPosition = page.getCellOrigin(nextIndex);
                    // With no origin for the slot, the method returns early and any holder stays
                    // on the page.
                    if (cellPosition == null) {
                        return timeline;
                    }
                    dropCell.setPosition(cellPosition);
                    Tween showTween = createCellVisibilityTween(dropCell, true, animate);
                    if (showTween != null) {
                        timeline.push(showTween);
                    }
                }
                if (holderCell != null) {
                    page.removeFloatingCell();
                }
            }
        }
        return timeline;
    }

    /**
     * Moves the cells between the two slots through the inherited moveItems, using a fixed
     * 0.3-second duration.
     */
    private synchronized Timeline createMoveAnimation(FolderCell page, int fromIndex, int toIndex, boolean animate) {
        return moveItems(page, fromIndex, toIndex, animate, 0.3F);
    }

    private Tween createCellVisibilityTween(LauncherCell cell, boolean show, boolean animate) {
        return null;
    }

    /**
     * Slides dock cells to the x positions stored for a given cell count, using the simple or
     * complex table by widget mode. Cells before insertIndex take slot i, and the rest take slot i
     * + 1, leaving a gap at insertIndex. Example: count 3 with insert 1 sends cell 0 to
     * positions[2][0] and cell 1 to positions[2][2]. Out-of-range rows or slots are skipped, and
     * each tween starts 0.01 s after the previous one.
     */
    private void relayoutDock(int cellCount, int insertIndex) {
        Cubic easing = Cubic.INOUT;
        // Stays set after the timeline starts; findDockDropTarget and touch end both read it.
        isRelayouting = true;
        List dockCells = launcher.getWorkspace().getDock().getCells();
        int size = dockCells.size();
        resetDockTimeline();
        WidgetMode mode = launcher.getWidgetMode();
        float[][] positions;
        if (WidgetMode.SIMPLE == mode) {
            positions = launcher.getWorkspace().getDock().simpleCellXShifted;
        } else {
            positions = launcher.getWorkspace().getDock().complexCellX;
        }
        float delay = 0.0F;
        for (int i = 0; i < size; i++) {
            LauncherCell cell = (LauncherCell) dockCells.get(i);
            Vector4 position = cell.getPosition();
            if (i < insertIndex) {
                if (cellCount - 1 < 0 || cellCount - 1 > positions.length - 1 || i < 0) {
                    continue;
                }
                if (i > positions[cellCount - 1].length - 1) {
                    continue;
                }
                position.x = positions[cellCount - 1][i];
            } else {
                if (cellCount - 1 < 0 || cellCount - 1 > positions.length - 1 || i + 1 < 0) {
                    continue;
                }
                if (i + 1 > positions[cellCount - 1].length - 1) {
                    continue;
                }
                position.x = positions[cellCount - 1][i + 1];
            }
            dragAnimSet.push((Tween) Tween.to(cell, 1, 0.3F).target(position.x, position.y, position.z).ease(easing).delay(delay));
            delay = 0.01F + delay;
        }
        ((Timeline) ((Timeline) dragAnimSet.setCallbackTriggers(255)).setCallback(dragEndListener)).start(sceneLayer);
    }

    /**
     * Kills the dock timeline only if it is unfinished and still carries tag 0. Either way a new
     * empty parallel timeline with tag 0 replaces it.
     */
    private void resetDockTimeline() {
        if (dragAnimSet != null) {
            if (!dragAnimSet.isFinished() && new Byte((byte) 0).equals(dragAnimSet.getUserData())) {
                dragAnimSet.kill();
            }
            dragAnimSet = null;
            dragAnimSet = Timeline.createParallel();
            dragAnimSet.setUserData(Byte.valueOf((byte) 0));
        } else {
            dragAnimSet = Timeline.createParallel();
            dragAnimSet.setUserData(Byte.valueOf((byte) 0));
        }
    }

    /**
     * Same pattern for the reorder timeline with tag 1. It also resets iconDelay to 0 so the next
     * reorder's tweens start without delay.
     */
    private void resetReorderTimeline() {
        if (panelAnimSet != null) {
            if (!panelAnimSet.isFinished() && new Byte((byte) 1).equals(panelAnimSet.getUserData())) {
                panelAnimSet.kill();
            }
            panelAnimSet = null;
            panelAnimSet = Timeline.createParallel();
            panelAnimSet.setUserData(Byte.valueOf((byte) 1));
        } else {
            panelAnimSet = Timeline.createParallel();
            panelAnimSet.setUserData(Byte.valueOf((byte) 1));
        }
        iconDelay = 0.0F;
    }

    /**
     * Kills a slot's tween only if it is unfinished and tagged for that slot, then frees the slot.
     */
    private void cancelDockCellAnimation(int index) {
        if (cellAnimators[index] != null) {
            if (!cellAnimators[index].isFinished() && new Byte((byte) (index + 2)).equals(cellAnimators[index].getUserData())) {
                cellAnimators[index].kill();
            }
            cellAnimators[index] = null;
        }
    }

    /**
     * Ends the drag. The floating title is turned off before the view reference is dropped. With
     * pressHandler null, onDragMove does no more hit testing.
     */
    final void clearDragState() {
        if (dragView != null) {
            ((LauncherCell) dragView).setFloatTitle(false);
        }
        dragView = null;
        scene = null;
        pressHandler = null;
    }

    /**
     * Null outside a drag and after clearDragState.
     */
    public CellPosition getPressHandler() {
        return pressHandler;
    }

    public Rectangle getDragView() {
        return dragView;
    }

    /**
     * A launcher page picked by pressHandler's page index, used by findDropTarget for PANEL.
     */
    @Deprecated
    private PageWidget getCurrentPanelPage() {
        return launcher.getPage(pressHandler.getPageIndex());
    }

    /**
     * Hides the workspace capacity hint whenever the reserved slot moves between folder pages.
     */
    private void hideDragHint() {
        TipView dragHint = launcher.getWorkspace().getPagedView().mCapacityView;
        if (dragHint != null && dragHint.isVisible()) {
            dragHint.setVisible(false);
        }
    }

    /**
     * Moves the drag view under the folder page and scales it about its own center by the width
     * ratio. Example: 120 wide before and 100 after gives a scale of 1.2. The old position is
     * reapplied in mode 1, raised by 0.1 on z.
     */
    private void reparentDragView(Rectangle rectangle, FolderCell folderPage) {
        float width = dragView.getWidth(1);
        Vector4 position = dragView.getPosition(1);
        ((ContainerView) dragView.getParent()).removeChild(dragView);
        folderPage.addChild(dragView);
        // Keep the on-screen size after moving into the folder page.
        float scale = width / dragView.getWidth(1);
        dragView.scale(scale, scale, scale, new Vector4(dragView.getWidthLocal() / 2.0F, dragView.getHeightLocal() / 2.0F, 0.0F), 0);
        position.z += 0.1F;
        dragView.setPosition(position, 1);
    }

    /**
     * Binding only swaps the cell's item info; position and visibility are set by the callers.
     */
    private void bindItem(LauncherCell cell, ItemInfo info) {
        cell.setItemInfo(info);
    }

    /**
     * Queues a FinishAction with the ShakeManager on the render scene and requests a frame.
     */
    private void postLauncherStateTask(ShakeManager state) {
        FinishAction task = new FinishAction(this, state);
        launcher.xContext.getScene().queueAction(task);
        launcher.xContext.requestRender();
    }

    /**
     * Cancels the pending close-folder action, if one was posted.
     */
    private void cancelCloseFolderTask() {
        launcher.cancelAction(closeFolderTask);
    }

    /**
     * Any earlier close action is cancelled first, so only one is pending. The new one runs after
     * 250 ms unless the drag comes back over the folder or the touch ends. A null launcher throws
     * NullPointerException.
     */
    final void postCloseFolderTask() {
        cancelCloseFolderTask();
        PendingActionRunnable task = new PendingActionRunnable(this);
        closeFolderTask = new DeferredAction(Objects.requireNonNull(launcher), task);
        launcher.postDelayedAction(closeFolderTask, 250L);
    }
}
