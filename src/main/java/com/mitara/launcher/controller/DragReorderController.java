package com.mitara.launcher.controller;

import android.app.AlertDialog;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.mitara.launcher.Diagnostics;
import com.mitara.launcher.DragUtils;
import com.mitara.launcher.LauncherLog;
import com.mitara.launcher.LauncherState;
import com.mitara.launcher.TweenTypes;
import com.mitara.launcher.widget.BaseCell;
import com.mitara.launcher.widget.CellPage;
import com.mitara.launcher.widget.CellView;
import com.mitara.launcher.widget.ContainerType;
import com.mitara.launcher.widget.DragHintView;
import com.mitara.launcher.widget.FolderPage;
import com.mitara.launcher.widget.FolderView;
import com.mitara.launcher.widget.ItemState;
import com.mitara.launcher.widget.LauncherDock;
import com.mitara.launcher.widget.PageContainer;
import com.mitara.launcher.widget.PanelPage;
import com.mitara.launcher.widget.Side;
import com.mitara.launcher.widget.WidgetMode;
import com.mitara.launcher.widget.WorkspacePage;
import com.melterio.graphics.Vector4;
import com.melterio.input.touch.gesture.drag.DragEvent;
import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.data.FolderInfo;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.data.LauncherConfig;
import com.melterio.launcher.data.LauncherDbTasks;
import com.melterio.launcher.data.LauncherModel;
import com.melterio.launcher.data.ShortcutInfo;
import com.melterio.launcher.launcher.DeferredAction;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.ui.LauncherUiState;
import com.melterio.launcher.ui.ThemeUiLoader;
import com.melterio.launcher.ui.panel.DockPanel;
import com.melterio.math.Intersection;
import com.melterio.math.Ray;
import com.melterio.math.RayBuilder;
import com.melterio.view.NodeGroup;
import com.melterio.view.Rectangle;
import com.melterio.view.RenderNode;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Objects;

import junit.framework.Assert;

public class DragReorderController extends TouchController {
    a.a.d panelAnimSet;
    private DeferredAction closeFolderTask;
    DragEvent lastTouchEvent;
    Vector4 lastTouchPoint;
    Vector4 currentTouchPoint;
    public String folderTitle;
    Rectangle dragView;
    a.a.d dragAnimSet;
    AlertDialog alertDialog = null;
    boolean isRelayouting = false;
    a.a.i[] cellAnimators = new a.a.i[4];
    private boolean isAnimating = false;
    boolean isHandingOffToWorkspace = false;
    private a.a.m reorderEndListener = new ClearFlagCallback(this);
    private a.a.m dragEndListener = new ActionCompleteCallback(this);
    private boolean closeFolderPending = false;

    // Accessors used by the helper classes of this package.
    static void access$1300(DragReorderController controller, LauncherState state) {
        controller.postLauncherStateTask(state);
    }

    static void access$1400(DragReorderController controller, CellView cell) {
        controller.postDraggedItemTask(cell);
    }

    public DragReorderController(Launcher launcher) {
        super(launcher);
        // The animator array is resized to the theme's dock slot count; animateDockCell indexes it
        // by dock position, so the dock must never hold more cells than this.
        cellAnimators = new a.a.i[ThemeUiLoader.DOCK_SLOT_COUNT];
    }

    @Override
    protected boolean canDrag() {
        return true;
    }

    @Override
    public void reset() {}

    public void beginDrag(Rectangle dragCell, ContainerType area, int cellIndex, int simpleIndex, int pageIndex, Vector4 pivot) {
        if (!animating) {
            cancelPendingPress();
            launcher.setDragging(true);
            animating = true;
            this.dragView = dragCell;
            scene = new CellPosition();
            pressHandler = new CellPosition();
            scene.setArea(area);
            scene.setIndices(cellIndex, simpleIndex, pageIndex);
            scene.addOffsets(dragCell.getPosition(1), dragCell.getPosition());
            scene.setPivot(pivot);
            pressHandler.copyFrom(scene);
            for (TouchListener listener : listeners) {
                listener.onStart();
            }
            LauncherDock dock = launcher.getWorkspace().getDock();
            dock.prepareDrop(pressHandler);
            int dockChildCount = dock.getCells().size();
            if (dockChildCount > 0) {
                int dockChildCount2 = dockChildCount + 1;
                if (ContainerType.FOLDER == area) {}
            }
        }
    }

    @Override
    public void onTouchEnd(DragEvent event, Vector4 touch) {
        int activeFound = 0;
        cancelCloseFolderTask();
        // In hand-off mode the workspace controller handles the drop, and here only shared fields
        // are reset and listeners notified.
        if (isHandingOffToWorkspace) {
            launcher.getWorkspaceController().onTouchEnd(event, touch);
            isHandingOffToWorkspace = false;
            lastTouchEvent = null;
            lastTouchPoint = null;
            currentTouchPoint = null;
            animating = false;
            if (isRelayouting) {
                resetDockTimeline();
            }
            for (TouchListener listener : listeners) {
                listener.onEnd();
            }
        } else {
            launcher.setDragging(false);
            super.onTouchEnd(event, touch);
            if (isRelayouting) {
                resetDockTimeline();
            }
            LauncherDock dock = launcher.getWorkspace().getDock();
            if (ContainerType.DOCK == pressHandler.getArea()) {
                if (pressHandler.isInTrash()) {
                    handleDroppedItem();
                } else {
                    List dockCells = dock.getCells();
                    // A full dock cannot take another cell. If no dock cell is raised as a swap
                    // target, the item goes to the end of the open folder page; otherwise it swaps
                    // with a dock cell.
                    if (LauncherConfig.DOCK_CAPACITY <= dockCells.size()) {
                        for (int i = 0; i < dockCells.size(); i++) {
                            CellView cellView = (CellView) dockCells.get(i);
                            if (ItemState.ACTIVE == cellView.getDockState()) {
                                activeFound = 1;
                                break;
                            }
                        }
                        if (activeFound == 0) {
                            ItemInfo dragInfo = ((CellView) dragView).getItemInfo();
                            // -100 is the area value this class also writes in placeInPanel for an
                            // item that leaves the dock.
                            dragInfo.area = -100;
                            FolderPage folderPage = launcher.getWorkspace().getOpenFolder().getContent().getCurrentPage();
                            dragInfo.cellIndex = folderPage.getLastIndex() + 1;
                            pressHandler.setCellIndex(dragInfo.cellIndex);
                            showItemOptions(folderPage, dragInfo);
                        } else {
                            placeInPanel();
                        }
                    } else {
                        placeInPanel();
                    }
                }
            } else if (ContainerType.FOLDER == pressHandler.getArea()) {
                switch (scene.getArea()) {
                    case FOLDER:
                        addToOpenFolder();
                        break;
                    default:
                        break;
                }
            } else if (ContainerType.PANEL == pressHandler.getArea()) {}
            for (TouchListener listener : listeners) {
                listener.onEnd();
            }
        }
    }

    private void addToOpenFolder() {
        ItemInfo dragInfo = ((CellView) dragView).getItemInfo();
        if (dragInfo != null) {
            // The item belongs to the open folder only when area holds that folder's id; any other
            // item dropped over the folder is left where it is.
            FolderInfo folderInfo = LauncherModel.folderMap.get((long) dragInfo.area);
            if (folderInfo != null && dragInfo.area == folderInfo.id) {
                FolderPage folderPage = launcher.getFolderManager().findFolderView(folderInfo).getContent().getCurrentPage();
                Assert.assertNotNull(folderPage);
                // The view is reparented before the layout maths, so the fly-back position is in
                // folder-page space.
                reparentDragView(dragView, folderPage);
                dragInfo.area = (int) folderInfo.id;
                showItemOptions(folderPage, dragInfo);
            }
        }
    }

