/*
 * Lays out a horizontal strip of FolderCell pages inside a child frame, tracks which page is
 * current, and turns touch gestures into page changes. Pages are children of pageFrame, placed
 * side by side at multiples of the container width plus pageGap. After each arrangePages pass,
 * pageIndexes mirrors their page indexes, and visibility and neighbour lookups read that list.
 * Scroll callbacks count active pointers in scrollDepth, pass drags to the PageListener, and on
 * scroll end pick a direction that moves currentPage by one and starts a snap animation. Pinch
 * callbacks gather travel and scale so that onCancelled can report a pinch-in to the Launcher, and
 * page inserts are reported to item-action listeners.
 */
package com.mitara.launcher.widget;

import com.mitara.launcher.ShakeManager;
import com.mitara.launcher.controller.DragReorderController;
import com.mitara.launcher.controller.ItemAction;
import com.mitara.launcher.controller.LongClickListener;
import com.mitara.launcher.controller.OnItemActionListener;
import com.mitara.launcher.controller.PressListener;
import com.mitara.launcher.controller.ScrollListener;
import com.mitara.launcher.controller.TouchController;
import com.mitara.launcher.controller.TouchListener;
import com.mitara.launcher.widget.effect.AlphaScroller;
import com.melterio.callback.XContext;
import com.melterio.graphics.ShortColor;
import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.action.longclick.LongClickAction;
import com.melterio.input.gesture.action.press.PressAction;
import com.melterio.input.gesture.action.scroll.ScrollAction;
import com.melterio.input.gesture.tap.TapAction;
import com.melterio.input.event.Cursor2;
import com.melterio.picking.HitResult;
import com.melterio.launcher.data.LauncherSettings;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.product.app.LauncherConfig;
import com.melterio.view.Rectangle;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Owns the page layout and also receives tap, long-click, press and scroll callbacks; most
 * callbacks return false, while onTouchDown and onTouchUp return isBusy().
 */
public class PageContainer extends Rectangle implements TouchListener,LongClickListener,PressListener,ScrollListener{
    /**
     * The grid size is read from the LauncherSettings singleton once per instance, and pageCount
     * is columns times rows, so a 4 by 5 grid gives 20.
     */
    public int columns = LauncherSettings.getInstance().getCellsX();
    public  int rows = LauncherSettings.getInstance().getCellsY();
    public int pageCount = columns * rows;
    public float scale = 1;
    /**
     * Holds -1, 0 or 1; onScrollEnd treats -1 as a move to the next page and 1 as a move to the
     * previous one.
     */
    int scrollDirection = 0;

    private boolean sizeDirty;
    private boolean locked = false;


    /**
     * Registered as a frame listener with the Launcher in the constructor and removed again in
     * destroy.
     */
    public PageListener pageScroller = null;
    AlphaScroller positionIndicator = null;

    boolean scrollStarted = false;
    boolean animating = false;



    /**
     * Told the slot of the current page within pageIndexes each time setCurrentPage runs.
     */
    private PageIndicator pageListener;

    private static final ShakeManager config = ShakeManager.getInstance();

    private final int invalidIndex = -1;
    private final int firstIndex = 0;
    private final int indexStep = 1;


    private boolean touching = false;


    /**
     * Reset to 1 in onPressed, then scaled and square-rooted in onReleased; onCancelled compares
     * them with 1.
     */
    private float scaleX = 1;  //preScaling value of 1
    private float scaleY = 1;


    private boolean autoLayout = true;

    public int pageGap = 0;

    /**
     * Set by onClick to the page that was tapped.
     */
    private int pendingPage = 0;
    /**
     * Stays -1 until updateSize copies the container size in the constructor.
     */
    public float pageWidth = -1;
    public float pageHeight = -1;
    /**
     * When true, removeEmptyPages keeps the final child even if it is empty.
     */
    private boolean keepLastPage = false;

    private boolean dirty = false;

    private boolean snapping = false;

    public Rectangle pageFrame;
    /**
     * Rebuilt by arrangePages in child order, so slot k holds the page index of the k-th child; a
     * page counts as visible to the find methods only if its index is listed here.
     */
    private CopyOnWriteArrayList<Integer> pageIndexes = new CopyOnWriteArrayList<Integer>();

    /**
     * A child index into pageFrame, and -1 when setCurrentPage finds no listed page at or after
     * the requested one.
     */
    int currentPage = 0;
    private int lastTouchPage = -1;

    /**
     * Summed absolute travel of both pinch cursors, computed in onReleased.
     */
    private float dragX = 0;
    private float dragY = 0;
    private int scrollOffset = 0;

