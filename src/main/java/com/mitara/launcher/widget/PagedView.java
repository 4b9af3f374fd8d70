/*
 * Hosts the launcher's pages as children of mPageFrame and shows them in one of four modes:
 * SIMPLE, a horizontal strip paged one at a time; COMPLEX and EDIT, a grid of mColumns by mRows
 * pages per screen; and AROUND, a ring of pages turned in 3D. mPageOrder lists page indices in
 * strip order, and setCurrentPage turns a page or screen index into mCurrentIndex, decides which
 * neighbours stay visible or touchable, and moves the page indicator. Gesture callbacks feed a
 * PageScroller: onScroll passes drags through applyScrollDelta once a speed threshold is met, and
 * onScrollEnd picks a direction, changes the current page and snaps. setViewMode records the new
 * mode, notifies listeners and then runs that mode's transition, while createPage, insertPage and
 * the removal methods keep page indices, mPageOrder, the page counter and the database in step.
 * setNavigator must be called before anything that creates pages or changes the current page,
 * because those paths call into mNavigator.
 */
package com.mitara.launcher.widget;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import android.util.Log;

import com.mitara.launcher.LauncherUtils;
import com.mitara.launcher.R;
import com.mitara.launcher.ShakeManager;
import com.mitara.launcher.controller.ActionCallback;
import com.mitara.launcher.controller.CellDragController;
import com.mitara.launcher.controller.CellPackController;
import com.mitara.launcher.controller.ItemAction;
import com.mitara.launcher.controller.ItemDragController;
import com.mitara.launcher.controller.LongClickListener;
import com.mitara.launcher.controller.OnItemActionListener;
import com.mitara.launcher.controller.PressListener;
import com.mitara.launcher.controller.ScrollListener;
import com.mitara.launcher.controller.TouchController;
import com.mitara.launcher.controller.TouchListener;
import com.mitara.launcher.widget.effect.CylinderScroller;
import com.mitara.launcher.widget.effect.SlideScroller;
import com.melterio.animation.CubicInterpolator;
import com.melterio.animation.PropertyAnimator;
import com.melterio.callback.XContext;
import com.melterio.graphics.ShortColor;
import com.melterio.graphics.Vector4;
import com.melterio.input.event.Cursor2;
import com.melterio.input.gesture.action.longclick.LongClickAction;
import com.melterio.input.gesture.action.press.PressAction;
import com.melterio.input.gesture.action.scroll.ScrollAction;
import com.melterio.input.gesture.tap.TapAction;
import com.melterio.picking.HitResult;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.data.LauncherDbTasks;
import com.melterio.launcher.data.LauncherModel;
import com.melterio.launcher.data.LauncherSettings;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.ui.LauncherConfig;
import com.melterio.launcher.ui.ThemeUiLoader;
import com.melterio.launcher.ui.views.PagedViewStyle;
import com.melterio.util.MathUtils;
import com.melterio.view.Rectangle;
import com.melterio.view.RenderNode;
import com.melterio.launcher.ui.menu.panel.MenuPanel;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public class PagedView extends Rectangle implements TouchListener,LongClickListener ,PressListener,ScrollListener {
    private static final ShakeManager sAppSettings = ShakeManager.getInstance();
    /**
     * Returned by the hit tests for a point outside every page; onClick compares against it.
     */
    private final int mInvalidIndex = -1;
    private final int mStateIdle = 0;
    private final int mStateActive = 1;
    /**
     * Receives a callback for each page that createPage or insertPage adds; notifyPageChanged does
     * nothing while this is null.
     */
    private ConcurrentLinkedQueue<OnItemActionListener> mPageListeners;
    /**
     * Read by setCurrentPage, createPage, removeEmptyPages and the pinch and click handlers, so it
     * has to be set through setNavigator before they run.
     */
    public WorkspacePage mNavigator;
    public Launcher mLauncher;
    /**
     * Holds detached PageWidgets for reuse: removal recycles pages into it, and getOrCreatePage
     * takes from it before building a new page.
     */
    PageCache mPagePool;
    public PagedViewStyle mWorkspaceContainer;
    /**
     * Frame drawn around the drop target page during a drag; updateDropTarget sizes, places and
     * shows or hides it.
     */
    public TipView mCapacityView;
    /**
     * Parent of every PageWidget; a page's child position in this frame is its page index, which
     * every getChildAt lookup in this class relies on.
     */
    public Rectangle mPageFrame;
    public ArrayList<WidgetContainer> mPageCallbacks;
    /**
     * Page index under the last drag position, or -1 when updateDropTarget found none.
     */
    public int mDropIndex;
    /**
     * Lets onAnimationFrameFinished forward only the first finished frame to the current page.
     */
    protected boolean mFrameFinishPending = true;
    private boolean mInitialized = false;
    private int mSavedPage = 0;
    /**
     * Page indices in strip order; the find*Page searches treat a page as visible only while its
     * index is listed here.
     */
    private CopyOnWriteArrayList<Integer> mPageOrder = new CopyOnWriteArrayList<Integer>();
    public int mPageSpacing = 0;
    /**
     * Page size in view units, -1 until updateLayoutSize copies the view's local size in during
     * construction.
     */
    public float mPageWidth = -1f;
    public float mPageHeight = -1f;
    /**
     * Divisor for the grid spacing constants; 1 until animateToComplexMode sets it to the
     * configured cell ratio.
     */
    public float mScale = 1.0f;
    private boolean mPinching = false;
    private float mPinchScaleX = 1f;
    private float mPinchScaleY = 1f;
    private boolean mEnabled = true;
    public int mColumns = LauncherSettings.getInstance().getPageMarginX();
    public int mRows = LauncherSettings.getInstance().getPageMarginY();
    /**
     * Computed once from mColumns and mRows when the object is built, so assigning either field
     * later leaves it unchanged. Example: 2 columns and 2 rows give 4 pages per grid screen.
     */
    public int mPagesPerScreen = mColumns * mRows;
    public PageScroller mScroller = null;
    SlideScroller mPageOverlay = null;
    public WidgetMode mViewMode = WidgetMode.SIMPLE;
    /**
     * -1 moves to the next page, 1 to the previous page and 0 snaps back, as onScrollEnd reads it.
     */
    int mScrollDirection = 0;
    /**
     * Page index the SIMPLE transitions open on; onClick sets it before switching modes.
     */
    int mCurrentPage = 0;
    /**
     * Page index in SIMPLE and AROUND but grid screen index in COMPLEX and EDIT, so its meaning
     * follows mViewMode.
     */
    int mCurrentIndex = 0;
    /**
     * Set when an empty page was appended to have a page to show, or through appendPage;
     * removeEmptyPages spares the last page while it holds, and animateToComplexMode drops that
     * page if it is still empty.
     */
    boolean mAddingPage = false;
    /**
     * True once a drag has passed the start threshold or a snap animation is running; cleared when
     * a first pointer begins scrolling, or by resetScrollState.
     */
    boolean mScrolled = false;
    /**
     * True while a mode transition runs; isInteracting then reports busy and scroll handling
     * stops.
     */
    boolean mAnimating = false;
    boolean mNeedsRelayout = false;
    /**
     * Listener set by prepareComplexFromEdit and prepareEditMode for the mode being entered.
     */
    ActionCallback mModeSwitcher;
    private boolean mFirstLayout = true;
    private boolean mLayoutLocked = false;
    private boolean mLocked = false;
    private MenuPanel mMenuPanel;
    private boolean mInputDisabled = false;
    private int mLastTouchedPage = -1;
    private float mTotalDeltaX = 0f;
    private float mTotalDeltaY = 0f;
    private int mScrollOffset = 0;
    /**
     * Pointers currently in a scroll; onScrollBegin counts up per new pointer id and onScrollEnd
     * counts down.
     */
    private int mActiveScrollers = 0;
    /**
     * Pointer id that last registered a scroll; while other pointers are active, onScrollEnd
     * handles only this one.
     */
    private long mLastEventId = -1;
    private boolean mDetailMode = false;
    private ConcurrentLinkedQueue<ModeChangeListener> mModeListeners;
    /**
     * onScrollEnd lets this take flings in AROUND; exitAroundMode releases it and sets it back to
     * null.
     */
    CylinderScroller mAroundHelper = null;
    private final float[] mTransform=new float[3];
    private LauncherCell mContentListener = null;

    public PagedView(Launcher launcher, XContext context, float sizeX, float sizeY, float pageWidth, float pageHeight) {
        // Width and height are clamped before the base class sees them: a value strictly between 0
        // and 80 becomes 80.
        super(context, sizeX, sizeY, clampPageWidth(pageWidth), clampPageHeight(pageHeight), 1, 1, new ShortColor(0, 255, 0, 255));
        mLauncher = launcher;
        mWorkspaceContainer = ((ThemeUiLoader) mLauncher.getThemeManager().getUiController()).pagedView;

        mCapacityView = new TipView(this,context, getWidthLocal(), getHeightLocal(), 1f, 1f);
        mCapacityView.setName("page_capacity_view");

        mPageFrame = new Rectangle(context, getWidthLocal(), getHeightLocal(), 1, 1);
        mPageFrame.setName("page_frame");
        addChild(mPageFrame);
        // The pool has to exist before updateLayoutSize below, which passes the page size to it.
        mPagePool = new PageCache(this, context, getWidthLocal(), getHeightLocal(), mPagesPerScreen);
        mPageOverlay = new SlideScroller(this);
        mScroller = new PageScroller(this);
        // The scroller runs on the context's frame callbacks and is also registered with the
        // launcher.
        context.addFrameListener(mScroller);
        // mLauncher is taken again from the context's activity, so the registrations below go to
        // that instance.
        mLauncher = (Launcher) context.getActivity();
        mLauncher.registerScroller(mScroller);
        updateLayoutSize();
        // The page counter starts from zero; createPage and insertPage set the count as pages
        // arrive.
        mLauncher.getPageCounter().reset();
        // A launcher made again in a running process starts in SIMPLE mode, whatever mode the
        // settings kept from the one before.
        LauncherSettings.getInstance().setDisplayMode(mViewMode);
        if (mPageCallbacks == null) {
            mPageCallbacks = new ArrayList<WidgetContainer>();
        }
        setName("paged view");
    }

    /**
     * Only records the page the next SIMPLE transition opens on; nothing is laid out here.
     */
    public void setTargetPage(int target) {
        mCurrentPage = target;
    }

    public WidgetMode getViewMode() {
        return mViewMode;
    }

    /**
     * Switches mode in a fixed order: store the mode and save it in settings, clear the view's
     * depth and rotation, make the saved page's cells clickable when leaving SIMPLE, notify mode
     * listeners, stop the scroller, then run the transition chosen by the old and new mode. Pairs
     * without a case, such as EDIT to SIMPLE, get only the common steps.
     */
    public void setViewMode(WidgetMode mode) {
        WidgetMode lastMode = mViewMode;
        mViewMode = mode;
        LauncherSettings.getInstance().setDisplayMode(mode);
        resetPosition();
        if (lastMode == WidgetMode.SIMPLE) {
            setCurrentPageInteractive(true);
        }
        notifyModeChanged(lastMode, mode);
        mScroller.deactivate();
        switch (mode) {
            case SIMPLE:
                if (lastMode == WidgetMode.COMPLEX) {
                    animateToSimplePage();
                } else if (lastMode == WidgetMode.AROUND) {
                    exitAroundMode();
                }
                break;
            case COMPLEX:
                if (lastMode == WidgetMode.SIMPLE) {
                    animateToComplexMode();
                } else if (lastMode == WidgetMode.EDIT) {
                    prepareComplexFromEdit();
                }
                mLauncher.setWidgetMode(0);
                break;
            case EDIT:
                prepareEditMode();
                mLauncher.setWidgetMode(1);
                break;
            case AROUND:
                animateToAroundMode();
                break;
            default:
                break;
        }
    }

    /**
     * Picks the page to open and starts a 280 ms animation from the grid to that page, with
     * mAnimating held true until ArrangeEndListener runs, then flips in the title bars of the
     * current screen.
     */
    private void animateToSimplePage() {
        Vector4 pos = new Vector4();
        LauncherSettings.getInstance().setDisplayMode(WidgetMode.SIMPLE);
        // mCurrentPage moves to the first page of the current screen when it lies on another.
        // Example: 4 pages per screen, mCurrentIndex 2 and mCurrentPage 5 give 5 / 4 = 1, so
        // mCurrentPage becomes 8.
        if (mCurrentIndex != (mCurrentPage/mPagesPerScreen)) {
            mCurrentPage = mCurrentIndex * mPagesPerScreen;
        }
        mAddingPage = false;
        // Nearest listed page at or before mCurrentPage; -1, returned when mCurrentPage is outside
        // the page range, skips the whole transition.
        int index = findVisiblePageBefore(mCurrentPage);
        if (index != -1 && -1 != mCurrentPage) {
            // An unlisted or empty page is replaced by the first non-empty page in strip order, or
            // by a new page when every listed page is empty or the order is empty; mAddingPage
            // marks that case.
            if (index != mCurrentPage || ((PageWidget) mPageFrame.getChildAt(mCurrentPage)).isEmpty()) {
                if (getOrderSize() > 0) {
                    mCurrentPage = -1;
                    for (int i=0; i < mPageOrder.size(); i++) {
                        int id = mPageOrder.get(i);
                        PageWidget page = (PageWidget) mPageFrame.getChildAt(id);
                        if (!page.isEmpty()) {
                            page.setVisible(true);
                            mCurrentPage = id;
                            break;
                        }
                    }
                    if (mCurrentPage == -1) {
                        // Only empty pages are left
                        addNewPage();
                        mCurrentPage = mPageFrame.numChildren() - 1;
                        mAddingPage = true;
                    }
                } else {
                    addNewPage();
                    mCurrentPage = mPageFrame.numChildren() - 1;
                    mAddingPage = true;
                }
            }

            pos.x = getPageAt(mCurrentPage).getPosition().x;
            pos.y = getPageAt(mCurrentPage).getPosition().y;

            // The page's frame position is converted to parent space and handed, with the origin,
            // to ScaleAnimListener, which the animator drives from 1 down to 0.
            Vector4 center = new Vector4(0, 0);
            Vector4 from = RenderNode.getVecToParentSpaceFromLocal(
                    mPageFrame, pos).subtract(center);
            PropertyAnimator animation = PropertyAnimator.ofFloat(mXContext, new float[]{1, 0});
            animation.setDuration(280L);
            animation.setInterpolator(new CubicInterpolator((byte) 1));
            animation.addUpdateListener(new ScaleAnimListener(this, center, pos, from));
            animation.addListener(new ArrangeEndListener(this));
            mNeedsRelayout = false;
            mAnimating = true;
            animation.start();
            animateInPage(mCurrentIndex);
        }
    }

    /**
     * Lays pages out in the grid around the current page and animates from the SIMPLE view into
     * it, making only the current screen's pages drawable and flipping their title bars out.
     */
    private void animateToComplexMode() {
        Vector4 pos = new Vector4();
        PageWidget lastPage = (PageWidget) mPageFrame.getChildAt(mPageFrame.numChildren() - 1);
        // A page appended only to have something to show in SIMPLE is dropped if it is still empty
        // and alone on the last screen. Example: 4 pages per screen and 5 pages give 5 % 4 == 1,
        // so page 4 goes and one full screen remains.
        if (mAddingPage && lastPage.isEmpty() && mPageFrame.numChildren() % mPagesPerScreen == 1) {
            // If there is last empty page, remove it
            mPageFrame.removeChild(lastPage);
            mPageOrder.remove(mPageOrder.size() - 1);
            mCurrentIndex = 0;
        }
        updateLayoutSize();
        // layoutGridPage divides the grid constants by this ratio, so it must be set before
        // layoutPages runs.
        mScale = com.melterio.product.app.LauncherConfig.cellRatio;
        layoutPages(true);
        // mCurrentIndex is still a page index here; it is clamped into the page range before its
        // page is read.
        if (mCurrentIndex < 0) {
            mCurrentIndex = 0;
        } else if (mCurrentIndex > mPageFrame.numChildren() - 1) {
            mCurrentIndex = mPageFrame.numChildren() - 1;
        }
        Vector4 pagePos = ((PageWidget) mPageFrame.getChildAt(mCurrentIndex)).getPosition();
        // The frame moves by the negated transformed position of the current page, bringing that
        // page to the frame origin.
        mPageFrame.transform(pagePos);
        mPageFrame.translate(pagePos.negate());
        // Filling the last screen matters because animateOutPage builds a tween for every slot of
        // the screen and reads each page by index.
        padLastRow();
        updateChildInteraction();
        mCurrentPage = mCurrentIndex;
        // Dividing by mPagesPerScreen turns the page index into the screen index that
        // setCurrentPage expects in COMPLEX; from here on mCurrentIndex is a screen index.
        setCurrentPage(mCurrentIndex/mPagesPerScreen);
        mXContext.requestRender();
        // Start point of the animation: the page's x in the SIMPLE strip, counted in scaled screen
        // widths plus page spacing.
        pos.x = mCurrentIndex * ((com.melterio.launcher.data.LauncherConfig.screenWidth / mScale) + mPageSpacing);
        pos.y = 0f;
        Vector4 from = RenderNode.getVecToParentSpaceFromLocal(mPageFrame, pos);
        PropertyAnimator animation = PropertyAnimator.ofFloat(mXContext, new float[]{0, 1});
        animation.setDuration(280L);
        animation.setInterpolator(new CubicInterpolator((byte) 1));
        animation.addUpdateListener(new ScaleUpdateListener(this, pos, from));
        animation.addListener(new ChildrenStartListener(this));

        mNeedsRelayout = false;
        mAnimating = true;
        // Pages on the current screen are drawn with their title bars hidden; all other pages are
        // not drawn during the animation.
        for (int i = 0; i < mPageFrame.numChildren(); i++) {
            PageWidget page = (PageWidget) mPageFrame.getChildAt(i);
            page.recalculateCellSize();
            page.setAlpha(1f);
            if (i/mPagesPerScreen == mCurrentIndex) {
                page.setDrawAble(true);
                page.getTitleBar().setDrawAble(false);
            } else {
                page.setDrawAble(false);
            }
        }
        animation.start();
        animateOutPage(mCurrentIndex);
    }

    /**
     * Pages on the current screen switch to COMPLEX through queued tasks staggered by their slot,
     * 50 per slot; other pages switch at once with both cell flags cleared. Example: 4 pages per
     * screen, mCurrentIndex 1 and page 6 give slot 2, so 100.
     */
    private void prepareComplexFromEdit() {
        mModeSwitcher = new TouchCountListener(this);
        for (int i = 0; i < mPageFrame.numChildren(); i++) {
            PageWidget page = (PageWidget) mPageFrame.getChildAt(i);
            if (i / mPagesPerScreen == mCurrentIndex) {
                int range = i % mPagesPerScreen;
                ComplexActionTask shaker = new ComplexActionTask(this, page,
                        range * 50);
                mXContext.getScene().queueAction(shaker);
                mXContext.requestRender();
            } else {
                page.applyMode(WidgetMode.COMPLEX);
                page.updateCellFlags(false, false);
            }
        }
    }

    /**
     * Same staggering as prepareComplexFromEdit, entering EDIT, with both cell flags set on the
     * pages switched at once.
     */
    private void prepareEditMode() {
        mModeSwitcher = new ScrollCountListener(this);
        for (int i = 0; i < mPageFrame.numChildren(); i++) {
            PageWidget page = (PageWidget) mPageFrame.getChildAt(i);
            if (i / mPagesPerScreen == mCurrentIndex) {
                int range = i % mPagesPerScreen;
                EditActionTask shaker = new EditActionTask(this, page,
                        range * 50);
                mXContext.getScene().queueAction(shaker);
                mXContext.requestRender();
            } else {
                page.applyMode(WidgetMode.EDIT);
                page.updateCellFlags(true, true);
            }
        }
    }

    /**
     * Returns to SIMPLE without the scaling animation: it picks the page the same way
     * animateToSimplePage does, scales the frame and page pool so one page fills the view, shifts
     * the chosen page into place, fades the pages out, drops empty pages and lays the strip out
     * again.
     */
    public void resetSimpleLayout() {
        Vector4 pos = new Vector4();
        int pageCount = mColumns * mRows;
        WidgetMode lastMode = mViewMode;
        mViewMode = WidgetMode.SIMPLE;
        LauncherSettings.getInstance().setDisplayMode(mViewMode);
        notifyModeChanged(lastMode, mViewMode);
        // A negative mCurrentPage is also replaced with the first page of the current screen.
        if (mCurrentIndex != (mCurrentPage/pageCount) || mCurrentPage<0) {
            mCurrentPage = pageCount * mCurrentIndex;
        }
        mAddingPage = false;
        int target = findVisiblePageBefore(mCurrentPage);

        if (target != mCurrentPage || ((PageWidget) mPageFrame.getChildAt(mCurrentPage)).isEmpty()) {
            if (getOrderSize() > 0) {
                mCurrentPage = -1;
                for (int i=0; i < mPageOrder.size(); i++) {
                    int id = mPageOrder.get(i);
                    PageWidget page = (PageWidget) mPageFrame.getChildAt(id);
                    if (!page.isEmpty()) {
                        mCurrentPage = id;
                        break;
                    }
                }
                if (mCurrentPage == -1) {
                    // Only empty pages are left
                    addNewPage();
                    mCurrentPage = mPageFrame.numChildren() - 1;
                    mAddingPage = true;
                }
            } else {
                addNewPage();
                mCurrentPage = mPageFrame.numChildren() - 1;
                mAddingPage = true;
            }
        }

        // When a page had to be appended, the layout below is skipped, so only the mode change and
        // the appended page take effect.
        if (!mAddingPage) {
            for (int i = 0; i < mPageFrame.numChildren(); i++) {
                PageWidget page = (PageWidget) mPageFrame.getChildAt(i);
                // Only pages on the current grid screen stay drawable while the frame is rescaled.
                int offset = Math.abs(i / (mColumns * mRows) - mCurrentIndex);
                if ( offset == 0) {
                    page.setDrawAble(true);
                } else {
                    page.setDrawAble(false);
                }
            }

            pos.x = getPageAt(mCurrentPage).getPosition().x;
            pos.y = getPageAt(mCurrentPage).getPosition().y;

            // Prepare the ctrl and scale the PagedView
            Vector4 center = new Vector4(0, 0);
            Vector4 from = RenderNode.getVecToParentSpaceFromLocal(mPageFrame, pos).subtract(center);
            // Scale that makes one page as wide as the view; the frame and the pool's pages get
            // the same scale about the origin.
            float scale = mPageWidth / mPageFrame.getWidth(0);
            mPageFrame.scale(scale, scale, 1f, center);
            mPagePool.scalePages(scale, scale, 1f, center);
            // Calculate new position
            Vector4 to = RenderNode.getVecToParentSpaceFromLocal(mPageFrame, pos);
            // The shift comes from the page's parent-space position after scaling and is applied
            // to the frame, placing that page in view.
            Vector4 shift = from.scaled(0).add(center).subtractSwapped(to);
            mPageFrame.translate(shift);
            // Fade out all children

            for (int i = 0; i < mPageFrame.numChildren(); i ++) {
                PageWidget page = (PageWidget) mPageFrame.getChildAt(i);
                page.setChildrenAlpha(0);
                page.resetTitleBarPosition();
                if (!page.isEmpty()) {
                    page.fadeOut();
                }
            }
            // Removal, the size update and layoutPages(true) rebuild mPageOrder and put each page
            // at its strip slot.
            removeEmptyPages();
            updateLayoutSize();
            layoutPages(true);
            if (mAddingPage) {
                setCurrentPage(mPageFrame.numChildren() - 1);
            } else {
                setCurrentPage(mCurrentPage);
            }
            updateOverlay();
            mScroller.markDirty();
            mXContext.requestRender();

            // Make all pages drawable again
            for (int i = 0; i < mPageFrame.numChildren(); i++) {
                PageWidget page = (PageWidget) mPageFrame.getChildAt(i);
                page.setDrawAble(true);
            }
            mAnimating = false;
        }
    }

    /**
     * Tops the last grid screen up with pooled or new pages. lastRowPages is below
     * mPagesPerScreen, so needPages is at least 1 and equals mPagesPerScreen only when the last
     * screen is already full, in which case the pool's pages are hidden instead. Example: 4 per
     * screen and 6 pages add 2; 8 pages add none.
     */
    public void padLastRow() {
        int lastRowPages = mPageFrame.numChildren() % mPagesPerScreen;
        int needPages = mPagesPerScreen - lastRowPages;
        if (needPages > 0 && needPages != mPagesPerScreen) {
            for (int i = 0; i < needPages; i++) {
                getOrCreatePage();
            }
        } else {
            mPagePool.hideAllPages();
        }
    }

    /**
     * Removes every empty page, sparing the last page while mAddingPage is set, renumbers the
     * pages after the first gap and scrolls back so the current page stays in range.
     */
    public void removeEmptyPages() {
        int notifyIndex = -1;
        // Walking from the end keeps the indices of pages not yet visited unchanged while children
        // are removed.
        for (int i = mPageFrame.numChildren() - 1; i >= 0; i--) {
            PageWidget page = (PageWidget) mPageFrame.getChildAt(i);
            if (page.isEmpty() && (!mAddingPage || i != mPageFrame.numChildren() - 1)) {
                mPageFrame.removeChildAt(i);
                // notifyIndex ends as the smallest index among removed pages, the first position
                // whose pages need renumbering.
                if (page.getIndex() < notifyIndex || notifyIndex == -1) {
                    notifyIndex = page.getIndex();
                }
                mPagePool.recyclePage(page);
            }
        }

        mPagePool.fillPages();
        if (notifyIndex >= 0) {
            // Pages from notifyIndex on take their child position as index and name and are laid
            // out at their new slot. Example: removing page 1 of pages 0 to 3 renumbers old pages
            // 2 and 3 to 1 and 2.
            for (int i = notifyIndex; i < mPageFrame.numChildren(); i++) {
                PageWidget page = (PageWidget) mPageFrame.getChildAt(i);
                page.setIndex(i);
                page.setName("page_" + page.getIndex());
                layoutPage(page, page.getIndex());
            }
            // Rebuilds mPageOrder from the new indices; in SIMPLE pages keep their positions here
            // because keepOffset is false.
            relayoutPages();
            // Scrolls back by the distance from the first removed index to the current page.
            // Example: notifyIndex 1 and mCurrentIndex 3 scroll back 2 pages in 200 ms.
            if (mCurrentIndex >= notifyIndex) {
                scrollPagesBackward(200L, mCurrentIndex - notifyIndex, true);
            } else if (mCurrentIndex < 0) {
                moveToNextPage();
            }
            mNavigator.refreshIndicators();
            LauncherDbTasks.updateDatabaseAction(mLauncher, 0);
        }
    }

    /**
     * Removes whole grid screens of empty pages from the end and leaves a partial run of empty
     * pages in place. Example: 4 pages per screen and 9 trailing empty pages remove 8 and keep 1.
     */
    public void trimTrailingEmptyRows() {
        int emptyPages = 0;
        for (int i = mPageFrame.numChildren() - 1; i >= 0; i--) {
            PageWidget page = (PageWidget) mPageFrame.getChildAt(i);
            if (page.isEmpty()) {
                emptyPages++;
            }else {
                break;
            }
        }
        int needRemovedRows = emptyPages / mPagesPerScreen;
        if (needRemovedRows == 0) {
            return;
        }

        // Index of the last screen before removal; a current screen at or past it moves back one
        // screen afterwards.
        int activeRow = getRowCount() - 1;
        for (int i = 0; i < needRemovedRows; i++) {
            for (int j=0; j<mPagesPerScreen; j++) {
                PageWidget page = (PageWidget) mPageFrame.getChildAt(mPageFrame.numChildren() - 1);
                mPageFrame.removeChildAt(mPageFrame.numChildren() - 1);
                mPagePool.recyclePage(page);
            }
        }
        // mPageOrder is rebuilt from the remaining pages before the current page moves.
        rebuildPageIds();
        if (mCurrentIndex >= activeRow) {
            moveToPreviousPage();
        } else if (mCurrentIndex < 0) {
            moveToNextPage();
        }
        mLauncher.getPageCounter().reset();
        mLauncher.getPageCounter().setPageCount(mPageFrame.numChildren());
    }

    void setLayoutLocked(boolean locked) {
        mLayoutLocked = locked;
    }

    /**
     * A locked view ignores touch and click input (isInteracting reports busy).
     */
    public void setLocked(boolean locked) {
        mLocked = locked;
    }

    public boolean isLocked() {
        return mLocked;
    }

    public void setTransitionEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    /**
     * Lays out every cell again, so badges and labels follow changed item data.
     */
    public void invalidateCells() {
        for (int i = 0; i < mPageFrame.numChildren(); i++) {
            PageWidget page = (PageWidget) mPageFrame.getChildAt(i);
            for (int j = 0; j < page.cellFrame.numChildren(); j++) {
                ((LauncherCell) page.cellFrame.getChildAt(j)).layoutBadge();
            }
        }
        mXContext.requestRender();
    }

    /**
     * Relays the cells of every page, then asks for one render.
     */
    public void invalidatePages() {
        for (int i = 0; i < mPageFrame.numChildren(); i++) {
            ((PageWidget) mPageFrame.getChildAt(i)).relayoutCells();
        }
        mXContext.requestRender();
    }

    /**
     * Settles a running page scroll before the menu panel opens over the pages.
     */
    public void prepareForMenu() {
        if (isScrolling()) {
            snapToPage();
        }
    }

    public void setMenuPanel(MenuPanel menuPanel) {
        mMenuPanel = menuPanel;
    }

    /**
     * Raises a positive width under 80 to 80; zero, negative and larger values pass through
     * unchanged. Example: 50 gives 80, 120 gives 120.
     */
    static float clampPageWidth(float pageWidth) {
        return (pageWidth > 0 && pageWidth < 80) ? 80.0f : pageWidth;
    }

    /**
     * Same rule as clampPageWidth, applied to the height.
     */
    static float clampPageHeight(float pageHeight) {
        return (pageHeight > 0 && pageHeight < 80) ? 80.0f : pageHeight;
    }

    /**
     * Returns the nearest page in the given direction that is listed in mPageOrder and not full,
     * or -1; the base page itself counts as a candidate.
     */
    public int findNeighborPage(int baseIndex, Side dir) {
        if (baseIndex < 0 || baseIndex >= mPageFrame.numChildren()) {
            return -1;
        }
        switch (dir) {
            case LEFT:
                return findPreviousPage(baseIndex);
            case RIGHT:
                return findNextPage(baseIndex);
            default:
                break;
        }
        return -1;
    }

    /**
     * Walks back from baseIndex: each step takes the nearest listed page at or before the base and
     * returns it when not full, otherwise moves the base one back. Example: pages 0 to 3 all
     * listed, page 3 full and page 2 not: findPreviousPage(3) gives 2.
     */
    public int findPreviousPage(int baseIndex) {
        if (baseIndex < 0 || baseIndex >= mPageFrame.numChildren()) {
            return -1;
        }
        while (baseIndex >= 0) {
            int target = findVisiblePageBefore(baseIndex);
            if (target < 0 || target >= mPageFrame.numChildren()) {
                break;
            }

            PageWidget targetPage = (PageWidget) mPageFrame.getChildAt(target);
            if (targetPage != null && !targetPage.isFull()) {
                return target;
            }
            baseIndex--;
        }
        return -1;
    }

    /**
     * Forward counterpart of findPreviousPage, searching toward the last page for a listed page
     * that is not full.
     */
    public int findNextPage(int baseIndex) {
        if (baseIndex < 0 || baseIndex >= mPageFrame.numChildren()) {
            return -1;
        }
        while (baseIndex < mPageFrame.numChildren()) {
            int target = findVisiblePageAfter(baseIndex);
            if (target < 0 || target >= mPageFrame.numChildren()) {
                break;
            }

            PageWidget targetPage = (PageWidget) mPageFrame.getChildAt(target);
            if (targetPage != null && !targetPage.isFull()) {
                return target;
            }
            baseIndex++;
        }
        return -1;
    }

    /**
     * Like findNeighborPage but ignores whether the page is full.
     */
    public int findAdjacentPage(int baseIndex, Side dir) {
        switch (dir) {
            case LEFT:
                return findVisiblePageBefore(baseIndex);
            case RIGHT:
                return findVisiblePageAfter(baseIndex);
            default:
                return -1;
        }
    }

    /**
     * Returns baseIndex itself when it is listed, otherwise the nearest listed index below it; -1
     * when baseIndex is outside the page range or nothing below is listed. Each step searches
     * mPageOrder linearly.
     */
    public int findVisiblePageBefore(int baseIndex) {
        if (baseIndex < 0 || baseIndex >= mPageFrame.numChildren()) {
            return -1;
        }
        while (baseIndex >= 0) {
            if (mPageOrder.contains(baseIndex)) {
                return baseIndex;
            }
            baseIndex--;
        }
        return -1;
    }

    /**
     * Forward counterpart of findVisiblePageBefore.
     */
    public int findVisiblePageAfter(int baseIndex) {
        if (baseIndex < 0 || baseIndex >= mPageFrame.numChildren()) {
            return -1;
        }
        while (baseIndex < mPageFrame.numChildren()) {
            if (mPageOrder.contains(baseIndex)) {
                return baseIndex;
            }
            baseIndex++;
        }
        return -1;
    }

    /**
     * Maps a screen point to a page index. y below the dock boundary or above screenHeight minus
     * the navigation bar height gives -1. In SIMPLE and AROUND any other point gives the current
     * page; in the grid modes the point's column and row are added to the first page of the
     * current screen.
     */
    public int getPageIndexAt(float px, float py) {
        int index = -1;
        if (py < LauncherUtils.getDockBoundary(mViewMode) || py > com.melterio.launcher.data.LauncherConfig.screenHeight - com.melterio.launcher.data.LauncherConfig.navigationBarHeight) {
            return index;
        }
        switch (mViewMode) {
            case SIMPLE:
            case AROUND:
                index = mCurrentIndex;
                break;
            case COMPLEX:
            case EDIT:
                // Columns split the screen width evenly; rows split the height between the dock
                // boundary and the navigation bar, counted from the high-y end. Example: width
                // 1080 and 2 columns give 540 per column, so x 700 is column 1; with row 0, 4
                // pages per screen and mCurrentIndex 1 the index is 0 * 2 + 1 + 4 = 5.
                float col_section = com.melterio.launcher.data.LauncherConfig.screenWidth / mColumns;
                int col = (int) (px / col_section);
                float row_section = ((com.melterio.launcher.data.LauncherConfig.screenHeight - LauncherUtils.getDockBoundary(mViewMode) - com.melterio.launcher.data.LauncherConfig.navigationBarHeight) / mRows);
                int row = (int) ((com.melterio.launcher.data.LauncherConfig.screenHeight - py - com.melterio.launcher.data.LauncherConfig.navigationBarHeight)
                        / row_section);
                index = (row * mColumns ) + col + (mCurrentIndex * mColumns * mRows);
                break;
            default:
                break;
        }
        return index;
    }

    /**
     * Same bounds and mode rule as getPageIndexAt, but grid hits test the laid-out page rectangles
     * from findGridCellAt, so points in part of each gap match no page.
     */
    public int hitTestPage(float x, float y) {
        int index = -1;
        if (y < LauncherUtils.getDockBoundary(mViewMode) || y > com.melterio.launcher.data.LauncherConfig.screenHeight - com.melterio.launcher.data.LauncherConfig.navigationBarHeight) {
            return index;
        }
        switch (mViewMode) {
            case SIMPLE:
            case AROUND:
                index = mCurrentIndex;
                break;
            case COMPLEX:
            case EDIT:
                index = findGridCellAt(x, y);
                break;
            default:
                break;
        }
        return index;
    }

    /**
     * Tests each slot of the current screen against a rectangle built from the grid constants and
     * the scaled page size, with y growing upward so top is above bottom; the right edge reaches
     * half a gap past the page and the bottom row is extended by one gap height. Returns the
     * slot's page index, or -1.
     */
    private int findGridCellAt(float x, float y) {
        float pageWidth = mPageWidth * mScale;
        float pageHeight = mPageHeight * mScale;
        for (int i = 0; i < mColumns * mRows; i++) {
            int col = i % mColumns;
            int row = i / mColumns;
            float left = LauncherConfig.pagedViewPaddingLeft + col * (pageWidth + LauncherConfig.pagedViewGapWidth);
            float right = left + pageWidth + LauncherConfig.pagedViewGapWidth / 2;
            // Each row step covers a page, a gap, its title bar, whose height is read from page 0,
            // and the title bar padding.
            float top  = (com.melterio.launcher.data.LauncherConfig.screenHeight - com.melterio.launcher.data.LauncherConfig.navigationBarHeight - LauncherConfig.pagedViewPaddingTop - row * (pageHeight + LauncherConfig.pagedViewGapHeight + getItemHeight() * mScale + LauncherConfig.titleBarPadding));
            float bottom = top - (pageHeight + LauncherConfig.pagedViewGapHeight + getItemHeight() * mScale - LauncherConfig.titleBarPadding)
                    + (row == mRows - 1 ? LauncherConfig.pagedViewGapHeight : 0);
            if (isPointInCell(left, right, top, bottom, x, y)) {
                return mCurrentIndex * mColumns * mRows + i;
            }
        }
        return -1;
    }

    /**
     * Edges count as inside; top is the larger y.
     */
    private boolean isPointInCell(float left, float right, float top, float bottom, float x, float y) {
        return !(x < left || x > right || y > top || y < bottom);
    }

    /**
     * Places the item right after the last used cell of the last page, for example cell 6 after
     * last index 5, or in cell 0 of a new page when that page is full or there are no pages; the
     * position is written into the ItemInfo and stored through LauncherModel.
     */
    public void addItemToEnd(ItemInfo info) {
        if (info == null || mPageFrame == null) {
            return;
        }
        if (mPageFrame.numChildren() > 0) {
            PageWidget page = (PageWidget) mPageFrame.getChildAt(mPageFrame.numChildren() - 1);
            if (!page.isFull()) {
                info.cellIndex = page.getLastIndex() + 1;
                info.pageIndex = page.getIndex();
                page.addItem(info, info.cellIndex);
            } else {
                page = addNewPage();
                info.cellIndex = 0;
                info.pageIndex = page.getIndex();
                page.addItem(info, info.cellIndex);
            }
        } else {
            PageWidget page = addNewPage();
            info.cellIndex = 0;
            info.pageIndex = page.getIndex();
            page.addItem(info, info.cellIndex);
        }
        LauncherModel.updateCellPosition(mXContext.getActivity(), info.id, info.pageIndex,
                info.cellIndex);
    }

    /**
     * Scans from mCurrentIndex to the last page for one that is not full and appends a new page
     * when none is found, so the result is never null.
     */
    public PageWidget findPageWithSpace() {
        PageWidget pageWidget = null;
        for (int i = getCurrentPageIndex(); i < getPageCount(); i++) {
            pageWidget = (PageWidget) mPageFrame.getChildAt(i);
            if (!pageWidget.isFull()) {
                break;
            } else {
                pageWidget = null;
            }
        }
        if (pageWidget == null) {
            pageWidget = addNewPage();
        }
        return pageWidget;
    }

    /**
     * Looks for room for the item from the current page on, with findFreeSpace filling position
     * with grid coordinates; when no page has room, or there are no pages, cell (0, 0) of a new
     * page is used. The coordinates become a cell index, the item is added and its position is
     * stored.
     */
    public void addItemToFirstFit(ItemInfo item) {
        if (item == null || mPageFrame == null) {
            return;
        }
        PageWidget page;
        int pageCount = mPageFrame.numChildren();
        int[] position = new int[2];
        boolean result = false;
        if (pageCount > 0) {
            page = null;
            for (int i = getCurrentPageIndex(); i < getPageCount(); i++) {
                page = (PageWidget) mPageFrame.getChildAt(i);
                result = page.cellFrame.findFreeSpace(item, position);
                if (result) {
                    break;
                }
            }
            if (!result) {
                page = addNewPage();
                position[0] = 0;
                position[1] = 0;
                result = true;
            }
        } else {
            page = addNewPage();
            position[0] = 0;
            position[1] = 0;
            result = true;
        }

        if (result) {
            item.cellIndex = page.cellFrame.coordsToIndex(position[0], position[1]);
            item.pageIndex = page.getPageIndex();
            page.addItem(item, item.cellIndex);
        } else {
            Log.d("widget", "============add failed");
        }
        LauncherModel.updateCellPosition(mXContext.getActivity(), item.id, item.pageIndex,
                item.cellIndex);
    }

    public PageWidget addNewPage() {
        return createPage(mPageFrame.numChildren());
    }

    /**
     * Sets mAddingPage first, so removeEmptyPages spares this page while it is last and
     * animateToComplexMode can drop it if it is still empty.
     */
    public PageWidget appendPage() {
        mAddingPage = true;
        return addNewPage();
    }

    /**
     * Builds a new page at the clamped position, 0 to the page count, adds it to the frame, lists
     * it at the end of mPageOrder and lays it out for the current mode; then page listeners, the
     * page counter, the other pages' layout, the indicators and the database are updated. Pages
     * fade in except in SIMPLE.
     */
    public PageWidget createPage(int index) {
        if (index < 0) {
            index = 0;
        } else if (index > mPageFrame.numChildren()) {
            index = mPageFrame.numChildren();
        }
        PageWidget page = new PageWidget(mXContext, mPageWidth, mPageHeight);
        page.setIndex(index);
        page.setName("page_" + page.getIndex());
        mPageFrame.addChildAt(page, index);
        if (mViewMode != WidgetMode.SIMPLE) {
            page.fadeIn();
        }
        mPageOrder.add(page.getIndex());
        layoutPage(page, page.getIndex());
        notifyPageChanged(page, ItemAction.NEW_PLUGIN);
        mLauncher.getPageCounter().setPageCount(mPageFrame.numChildren());

        relayoutPages(); // page index changed, need to relayout pages
        mNavigator.refreshIndicators();
        reportPageAdded();
        return page;
    }

    public void addPage(PageWidget page) {
        insertPage(page, mPageFrame.numChildren());
    }

    /**
     * Adds an existing page, such as one taken from the pool, after resetting its state; unlike
     * createPage it neither relays the other pages nor refreshes the indicators, and fading in is
     * left to the caller.
     */
    public void insertPage(PageWidget page, int index) {
        if (page == null) {
            return;
        }
        if (index < 0) {
            index = 0;
        } else if (index > mPageFrame.numChildren()) {
            index = mPageFrame.numChildren();
        }
        page.setIndex(index);
        page.resetState();
        page.setName("page_" + page.getIndex());
        mPageFrame.addChildAt(page, index);
        mPageOrder.add(page.getIndex());
        layoutPage(page, page.getIndex());
        notifyPageChanged(page, ItemAction.NEW_PLUGIN);
        mLauncher.getPageCounter().setPageCount(mPageFrame.numChildren());
        reportPageAdded();
    }

    /**
     * Reuses a pooled page when the pool has one, fading it in outside SIMPLE as createPage does,
     * and builds a new page otherwise.
     */
    public PageWidget getOrCreatePage() {
        PageWidget page;
        if (mPagePool == null || mPagePool.isEmpty()) {
            page = addNewPage();
        } else {
            page = mPagePool.takePage();
            if (mViewMode != WidgetMode.SIMPLE) {
                page.fadeIn();
            }
            addPage(page);
        }
        return page;
    }

    public int getPageCount() {
        return mPageFrame.numChildren();
    }

    /**
     * Applies the highlight to every cell on every page.
     */
    public void setItemsHighlighted(boolean highlight) {
        for (int i = 0; i < mPageFrame.numChildren(); i++) {
            final PageWidget page = (PageWidget) mPageFrame.getChildAt(i);
            for (int j = 0; j < page.cellFrame.numChildren(); j++) {
                LauncherCell item = (LauncherCell) page.cellFrame.getChildAt(j);
                item.setHighlight(highlight);
            }
        }
    }

    /**
     * Sets clickability of every cell on every page.
     */
    public void setItemsEnabled(boolean enable) {
        for (int i = 0; i < mPageFrame.numChildren(); i++) {
            final PageWidget page = (PageWidget) mPageFrame.getChildAt(i);
            for (int j = 0; j < page.cellFrame.numChildren(); j++) {
                LauncherCell item = (LauncherCell) page.cellFrame.getChildAt(j);
                item.setClickable(enable);
            }
        }
    }

    public void setNavigator(WorkspacePage navigator) {
        this.mNavigator = navigator;
    }

    /**
     * Pushes new data into the cell showing item.id on any page; returns false when no cell has
     * that id.
     */
    public boolean updateItem(ItemInfo item) {
        boolean result = false;
        LauncherCell itemView = findItemById(item.id);
        if (itemView != null) {
            itemView.setItemInfo(item);
            result = true;
        }
        return result;
    }

    /**
     * Searches pages in index order and returns the first cell with that id, or null.
     */
    public LauncherCell findItemById(long itemId) {
        int numPages = mPageFrame.numChildren();
        for (int i = 0; i < numPages; i++) {
            PageWidget page = (PageWidget) mPageFrame.getChildAt(i);
            LauncherCell item = page.findCellById(itemId);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    /**
     * Recomputes the page size from the new view size, lays pages out again at their slots,
     * reapplies the current page so visibility follows the new layout, then passes the new size to
     * the scroller and sets up the slide overlay again.
     */
    @Override
    public void onSizeChange(float w, float h) {
        updateLayoutSize();
        layoutPages(true);
        setCurrentPage(mCurrentIndex);
        if (mScroller != null) {
            mScroller.onFlick(w, h);
        }
        if(mPageOverlay != null){
            mPageOverlay.setup();
        }
    }

    /**
     * A page is as large as the view; the pool is told the new size, and the frame is resized only
     * when its size differs.
     */
    final void updateLayoutSize() {
        mPageWidth = getWidthLocal();
        mPageHeight = getHeightLocal();
        mPagePool.updateConfig(mPageWidth, mPageHeight, mPagesPerScreen);
        if (mPageFrame.getWidthLocal() != mPageWidth
                || mPageFrame.getHeightLocal() != mPageHeight) {
            mPageFrame.resize(mPageWidth, mPageHeight);
        }
    }

    /**
     * Passes false, so in SIMPLE only mPageOrder and visibility are rebuilt and pages keep their
     * positions.
     */
    private void relayoutPages() {
        layoutPages(false);
    }

    /**
     * SIMPLE rebuilds mPageOrder and, with keepOffset, places each page at its strip slot; COMPLEX
     * and EDIT place every page in the grid; AROUND is left as it is.
     */
    void layoutPages(boolean keepOffset) {
        switch(mViewMode) {
            case SIMPLE:
                rebuildPageOrder(keepOffset);
                break;
            case COMPLEX:
                layoutAllGridPages();
                break;
            case EDIT:
                layoutAllGridPages();
                break;
            default:
                break;
        }
    }

    /**
     * Lists every page in child order and makes each visible, so afterwards mPageOrder holds all
     * pages.
     */
    private void rebuildPageOrder(boolean keepOffset) {
         mPageOrder.clear();
         int pos = 0;
         for (int i = 0; i < mPageFrame.numChildren(); i++) {
             PageWidget page = (PageWidget) mPageFrame.getChildAt(i);
             page.setVisible(true);
             if (keepOffset) {
                layoutSimplePage(page, pos);
             }
             mPageOrder.add(page.getIndex());
             pos++;
         }
    }

    private void layoutAllGridPages() {
        for (int i = 0; i < mPageFrame.numChildren(); i++) {
            PageWidget page = (PageWidget) mPageFrame.getChildAt(i);
            layoutGridPage(page, i);
        }
    }

    /**
     * Resizes if needed, recomputes and relays the cells, and puts the page at x = order times
     * (view width + spacing). Example: width 1080, spacing 0 and order 2 give x 2160.
     */
    private void layoutSimplePage(PageWidget page, int order) {
        if (page.getWidthLocal() != mPageWidth
                || page.getHeightLocal() != mPageHeight) {
            page.resize(mPageWidth, mPageHeight);
        }
        page.recalculateCellSize();
        page.relayoutCells();
        page.setPosition(new Vector4(order * (getWidthLocal() + mPageSpacing), 0));
    }

    /**
     * Places a page in its grid slot: pageX is the screen, col and row the slot within it. x adds
     * one whole screen width per screen (paddings, page widths, gaps and page spacing), the column
     * offset and the left padding; y stacks rows up from the bottom padding with row 0 highest,
     * lowering each row by the title bar height over the cell ratio. Example: 2 columns, 2 rows
     * and index 5 give screen 1, column 1, row 0.
     */
    private void layoutGridPage(PageWidget page, int index) {
        if (page.getWidthLocal() != mPageWidth
                || page.getHeightLocal() != mPageHeight) {
            page.resize(mPageWidth, mPageHeight);
        }
        int pageCount = mColumns * mRows;
        int pageX = index / pageCount;
        int col = index % mColumns;
        int row = (index % pageCount) / mColumns;
        float x, y;
        x = pageX * (LauncherConfig.pagedViewPaddingLeft / mScale + LauncherConfig.pagedViewPaddingRight / mScale + mPageWidth * mColumns +
                (LauncherConfig.pagedViewGapWidth / mScale) * (mColumns - 1) + mPageSpacing) +
                col * (mPageWidth + LauncherConfig.pagedViewGapWidth / mScale) +
                LauncherConfig.pagedViewPaddingLeft / mScale;
        y = LauncherConfig.pagedViewPaddingBottom / mScale + (mPageHeight + LauncherConfig.pagedViewGapHeight / mScale + LauncherConfig.titleBarPadding / mScale) * (mRows - row - 1)
                - row * (LauncherConfig.titleBarHeight / com.melterio.product.app.LauncherConfig.cellRatio);

        page.setRotate(0, 0, 0);
        page.setPosition(new Vector4(x, y));
        page.setGridPosition(col, row);
        page.setVisible(true);
    }

    /**
     * Places one page by the current mode; in AROUND it stays where it is.
     */
    private void layoutPage(PageWidget page, int index) {
        if (page.getWidthLocal() != mPageWidth
                || page.getHeightLocal() != mPageHeight) {
            page.resize(mPageWidth, mPageHeight);
        }
        switch (mViewMode) {
            case SIMPLE:
                layoutSimplePage(page, index);
                break;
            case COMPLEX:
            case EDIT:
                layoutGridPage(page, index);
                break;
            default:
                break;
        }
    }

    /**
     * Cells are made non-interactive in SIMPLE and interactive in COMPLEX; other modes keep their
     * current setting.
     */
    private void updateChildInteraction() {
        for (int i = 0; i < mPageFrame.numChildren(); i++) {
            PageWidget page = (PageWidget) mPageFrame.getChildAt(i);
            switch (mViewMode) {
                case SIMPLE:
                    page.setCellsInteractive(false);
                    break;
                case COMPLEX:
                    page.setCellsInteractive(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Computes the same grid position as layoutGridPage without moving anything; an index equal to
     * the page count is accepted and gives the slot a new page would take, while larger or
     * negative ones give null.
     */
    public Vector4 getPagePosition(int index) {
        if (index < 0 || index > mPageFrame.numChildren()) {
            return null;
        }
        Vector4 position;
        int pageCount = mColumns * mRows;
        int pageX = index / pageCount;
        int col = index % mColumns;
        int row = (index % pageCount) / mColumns;
        float x, y;
        x = pageX * (LauncherConfig.pagedViewPaddingLeft / mScale + LauncherConfig.pagedViewPaddingRight / mScale + mPageWidth * mColumns +
                (LauncherConfig.pagedViewGapWidth / mScale) * (mColumns - 1) + mPageSpacing) +
                col * (mPageWidth + LauncherConfig.pagedViewGapWidth / mScale) +
                LauncherConfig.pagedViewPaddingLeft / mScale;

        y = LauncherConfig.pagedViewPaddingBottom / mScale + (mPageHeight + LauncherConfig.pagedViewGapHeight / mScale + LauncherConfig.titleBarPadding / mScale) * (mRows - row - 1)
                - row * (LauncherConfig.titleBarHeight / com.melterio.product.app.LauncherConfig.cellRatio);
        position = new Vector4(x, y);
        return position;
    }

    public int getCurrentPageIndex() {
        return mCurrentIndex;
    }

    public PageWidget getCurrentPage() {
        return getPageAt(mCurrentIndex);
    }

    /**
     * The index is a page index in SIMPLE and AROUND but a screen index in COMPLEX and EDIT. In
     * SIMPLE it moves forward to the nearest listed page, becoming -1 if none lies at or after it,
     * and only pages within one strip slot stay visible: order position 3 keeps 2, 3 and 4. AROUND
     * uses that window for touchability, and the grid modes show the current screen and its two
     * neighbours. An out-of-range index keeps mCurrentIndex and sends 0 to the indicator.
     */
    public void setCurrentPage(int index) {
        int orderIndex = 0;
        switch (mViewMode) {
            case SIMPLE:
                if (index >= 0 && index < mPageFrame.numChildren()) {
                    mCurrentIndex = findVisiblePageAfter(index);
                    int pageCount = mPageOrder.size();
                    orderIndex = getOrderIndex(mCurrentIndex);
                    for (int i = 0; i < pageCount; i++) {
                        int pageId = getPageIdAt(i);
                        boolean visible = Math.abs(i - orderIndex) < 2;
                        if (mPageFrame.numChildren() > pageId) {
                            mPageFrame.getChildAt(pageId).setVisible(visible);
                        }
                    }
                }
                break;
            case COMPLEX:
            case EDIT:
                if (index > -1 && index < Math.ceil(mPageFrame.numChildren() / (float) mPagesPerScreen)) {
                    mCurrentIndex = index;
                    orderIndex = mCurrentIndex;
                    for (int i = 0; i < mPageFrame.numChildren(); i++) {
                        boolean visible = Math.abs(i / mPagesPerScreen - mCurrentIndex) < 2;
                        mPageFrame.getChildAt(i).setVisible(visible);
                    }
                }
                break;
            case AROUND:
                if (index >= 0 && index < mPageFrame.numChildren()) {
                    mCurrentIndex = findVisiblePageAfter(index);
                    int pageCount = mPageOrder.size();
                    orderIndex = getOrderIndex(mCurrentIndex);
                    for (int i = 0; i < pageCount; i++) {
                        int pageId = getPageIdAt(i);
                        boolean touchable = Math.abs(i - orderIndex) < 2;
                        if (mPageFrame.numChildren() > pageId) {
                            mPageFrame.getChildAt(pageId).setTouchable(touchable);
                        }
                    }
                }
                break;
            default:
                break;
        }
        mNavigator.getPageIndicator().setCurrentPage(orderIndex);
    }

    /**
     * In SIMPLE draws only the current page, a narrower rule than the visibility window of
     * setCurrentPage; showAllPages undoes it.
     */
    public void updateDrawState() {
        int index = getCurrentPageIndex();
        if (mViewMode != WidgetMode.SIMPLE || index < 0 || index >= mPageFrame.numChildren()) {
            return;
        }
        mCurrentIndex = findVisiblePageAfter(index);
        int pageCount = mPageOrder.size();
        int orderIndex = getOrderIndex(mCurrentIndex);
        for (int i = 0; i < pageCount; i++) {
            int pageId = getPageIdAt(i);
            boolean visible = i == orderIndex;
            if (mPageFrame.numChildren() > pageId) {
                mPageFrame.getChildAt(pageId).setDrawAble(visible);
            }
        }
    }

    public void showAllPages() {
        if (mViewMode != WidgetMode.SIMPLE) {
            return;
        }
        int pageCount = mPageOrder.size();
        for (int i = 0; i < pageCount; i++) {
            int pageId = getPageIdAt(i);
            if (mPageFrame.numChildren() > pageId) {
                mPageFrame.getChildAt(pageId).setDrawAble(true);
            }
        }
    }

    /**
     * Position of a page index within mPageOrder, or -1 when it is not listed.
     */
    public int getOrderIndex(int pageId) {
        if (mPageOrder.contains(pageId)) {
            return mPageOrder.indexOf(pageId);
        }
        return -1;
    }

    /**
     * Inverse of getOrderIndex; -1 outside the list.
     */
    public int getPageIdAt(int orderIndex) {
        if (orderIndex < 0 || orderIndex >= mPageOrder.size()) {
            return -1;
        }
        return mPageOrder.get(orderIndex);
    }

    /**
     * Relists every page in child order without touching visibility or layout.
     */
    public void rebuildPageIds() {
        mPageOrder.clear();
        int pageCount = mPageFrame.numChildren();
        for (int i = 0; i < pageCount; i++) {
            PageWidget page = (PageWidget) mPageFrame.getChildAt(i);
            mPageOrder.add(page.getIndex());
        }
    }

    /**
     * Number of paging steps in the current mode: listed pages in SIMPLE, screens in the grid
     * modes, -1 in AROUND.
     */
    public int getPageCountForMode() {
        int count = -1;
        switch (mViewMode) {
            case SIMPLE:
                count = mPageOrder.size();
                break;
            case COMPLEX:
            case EDIT:
                count = getRowCount();
                break;
            default:
                break;
        }
        return count;
    }

    public int getOrderSize() {
        return mPageOrder.size();
    }

    /**
     * Screens needed for all pages, rounding up: 9 pages at 4 per screen give 3.
     */
    public int getRowCount() {
        int rows = mPageFrame.numChildren()/mPagesPerScreen;
        if (mPageFrame.numChildren() % mPagesPerScreen != 0) {
            rows++;
        }
        return rows;
    }

    /**
     * Passes the current index and the scroller's offset and velocity to the slide overlay.
     */
    void updateOverlay() {
        mPageOverlay.onScroll(mCurrentIndex, mScroller.offset,
                mScroller.velocity);
    }

    /**
     * Makes every listed page drawable again, lets the content listener refresh its layout and
     * closes the navigator's menu and control center if they are open.
     */
    protected void refreshState() {
        showAllPages();
        if (mContentListener != null) {
            mContentListener.refreshLayout();
        }

        if (mNavigator.isMenuOpen()) {
            mNavigator.setMenuOpen(false, true);
        }
        if (mNavigator.isControlCenterOpen()) {
            mNavigator.setControlCenterOpen(false, true);
        }
    }

    protected void onReset() {

    }

    public void scrollToPrevious(long duration) {
        scrollPagesBackward(duration, 1, false);
    }

    /**
     * With fast set and at least pages pages before the current one, it jumps the current page to
     * the first listed page, sets the scroller offset to pages and starts a scroll animation of
     * the given length; without fast it moves one page back and ignores duration and pages.
     * Example: mCurrentIndex 3 and pages 2 pass the check, since 1 > -1.
     */
    public void scrollPagesBackward(long duration, int pages, boolean fast) {
        if (mScroller == null) {
            return;
        }
        if (fast) {
            boolean valid = (mCurrentIndex - pages) > -1;
            if (valid && mPageOrder.size() != 0) {
                setCurrentPage(mPageOrder.get(0));
                mScroller.offset = pages;
                mScroller.startScrolling();
                mScroller.startAnimation(duration, false);
            }
        } else {
            moveToPreviousPage();
        }
    }

    public void scrollToNext(long duration) {
        scrollPagesForward(duration, 1, false);
    }

    /**
     * Forward counterpart of scrollPagesBackward: the check is mCurrentIndex + pages below the
     * page count, and the jump goes to the last listed page.
     */
    public void scrollPagesForward(long duration, int pages, boolean fast) {
        if (mScroller == null) {
            return;
        }
        if (fast) {
            boolean valid = (mCurrentIndex + pages) < getPageCount();
            if (valid && mPageOrder.size() != 0) {
                setCurrentPage(mPageOrder.get(mPageOrder.size() - 1));
                mScroller.offset = pages;
                mScroller.startScrolling();
                mScroller.startAnimation(duration, false);
            }
        } else {
            moveToNextPage();
        }
    }

    /**
     * Picks the previous target by mode: the nearest listed page in SIMPLE, the same in AROUND but
     * wrapping from the first page to the last, and the previous screen in the grid modes, where
     * the bound becomes the screen count. On success the current page changes before the scroller
     * offset and the snap; otherwise it returns false and changes nothing.
     */
    private boolean moveToPreviousPage() {
        boolean result = true;
        int pageCount = mPageFrame.numChildren();
        int target = mCurrentIndex - 1;
        if (mViewMode == WidgetMode.SIMPLE) {
            target = findVisiblePageBefore(mCurrentIndex - 1);
        } else if (mViewMode == WidgetMode.AROUND) {
            if(mCurrentIndex < 1) {
                target = pageCount - 1;
            } else {
                target = findVisiblePageBefore(mCurrentIndex - 1);
            }
        } else {
            pageCount = (int) Math.ceil(pageCount / (float) mPagesPerScreen);
        }
        if (target > -1 && target < pageCount) {
            setCurrentPage(target);
            mScroller.offset = -1;
            snapToPage();
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Forward counterpart of moveToPreviousPage; AROUND wraps from the last page to 0, and the
     * scroller offset is raised by 1 rather than assigned.
     */
    private boolean moveToNextPage() {
        boolean result = false;
        int pageCount = mPageFrame.numChildren();
        int target = mCurrentIndex + 1;
        if (mViewMode == WidgetMode.SIMPLE) {
            target = findVisiblePageAfter(mCurrentIndex + 1);
        } else if (mViewMode == WidgetMode.AROUND) {
            if(mCurrentIndex == pageCount - 1) {
                target = 0;
            } else {
                target = findVisiblePageAfter(mCurrentIndex + 1);
            }
        } else {
            pageCount = (int) Math.ceil(pageCount / (float) mPagesPerScreen);
        }
        if (target > -1 && target < pageCount) {
            setCurrentPage(target);
            mScroller.offset += 1;
            snapToPage();
            result = true;
        }
        return result;
    }

    /**
     * Feeds a drag to the scroller and records its horizontal direction.
     */
    public void applyScrollDelta(float dx, float dy) {
        mScroller.onDrag(dx, dy);
        setScrollDirection(dx);
    }

    /**
     * Moves within half a unit either way count as no direction: dx -0.3 gives 0, dx 2 gives 1.
     */
    public void setScrollDirection(float dx) {
        if (dx < -0.5f) {
            mScrollDirection = -1;
        } else if (dx > 0.5f) {
            mScrollDirection = 1;
        } else {
            mScrollDirection = 0;
        }
    }

    public float getPageWidth() {
        return mPageWidth;
    }

    public float getPageHeight() {
        return mPageHeight;
    }

    /**
     * Null for an index outside the frame's children.
     */
    public PageWidget getPageAt(int index) {
        if (index < mPageFrame.children().size() && index >= 0) {
            return (PageWidget) mPageFrame.getChildAt(index);
        } else {
            return null;
        }
    }

    public boolean isScrolling() {
        return mScrolled;
    }

    public boolean isInteracting() {
        // The scroller reports finished while a fling runs, so touch and click handlers treat
        // the view as busy then.
        if (mAnimating || mLocked || mInputDisabled || mScroller.isFinished()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isAnimating(){
        return mAnimating;
    }

    /**
     * Clears the drag flag and the scroller's current and target offset and velocity together.
     */
    public void resetScrollState() {
        mScrolled = false;
        mScroller.offset = 0f;
        mScroller.targetOffset = 0f;
        mScroller.velocity = 0f;
        mScroller.targetVelocity = 0f;
    }

    protected void notifyPageChanged(PageWidget page, ItemAction action) {
        if (mPageListeners == null) {
            return;
        }
        for (OnItemActionListener l : mPageListeners) {
            l.onItemAction(page, action);
        }
    }

    /**
     * Forwards only the first finished frame after mFrameFinishPending is set, to the page at
     * mCurrentIndex, and then clears the flag.
     */
    @Override
    public void onAnimationFrameFinished() {
        if (mFrameFinishPending) {
            if (mPageFrame.numChildren() > 0) {
                ((PageWidget) mPageFrame.getChildAt(mCurrentIndex))
                        .onAnimationFrameFinished();
            }
            mFrameFinishPending = false;
        }
    }

    public boolean isPinching() {
        return mPinching;
    }

    /**
     * A two-finger press starts a pinch: travel and scale accumulators reset, and onScroll ignores
     * drags in SIMPLE while mPinching holds.
     */
    @Override
    public boolean onPressed(PressAction pinchEvent) {
        mPinching = true;
        mTotalDeltaX = 0f;
        mTotalDeltaY = 0f;
        mPinchScaleX = 1f;
        mPinchScaleY = 1f;
        return false;
    }

    /**
     * Records the pinch unless a touch controller animation runs: travel is the summed absolute
     * movement of both cursors on each axis, and each scale becomes the square root of the stored
     * scale times the event's scale. Example: from 1 with event scale 0.64 the stored scale
     * becomes 0.8.
     */
    @Override
    public boolean onReleased(PressAction pinchEvent) {
        if (mNavigator.getTouchController() != null && mNavigator.getTouchController().isAnimating()) {
            return false;
        }
        Cursor2 c1 = pinchEvent.getFirstCursor();
        Cursor2 c2 = pinchEvent.getSecondCursor();
        mTotalDeltaX = Math.abs(c1.getLastX() - c1.getFirstX()) + Math.abs(c2.getLastX() - c2.getFirstX());
        mTotalDeltaY = Math.abs(c1.getLastY() - c1.getFirstY()) + Math.abs(c2.getLastY() - c2.getFirstY());
        mPinchScaleX *= pinchEvent.getScaleX();
        mPinchScaleX = (float) Math.sqrt(mPinchScaleX);
        mPinchScaleY *= pinchEvent.getScaleY();
        mPinchScaleY = (float) Math.sqrt(mPinchScaleY);
        return false;
    }

    /**
     * Ends the pinch and classifies it: both scales below 1 with both travels over the label gap
     * and label spacing constants is a pinch in, both above 1 with the same travels a pinch out,
     * anything else neither. When the view is neither scrolling nor busy, a pinch in from SIMPLE
     * or a pinch out from another mode calls switchLayoutMode(2). mPinching is cleared in every
     * case.
     */
    @Override
    public boolean onCancelled(PressAction pinchEvent) {
        int pinchType = -1;
        final float threshold = 1.0F;
        if (mPinchScaleX < threshold
                && mTotalDeltaX > com.melterio.product.app.LauncherConfig.labelGap
                && mPinchScaleY < threshold
                && mTotalDeltaY > com.melterio.product.app.LauncherConfig.labelSpacing) {
            // pinch in
            pinchType = 0;
        } else if (mPinchScaleX > threshold
                && mTotalDeltaX > com.melterio.product.app.LauncherConfig.labelGap
                && mPinchScaleY > threshold
                && mTotalDeltaY > com.melterio.product.app.LauncherConfig.labelSpacing) {
            // pinch out
            pinchType = 1;
        }
        if (!isScrolling() && !isInteracting()) {
            if (pinchType == 0
                    && mViewMode == WidgetMode.SIMPLE) {
                mNavigator.switchLayoutMode(2);
            } else if (pinchType == 1
                    && mViewMode != WidgetMode.SIMPLE) {
                mNavigator.switchLayoutMode(2);
            }
        }
        mPinching = false;
        return false;
    }

    private boolean hasActiveScrollers() {
        return mActiveScrollers > 0;
    }

    /**
     * The first pointer of a gesture clears mScrolled and the offset sum; a pointer is counted
     * when none is active or its id differs from the last one, so the same pointer beginning again
     * while active is not counted twice.
     */
    @Override
    public boolean onScrollBegin(ScrollAction scrollEvent, Vector4 finalPos) {
        if (!mInputDisabled) {
            if (!hasActiveScrollers()) {
                mScrolled = false;
                mScrollOffset = 0;
            }
            if (!hasActiveScrollers() || mLastEventId != scrollEvent.getPointer().getId()) {
                mActiveScrollers++;
                mLastEventId = scrollEvent.getPointer().getId();
            }
        }
        return false;
    }

    /**
     * Nothing happens during a transition, a pinch in SIMPLE or while input is disabled. In the
     * grid modes an animating pack or item-drag controller whose stored id matches the pointer, or
     * is -1, takes the move and consumes it. Otherwise running scroller animations and flings
     * stop, and until the drag has begun the pointer speed must pass a threshold before the delta
     * reaches the scroller.
     */
    @Override
    public boolean onScroll(ScrollAction scrollEvent, Vector4 finalPos) {
        if (isAnimating() || (isPinching() && mViewMode == WidgetMode.SIMPLE) || mInputDisabled) {
            return false;
        }
        CellPackController packCtrl = ((Launcher) mXContext.getActivity())
                .getPackController();
        if (((mViewMode == WidgetMode.COMPLEX) || (mViewMode == WidgetMode.EDIT)) && packCtrl.isAnimating()
                && (scrollEvent.getPointer().getId() == packCtrl.getPressTime() ||
                        -1 == packCtrl.getPressTime())) {
            packCtrl.onDragMove(scrollEvent, finalPos, null);
            return true;
        }

        ItemDragController dragCtrl = ((Launcher) mXContext.getActivity())
                .getItemDragController();
        if (((mViewMode == WidgetMode.COMPLEX) || (mViewMode == WidgetMode.EDIT)) && dragCtrl.isAnimating()
                && (scrollEvent.getPointer().getId() == dragCtrl.getPressTime() ||
                        -1 == dragCtrl.getPressTime())) {
            dragCtrl.onDragMove(scrollEvent, finalPos, null);
            return true;
        }

        if (mScroller.isOffsetAnimating()) {
            mScroller.stopOffsetAnimation();
        }
        if (mScroller.isVelocityAnimating()) {
            mScroller.stopVelocityAnimation();
        }
        if (mScroller.isFinished()) {
            mScroller.cancelFling();
        }
        if (!mScrolled) {
            // mScrollOffset sums the x of each position seen before the drag begins; scroll begin
            // and long-click processing reset it.
            mScrollOffset += finalPos.x;

            Vector4 delta = scrollEvent.getPointer().getVelocity();

            // 36 is compared with squared speed, so horizontal speed must reach 6 and beat
            // vertical speed. Example: velocity (4, 1) is ignored, (10, 12) is mostly vertical and
            // ignored, (10, 3) starts the drag; AROUND accepts either axis reaching 6.
            if (mViewMode != WidgetMode.AROUND) {
                if (delta.x * delta.x < 36) {
                    // Not enough movement to consider for horizontal scroll,
                    // return early before begin scroll
                    return false;
                }
                if ((delta.x * delta.x) < (delta.y * delta.y)) {
                    // Vertical swipes don't scroll
                    return false;
                }
            } else {
                // Cylinder helper, vertical swipe also trigger page scroll
                if (delta.x * delta.x < 36 && delta.y * delta.y < 36) {
                    // Not enough movement to consider for scroll,
                    // return early before begin scroll
                    return false;
                }
            }
        }
        // beginDrag runs once per drag, and the scroller is activated only when the first delta
        // has been applied.
        if (!mScroller.isDragging()) {
            mScroller.beginDrag();
        }

        applyScrollDelta(scrollEvent.getDelta().x, scrollEvent.getDelta().y);

        if (!mScrolled) {
            mScrolled = true;
            mScroller.activate();
        }
        return false;
    }

    /**
     * Decides where a released drag settles. An animating touch controller owning this pointer
     * gets the end and consumes it, except a CellDragController, whose event is consumed without
     * the call. A pointer other than the last one is ignored while others still scroll, and a drag
     * ending during a transition or pinch snaps back.
     */
    @Override
    public boolean onScrollEnd(ScrollAction scrollEvent, Vector4 finalPos) {
        if (mInputDisabled) {
            return false;
        }
        mActiveScrollers--;
        long pid = scrollEvent.getPointer().getId();
        TouchController handler = ((Launcher) mXContext.getActivity()).getWorkspace().getTouchController();
        if (handler != null && handler.isAnimating() && (pid == handler.getPressTime()
                || -1 == handler.getPressTime())) {
            if (!(handler instanceof CellDragController)) {
                handler.onTouchEnd(scrollEvent, finalPos);
            }
            return true;
        }

        if (hasActiveScrollers() && pid != mLastEventId) {
            return false;
        }

        if (isAnimating() || isPinching()) {
            snapToPage();
            mPinching = false;
            return false;
        }
        // A release with squared x speed under paddingLarge turns the page only when the scroller
        // offset is past a quarter page in the direction of motion: offset -0.4 with speed -2
        // gives -1. Other releases use the sign of the speed, and above paddingMedium in AROUND a
        // successful fling ends the gesture here. Apart from that fling, a mostly vertical release
        // snaps back.
        Vector4 delta = scrollEvent.getPointer().getVelocity();
        if (delta.x * delta.x < com.melterio.product.app.LauncherConfig.paddingLarge) {
            if (mScroller.offset < -0.25f && delta.x < 0) {
                mScrollDirection = -1;
            } else if (mScroller.offset > 0.25f && delta.x > 0) {
                mScrollDirection = 1;
            } else {
                mScrollDirection = 0;
            }
        } else if (Math.abs(delta.x) > com.melterio.product.app.LauncherConfig.paddingMedium) {
            mScrollDirection = (int) Math.signum(delta.x);
            if (mViewMode == WidgetMode.AROUND && mAroundHelper != null){
                if (mScroller.fling(delta.x)) {
                    mScroller.endDrag();
                    if (!mScrolled) {
                        mScrolled = true;
                    }
                    return false;
                }
            }
        } else {
            mScrollDirection = (int) Math.signum(delta.x);
        }
        if ((delta.x * delta.x) < (delta.y * delta.y)) {
            mScrollDirection = 0;
        }
        // Direction -1 advances to the next page or screen and 1 goes back. SIMPLE wraps past the
        // ends only when slide looping is on, AROUND always wraps, and the grid modes bound the
        // target by the screen count. A target out of range leaves the current page unchanged, and
        // snapToPage still runs.
        switch (mScrollDirection) {
            case -1: {
                int pageCount = mPageFrame.numChildren();
                int target = mCurrentIndex + 1;
                switch (mViewMode) {
                    case SIMPLE:
                        if (mCurrentIndex == pageCount - 1) {
                            if (com.melterio.product.app.LauncherConfig.isSlideLoop()) {
                                target = 0;
                            }
                        } else {
                            target = findVisiblePageAfter(mCurrentIndex + 1);
                        }
                        break;
                    case COMPLEX:
                    case EDIT:
                        pageCount = (int) Math.ceil(pageCount / (float) mPagesPerScreen);
                        break;
                    case AROUND:
                        if (mCurrentIndex == pageCount - 1) {
                            target = 0;
                        } else {
                            target = findVisiblePageAfter(mCurrentIndex + 1);
                        }
                        break;
                    default:
                        break;
                }
                if (target > -1 && target < pageCount) {
                    setCurrentPage(target);
                    mScroller.offset += 1;
                }
                snapToPage();
                break;
            }
            case 0:
                animateSnapToPage(true);
                break;
            case 1: {
                int pageCount = mPageFrame.numChildren();
                int target = mCurrentIndex - 1;
                switch (mViewMode) {
                    case SIMPLE:
                        if (mCurrentIndex < 1) {
                            if (com.melterio.product.app.LauncherConfig.isSlideLoop()) {
                                target = pageCount - 1;
                            }
                        } else {
                            target = findVisiblePageBefore(mCurrentIndex - 1);
                        }
                        break;
                    case COMPLEX:
                    case EDIT:
                        pageCount = (int) Math.ceil(pageCount / (float) mPagesPerScreen);
                        break;
                    case AROUND:
                        if (mCurrentIndex < 1) {
                            target = pageCount - 1;
                        } else {
                            target = findVisiblePageBefore(mCurrentIndex - 1);
                        }
                        break;
                    default:
                        break;
                }
                if (target > -1 && target < pageCount) {
                    setCurrentPage(target);
                    mScroller.offset -= 1;
                }
                snapToPage();
                break;
            }
            default:
                break;
        }
        return false;
    }

    private void snapToPage() {
        animateSnapToPage(false);
    }

    /**
     * Ends the drag and starts an 800 ms settle animation, passing fast on to the scroller.
     */
    private void animateSnapToPage(boolean fast) {
        mScroller.endDrag();
        mScroller.startAnimation(800L, fast);
        // Only a running scroller (state 2) settles and clears the flag again in stopScrolling.
        if (!mScrolled && mScroller.state == 2) {
            mScrolled = true;
        }
    }

    /**
     * Returns true, consuming the touch, while isInteracting reports busy.
     */
    @Override
    public boolean onTouchDown(TapAction action, Vector4 position) {
        if (isInteracting()) {
            return true;
        }
        return false;
    }

    /**
     * When the component setting is OPEN_APP or SWITCH_PAGE and the click hits a non-empty listed
     * page, that page becomes mCurrentPage before setViewMode(SIMPLE), since the SIMPLE transition
     * opens on mCurrentPage; the dock and indicators follow. A running touch controller animation
     * cancels the switch. After any click that is not blocked, an open menu is closed, and the
     * result is false.
     */
    @Override
    public boolean onClick(TapAction action, Vector4 position) {
        boolean result = false;
        if (isInteracting()) {
            return true;
        }
        switch (LauncherSettings.getInstance().getComponentInfo()) {
            case OPEN_APP:
            case SWITCH_PAGE:
                int index = getPageIndexAt(position.x, position.y);
                if (index != mInvalidIndex && index < mPageFrame.numChildren() && !isInteracting()) {
                    PageWidget page = getPageAt(index);
                    if (!page.isEmpty() && mPageOrder.contains(index)) {
                        TouchController ctrl = ((Launcher)
                                mXContext.getActivity()).getWorkspace().getTouchController();
                        if (ctrl != null && ctrl.isAnimating()) {
                            break;
                        }
                        mCurrentPage = index;
                        setViewMode(WidgetMode.SIMPLE);
                        setDetailMode(true);
                        mNavigator.getDock().setMode(WidgetMode.SIMPLE);
                        mNavigator.refreshIndicators();
                    }
                }
                break;
            default:
                break;
        }
        if (mNavigator.isMenuOpen()) {
            mNavigator.setMenuOpen(false, true);
        }
        return result;
    }

    @Override
    public boolean onTouchUp(TapAction action, Vector4 position) {
        if (isInteracting()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onLongClickDetected(LongClickAction longClickEvent,
            Vector4 finalPos) {
        boolean result = false;
        return result;
    }

    /**
     * Clears the offset sum that onScroll builds up before a drag begins.
     */
    @Override
    public boolean onLongClickProcessing(LongClickAction longClickEvent,
            Vector4 finalPos) {
        mScrollOffset = 0;
        return false;
    }

    /**
     * In EDIT a long click packs items up through the pack controller and is consumed; other modes
     * return false.
     */
    @Override
    public boolean onLongClicked(HitResult reporter,
            LongClickAction event, Vector4 position) {
        boolean result = false;
        switch (mViewMode) {
            case EDIT:
                ((Launcher) mXContext.getActivity())
                        .getPackController().packUp();
                result = true;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public boolean onLongClickCancel(LongClickAction longClickEvent) {
        return false;
    }


    public void reportPageAdded() {
        LauncherDbTasks.updateDatabaseAction(mLauncher, 6);
    }

    /**
     * Takes the drop page from a hit test, or from pos when it is not -1, and frames it with
     * mCapacityView. The frame is set inactive when the page has at least pageIndex empty cells,
     * the value being used as a cell count, and active otherwise; it is placed around the page's
     * title bar using the resource sizes, the alternative ones under COMPLEX_H, and hidden when no
     * page is found.
     */
    public void updateDropTarget(Vector4 position, int pageIndex, int pos) {
        float pageWidth = mPageWidth * mScale;
        float pageHeight = mPageHeight * mScale;
        if (pos == -1) {
            mDropIndex = hitTestPage(position.x, position.y);
        } else {
            mDropIndex = pos;
        }

        if (mDropIndex >= 0) {
            boolean zoomed = isDropTargetValid(getPageAt(mDropIndex), pageIndex);
            if (zoomed) {
                mCapacityView.setActive(false);
            } else {
                mCapacityView.setActive(true);
            }
            SettingItem title = ((SettingItem) ((PageWidget)mPageFrame.getChildAt(mDropIndex)).getTitleBar());
            Vector4 pos_title = title.getPosition(1);

            float width = mXContext.getActivity().getResources().getInteger(R.integer.tip_view_width);
            float height = mXContext.getActivity().getResources().getInteger(R.integer.tip_view_height);
            if (LauncherSettings.getInstance().getLayoutMode() == ComplexSize.COMPLEX_H) {
                width = mXContext.getActivity().getResources().getInteger(R.integer.tip_view_width_h);
                height = mXContext.getActivity().getResources().getInteger(R.integer.tip_view_height_h);
            }
            Vector4 capacityViewPos = new Vector4(pos_title.x - width, pos_title.y - height, 1.5f);
            // Covers the scaled page plus its title bar and padding, with the tip size added on
            // each side.
            mCapacityView.resize(width * 2 + pageWidth, height * 2 + (LauncherConfig.titleBarHeight + pageHeight + LauncherConfig.titleBarPadding));
            mCapacityView.setPosition(capacityViewPos);
            mCapacityView.setVisible(true);
        } else {
            mCapacityView.setVisible(false);
        }
    }

    /**
     * Title bar height taken from page 0, so at least one page must exist.
     */
    private float getItemHeight() {
        return ((PageWidget) mPageFrame.getChildAt(0)).getTitleBar().getHeightLocal();
    }

    public boolean isDropTargetValid(PageWidget targetPage, int itemType) {
        return hasSpaceFor(targetPage, itemType);
    }


    /**
     * itemType is compared as a cell count: 3 empty cells accept 2 or 3 but not 4. A null page has
     * no space.
     */
    public boolean hasSpaceFor(PageWidget targetPage, int itemType) {
        if (targetPage == null) {
            return false;
        }
        int widgetCount =targetPage.cellFrame.countEmptyCells();
        return widgetCount >= itemType;
    }

    /**
     * Stops the cells of every page; resumePages starts them again.
     */
    public void pausePages() {
        for (int i = 0; i < mPageFrame.numChildren(); i++) {
            ((PageWidget)mPageFrame.getChildAt(i)).stopCells();
        }
    }

    public void resumePages() {
        for (int i = 0; i < mPageFrame.numChildren(); i++) {
            ((PageWidget)mPageFrame.getChildAt(i)).startCells();
        }
    }

    public float getScale() {
        return mScale;
    }

    /**
     * Flips out the title bars of every slot on screen targetPage after one delay chosen by the
     * row of mCurrentPage within that screen: baseIndex is the screen's first row and mCurrentPage
     * / mColumns the page's row overall. Example: 2 columns, 2 rows, screen 1 and mCurrentPage 6
     * give row 3 - 2 = 1, so delay entry 1 scaled by 0.001. Every slot must hold a page.
     */
    private void animateOutPage(int targetPage) {
        Timeline animSet = Timeline.createParallel();
        int baseIndex = targetPage * mRows;
        int selIndex = mCurrentPage / mColumns;

        float delayTime = 0.001f * LauncherConfig.cellAnimationDelays[selIndex - baseIndex];

        int num =  mColumns * mRows;
        int startIndex = targetPage * num;

        for (int i = 0; i < num; i++) {
            animSet.push(buildOutAnimation(startIndex + i, delayTime));
        }
        animSet.start(mXContext.getScene().getTweenManager());
    }

    /**
     * Flips in the title bars of screen targetPage after the first delay entry; startIndex reduces
     * to targetPage times the pages per screen.
     */
    private void animateInPage(int targetPage) {
        Timeline animSet = Timeline.createParallel();
        int num = mColumns * mRows;
        int baseIndex = targetPage * mRows;
        int selIndex = mCurrentPage / mColumns;
        float delayTime = 0.001f * LauncherConfig.cellAnimationDelays[0];

        int startIndex = num*(baseIndex)/mRows;
        for (int i = 0; i < num; i++) {
            animSet.push(buildInAnimation(startIndex + i, delayTime));
        }
        animSet.start(mXContext.getScene().getTweenManager());
    }

    /**
     * Lifts the title bar to z 0.3 and tweens it to 1 over 0.29 after the delay, with
     * PageStateListener given the page and its index as callback.
     */
    private Timeline buildOutAnimation(final int index, float delayTime) {
        final PageWidget page = (PageWidget)mPageFrame.getChildAt(index);
        page.resetTitleBarPosition();
        final SettingItem title = (SettingItem) page.getTitleBar();

        Vector4 finalPos = title.getPosition();
        finalPos.z = 0.3f;
        title.setPosition(finalPos);

        Tween flip = Tween.to(title, 4, 0.29F).target(1f);
        flip.setCallbackTriggers(9);
        flip.setCallback(new PageStateListener(this, title, page, index));

        return Timeline.createSequence().pushPause(delayTime). beginParallel().push(flip).end();
    }

    /**
     * Tweens the title bar back to 0 over 0.13 after the delay.
     */
    private Timeline buildInAnimation(int index, float delayTime) {
        final PageWidget page = (PageWidget)mPageFrame.getChildAt(index);
        final SettingItem title = (SettingItem) page.getTitleBar();

        Tween flipIn = Tween.to(title, 4, 0.13F).target(0f);
        return Timeline.createSequence().pushPause(delayTime). beginParallel().push(flipIn).end();
    }


    /**
     * Moves the capacity frame to the page's position offset by the tip size, without resizing it
     * as updateDropTarget does.
     */
    public void updateCapacityView(PageWidget targetPage) {
        Vector4 pos_title = targetPage.getPosition(1);


        float width = mXContext.getActivity().getResources().getInteger(R.integer.tip_view_width);
        float height = mXContext.getActivity().getResources().getInteger(R.integer.tip_view_height);
        if (LauncherSettings.getInstance().getLayoutMode() == ComplexSize.COMPLEX_H) {
            width = mXContext.getActivity().getResources().getInteger(R.integer.tip_view_width_h);
            height = mXContext.getActivity().getResources().getInteger(R.integer.tip_view_height_h);
        }

        Vector4 capacityViewPos = new Vector4(pos_title.x - width, pos_title.y - height, 1.5f);
        mCapacityView.setPosition(capacityViewPos);
    }

    public float getScrollOffset() {
        return mScroller.offset;
    }

    public void setDetailMode(boolean detail) {
        if (detail) {
            mDetailMode = true;
        } else {
            mDetailMode = false;
        }
    }

    public int getPageSpacing() {
        return mPageSpacing;
    }

    /**
     * Arranges the listed pages as a ring: each gets an equal share of a full turn, and the radius
     * is that at which pages of width mPageWidth meet at their edges, plus 40. Example: 4 pages of
     * width 600 give an angle of π/2 and a radius of 600 / 2 / tan(π/4) + 40 = 340, with pages
     * pushed back by twice that. Pages start turned one step toward their side of the current page
     * and tween to their ring angle while the view moves back a further 800 and the frame tilts.
     * mCurrentIndex is used as a position in mPageOrder here.
     */
    private void animateToAroundMode() {
        getContext().getScene().getCamera().setProjectionMode(1);
        mPageFrame.setPosition(Vector4.ZERO);
        int childId = mPageOrder.get(mCurrentIndex);
        PageWidget currentChild = (PageWidget) mPageFrame.getChildAt(childId);

        float angle = 2 * (float) Math.PI / mPageOrder.size();
        float t = mPageWidth / 2 / MathUtils.tan(angle / 2) + 40;
        float z = 2 * t;
        Vector4 baseRotCenter = currentChild.getCenter(-1);
        baseRotCenter.z -= t;
        Vector4 startRotCenter = mPageFrame.getCenter(-1);
        startRotCenter.z += z;
        mPageFrame.setRotatePoint(startRotCenter);
        setScalePoint(getCenter(-1));

        Timeline group = Timeline.createParallel();
        for (int i = 0; i < mPageOrder.size() && i < mPageOrder.size(); i++) {
            int id = mPageOrder.get(i);
            PageWidget child = (PageWidget) mPageFrame.getChildAt(id);
            child.setOutOfBoundsCheck(false);
            Vector4 current = child.getPosition();
            current.x = 0;
            current.z += z;
            child.setPosition(current);
            child.setRotate(0, MathUtils.sign(id - childId) * angle, 0, baseRotCenter);
            child.setVisible(true);
            child.setRotatePoint(baseRotCenter);
            group.push(Tween.to(child, 8, 0.28F).target(
                    0, (id - childId) * angle, 0));
            group.push(child.createOverviewAnimation());
            Log.d("switchToAroundMode", "page " + id + " pos " + child.getPosition());
            child.fadeIn();
        }
        Vector4 destPos = getPosition();
        destPos.z -= z;
        setPosition(destPos);
        destPos.z -= 800;
        group.push(Tween.to(this, 1, 0.28F)
                .target(destPos.x, destPos.y, destPos.z));
        group.push(Tween.to(mPageFrame, 8, 0.28F)
                .target(0.29670596f, 0f, 0f));

        group.setCallbackTriggers(8).setCallback(new WidgetEventListener(this)).start(getContext().getScene().getTweenManager());
    }

    /**
     * Undoes the ring: the frame returns to unit scale and no rotation and is shifted so the
     * current page's strip slot sits at x 0, each listed page is restored and laid out at its
     * slot, non-empty pages animate back, and empty pages are removed. mAroundHelper must be set
     * when this runs, since it is released and cleared. Example: order position 2, width 1080 and
     * spacing 0 put the frame at x -2160.
     */
    private void exitAroundMode() {
        getContext().getScene().getCamera().setProjectionMode(0);
        int pageNum = getOrderIndex(mCurrentIndex);
        if (-1 == pageNum) {
            pageNum = 0;
        }
        // Reset group rotation, scale and position
        setPosition(new Vector4(0,LauncherConfig.statusBarInset + LauncherConfig.indicatorToDock +
                LauncherConfig.dockBottomMargin + LauncherConfig.pageTopPadding));
        mPageFrame.setSeparateScale(1, 1, 1);
        mPageFrame.setRotateFormCenter(0, 0, 0);
        mPageFrame.setPosition(new Vector4(-pageNum * (mPageWidth + mPageSpacing), 0));
        int index = 0;
        for (int i = 0; i < mPageOrder.size(); i++) {
            int id = mPageOrder.get(i);
            PageWidget child = (PageWidget) mPageFrame.getChildAt(id);
            child.setOutOfBoundsCheck(true);
            child.setVisible(true);
            child.setTouchable(true);
            child.setRotate(0, 0, 0);
            layoutSimplePage(child, index);
            if(!child.isEmpty()) {
                child.animateToNormal();
            }
            index++;
        }
        mAroundHelper.release();
        mAroundHelper = null;
        removeEmptyPages();
        mLauncher.getWorkspace().refreshIndicators();

        updateOverlay();
        mScroller.markDirty();
        mXContext.requestRender();
    }
    /**
     * Leaves AROUND without setViewMode: it restores the view's scale, records SIMPLE and tells
     * listeners, stops the scroller, resets its fade and then undoes the ring.
     */
    public void cancelAroundMode(){
        setScale(1, 1, 1, getScalePoint())  ;
        WidgetMode lastMode = mViewMode;
        mViewMode = WidgetMode.SIMPLE;
        LauncherSettings.getInstance().setDisplayMode(WidgetMode.SIMPLE);
        notifyModeChanged(lastMode, mViewMode);
        mScroller.deactivate();
        mScroller.resetFade();
        exitAroundMode();
    }

    /**
     * Keeps x and y but clears the whole view's depth and rotation.
     */
    public void resetPosition() {
        Vector4 position = getPosition();
        position.z = 0;
        setRotate(0, 0, 0);
        setPosition(position);
        mXContext.requestRender();
    }

    /**
     * Creates the queue on first use and ignores a listener that is already registered.
     */
    public void addModeChangeListener(ModeChangeListener listener) {
        if (mModeListeners == null) {
            mModeListeners =
                    new ConcurrentLinkedQueue<ModeChangeListener>();
        }
        if (!mModeListeners.contains(listener)) {
            mModeListeners.add(listener);
        }
    }

    private void notifyModeChanged(WidgetMode old, WidgetMode current) {
        if (mModeListeners == null || mModeListeners.isEmpty()) {
            return;
        }
        for (ModeChangeListener l : mModeListeners) {
            l.onModeChanged(old, current);
        }
    }

    /**
     * Sets clickability of every cell on the page at mSavedPage. Only a false call stores the
     * current page there first, so a true call acts on the page saved by the last false call, or
     * page 0 at start.
     */
    private void setCurrentPageInteractive(boolean canClick) {
        if (!canClick) {
            mSavedPage = getCurrentPageIndex();
        }
        ArrayList<LauncherCell> pages;
        PageWidget page = getPageAt(mSavedPage);
        if (page != null && page.cellFrame != null && page.cellFrame.children() != null) {
            pages = (ArrayList<LauncherCell>) (ArrayList) page.cellFrame.children();
            for (LauncherCell cell : pages) {
                cell.setClickable(canClick);
            }
        }
    }

    public void setContentListener(LauncherCell listener) {
        this.mContentListener = listener;
    }

    public LauncherCell getContentListener() {
        return mContentListener;
    }

    public void addPageChangeListener(WidgetContainer listener) {
        mPageCallbacks.add(listener);
    }

    public void removePageChangeListener(WidgetContainer listener) {
        mPageCallbacks.remove(listener);
    }
}