    private void showItemOptions(FolderPage folderPage, ItemInfo dragInfo) {
        CellView dropCell = folderPage.getDropCell();
        folderPage.getHolderCell();
        int hasDropCell;
        // Without a drop cell a slot is reserved now: on a full page the last cell is hidden
        // behind a copy, on an empty page the view is placed in slot 0, otherwise in the first
        // free slot.
        if (dropCell == null) {
            if (panelAnimSet != null) {
                panelAnimSet.c(1.0F);
            }
            if (folderPage.isFull()) {
                pressHandler.setCellIndex(LauncherConfig.PAGE_CELL_COUNT - 1);
                CellView lastCell = folderPage.getCellAt(LauncherConfig.PAGE_CELL_COUNT - 1);
                if (lastCell != null) {
                    CellView copy = lastCell.createDragCopy(0);
                    folderPage.setDropCell(copy);
                    copy.setPosition(lastCell.getPosition(1), 1);
                    lastCell.setVisible(false);
                }
            } else if (folderPage.isEmpty()) {
                pressHandler.setCellIndex(0);
                CellView lastCell = folderPage.getCellAt(LauncherConfig.PAGE_CELL_COUNT - 1);
                if (lastCell != null) {
                    lastCell.setVisible(false);
                }
            } else {
                int nextIndex = folderPage.getLastIndex() + 1;
                pressHandler.setCellIndex(nextIndex);
                CellView nextCell = folderPage.getCellAt(nextIndex);
                if (nextCell != null) {
                    nextCell.setVisible(false);
                }
            }
            hasDropCell = 0;
        } else {
            hasDropCell = 1;
        }
        CellView targetCell = folderPage.getDropCell();
        dragInfo.cellIndex = pressHandler.getCellIndex();
        dragInfo.pageIndex = pressHandler.getPageIndex();
        Vector4 desPanelPos = folderPage.getCellPosition(pressHandler.getCellIndex());
        int targetIndex = pressHandler.getCellIndex();
        a.a.d moveGroup;
        if (targetCell != null) {
            targetCell.setPosition(desPanelPos);
            targetCell.setCellIndex(targetIndex);
            // Data is bound only when the model still knows the item, so an item removed while
            // dragging does not bring back its info.
            if (LauncherModel.itemMap.get(dragInfo.id) != null) {
                bindItem(targetCell, dragInfo);
            }
            // With an existing drop cell the dragged view flies to it and scales back to 1 over
            // 0.3 s, and FlyBackCallback finishes the drop. Without one the drop ends at once and
            // the dragged view is torn down.
            if (hasDropCell != 0) {
                Vector4 targetPosition = targetCell.getPosition();
                a.a.i scaleTween = a.a.i.a(this.dragView, 3, 0.3F).a(1.0F, 1.0F, 1.0F).a(a.a.a.ai.c);
                moveGroup = a.a.d.u().a(a.a.i.a(this.dragView, 1, 0.3F).a(targetPosition.x, targetPosition.y, targetPosition.z).a(a.a.a.ai.c));
                moveGroup.a(scaleTween);
                ((a.a.d) moveGroup.a(255)).a(new FlyBackCallback(this, folderPage, dragInfo, targetCell));
            } else {
                targetCell.setVisible(true);
                animating = false;
                moveGroup = null;
            }
        } else {
            moveGroup = null;
        }
        if (hasDropCell != 0) {
            if (moveGroup != null) {
                moveGroup.a(sceneLayer);
            }
        } else {
            // Cells that overflowed to later pages are pulled back before the holder is removed,
            // so no page is left holding a borrowed cell.
            if (folderPage.getHolderCell() != null) {
                cancelCellAnimation2();
                folderPage.removeHolderCell();
            }
            // The drop is written to storage before the drag state is cleared.
            LauncherDbTasks.requestUpdate(launcher, 2);
            if (this.dragView != null && this.dragView.getParent() != null) {
                CellView cellView = (CellView) this.dragView;
                cellView.clear();
                cellView.recycle();
                cellView.destroy();
            }
            animating = false;
            clearDragState();
        }
    }

    final void cancelCellAnimation2() {
        WorkspacePage workspacePage = launcher.getWorkspace();
        if (workspacePage == null) {
            throw new RuntimeException("getWorkspace() can not be null.");
        }
        FolderView openFolder = workspacePage.getOpenFolder();
        if (openFolder == null) {
            throw new RuntimeException("getOpenFolder() can not be null.");
        }
        PageContainer content = openFolder.getContent();
        if (content == null) {
            throw new RuntimeException("getContent() can not be null.");
        }
        // This walks from the rightmost page used by the ripple back to the press page. Each step
        // pulls the first cell of a later page from the last cell (or holder) of the page before
        // it, which undoes the shift made when the page overflowed.
        int fromPage = content.findLastPage(pressHandler.getPageIndex(), Side.RIGHT);
        if (-1 != fromPage) {
            while (fromPage > pressHandler.getPageIndex()) {
                FolderPage fromFolderPage = content.getPage(fromPage);
                if (fromFolderPage.isEmpty()) {
                    CellView fromCell = fromFolderPage.getDropCell();
                    if (fromCell == null) {
                        fromCell = fromFolderPage.getCellAt(0);
                    }
                    int toPage = content.findNearestPage(fromPage - 1, Side.LEFT);
                    FolderPage toFolderPage = content.getPage(toPage);
                    CellView toCell;
                    if (toFolderPage.getHolderCell() != null) {
                        toCell = toFolderPage.getHolderCell();
                    } else {
                        toCell = toFolderPage.getCellAt(LauncherConfig.PAGE_CELL_COUNT - 1);
                        if (toCell != null) {
                            toCell.setVisible(false);
                        }
                    }
                    if (toCell != null && toCell.getItemInfo() != null) {
                        // The item that moves back keeps its data, but its page index is rewritten
                        // to the page it now shows on.
                        toCell.getItemInfo().pageIndex = fromPage;
                        fromCell.bindItemInfo(toCell.getItemInfo());
                    }
                    fromCell.setCellIndex(0);
                    fromCell.setVisible(true);
                    fromPage = toPage;
                    continue;
                }
                if (fromFolderPage.isFull()) {
                    if (fromFolderPage.getHolderCell() != null) {
                        fromFolderPage.removeHolderCell();
                    } else {
                        createMoveAnimation(fromFolderPage, 0, LauncherConfig.PAGE_CELL_COUNT - 1, false);
                    }
                    CellView fromCell = fromFolderPage.getDropCell();
                    if (fromCell == null) {
                        int nextIndex = fromFolderPage.getLastIndex() + 1;
                        fromCell = fromFolderPage.getCellAt(nextIndex);
                        if (fromCell != null) {
                            fromCell.setVisible(false);
                            createMoveAnimation(fromFolderPage, 0, nextIndex, false);
                        }
                    }
                    int toPage = content.findNearestPage(fromPage - 1, Side.LEFT);
                    FolderPage toFolderPage = content.getPage(toPage);
                    CellView toCell;
                    if (toFolderPage.getHolderCell() != null) {
                        toCell = toFolderPage.getHolderCell();
                    } else {
                        toCell = toFolderPage.getCellAt(LauncherConfig.PAGE_CELL_COUNT - 1);
                        // A full page is expected to have a last cell, so no null check is made
                        // here, unlike the empty and partial branches.
                        toCell.setVisible(false);
                    }
                    toCell.getItemInfo().pageIndex = fromPage;
                    fromCell.bindItemInfo(toCell.getItemInfo());
                    fromCell.setCellIndex(0);
                    fromCell.setVisible(true);
                    fromCell.setPosition(fromFolderPage.getCellPosition(0));
                    fromPage = toPage;
                    continue;
                }
                CellView fromCell = fromFolderPage.getDropCell();
                if (fromCell == null) {
                    int nextIndex = fromFolderPage.getLastIndex() + 1;
                    fromCell = fromFolderPage.getCellAt(nextIndex);
                    if (fromCell != null) {
                        fromCell.setVisible(false);
                        createMoveAnimation(fromFolderPage, 0, nextIndex, false);
                    }
                }
                if (fromFolderPage.getHolderCell() != null) {
                    fromFolderPage.removeHolderCell();
                }
                int toPage = content.findNearestPage(fromPage - 1, Side.LEFT);
                FolderPage toFolderPage = content.getPage(toPage);
                CellView toCell;
                if (toFolderPage.getHolderCell() != null) {
                    toCell = toFolderPage.getHolderCell();
                } else {
                    toCell = toFolderPage.getCellAt(LauncherConfig.PAGE_CELL_COUNT - 1);
                    if (toCell != null) {
                        toCell.setVisible(false);
                    }
                }
                if (toCell != null) {
                    toCell.getItemInfo().pageIndex = fromPage;
                    fromCell.bindItemInfo(toCell.getItemInfo());
                }
                fromCell.setCellIndex(0);
                fromCell.setVisible(true);
                fromCell.setPosition(fromFolderPage.getCellPosition(0));
                fromPage = toPage;
            }
        }
    }