    /**
     * Counts scroll begins not yet matched by an end; lastScrollTime holds the pointer id of the
     * last counted pointer, and -1 before any.
     */
    private int scrollDepth = 0;

    private long lastScrollTime = -1;
    /**
     * Notified by notifyPageEvent; when null, no notification is sent.
     */
    private ConcurrentLinkedQueue<OnItemActionListener> listeners;
    private int mode = 0;

    /**
     * Positive sizes under 80 are raised to 80 before the base class sees them. pageFrame must
     * exist before updateSize, which resizes it, and the PageListener gets the AlphaScroller as
     * its state handler before it is registered with the Launcher.
     */
    public PageContainer(XContext paramXContext, float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4) {
        super(paramXContext, paramFloat1, paramFloat2, clampWidth(paramFloat3), clampHeight(paramFloat4), 1, 1, new ShortColor(0, 255, 0, 255));
        pageFrame = new Rectangle(paramXContext, getWidthLocal(), getHeightLocal(), 1, 1);
        pageFrame.setName("page_frame");
        addChild(pageFrame);
        this.positionIndicator = new AlphaScroller(this);
        this.pageScroller = new PageListener(this);
        this.pageScroller.setStateHandler(this.positionIndicator);
        ((Launcher)paramXContext.getActivity()).addFrameListener(this.pageScroller);
        // Runs after super so that getWidthLocal and getHeightLocal already report the clamped
        // size.
        updateSize();
        setName("paged vieunregisterIControllerw");
    }

    /**
     * Undoes the constructor's registration: the scroller is detached and removed from the
     * Launcher's frame listeners before the base class tears down.
     */
    @Override
    public void destroy()
    {
        Launcher localMainUI = (Launcher)getContext().getActivity();
        this.pageScroller.detach();
        localMainUI.removeFrameListener(this.pageScroller);
        super.destroy();
    }

    public void setPageListener(PageIndicator paramPageIndicator)
    {
        pageListener = paramPageIndicator;
    }

    public PageIndicator getPageListener()
    {
        return pageListener;
    }

    /**
     * Walks children from last to first so that removing one does not shift the indexes still to
     * be visited. i ends as the smallest removed page index, and removedBefore counts removed
     * pages below currentPage. Example: five pages, current 3, pages 1 and 4 empty. Both are
     * removed, i is 1, removedBefore is 1, the remaining children from slot 1 are renumbered 1 and
     * 2, and current becomes min(3 - 1, 2) = 2, which is the same page as before.
     */
    public void removeEmptyPages()
    {
        int i = -1;
        int removedBefore = 0;
        for (int j = this.pageFrame.numChildren() - 1; j >= 0; j--) {
            FolderCell localPageView = (FolderCell)this.pageFrame.getChildAt(j);
            if (!localPageView.isEmpty()) {
                continue;
            }
            if ((!this.keepLastPage) || (j != this.pageFrame.numChildren() - 1)) {
                this.pageFrame.removeChildAt(j);
                if (localPageView.getPageIndex() < this.currentPage) {
                    removedBefore++;
                }
                if ((localPageView.getPageIndex() < i) || (i == -1)) {
                    i = localPageView.getPageIndex();
                }
            }
        }
        // Only runs when at least one page was removed; otherwise indexes, layout and the current
        // page are left as they were.
        if (i >= 0) {
            // Renumbers and places pages from the first removed index, so names and x positions
            // follow the new child order.
            for (int j = i; j < this.pageFrame.numChildren(); j++) {
                FolderCell localPageView = (FolderCell)this.pageFrame.getChildAt(j);
                localPageView.setPageIndex(j);
                localPageView.setName("page_" + localPageView.getPageIndex());
                resizeAndPlacePage(localPageView, localPageView.getPageIndex());
            }
            relayout();
            // If the current page was at or after the first removed page, it moves back by the
            // pages removed before it, kept within the new page count.
            if (this.currentPage >= i) {
                setCurrentPage(Math.max(0, Math.min(this.currentPage - removedBefore, this.pageFrame.numChildren() - 1)));
                snapToPage();
            } else if (this.currentPage < 0) {
                moveToNext();
            }
        }
    }

    /**
     * Positive values below 80 become 80, while zero, negative and larger values pass through: 50
     * gives 80, 0 stays 0 and 300 stays 300.
     */
    static float clampWidth(float paramFloat)
    {
        return (paramFloat > 0) && (paramFloat < 80) ? 80 : paramFloat;
    }

    static float clampHeight(float paramFloat)
    {
        return (paramFloat > 0) && (paramFloat < 80) ? 80 : paramFloat;
    }

    /**
     * Returns the nearest page on the given side that is not full, counting paramInt itself, or -1
     * when the start is out of range or the side is neither LEFT nor RIGHT.
     */
    public int getNeighborPage(int paramInt, Side paramSide)
    {
        if ((paramInt < 0) || (paramInt >= this.pageFrame.numChildren())) {
            return -1;
        }
        switch (paramSide) {
            case LEFT:
                return getPrevPage(paramInt);
            case RIGHT:
                return getNextPage(paramInt);
            default:
                break;
        }
        return -1;
    }

    /**
     * Walks down from paramInt. At each step findPrevVisible returns the closest listed index at
     * or below j, and that index is returned if its page exists and is not full. If page 2 is
     * listed and not full, getPrevPage(2) returns 2. The result is -1 when every candidate is
     * full.
     */
    public int getPrevPage(int paramInt)
    {
        if ((paramInt < 0) || (paramInt >= this.pageFrame.numChildren())) {
            return -1;
        }
        for (int j = paramInt; j >= 0; j--) {
            paramInt = findPrevVisible(j);
            if ((paramInt < 0) || (paramInt >= this.pageFrame.numChildren())) {
                continue;
            }
            FolderCell localPageView = (FolderCell)this.pageFrame.getChildAt(paramInt);
            if ((localPageView == null) || (localPageView.isFull())) {
                continue;
            }
            return paramInt;
        }
        return -1;
    }

    /**
     * Mirror of getPrevPage going up: returns the first listed page at or above paramInt that is
     * not full, or -1.
     */
    public int getNextPage(int paramInt)
    {
        if ((paramInt < 0) || (paramInt >= this.pageFrame.numChildren())) {
            return -1;
        }
        for (int i = paramInt; i < this.pageFrame.numChildren(); i++) {
            paramInt = findNextVisible(i);
            if ((paramInt < 0) || (paramInt >= this.pageFrame.numChildren())) {
                continue;
            }
            FolderCell localPageView = (FolderCell)this.pageFrame.getChildAt(paramInt);
            if ((localPageView == null) || (localPageView.isFull())) {
                continue;
            }
            return paramInt;
        }
        return -1;
    }

    /**
     * Unlike getNeighborPage, this ignores whether a page is full and returns the nearest listed
     * index at or beyond paramInt on that side; any other side gives -1.
     */
    public int getAdjacentIndex(int paramInt, Side paramSide)
    {
        int i = -1;
        switch (paramSide) {
            case LEFT:
                i = findPrevVisible(paramInt);
                break;
            case RIGHT:
                i = findNextVisible(paramInt);
        }
        return i;
    }