    private void placeInPanel() {
        resetDockTimeline();
        LauncherDock dock = launcher.getWorkspace().getDock();
        List dockCells = dock.getCells();
        if (LauncherConfig.DOCK_CAPACITY <= dockCells.size()) {
            // The dock cell at the held index is swapped out: it takes the dragged view's parent
            // and on-screen position, and the dragged view takes its dock slot.
            CellView replacedCell = (CellView) dockCells.get(pressHandler.getCellIndex());
            dock.removeCell(replacedCell);
            Vector4 position = replacedCell.getPosition(1);
            ((NodeGroup) dragView.getParent()).addChild(replacedCell);
            replacedCell.setPosition(position, 1);
            if (dragView != null && dragView.getParent() != null) {
                ((NodeGroup) dragView.getParent()).removeChild(dragView);
            }
            dock.insertCell((CellView) dragView, pressHandler.getCellIndex());
            // From here on the replaced cell is the one in flight; it flies into the folder page
            // through showItemOptions.
            dragView = replacedCell;
            FolderPage folderPage = launcher.getWorkspace().getOpenFolder().getContent().getCurrentPage();
            // A hidden folder page gets index -1 so that no slot position is taken from it.
            if (folderPage.isVisible()) {
                int nextIndex = folderPage.getLastIndex() + 1;
                replacedCell.setCellIndex(nextIndex);
                pressHandler.setCellIndex(nextIndex);
            } else {
                replacedCell.setCellIndex(-1);
                pressHandler.setCellIndex(-1);
            }
            pressHandler.setArea(ContainerType.PANEL);
            replacedCell.getItemInfo().pageIndex = pressHandler.getPageIndex();
            replacedCell.getItemInfo().area = -100;
            showItemOptions(folderPage, replacedCell.getItemInfo());
        } else {
            if (dragView != null && dragView.getParent() != null) {
                ((NodeGroup) dragView.getParent()).removeChild(dragView);
            }
            dock.insertCell((CellView) dragView, pressHandler.getCellIndex());
            if (ContainerType.DOCK == pressHandler.getArea()) {
                // When the item came out of the dock, the page it was held over gives up its
                // reserved gap, and the animation is run to its end at once.
                a.a.d pageAnim = adjustOldPage(pressHandler.getPageIndex(), -1);
                if (pageAnim != null) {
                    pageAnim.y();
                    pageAnim.c(1.0F);
                }
            }
            LauncherDbTasks.requestUpdate(launcher, 2);
            clearDragState();
            animating = false;
        }
        dock.finishDrop(pressHandler);
    }

    public void onDragMove(DragEvent event, Vector4 touchPoint, Vector4 currentPoint) {
        this.lastTouchEvent = event;
        this.lastTouchPoint = touchPoint;
        this.currentTouchPoint = currentPoint;
        if (isHandingOffToWorkspace) {
            launcher.getWorkspaceController().onDragMove(event, touchPoint, currentPoint);
        } else if (animating && dragView != null && scene != null) {
            eventTime = event.getMotion().getEventTime();
            Vector4 screenPoint = event.getPoint();
            Vector4 globalPoint = currentPoint.copy();
            dragView.transformToGlobal(globalPoint);
            // The touch ray is cut with the plane through the view's current global position, so
            // the view follows the finger at a steady depth.
            Vector4 hitPoint = Intersection.rayPlane(RayBuilder.fromScreen(dragView.getScene(), dragView.camera(), screenPoint.x, screenPoint.y), Vector4.UNIT_Z, globalPoint);
            RenderNode.getVecToParentSpaceFromGlobal(dragView, hitPoint);
            dragView.setPositionByPoint(hitPoint, currentPoint);
            Vector4 position = dragView.getPosition(1);
            Vector4 startPosition = scene.getStartPosition();
            // The pressed look drops once the view has moved more than 30 units from its start on
            // either axis, so a small wobble still counts as a press.
            if (position != null && startPosition != null
                    && (30.0F < Math.abs(position.x - startPosition.x) || 30.0F < Math.abs(position.y - startPosition.y))) {
                ((CellView) dragView).setPressed(false);
            }
            WidgetMode mode = launcher.getWidgetMode();
            float x = event.getPoint().x;
            float y = event.getPoint().y;
            ContainerType area;
            if (launcher.getWorkspace().getOpenFolder() != null) {
                if (!isOverOpenFolder()) {
                    // Leaving the folder does its work once per exit: the gap on the current page
                    // is closed and a delayed close is posted; coming back cancels it.
                    if (!closeFolderPending) {
                        LauncherLog.d("isOutOfRang postCloseFolderTask");
                        closeFolderPending = true;
                        handleDragCrossPage(launcher.getWorkspace().getOpenFolder().getContent().getCurrentIndex(), -1);
                        postCloseFolderTask();
                    }
                } else {
                    closeFolderPending = false;
                    cancelCloseFolderTask();
                }
                area = ContainerType.FOLDER;
            } else {
                area = DragUtils.findArea(mode, x, y);
            }
            // Retargeting waits until no reorder, animation or pending folder close is in
            // progress, so each target change starts from a settled layout.
            if (pressHandler != null && !reordering && !isAnimating && !closeFolderPending) {
                onTargetChanged(pressHandler.getArea(), area);
                checkEdgeScroll(x, y);
            }
        }
    }

    private boolean isOverOpenFolder() {
        boolean over = true;
        FolderView openFolder = launcher.getWorkspace().getOpenFolder();
        if (openFolder != null) {
            float heightLocal = openFolder.getContentFrame().getHeightLocal();
            Vector4 center = dragView.getCenter(1);
            Vector4 localCenter = RenderNode.getVecToLocalSpaceFromGlobal(openFolder.getContentFrame(), center);
            // The check uses the y axis only: the view counts as over the folder when its centre
            // lies strictly between 0 and the content frame's height.
            if (!(localCenter.y > 0.0F) || !(localCenter.y < heightLocal)) {
                over = false;
            }
        } else {
            over = false;
        }
        return over;
    }

    private void onTargetChanged(ContainerType currentTarget, ContainerType nextTarget) {
        if (nextTarget != currentTarget) {
            updateForTarget(nextTarget);
        } else {
            onDropFolderTarget(nextTarget);
        }
    }

    private void handlePageEdge(int pageIndex) {
        FolderPage folderPage = launcher.getWorkspace().getOpenFolder().getContent().getCurrentPage();
        if (folderPage != null) {
            adjustPageAnimation(folderPage, pageIndex);
        }
    }

    private void adjustPageAnimation(FolderPage folderPage, int pageIndex) {
        CellPosition target = findDropTarget(ContainerType.FOLDER);
        if (target != null && !reordering && folderPage != null) {
            resetReorderTimeline();
            realTimeReorder(target.getCellIndex(), pageIndex);
        }
    }

    final void handOffToWorkspace() {
        if (launcher != null) {
            WorkspacePage workspacePage = launcher.getWorkspace();
            if (workspacePage != null) {
                FolderView openFolder = workspacePage.getOpenFolder();
                if (openFolder != null) {
                    CellPage page = openFolder.getContent().getCurrentPage();
                    CellView dropCell = page.getDropCell();
                    CellView holderCell = page.getHolderCell();
                    if (dropCell != null) {
                        dropCell.setVisible(true);
                        // The drop cell goes back to the first free slot of the folder page before
                        // the view leaves. A null position means that slot is off the page, and
                        // then the whole hand-off is dropped.
                        int nextIndex = page.getLastIndex() + 1;
                        dropCell.setCellIndex(nextIndex);
                        Vector4 cellPosition = page.getCellPosition(nextIndex);
                        if (cellPosition == null) {
                            return;
                        }
                        dropCell.setPosition(cellPosition);
                    }
                    if (holderCell != null) {
                        page.removeHolderCell();
                    }
                    launcher.prepareWorkspaceDrag();
                    // The workspace controller takes over the same view as a folder drag and is
                    // replayed the last move, so the hand-off causes no jump. Later moves and the
                    // end are forwarded while isHandingOffToWorkspace is set.
                    launcher.getWorkspaceController().beginDrag(dragView, ContainerType.FOLDER, 0, -1, 0, currentTouchPoint);
                    launcher.getWorkspaceController().onDragMove(lastTouchEvent, lastTouchPoint, currentTouchPoint);
                    isHandingOffToWorkspace = true;
                }
            }
        }
    }