    /**
     * Searches downward from paramInt itself, so findPrevVisible(2) is 2 when 2 is listed. An
     * out-of-range start, such as -1 from page 0, returns -1.
     */
    public int findPrevVisible(int paramInt)
    {
        if ((paramInt < 0) || (paramInt >= this.pageFrame.numChildren())) {
            return -1;
        }
        for (int i = paramInt; i >= 0; i--) {
            if (this.pageIndexes.contains(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Searches upward from paramInt itself and stops at the child count, so a start one past the
     * last page returns -1.
     */
    public int findNextVisible(int paramInt)
    {
        if ((paramInt < 0) || (paramInt >= this.pageFrame.numChildren())) {
            return -1;
        }
        for (int i = paramInt; i < this.pageFrame.numChildren(); i++) {
            if (this.pageIndexes.contains(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the current page whatever the coordinates are.
     */
    public int pageAt(float paramFloat1, float paramFloat2)
    {
        return this.currentPage;
    }

    public FolderCell addPage()
    {
        return insertPage(this.pageFrame.numChildren());
    }

    /**
     * Clamps the position into 0..numChildren, so -3 inserts at the front and any larger value
     * appends. The new page is built at the current page size with the page margins from
     * LauncherSettings.
     */
    public FolderCell insertPage(int paramInt)
    {
        if (paramInt < 0) {
            paramInt = 0;
        } else if (paramInt > this.pageFrame.numChildren()) {
            paramInt = this.pageFrame.numChildren();
        }
        LauncherSettings settings = LauncherSettings.getInstance();
        FolderCell localPageView = new FolderCell(this.mXContext, this.pageWidth, this.pageHeight, settings.getPageMarginX(), settings.getPageMarginY());
        localPageView.setPageIndex(paramInt);
        localPageView.setName("page_" + localPageView.getPageIndex());
        this.pageFrame.addChildAt(localPageView, paramInt);
        // Later pages are renumbered and placed again, then arrangePages rebuilds the listed indexes.
        for (int j = paramInt + 1; j < this.pageFrame.numChildren(); j++) {
            FolderCell laterPage = (FolderCell)this.pageFrame.getChildAt(j);
            laterPage.setPageIndex(j);
            laterPage.setName("page_" + laterPage.getPageIndex());
            resizeAndPlacePage(laterPage, laterPage.getPageIndex());
        }
        // With a false flag, relayout only rebuilds pageIndexes and visibility and does not move
        // pages, so the new page is placed explicitly afterwards.
        relayout();
        resizeAndPlacePage(localPageView, localPageView.getPageIndex());
        // Listeners receive the new page with the NEW_PLUGIN action.
        notifyPageEvent(localPageView, ItemAction.NEW_PLUGIN);
        return localPageView;
    }

    public FolderCell appendPage()
    {
        return addPage();
    }

    /**
     * Searches pages in child order and returns the first cell with that id, or null if no page
     * holds it.
     */
    public LauncherCell findItem(long paramLong)
    {
        for (int j = 0; j < this.pageFrame.numChildren(); j++) {
            FolderCell localPageView = (FolderCell)this.pageFrame.getChildAt(j);
            LauncherCell localContainerWidget = localPageView.findCellById(paramLong);
            if (localContainerWidget != null) {
                return localContainerWidget;
            }
        }
        return null;
    }

    /**
     * Order matters here. The page size is refreshed first, then layoutPages(true) resizes and
     * positions every page at the new width, and only then does setCurrentPage recompute
     * visibility from the rebuilt pageIndexes.
     */
    @Override
    public void onSizeChange(float width, float height)
    {
        updateSize();
        layoutPages(true);
        setCurrentPage(this.currentPage);
        if (pageScroller != null) {
            pageScroller.onTouchUp(width, height);
        }
        if (positionIndicator != null) {
            positionIndicator.show();
        }
    }

    /**
     * Pages always take the full container size; pageFrame is resized only when its size differs.
     */
    private void updateSize()
    {
        this.pageWidth = getWidthLocal();
        this.pageHeight = getHeightLocal();
        if ((this.pageFrame.getWidthLocal() != this.pageWidth) || (this.pageFrame.getHeightLocal() != this.pageHeight)) {
            this.pageFrame.resize(this.pageWidth, this.pageHeight);
        }
    }

    private void relayout()
    {
        layoutPages(false);
    }

    private void layoutPages(boolean paramBoolean)
    {
        arrangePages(paramBoolean);
    }

    /**
     * Makes every page visible and refills pageIndexes in child order. With paramBoolean true,
     * each page is also sized and moved to slot i; setCurrentPage later hides pages that are far
     * from the current one.
     */
    private void arrangePages(boolean paramBoolean)
    {
        int i = 0;
        this.pageIndexes.clear();
        for (int j = 0; j < this.pageFrame.numChildren(); j++) {
            FolderCell localPageView = (FolderCell)this.pageFrame.getChildAt(j);
            localPageView.setVisible(true);
            if (paramBoolean) {
                positionPage(localPageView, i);
            }
            this.pageIndexes.add(Integer.valueOf(localPageView.getPageIndex()));
            i++;
        }
    }

    /**
     * A page's x is slot times (pageGap + container width): with width 720 and gap 0, slot 2 sits
     * at 1440. Cell sizes are recalculated and cells laid out again, so they follow any resize.
     */
    private void positionPage(FolderCell paramPageView, int paramInt)
    {
        if ((paramPageView.getWidthLocal() != this.pageWidth) || (paramPageView.getHeightLocal() != this.pageHeight)) {
            paramPageView.resize(this.pageWidth, this.pageHeight);
        }
        paramPageView.recalculateCellSize();
        paramPageView.relayoutCells();
        paramPageView.setPosition(new Vector4(paramInt * (this.pageGap + getWidthLocal()), 0.0F));
    }

    /**
     * Sizes the page to pageWidth by pageHeight and places it at slot paramInt through
     * positionPage.
     */
    private void resizeAndPlacePage(FolderCell paramPageView, int paramInt)
    {
        if ((paramPageView.getWidthLocal() != this.pageWidth) || (paramPageView.getHeightLocal() != this.pageHeight)) {
            paramPageView.resize(this.pageWidth, this.pageHeight);
        }
        positionPage(paramPageView, paramInt);
    }

    public int getCurrentPage()
    {
        return this.currentPage;
    }

    public FolderCell getCurrentPageView()
    {
        return getPageView(this.currentPage);
    }

    /**
     * An out-of-range paramInt leaves currentPage unchanged but still reports slot 0 to
     * pageListener. In range, currentPage becomes the first listed index at or after paramInt, and
     * i is its slot in pageIndexes.
     */
    public void setCurrentPage(int paramInt)
    {
        int i = 0;
        if ((paramInt >= 0) && (paramInt < this.pageFrame.numChildren())) {
            this.currentPage = findNextVisible(paramInt);
            int j = this.pageIndexes.size();
            i = indexOfPage(this.currentPage);
            // Only the current page and its direct neighbours stay visible
            for (int k = 0; k < j; k++) {
                paramInt = pageIdAt(k);
                // With the current slot at 3, slots 2, 3 and 4 satisfy |k - 3| < 2 and stay
                // visible, while slots 1 and 5 are hidden.
                boolean bool = Math.abs(k - i) < 2;
                // pageIdAt gives a page index, which is used as a child index only when that child
                // exists.
                if (this.pageFrame.numChildren() > paramInt) {
                    this.pageFrame.getChildAt(paramInt).setVisible(bool);
                }
            }
            pageScroller.refresh();
        }
        if (pageListener != null) {
            pageListener.setCurrentPage(i);
        }
    }

    /**
     * Turns drawing on for every listed page that has a child; onShown calls this.
     */
    public void enableDrawing()
    {
        int j = this.pageIndexes.size();
        for (int i = 0; i < j; i++) {
            int k = pageIdAt(i);
            if (this.pageFrame.numChildren() <= k)
            {
                continue;
            }
            this.pageFrame.getChildAt(k).setDrawAble(true);
        }
    }

    /**
     * Maps a page index to its slot in pageIndexes, or -1 if it is not listed.
     */
    public int indexOfPage(int paramInt)
    {
        return this.pageIndexes.contains(Integer.valueOf(paramInt)) ? this.pageIndexes.indexOf(Integer.valueOf(paramInt)) : -1;
    }

    /**
     * The inverse of indexOfPage: the page index at a slot, or -1 for a slot outside the list.
     */
    public int pageIdAt(int paramInt)
    {
        return (paramInt >= 0) && (paramInt < this.pageIndexes.size()) ? ((Integer)this.pageIndexes.get(paramInt)).intValue() : -1;
    }

    /**
     * Counts pageIndexes as left by the last arrangePages pass, not the children directly.
     */
    public int getPageCount()
    {
        return this.pageIndexes.size();
    }

    /**
     * Returns the same count as getPageCount.
     */
    public int size2()
    {
        return this.pageIndexes.size();
    }

    /**
     * Returns null for any index outside the current children.
     */
    public FolderCell getPageView(int paramInt)
    {
        return (paramInt < this.pageFrame.children().size()) && (paramInt >= 0) ? (FolderCell)this.pageFrame.getChildAt(paramInt) : null;
    }

    protected void onShown()
    {
        enableDrawing();
    }

    protected void onHidden()
    {
    }

    /**
     * Passes false to scrollTo, which takes the moveToPrev path.
     */
    public void scrollToPrev(long paramLong)
    {
        scrollTo(paramLong, 1, false);
    }

    /**
     * With paramBoolean true and currentPage at least paramInt, this jumps to the first listed
     * page, sets the scroller offset to paramInt and animates with paramLong. For example, current
     * 3 and paramInt 2 jump to pageIndexes slot 0 with offset 2. With paramBoolean false it moves
     * to the previous page.
     */
    public void scrollTo(long paramLong, int paramInt, boolean paramBoolean)
    {
        if (pageScroller != null) {
            if (paramBoolean) {
                if ((this.currentPage - paramInt <= -1) || (this.pageIndexes.size() == 0)) {
                    return;
                }
                setCurrentPage(((Integer)this.pageIndexes.get(0)).intValue());
                pageScroller.pageOffset = paramInt;
                pageScroller.beginSettle();
                pageScroller.startAnimation(paramLong, false);
            } else {
                moveToPrev();
            }
        }
    }

    /**
     * Moves one page forward through moveToNext when a scroller exists.
     */
    public void scrollToNext(long paramLong)
    {
        if (pageScroller != null) {
            moveToNext();
        }
    }

    /**
     * Finds the nearest listed page below currentPage. From page 0 the search starts at -1 and
     * returns -1, so nothing changes and the method returns false. On success the scroller offset
     * is set to -1 before the snap.
     */
    private boolean moveToPrev()
    {
        int i = this.pageFrame.numChildren();
        int j = this.currentPage - 1;
        int k = findPrevVisible(this.currentPage - 1);
        boolean bool = false;
        if ((k > -1) && (k < i)) {
            setCurrentPage(k);
            pageScroller.pageOffset = -1.0F;
            snapToPage();
            bool = true;
        }
        return bool;
    }

    /**
     * From the last page the search starts past the end and returns -1, so the result is false.
     * removeEmptyPages calls this when currentPage is negative; from -1 the search starts at page
     * 0.
     */
    private boolean moveToNext()
    {
        int i = this.pageFrame.numChildren();
        int j = this.currentPage + 1;
        int k = findNextVisible(this.currentPage + 1);
        boolean bool = false;
        if ((k > -1) && (k < i)) {
            setCurrentPage(k);
            pageScroller.pageOffset += 1.0F;
            snapToPage();
            bool = true;
        }
        return bool;
    }

    public void dragPage(float paramFloat1, float paramFloat2)
    {
        this.pageScroller.onDrag(paramFloat1, paramFloat2);
        updateDirection(paramFloat1);
    }

    /**
     * Thresholds of ±0.5: -3 gives -1, 0.2 gives 0 and 1 gives 1.
     */
    public void updateDirection(float paramFloat)
    {
        if (paramFloat < -0.5F) {
            this.scrollDirection = -1; //Left
        } else if (paramFloat > 0.5F) {
            this.scrollDirection = 1; //Right
        } else {
            this.scrollDirection = 0; //None
        }
    }

    public float getPageWidth()
    {
        return this.pageWidth;
    }

    public float getPageHeight()
    {
        return this.pageHeight;
    }

    public boolean isScrollStarted()
    {
        return this.scrollStarted;
    }

    /**
     * True while animating, resizing, locked or while the scroller settles; the tap callbacks
     * return this value.
     */
    public boolean isBusy()
    {
        return (this.animating) || (this.sizeDirty) || (this.locked) || (this.pageScroller.isSettling());
    }

    public boolean isAnimating()
    {
        return this.animating;
    }

    /**
     * Returns the touching flag, which is set in onPressed and cleared in onCancelled.
     */
    public boolean isPinching()
    {
        return this.touching;
    }

    /**
     * ConcurrentLinkedQueue iterators do not throw when listeners are added or removed during
     * delivery.
     */
    protected void notifyPageEvent(FolderCell paramPageView, ItemAction paramPageAction)
    {
        if (null != listeners)
        {
            Iterator localIterator = listeners.iterator();
            while (localIterator.hasNext()) {
                OnItemActionListener localPageModelListener = (OnItemActionListener)localIterator.next();
                localPageModelListener.onItemAction(paramPageView, paramPageAction);
            }
        }
    }

    /**
     * Sums the item counts of all pages and gives 0 when there are none.
     */
    public int getTotalItemCount()
    {
        int j = this.pageFrame.numChildren() - 1;
        int i=0;
        while (j >= 0) {
            i += ((FolderCell)this.pageFrame.getChildAt(j)).getItemCount();
            j--;
        }
        return i;
    }

    @Override
    public boolean onPressed(PressAction pinchGesture) {
        this.touching = true;
        this.scaleX = 1;
        this.scaleY = 1;
        this.dragX = 0;
        this.dragY = 0;
        return false;
    }

    @Override
    public boolean onReleased(PressAction pinchGesture) {
        Cursor2 cursor1 = pinchGesture.getFirstCursor();
        Cursor2 cursor2 = pinchGesture.getSecondCursor();
        dragX = Math.abs(cursor1.getLastX() - cursor1.getFirstX()) +
                Math.abs(cursor2.getLastX() - cursor2.getFirstX());
        dragY = Math.abs(cursor1.getLastY() - cursor1.getFirstY()) +
                Math.abs(cursor2.getLastY() - cursor2.getFirstY());
        scaleX *= pinchGesture.getScaleX();
        scaleY *= pinchGesture.getScaleY();
        scaleX = (float)Math.sqrt(scaleX) ;
        scaleY = (float)Math.sqrt(scaleY) ;
        return false;
    }

    /**
     * Classifies the pinch from the values left by onReleased. Both scales below 1 with travel
     * beyond the LauncherConfig thresholds is a pinch-in (0), both above 1 is a pinch-out (1), and
     * anything else is -1. Only a pinch-in acts, and only when no scroll has started, the
     * container is not busy and the workspace touch controller is idle.
     */
    @Override
    public boolean onCancelled(PressAction pinchGesture) {
        int action = -1;
        if (scaleX < 1 && dragX > LauncherConfig.labelGap &&
                scaleY < 1 && dragY > LauncherConfig.labelSpacing) {
            action = 0; //Pinched in
        } else if (scaleX > 1 && dragX > LauncherConfig.labelGap &&
                scaleY > 1 && dragY > LauncherConfig.labelSpacing) {
            action = 1; //Pinched Out
        }
        if (!isScrollStarted() && !isBusy()
                && action == 0) {
            Launcher homeScreen = (Launcher)getContext().getActivity();
            if (homeScreen != null ) {
                WorkspacePage workspace = homeScreen.getWorkspace();
                if (workspace != null && !workspace.getTouchController().isAnimating()) {
                    homeScreen.onWorkspacePinchIn();
                }
            }
        }

        // Cleared in every case because onScroll ignores input while a pinch is active.
        this.touching = false;
        return false;
    }


    private boolean hasPendingScroll() {
        return this.scrollDepth > 0;
    }

    @Override
    public boolean onScrollBegin(ScrollAction scrollGesture, Vector4 touchStart) {

        if (locked) {
            return false;
        }

        if (!hasPendingScroll()) {
            this.scrollStarted = false;
            this.scrollOffset = 0;
        }

        if(!hasPendingScroll() || lastScrollTime != scrollGesture.getPointer().getId())
        {
            scrollDepth++;
            lastScrollTime = scrollGesture.getPointer().getId();
        }

        return false;
    }


    @Override
    public boolean onScroll(ScrollAction scrollGesture, Vector4 paramVector4) {

        if ((this.isAnimating()) || (this.isPinching()) || (locked)) {
            return false;
        }

        //Check if there is a pending scrolling
        if (pageScroller.isTranslating()) {
            pageScroller.endTranslation();
        }

        if (pageScroller.isScaling()) {
            pageScroller.endScaling();
        }

        if (pageScroller.isSettling()) {
            pageScroller.settle();
        }

        if (!scrollStarted) {
            // Accumulates x movement only until the scroll is accepted.
            this.scrollOffset = (int)(this.scrollOffset + paramVector4.x);
            Vector4 cursor = scrollGesture.getPointer().getScrollDelta();

            // The x delta must exceed 6 in magnitude (36 squared) and must outweigh y: delta (5,
            // 1) is ignored, while (8, 3) starts a drag.
            if (cursor.x * cursor.x < 36.0F) {
                return false;
            }

            if (cursor.x * cursor.x < cursor.y * cursor.y) {
                return false;
            }
        }

        if (!pageScroller.isDragging()) {
            pageScroller.beginDrag();
        }

        dragPage(scrollGesture.getPosition().x, scrollGesture.getPosition().y);

        // Once accepted, later calls skip the threshold checks, because scrollStarted stays true
        // until a new first onScrollBegin resets it.
        if (!this.scrollStarted) {
            this.scrollStarted = true;
            pageScroller.startSettling();
        }

        return false;
    }

    @Override
    public boolean onScrollEnd(ScrollAction scrollGesture, Vector4 paramVector4) {
        if (locked) {
            return false;
        }

        scrollDepth--;
        long time = scrollGesture.getPointer().getId();
        Launcher homeScreen = (Launcher)mXContext.getActivity();
        WorkspacePage workspace = homeScreen.getWorkspace();
        TouchController touchController = workspace.getTouchController();
        // A running touch controller that owns this cursor consumes the scroll end
        if (touchController != null && touchController.isAnimating() &&
                (time == touchController.getPressTime() || -1 == touchController.getPressTime())) {
            if (!(touchController instanceof DragReorderController)) {
                touchController.onTouchEnd(scrollGesture, paramVector4);
            }
            return true;
        } else {

            // While other pointers are still counted, only the last counted pointer decides the
            // page change.
            if (hasPendingScroll() && time != lastScrollTime) {
                return false;
            }

            // An animation or pinch in progress cancels the page change: the view snaps back and
            // the pinch flag is cleared.
            if (isAnimating() || isPinching()) {
                snapToPage();
                this.touching = false;
                return false;
            }


            // A small x delta (squared below LauncherConfig.paddingLarge) changes page only if the
            // scroller is already more than a quarter page off in the same sign: offset -0.4 with
            // delta x -2 gives -1. Larger deltas use the sign of x.
            Vector4 localObject = scrollGesture.getPointer().getScrollDelta();
            if (localObject.x * localObject.x < LauncherConfig.paddingLarge) {
                if ((pageScroller.pageOffset < -0.25F) && (localObject.x < 0.0F)) {
                    this.scrollDirection = -1;
                } else if ((pageScroller.pageOffset > 0.25F) && (localObject.x > 0.0F)) {
                    this.scrollDirection = 1;
                } else {
                    this.scrollDirection = 0;
                }
            } else if (Math.abs(localObject.x) > LauncherConfig.paddingMedium) {
                this.scrollDirection = (int)Math.signum(localObject.x);
            } else {
                this.scrollDirection = (int)Math.signum(localObject.x);
            }
            // An end that moves more vertically than horizontally never changes page.
            if (localObject.x * localObject.x < localObject.y * localObject.y){
                 this.scrollDirection = 0;
            }

            switch (this.scrollDirection) {
                case -1:/*Left*/ {
                    int i = pageFrame.numChildren();
                    int j = this.currentPage + 1;
                    // On the last page, j stays out of range and nothing changes unless slide loop
                    // is on, which wraps to page 0; the snap still runs either way.
                    if (this.currentPage == i - 1) {
                        if (LauncherConfig.isSlideLoop())
                            j = 0;
                    } else {
                        j = findNextVisible(this.currentPage + 1);
                    }
                    if ((j > -1) && (j < i)) {
                        setCurrentPage(j);
                        pageScroller.pageOffset += 1.0F;
                    }
                    snapToPage();

                    break;
                }
                // With no direction, the scroller animates back to the current page, passing true
                // to startAnimation.
                case 0: /*NONE*/ {
                    animateSnap(true);
                    break;
                }
                case 1:/*Right*/ {
                    int i = pageFrame.numChildren();
                    int j = this.currentPage - 1;
                    // Below page 1, j stays -1 unless slide loop is on; with five pages, page 0
                    // then wraps to page 4.
                    if (this.currentPage < 1) {
                       if (LauncherConfig.isSlideLoop())
                            j = i - 1;
                    } else {
                        j = findPrevVisible(this.currentPage - 1);
                    }
                    if ((j > -1) && (j < i)) {
                        setCurrentPage(j);
                        pageScroller.pageOffset -= 1.0F;
                    }
                    snapToPage();
                    break;
                }
            }

        }
        return false;
    }

    @Override
    public boolean onTouchDown(TapAction tapAction, Vector4 paramVector4)
    {
        return isBusy();
    }



    /**
     * For OPEN_APP and SWITCH_PAGE, a tap marks the current page as pending and pressed when it
     * exists, is listed and is not empty, unless the workspace touch controller is animating.
     * Other component values do nothing.
     */
    @Override
    public boolean onClick(TapAction tapAction, Vector4 paramVector4)
    {
        if (isBusy()) {
            return true;
        }

        switch (LauncherSettings.getInstance().getComponentInfo()) {
            default:
            {
                break;
            }
            case OPEN_APP:
            case SWITCH_PAGE:
            {
                int i = this.pageAt(paramVector4.x, paramVector4.y);
                if ((i != -1) && (i < this.pageFrame.numChildren()) && (!isBusy()) && (!getPageView(i).isEmpty()) && (this.pageIndexes.contains(i))) {
                    TouchController localTouchController = ((Launcher)this.mXContext.getActivity()).getWorkspace().getTouchController();
                    if ((localTouchController != null) && (localTouchController.isAnimating())) {
                        return false;
                    }
                    this.pendingPage = i;
                    setPressed(true);
                }
            }
        }

        return false;
    }

    @Override
    public boolean onTouchUp(TapAction tapAction, Vector4 paramVector4) {
        return isBusy();
    }

    @Override
    public boolean onLongClickDetected(LongClickAction longClickGesture, Vector4 paramVector4) {

        return false;
    }

    /**
     * Clears the x movement gathered before a scroll is accepted.
     */
    @Override
    public boolean onLongClickProcessing(LongClickAction longClickGesture, Vector4 paramVector4) {
        scrollOffset = 0;

        return false;
    }

    @Override
    public boolean onLongClicked(HitResult longClickTarget, LongClickAction longClickGesture, Vector4 paramVector4) {

        return false;
    }
    @Override
    public boolean onLongClickCancel(LongClickAction longClickGesture) {

        return false;
    }

    /**
     * Snaps with a false flag; only the no-direction case of onScrollEnd passes true.
     */
    private void snapToPage()
    {
        animateSnap(false);
    }

    /**
     * Ends any drag and starts an 800 scroller animation, then marks the scroll as started so that
     * onScroll skips its start thresholds until the next first onScrollBegin.
     */
    private void animateSnap(boolean paramBoolean)
    {
        this.pageScroller.endDrag();
        this.pageScroller.startAnimation(800L, paramBoolean);
        if (!this.scrollStarted) {
            this.scrollStarted = true;
        }
    }

    /**
     * Set to true by onClick through setPressed when a page is tapped.
     */
    private boolean pressed;
    public void setPressed(boolean paramBoolean)
    {
        if (paramBoolean) {
            this.pressed = true;
            return;
        }
        this.pressed = false;
    }
}