    private void realTimeReorder(int cellIndex, int pageIndex) {
        LauncherLog.d("realTimeReorder page " + pageIndex + " range " + cellIndex);
        panelAnimSet = a.a.d.u();
        PageContainer content = launcher.getWorkspace().getOpenFolder().getContent();
        FolderPage page = content.getPage(pageIndex);
        if (page.getDropCell() == null) {
            // The overflow ripple runs from the press page up to lastPage. Each full page pushes
            // its last cell onto the next page and hides it behind a drag copy; the first page
            // that is not full takes the spare cell and ends the ripple.
            int lastPage = launcher.findPageIndex(pageIndex, Side.LEFT);
            int currentPage = pageIndex;
            while (currentPage <= lastPage) {
                if (!page.isFull()) {
                    if (page.isEmpty()) {
                        CellView firstCell = page.getCellAt(0);
                        CellView copy = firstCell.createDragCopy(0);
                        page.setDropCell(copy);
                        copy.setPosition(firstCell.getPosition(1), 1);
                        firstCell.setVisible(false);
                        copy.setVisible(false);
                    } else {
                        int nextIndex = page.getLastIndex() + 1;
                        CellView nextCell = page.getCellAt(nextIndex);
                        if (nextCell == null) {
                            Diagnostics.warn("waring: the first empty cell is null, when drag a cell.");
                        } else {
                            CellView copy = nextCell.createDragCopy(0);
                            page.setDropCell(copy);
                            copy.setPosition(nextCell.getPosition(1), 1);
                            nextCell.setVisible(false);
                            copy.setVisible(false);
                            a.a.d moveAnim = createMoveAnimation(page, 0, nextIndex, true);
                            panelAnimSet.a(moveAnim);
                        }
                    }
                    break;
                }
                CellView lastCell = page.getCellAt(LauncherConfig.PAGE_CELL_COUNT - 1);
                // If lastCell is null, currentPage is not advanced and the loop does not end.
                if (lastCell == null) {
                    continue;
                }
                CellView copy = lastCell.createDragCopy(0);
                page.setDropCell(copy);
                copy.setPosition(lastCell.getPosition(1), 1);
                lastCell.setVisible(false);
                int endIndex = LauncherConfig.PAGE_CELL_COUNT - 1;
                int startIndex;
                // On the press page only the span from the hovered index to the held index shifts.
                // Later pages shift their whole row from slot 0.
                if (currentPage == pageIndex) {
                    endIndex = pressHandler.getCellIndex();
                    startIndex = cellIndex;
                } else {
                    startIndex = 0;
                }
                a.a.d moveAnim = createMoveAnimation(page, startIndex, endIndex, true);
                panelAnimSet.a(moveAnim);
                if (currentPage == lastPage) {
                    copy.setVisible(false);
                    break;
                }
                currentPage = content.findNearestPage(currentPage + 1, Side.RIGHT);
                CellView nextFirstCell = content.getPage(currentPage).getCellAt(0);
                // The copy is put at the next page's first slot only to read that target position,
                // then moved back, so the tween starts from where the cell was.
                Vector4 position = copy.getPosition(1);
                copy.setPosition(nextFirstCell.getPosition(1), 1);
                Vector4 targetPosition = copy.getPosition();
                copy.setPosition(position, 1);
                panelAnimSet.a((a.a.i) a.a.i.a(copy, 1, 0.3F).a(targetPosition.x, targetPosition.y, targetPosition.z).a(a.a.a.ai.c).a(animDelay));
            }
            pressHandler.setCellIndex(cellIndex);
        } else if (cellIndex != pressHandler.getCellIndex()) {
            a.a.d moveAnim = createMoveAnimation(page, cellIndex, pressHandler.getCellIndex(), true);
            panelAnimSet.a(moveAnim);
            pressHandler.setCellIndex(cellIndex);
        }
        // reordering stays true until reorderEndListener clears it, and onDragMove skips
        // retargeting meanwhile, so new reorders do not pile up on a running one.
        reordering = true;
        if (panelAnimSet != null) {
            ((a.a.d) ((a.a.d) panelAnimSet.a(255)).a(reorderEndListener)).a(sceneLayer);
        } else {
            reordering = false;
        }
    }

    private void handleDragCrossPage(int fromPage, int toPage) {
        LauncherLog.d("handleDragCrossPage from " + fromPage + " to " + toPage);
        resetReorderTimeline();
        if (-1 != fromPage) {
            a.a.d oldPageAnim = adjustOldPage(fromPage, toPage);
            if (oldPageAnim != null) {
                panelAnimSet.a(oldPageAnim);
            }
            hideDragHint();
        }
        if (-1 != toPage) {
            a.a.d newPageAnim = prepareTargetPage(fromPage, toPage);
            if (newPageAnim != null) {
                panelAnimSet.a(newPageAnim);
            }
        }
        reordering = true;
        if (panelAnimSet != null) {
            ((a.a.d) ((a.a.d) panelAnimSet.a(255)).a(reorderEndListener)).a(sceneLayer);
        } else {
            reordering = false;
        }
    }

    private void updateForTarget(ContainerType area) {
        if (ContainerType.PANEL == area) {
            LauncherDock dock = launcher.getWorkspace().getDock();
            if (pressHandler.isInTrash()) {
                dock.setTrashState(3, null);
            } else {
                List dockCells = dock.getCells();
                if (LauncherConfig.DOCK_CAPACITY <= dockCells.size()) {
                    for (int i = 0; i < dockCells.size(); i++) {
                        animateDockCell(i, false);
                    }
                } else if (dockCells.size() > 0) {
                    relayoutDock(dockCells.size(), dockCells.size());
                }
            }
            a.a.d badgeTimeline = a.a.d.t();
            // The badge is shown again when the item goes back to panel style and hidden again
            // when it enters the dock.
            if (((CellView) dragView).hasBadge()) {
                ((CellView) dragView).setBadgeVisible(true);
                badgeTimeline.a(createBadgeScaleTween((CellView) dragView, true));
            }
            badgeTimeline.a(sceneLayer);
            ((CellView) dragView).setDockStyle(false, true);
            Vector4 center = dragView.getCenter(1);
            int pageIndex = launcher.getWorkspace().getPageIndexAt(center.x, center.y);
            resetReorderTimeline();
            if (WidgetMode.SIMPLE != launcher.getWidgetMode()) {
                a.a.d oldPageAnim = adjustOldPage(pressHandler.getPageIndex(), pageIndex);
                if (oldPageAnim != null) {
                    panelAnimSet.a(oldPageAnim);
                }
            }
            a.a.d newPageAnim = prepareTargetPage(pageIndex, pageIndex);
            if (newPageAnim != null) {
                panelAnimSet.a(newPageAnim);
            }
            reordering = true;
            ((a.a.d) ((a.a.d) panelAnimSet.a(255)).a(reorderEndListener)).a(sceneLayer);
            pressHandler.setArea(area);
        } else if (ContainerType.DOCK == area) {
            a.a.d badgeTimeline = a.a.d.t();
            if (((CellView) dragView).hasBadge()) {
                badgeTimeline.a(createBadgeScaleTween((CellView) dragView, false));
            }
            badgeTimeline.a(sceneLayer);
            DockPanel dockPanel = ((LauncherUiState) launcher.getUiManager().getCurrent()).dockPanel;
            ((CellView) dragView).setDockStyle(!dockPanel.isExpanded(), true);
            updateDockTarget();
        }
    }

    private a.a.i createBadgeScaleTween(CellView cell, boolean show) {
        Rectangle badge = cell.getBadge();
        a.a.i tween;
        if (badge == null) {
            tween = null;
        } else {
            float scale = 1e-05F;
            // Hiding scales to 1e-05 and not 0; a scale of exactly zero could make the view's
            // transform singular.
            if (show) {
                scale = 1.0F;
            }
            Vector4 center = badge.getCenter(-1);
            // The scale pivot is set to the badge centre, so the badge grows and shrinks in place.
            badge.setSeparateScalePoint(center.x, center.y, center.z);
            tween = a.a.i.a(badge, 3, 0.2F).a(scale, scale, 1.0F).a(a.a.a.ai.c);
        }
        return tween;
    }

    private void onDropFolderTarget(ContainerType area) {
        if (ContainerType.PANEL != area && ContainerType.FOLDER == area) {
            dragView.getCenter(1);
            FolderView openFolder = launcher.getWorkspace().getOpenFolder();
            if (openFolder != null) {
                int pageIndex = openFolder.getContent().getCurrentPage().getPageIndex();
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

    private void updateDockTarget() {
        FolderPage folderPage = launcher.getWorkspace().getOpenFolder().getContent().getCurrentPage();
        int lastIndex = folderPage.getLastIndex();
        // Cells after the held index on the folder page slide back to close the gap the item
        // leaves as it moves over the dock.
        if (lastIndex > pressHandler.getCellIndex()) {
            resetReorderTimeline();
            reordering = true;
            panelAnimSet = createMoveAnimation(folderPage, lastIndex, pressHandler.getCellIndex(), true);
            if (panelAnimSet != null) {
                ((a.a.d) ((a.a.d) panelAnimSet.a(255)).a(reorderEndListener)).a(sceneLayer);
            } else {
                reordering = false;
            }
        }
        // Over the trash, the held target becomes a trash drop in the panel area, and the release
        // path then opens the remove dialog.
        if (isOverTrash(dragView.getCenter(1))) {
            checkRemoveHint();
            launcher.getWorkspace().getDock().setTrashState(2, null);
            pressHandler.setArea(ContainerType.PANEL);
            pressHandler.setInTrash(true);
        }
    }

    private CellPosition findDropTarget(ContainerType area) {
        CellPosition target;
        switch (area) {
            case FOLDER:
                target = findFolderDropTarget(launcher.getWorkspace().getOpenFolder().getContent().getCurrentPage());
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
            if (LauncherConfig.DOCK_CAPACITY <= dockCells.size()) {
                // On a full dock a slot is hit only when the drag centre lies within a quarter
                // cell width of that cell's centre. The gaps between slots give no target, which
                // avoids flicker at the borders.
                float hotWidth = 0.25F * ((CellView) dockCells.get(0)).getWidth(1);
                for (; index < dockCells.size(); index++) {
                    if (hotWidth > Math.abs(((CellView) dockCells.get(index)).getCenter(1).x - center.x)) {
                        target = new CellPosition();
                        target.setArea(ContainerType.DOCK);
                        target.setCellIndex(index);
                        return target;
                    }
                }
            } else {
                if (dockCells.size() <= 0) {
                    target = new CellPosition();
                    target.setArea(ContainerType.DOCK);
                    target.setCellIndex(0);
                    return target;
                }
                // Dock cell centres are moving while a relayout runs, so no target is reported
                // until it has finished.
                if (isRelayouting) {
                    return null;
                }
                // On a dock with free room, the target index is the gap the drag centre falls
                // into: 0 before the first cell, size after the last, otherwise i + 1 between
                // cells i and i + 1.
                for (int i = 0; i < dockCells.size(); i++) {
                    Vector4 cellCenter = ((CellView) dockCells.get(i)).getCenter(1);
                    if (i == 0 && center.x < cellCenter.x) {
                        target = new CellPosition();
                        target.setArea(ContainerType.DOCK);
                        target.setCellIndex(0);
                        return target;
                    }
                    // This check has to come before the pair lookup below, because reading cell i
                    // + 1 on the last index would run past the list.
                    if (dockCells.size() - 1 == i && center.x > cellCenter.x) {
                        target = new CellPosition();
                        target.setArea(ContainerType.DOCK);
                        target.setCellIndex(dockCells.size());
                        return target;
                    }
                    Vector4 leftCenter = ((CellView) dockCells.get(i)).getCenter(1);
                    Vector4 rightCenter = ((CellView) dockCells.get(i + 1)).getCenter(1);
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

    private CellPosition findFolderDropTarget(CellPage page) {
        CellPosition target;
        if (page != null && page.isVisible()) {
            Vector4 center = dragView.getCenter(1);
            if (page.isEmpty()) {
                target = new CellPosition();
                target.setCellIndex(0);
            } else {
                if (page.isFull()) {
                    target = findTargetInRange(page, center, 0, LauncherConfig.PAGE_CELL_COUNT - 1);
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

    private a.a.d prepareTargetPage(int fromPage, int toPage) {
        boolean animate = true;
        PageContainer content;
        if (launcher.getWorkspace() != null && launcher.getWorkspace().getOpenFolder() != null) {
            content = launcher.getWorkspace().getOpenFolder().getContent();
        } else {
            content = null;
        }
        a.a.d timeline;
        if (content == null) {
            timeline = null;
        } else {
            FolderPage page = content.getPage(toPage);
            if (page == null) {
                timeline = null;
            } else {
                timeline = a.a.d.u();
                hideDragHint();
                if (page != null) {
                    if (page.isEmpty()) {
                        pressHandler.setCellIndex(0);
                        if (page.getHolderCell() != null) {
                            page.removeHolderCell();
                        } else {
                            CellView firstCell = page.getCellAt(0);
                            a.a.i hideTween = createCellVisibilityTween(firstCell, false,
                                    (WidgetMode.SIMPLE != launcher.getWidgetMode()
                                    ? fromPage / LauncherConfig.PAGES_PER_GROUP != toPage / LauncherConfig.PAGES_PER_GROUP : fromPage != toPage)
                                    ? false : animate);
                            if (hideTween != null) {
                                ((a.a.i) hideTween.a(255)).a(new FirstCellHideCallback(this, firstCell));
                                timeline.a(hideTween);
                            } else if (firstCell != null) {
                                firstCell.setVisible(false);
                            }
                        }
                    } else if (page.isFull()) {
                        if (page.getHolderCell() != null) {
                            if (ContainerType.FOLDER == pressHandler.getArea()) {
                                pressHandler.setCellIndex(0);
                            } else if (ContainerType.DOCK == pressHandler.getArea()) {
                                if (page.getCellAt(0) == null) {
                                    timeline.a(createMoveAnimation(page, LauncherConfig.PAGE_CELL_COUNT - 1, 0, true));
                                }
                                pressHandler.setCellIndex(LauncherConfig.PAGE_CELL_COUNT - 1);
                            }
                        } else {
                            pressHandler.setCellIndex(LauncherConfig.PAGE_CELL_COUNT - 1);
                        }
                    } else if (page.getHolderCell() != null) {
                        pressHandler.setCellIndex(0);
                        page.removeHolderCell();
                    } else {
                        int nextIndex = page.getLastIndex() + 1;
                        pressHandler.setCellIndex(nextIndex);
                        if (page.getDropCell() == null) {
                            CellView nextCell = page.getCellAt(nextIndex);
                            if (nextCell != null) {
                                a.a.i hideTween = createCellVisibilityTween(nextCell, false,
                                        WidgetMode.SIMPLE == launcher.getWidgetMode()
                                        || fromPage / LauncherConfig.PAGES_PER_GROUP != toPage / LauncherConfig.PAGES_PER_GROUP ? false : animate);
                                if (hideTween != null) {
                                    ((a.a.i) hideTween.a(255)).a(new EmptyCellHideCallback(this, nextCell));
                                    timeline.a(hideTween);
                                } else {
                                    nextCell.setVisible(false);
                                }
                            }
                        }
                    }
                }
                pressHandler.setPageIndex(toPage);
            }
        }
        return timeline;
    }

    private CellPosition findTargetAfterLast(CellPage page, Vector4 point, int lastIndex) {
        CellView lastCell = page.getCellAt(lastIndex);
        float cellHeight = page.getCellHeight(1);
        Vector4 center = lastCell.getCenter(1);
        // The drag point is cast from the camera onto the plane of the last cell, so the
        // comparison happens in that cell's depth and not in the dragged view's raised depth.
        Vector4 hitPoint = Intersection.rayPlane(new Ray(lastCell.camera().getLocation(), point), Vector4.UNIT_Z, center);
        CellPosition target;
        // A drop after the last cell counts when the hit point lies below the last cell's row, or
        // on that row to the right of the cell's centre; anything else is left to the in-range
        // search.
        if (!(hitPoint.y < center.y - cellHeight / 2.0F) && (!(hitPoint.x > center.x) || !(hitPoint.y < cellHeight / 2.0F + center.y))) {
            target = null;
        } else {
            target = new CellPosition();
            // The index never moves back past the last occupied cell: a held index smaller than
            // lastIndex is raised to lastIndex.
            if (pressHandler.getCellIndex() < lastIndex) {
                target.setCellIndex(lastIndex);
            } else {
                target.setCellIndex(pressHandler.getCellIndex());
            }
        }
        return target;
    }

    private CellPosition findTargetInRange(CellPage page, Vector4 point, int fromIndex, int toIndex) {
        CellPosition target;
        if (page != null && point != null && fromIndex <= toIndex) {
            // A cell is hit within half a cell width horizontally and 30% of the cell height
            // vertically, so a drag across row borders does not keep reordering.
            float halfWidth = 0.5F * page.getCellWidth(1);
            float hotHeight = 0.3F * page.getCellHeight(1);
            float spacing = page.getCellSpacing(1);
            int index = findNearestCellIndex(page, point, fromIndex, toIndex, pressHandler.getCellIndex(), halfWidth, hotHeight, spacing);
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

    private void animateDockCell(int index, boolean activate) {
        LauncherDock dock = launcher.getWorkspace().getDock();
        CellView cell = (CellView) dock.getCells().get(index);
        Vector4 position = cell.getPosition();
        float baseY = dock.getBaseY();
        // Any earlier tween on this slot is stopped first, so an activate and a deactivate never
        // run on the same cell at once.
        cancelDockCellAnimation(index);
        if (activate) {
            // Only a resting or falling cell starts rising, and only a raised or rising cell
            // starts falling; calling this twice in the same direction does nothing.
            if (ItemState.NORMAL == cell.getDockState()
                    || ItemState.DEACTIVATING == cell.getDockState()) {
                cell.setDockState(ItemState.ACTIVATING);
                // The raised height is the dock base line plus the active offset, and the cell
                // keeps its x and z. A returning cell goes back to exactly baseY.
                cellAnimators[index] = (a.a.i) ((a.a.i) a.a.i.a(cell, 1, 0.3F).a(position.x, baseY + LauncherConfig.DOCK_ACTIVE_OFFSET, position.z)
                        .a(a.a.a.ai.c).a(255)).a(new DockCellStateCallback(this, index, cell, ItemState.ACTIVATING));
                // The tag must equal index + 2 so cancelDockCellAnimation can recognise and stop
                // this tween when the slot is animated again.
                cellAnimators[index].a(Byte.valueOf((byte) (index + 2)));
                cellAnimators[index].a(sceneLayer);
            }
        } else if (ItemState.ACTIVE == cell.getDockState()
                || ItemState.ACTIVATING == cell.getDockState()) {
            cell.setDockState(ItemState.DEACTIVATING);
            cellAnimators[index] = (a.a.i) ((a.a.i) a.a.i.a(cell, 1, 0.3F).a(position.x, baseY, position.z).a(a.a.a.ai.c).a(255))
                    .a(new DockCellStateCallback(this, index, cell, ItemState.DEACTIVATING));
            cellAnimators[index].a(Byte.valueOf((byte) (index + 2)));
            cellAnimators[index].a(sceneLayer);
        }
    }

    private boolean isOverTrash(Vector4 point) {
        return launcher.getWorkspace().getDock().isInTrashArea(point);
    }

    private void checkRemoveHint() {
        ItemInfo info = ((CellView) dragView).getItemInfo();
        // itemType 0 marks an app item. A hint is shown only for system apps, which the trash will
        // not remove.
        if (info.itemType == 0) {
            AppInfo app = (AppInfo) info;
            if (DragUtils.isSystemApp(launcher, app)) {
                handler.post(new RemoveHintTask(this));
            }
        }
    }

    private void handleDroppedItem() {
        ItemInfo info = ((CellView) dragView).getItemInfo();
        // A system app dropped on the trash is put back, with no dialog.
        if (info.itemType == 0) {
            AppInfo app = (AppInfo) info;
            if (!DragUtils.isSystemApp(launcher, app)) {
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

    private void moveDragViewAboveDock() {
        PanelPage firstPage = launcher.getPanelPage(0);
        CellView firstCell = firstPage.getCellAt(0);
        float titleHeight = firstCell != null ? firstCell.getTitleHeight() : 0.0F;
        LauncherDock dock = launcher.getWorkspace().getDock();
        Vector4 position = dock.getBackground().getPosition(1);
        // The view is centred above a dock background scaled by 1.3 and lifted by the title height
        // plus margin, so the dialog does not cover it. The z of 6 keeps it in front.
        float x = position.x + dock.getDockWidth() * 1.3F / 2.0F - firstPage.getItemWidth(1) / 2.0F;
        float baseY = position.y;
        float y = dock.getDockHeight() * 1.3F + baseY - titleHeight - ThemeUiLoader.DOCK_TITLE_MARGIN;
        Vector4 target = new Vector4(x, y, 6.0F);
        dragView.setPosition(target);
        ((CellView) dragView).setTitleVisible(false);
    }

    final void restoreDraggedItem() {
        if (pressHandler == null) {
            new Throwable("TARGET IS NULL!").printStackTrace();
        } else {
            // If the folder page has a drop cell, the item flies back into the folder; otherwise
            // it returns to its held dock slot.
            FolderPage folderPage = launcher.getWorkspace().getOpenFolder().getContent().getCurrentPage();
            if (folderPage != null && folderPage.getDropCell() != null) {
                int nextIndex = folderPage.getLastIndex() + 1;
                pressHandler.setCellIndex(nextIndex);
                showItemOptions(folderPage, ((CellView) dragView).getItemInfo());
            } else {
                LauncherDock dock = launcher.getWorkspace().getDock();
                if (dragView != null && dragView.getParent() != null) {
                    ((NodeGroup) dragView.getParent()).removeChild(dragView);
                }
                if (dock.getConfig().isTitleShown()) {
                    ((CellView) dragView).setTitleVisible(true);
                }
                dock.insertCell((CellView) dragView, pressHandler.getCellIndex());
                dock.finishDrop(pressHandler);
                LauncherDbTasks.requestUpdate(launcher, 2);
                clearDragState();
                animating = false;
            }
        }
    }

    @Override
    public void removeDraggedItem() {
        PanelPage page = launcher.getPanelPage(pressHandler.getPageIndex());
        // A page that still has a drop cell gets its reserved gap closed before the dragged view
        // is destroyed.
        if (page != null && page.getDropCell() != null) {
            adjustOldPage(pressHandler.getPageIndex(), -1);
            if (this.dragView != null && this.dragView.getParent() != null) {
                CellView cellView = (CellView) this.dragView;
                cellView.clear();
                cellView.recycle();
                cellView.destroy();
            }
        } else if (this.dragView != null && this.dragView.getParent() != null) {
            CellView cellView = (CellView) this.dragView;
            cellView.clear();
            cellView.recycle();
            cellView.destroy();
        }
        launcher.getWorkspace().getDock().finishDrop(pressHandler);
        LauncherDbTasks.requestUpdate(launcher, 2);
        clearDragState();
        animating = false;
    }

    public void showRemoveDialog(ItemInfo info) {
        showRemoveDialog(info, true);
    }

    public void showRemoveDialog(ItemInfo info, boolean animate) {
        String title = null;
        if (info != null) {
            String target;
            if (info.itemType == 0) {
                AppInfo app = (AppInfo) info;
                target = app.packageName;
                title = (String) app.title;
            } else if (info instanceof ShortcutInfo) {
                ShortcutInfo shortcut = (ShortcutInfo) info;
                target = shortcut.intentUri;
                title = (String) shortcut.title;
            } else {
                if (info instanceof FolderInfo) {
                    launcher.getWindow().getDecorView().post(new FolderRemoveHintTask(this));
                }
                target = null;
            }
            ContextThemeWrapper wrapper = new ContextThemeWrapper(launcher, android.R.style.Theme_DeviceDefault_Light);
            AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
            LauncherState state = LauncherState.getInstance();
            builder.setTitle(title);
            // itemType 1 gets its own message text; every other type uses the default message.
            builder.setMessage(info.itemType == 1 ? 2131230795 : 2131230794);
            // folderTitle holds the package name, shortcut URI, or null for the remove target, not
            // a display title.
            folderTitle = target;
            builder.setPositiveButton(2131230734, new RemoveConfirmListener(this, target, info));
            builder.setNegativeButton(2131230733, new RemoveCancelListener(this));
            builder.setOnCancelListener(new RemoveDialogCancelListener(this));
            handler.post(new ShowRemoveDialogTask(this, builder, state, animate));
        }
    }

    private void postDraggedItemTask(CellView cell) {
        // Nothing is queued when no item is bound to the dragged view.
        if (dragView != null && ((CellView) dragView).getItemInfo() != null) {
            long itemId = ((CellView) dragView).getItemInfo().id;
            DraggedItemTask task = new DraggedItemTask(this, itemId);
            launcher.renderer.getTaskQueue().add(task);
            launcher.renderer.requestRender();
        }
    }

    @Override
    public void handleMessage(Message message) {
        // The result task goes onto the renderer's queue first, so scene-side work runs on the
        // render thread before the restore or remove below changes the view state.
        DialogResultTask task = new DialogResultTask(this);
        launcher.renderer.getTaskQueue().add(task);
        launcher.renderer.requestRender();
        // The dialog is made cancelable and its showing flag is forced to true right before
        // dismiss, so the dismiss call always runs its full path regardless of the flag's state at
        // this point.
        alertDialog.setCancelable(true);
        setDialogShowing(true);
        alertDialog.dismiss();
        // arg1 carries the dialog result: -1 and -2 put the item back where it came from, 1
        // removes it, and any other value only dismisses the dialog.
        switch (message.arg1) {
            case -2:
            case -1:
                restoreDraggedItem();
                Toast.makeText(launcher, 2131230800, 0).show();
                break;
            case 1:
                removeDraggedItem();
                Toast.makeText(launcher, 2131230796, 0).show();
                break;
            default:
                break;
        }
        launcher.renderer.requestRender();
    }

    // Sets the private mShowing flag of the dialog through reflection.
    private void setDialogShowing(boolean showing) {
        Field declaredField;
        try {
            // The field is looked up on the direct superclass of the dialog's runtime class; if it
            // is absent, the exception is printed and the flag is left unchanged.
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

    @Override
    protected BaseCell getCellAt(Rectangle rectangle, int index) {
        FolderPage folderPage = (FolderPage) rectangle;
        return folderPage != null ? folderPage.getCellAt(index) : null;
    }

    @Override
    protected Vector4 getCellPosition(Rectangle rectangle, int index) {
        FolderPage folderPage = (FolderPage) rectangle;
        return folderPage != null ? folderPage.getCellPosition(index) : null;
    }

    @Override
    protected a.a.d createCrossPageAnimation(BaseCell cell, int index, float duration) {
        a.a.d timeline;
        // Only a cell that moves to another row gets this hop animation. Example: with 4 cells per
        // row, moving from index 3 to 4 crosses a row, while 1 to 2 does not, and the caller then
        // falls back to a straight move.
        if (cell.getCellIndex() / LauncherConfig.CELLS_PER_ROW != index / LauncherConfig.CELLS_PER_ROW) {
            timeline = a.a.d.u();
            timeline.a((a.a.i) ((a.a.i) a.a.i.a(cell, TweenTypes.combine(5, 2), duration / 2.0F).e(-5.0F).a(animDelay))
                    .a(a.a.a.ai.c).b(1, 0.0F))
                    .a((a.a.i) ((a.a.i) a.a.i.a(cell, 4, duration / 2.0F).d(0.8F).a(animDelay)).a(a.a.a.ai.c).b(1, 0.0F));
        } else {
            timeline = null;
        }
        return timeline;
    }

    private a.a.d adjustOldPage(int fromPage, int toPage) {
        a.a.d timeline = null;
        if (fromPage >= 0) {
            PageContainer content = launcher.getWorkspace().getOpenFolder().getContent();
            boolean animate = false;
            FolderPage oldPage = content.getPage(fromPage);
            if (oldPage != null) {
                LauncherLog.d("Got old page.");
                if (oldPage.getHolderCell() != null) {
                    LauncherLog.d("has holdercell.");
                    // This loop runs once, for fromPage only. The condition skips the page only
                    // when source and target are the same page.
                    for (int page = fromPage; page <= fromPage; page++) {
                        FolderPage currentPage = content.getPage(page);
                        if (currentPage != null && currentPage.getHolderCell() != null && (fromPage != toPage || page != toPage && (fromPage >= toPage || page <= toPage))) {
                            a.a.d pageAnim = adjustPage(page, false);
                            // timeline is still null on this path, so the animation adjustPage
                            // returns is never added; this path runs only for its side effects.
                            if (timeline != null && pageAnim != null) {
                                timeline.a(pageAnim);
                            }
                        }
                    }
                } else {
                    LauncherLog.d("no holder cell.");
                    // Only the page on screen gets an animated timeline; other pages are
                    // rearranged at once.
                    if (fromPage == content.getCurrentIndex()) {
                        timeline = a.a.d.u();
                        animate = true;
                    }
                    a.a.d pageAnim = adjustPage(fromPage, animate);
                    if (timeline != null && pageAnim != null) {
                        timeline.a(pageAnim);
                    }
                }
            }
        }
        return timeline;
    }

    private a.a.d adjustPage(int pageIndex, boolean animate) {
        int firstIndex = 0;
        LauncherLog.d("Adjust Page " + pageIndex + " withanim " + animate);
        a.a.d timeline = null;
        if (animate) {
            timeline = a.a.d.u();
        }
        if (pageIndex >= 0) {
            FolderPage page = launcher.getWorkspace().getOpenFolder().getContent().getPage(pageIndex);
            if (page.isEmpty()) {
                CellView firstCell = page.getCellAt(0);
                // When the first slot of an empty page has no cell, the drop cell stands in for
                // it. adjustPage then assumes a drop cell exists.
                if (firstCell == null) {
                    firstCell = page.getDropCell();
                    firstCell.recycle();
                }
                firstCell.setVisible(true);
                a.a.i showTween = createCellVisibilityTween(firstCell, true, animate);
                if (showTween != null) {
                    timeline.a(showTween);
                }
                if (page.getHolderCell() != null) {
                    page.removeHolderCell();
                }
            } else if (page.isFull()) {
                // A full page moves its last cell back into the held slot when it is the current
                // drop page; any other page closes the gap at index 0.
                int toIndex = pageIndex == pressHandler.getPageIndex() ? pressHandler.getCellIndex() : firstIndex;
                a.a.d moveAnim = createMoveAnimation(page, LauncherConfig.PAGE_CELL_COUNT - 1, toIndex, animate);
                if (moveAnim != null) {
                    timeline.a(moveAnim);
                }
                CellView dropCell = page.getDropCell();
                CellView holderCell = page.getHolderCell();
                // Without animation, or when no holder cell is going to fly in, the drop cell is
                // shown right away in the last slot. Otherwise the holder tween's callback shows
                // it at the end of the flight.
                if (dropCell != null && (!animate || holderCell == null)) {
                    dropCell.setVisible(true);
                    dropCell.setPosition(page.getCellPosition(LauncherConfig.PAGE_CELL_COUNT - 1));
                }
                if (holderCell != null) {
                    if (animate && dropCell != null) {
                        // The holder cell is put at the drop cell's position only for a moment to
                        // read that target in parent space, then put back; the tween then flies it
                        // there.
                        Vector4 position = holderCell.getPosition(1);
                        holderCell.setPosition(dropCell.getPosition(1), 1);
                        Vector4 targetPosition = holderCell.getPosition();
                        holderCell.setPosition(position, 1);
                        timeline.a((a.a.i) ((a.a.i) ((a.a.i) a.a.i.a(holderCell, 1, 0.3F).a(targetPosition.x, targetPosition.y, targetPosition.z)
                                .a(a.a.a.ai.c).a(animDelay)).a(255)).a(new HolderCellMoveCallback(this, dropCell, page)));
                    } else {
                        page.removeHolderCell();
                    }
                }
            } else {
                if (ContainerType.FOLDER == pressHandler.getArea()) {
                    int lastIndex = page.getLastIndex();
                    if (pageIndex == pressHandler.getPageIndex()) {
                        int targetIndex = pressHandler.getCellIndex();
                        if (lastIndex > pressHandler.getCellIndex()) {
                            a.a.d moveAnim = createMoveAnimation(page, lastIndex, targetIndex, animate);
                            if (moveAnim != null) {
                                timeline.a(moveAnim);
                            }
                        }
                    } else {
                        a.a.d moveAnim = createMoveAnimation(page, lastIndex, 0, animate);
                        if (moveAnim != null) {
                            timeline.a(moveAnim);
                        }
                    }
                }
                CellView dropCell = page.getDropCell();
                CellView holderCell = page.getHolderCell();
                if (dropCell != null) {
                    dropCell.setVisible(true);
                    int nextIndex = page.getLastIndex() + 1;
                    dropCell.setCellIndex(nextIndex);
                    Vector4 cellPosition = page.getCellPosition(nextIndex);
                    // A null position means nextIndex is past the page's last slot, so the drop
                    // cell cannot be placed and the loop stops early.
                    if (cellPosition == null) {
                        return timeline;
                    }
                    dropCell.setPosition(cellPosition);
                    a.a.i showTween = createCellVisibilityTween(dropCell, true, animate);
                    if (showTween != null) {
                        timeline.a(showTween);
                    }
                }
                if (holderCell != null) {
                    page.removeHolderCell();
                }
            }
        }
        return timeline;
    }

    private synchronized a.a.d createMoveAnimation(FolderPage page, int fromIndex, int toIndex, boolean animate) {
        return createMoveAnimation(page, fromIndex, toIndex, animate, 0.3F);
    }

    private a.a.i createCellVisibilityTween(CellView cell, boolean show, boolean animate) {
        // This always returns null, so every caller falls back to setting visibility directly,
        // without a tween.
        return null;
    }

    private void relayoutDock(int cellCount, int insertIndex) {
        a.a.a.m easing = a.a.a.m.c;
        isRelayouting = true;
        List dockCells = launcher.getWorkspace().getDock().getCells();
        int size = dockCells.size();
        resetDockTimeline();
        WidgetMode mode = launcher.getWidgetMode();
        float[][] positions;
        if (WidgetMode.SIMPLE == mode) {
            positions = launcher.getWorkspace().getDock().simplePositions;
        } else {
            positions = launcher.getWorkspace().getDock().normalPositions;
        }
        float delay = 0.0F;
        for (int i = 0; i < size; i++) {
            CellView cell = (CellView) dockCells.get(i);
            Vector4 position = cell.getPosition();
            if (i < insertIndex) {
                // The row for the current cell count is positions[cellCount - 1]. Cells at or
                // after the insert index shift one slot to the right to leave a gap; a cell whose
                // slot falls outside the table keeps its old x.
                if (cellCount - 1 < 0 || cellCount - 1 > positions.length - 1 || i < 0) {
                    continue;
                }
                if (i > positions[cellCount - 1].length - 1) {
                    continue;
                }
                // Example: with 3 cells and insertIndex 1, cell 0 takes positions[2][0], and cells
                // 1 and 2 take positions[2][2] and positions[2][3].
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
            dragAnimSet.a((a.a.i) a.a.i.a(cell, 1, 0.3F).a(position.x, position.y, position.z).a(easing).a(delay));
            // Each further cell starts 0.01 s later, which gives the relayout a left-to-right
            // ripple.
            delay = 0.01F + delay;
        }
        ((a.a.d) ((a.a.d) dragAnimSet.a(255)).a(dragEndListener)).a(sceneLayer);
    }

    private void resetDockTimeline() {
        if (dragAnimSet != null) {
            // Only a timeline that is still running and carries tag 0 is stopped; tag 0 marks the
            // dock relayout timeline, so an unrelated timeline sharing the reference is left
            // alone.
            if (!dragAnimSet.n() && new Byte((byte) 0).equals(dragAnimSet.j())) {
                dragAnimSet.d();
            }
            dragAnimSet = null;
            dragAnimSet = a.a.d.u();
            dragAnimSet.a(Byte.valueOf((byte) 0));
        } else {
            dragAnimSet = a.a.d.u();
            dragAnimSet.a(Byte.valueOf((byte) 0));
        }
    }

    private void resetReorderTimeline() {
        if (panelAnimSet != null) {
            // Tag 1 marks the reorder timeline; a running timeline with any other tag is not
            // stopped here.
            if (!panelAnimSet.n() && new Byte((byte) 1).equals(panelAnimSet.j())) {
                panelAnimSet.d();
            }
            panelAnimSet = null;
            panelAnimSet = a.a.d.u();
            panelAnimSet.a(Byte.valueOf((byte) 1));
        } else {
            panelAnimSet = a.a.d.u();
            panelAnimSet.a(Byte.valueOf((byte) 1));
        }
        // The stagger delay is restarted together with the fresh timeline, so chained tweens added
        // afterwards start from zero.
        animDelay = 0.0F;
    }

    private void cancelDockCellAnimation(int index) {
        if (cellAnimators[index] != null) {
            // Per-slot dock animators are tagged index + 2, which keeps them apart from tags 0 and
            // 1 used by the dock and reorder timelines. Slot 2, for example, uses tag 4.
            if (!cellAnimators[index].n() && new Byte((byte) (index + 2)).equals(cellAnimators[index].j())) {
                cellAnimators[index].d();
            }
            cellAnimators[index] = null;
        }
    }

    final void clearDragState() {
        if (dragView != null) {
            ((CellView) dragView).setPressed(false);
        }
        // scene and pressHandler become null together with dragView, so code that runs after a
        // drop must check them.
        dragView = null;
        scene = null;
        pressHandler = null;
    }

    public CellPosition getPressHandler() {
        return pressHandler;
    }

    @Deprecated
    private PanelPage getCurrentPanelPage() {
        return launcher.getPanelPage(pressHandler.getPageIndex());
    }

    private void hideDragHint() {
        DragHintView dragHint = launcher.getWorkspace().getDragLayer().dragHint;
        if (dragHint != null && dragHint.isVisible()) {
            dragHint.setVisible(false);
        }
    }

    private void reparentDragView(Rectangle rectangle, FolderPage folderPage) {
        float width = dragView.getWidth(1);
        Vector4 position = dragView.getPosition(1);
        ((NodeGroup) dragView.getParent()).removeChild(dragView);
        folderPage.addChild(dragView);
        // Keep the on-screen size after moving into the folder page.
        float scale = width / dragView.getWidth(1);
        // The scale pivot is the view's local centre, so the rescale leaves it centred on the same
        // spot.
        dragView.scale(scale, scale, scale, new Vector4(dragView.getWidthLocal() / 2.0F, dragView.getHeightLocal() / 2.0F, 0.0F), 0);
        // A small z step puts the view in front of the folder page's cells.
        position.z += 0.1F;
        dragView.setPosition(position, 1);
    }

    private void bindItem(CellView cell, ItemInfo info) {
        cell.bindItemInfo(info);
    }

    private void postLauncherStateTask(LauncherState state) {
        LauncherStateTask task = new LauncherStateTask(this, state);
        launcher.renderer.getTaskQueue().add(task);
        launcher.renderer.requestRender();
    }

    private void cancelCloseFolderTask() {
        launcher.removeDelayedTask(closeFolderTask);
    }

    final void postCloseFolderTask() {
        // Any earlier close request is cancelled first, so at most one close is pending.
        cancelCloseFolderTask();
        CloseFolderTask task = new CloseFolderTask(this);
        closeFolderTask = new DeferredAction(Objects.requireNonNull(launcher), task);
        // The close runs after 250 ms, so a short slip past the folder edge that comes back in
        // time does not close it.
        launcher.postDelayedTask(closeFolderTask, 250L);
    }
}
