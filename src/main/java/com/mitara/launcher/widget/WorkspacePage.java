/*
 * Builds and runs the launcher's home-screen workspace. It holds a PagedView of item pages, a dock
 * frame, a page indicator, a trash fog strip and a selection counter, and it lazily creates a menu
 * panel and a control-center panel in the launcher's overlay layer. Acting as the layout,
 * long-click, scroll and controller listener, it switches the pages between SIMPLE, COMPLEX, EDIT
 * and AROUND view modes, and it adds transient pages while cells are dragged and trims them
 * afterwards. Items from LauncherModel.itemMap are placed on pages or the dock, looked up by id on
 * the dock first and then on the pages, and removed from folders, the dock or pages. Scene work
 * such as refreshes and swipes is queued on the scene and followed by a render request.
 */
package com.mitara.launcher.widget;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Cubic;
import aurelienribon.tweenengine.equations.Quad;
import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;

import com.mitara.launcher.LauncherUtils;
import com.mitara.launcher.SnowEffectController;
import com.mitara.launcher.controller.CellDragController;
import com.mitara.launcher.controller.CellPackController;
import com.mitara.launcher.controller.ControllerListener;
import com.mitara.launcher.controller.FlashParticleView;
import com.mitara.launcher.controller.ItemDragController;
import com.mitara.launcher.controller.LayoutListener;
import com.mitara.launcher.controller.LongClickListener;
import com.mitara.launcher.controller.ScrollListener;
import com.mitara.launcher.controller.TouchController;
import com.mitara.launcher.widget.effect.FoldScroller;
import com.mitara.launcher.widget.effect.WarpingCardScroller;
import com.melterio.callback.XContext;
import com.melterio.graphics.ShortColor;
import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.action.longclick.LongClickAction;
import com.melterio.input.gesture.action.scroll.ScrollAction;
import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.data.FolderInfo;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.data.LauncherDbTasks;
import com.melterio.launcher.data.LauncherModel;
import com.melterio.launcher.data.LauncherSettings;
import com.melterio.launcher.launcher.DeferredAction;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.ui.LauncherConfig;
import com.melterio.launcher.ui.ThemeUiLoader;
import com.melterio.launcher.ui.controlcenter.ControlCenterPanel;
import com.melterio.launcher.ui.menu.panel.MenuPanel;
import com.melterio.launcher.ui.views.IndicatorStyle;
import com.melterio.picking.HitResult;
import com.melterio.render.TextTexture;
import com.melterio.render.TextStyle;
import com.melterio.render.Texture;
import com.melterio.util.MaterialHelper;
import com.melterio.util.Reaper;
import com.melterio.util.analytics.Analytics;
import com.melterio.view.ContainerView;
import com.melterio.view.ViewNode;
import com.melterio.view.Rectangle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Root node of the workspace, whose children are created in a fixed order by the constructor. It
 * receives page-navigation callbacks from the PagedView through setNavigator and drop-hover
 * callbacks from the scroll-area indicator.
 */
public class WorkspacePage extends Rectangle implements LayoutListener, LongClickListener, ScrollListener, ControllerListener {
    private int defaultMode;
    private int secondaryMode;
    LauncherDock itemManager;
    Launcher launcher;
    private FlashParticleView dragIndicator;
    private SnowEffectController overviewController;
    PagedView pageGroup;
    private TouchController touchController;
    private PageIndicator pageIndicator;
    final Vibrator vibrator;
    /**
     * Slide effect currently installed on the page scroller: 1 or 2 for the two effect handlers, 0
     * for the page overlay, and -1 before the first setSlideEffect call.
     */
    int widgetMode;
    /**
     * Flipped by each updateDragIndicator call with add == false, and passed on to
     * setOverviewVisible.
     */
    private boolean menuToggled;

    private StatusbarTextView cellPanel;

    private Rectangle selectedCellCountText;
    private ScrollAreaIndicator dragHandler;
    private DockFrame pageSwitcher;
    private Rectangle trashPageFog;
    private IndicatorStyle pageStyle;

    /**
     * Creates the children in a fixed order. The fog, pages, indicator, status text, counter,
     * scroll-area indicator and dock are built before initPages, because initPages writes into
     * itemManager and pageGroup. The flash view and control center are built last.
     */
    public WorkspacePage(Launcher launcher, XContext context, float x, float y, float width, float height) {
        super(context, x, y, width, height, 1, 1, new ShortColor(0, 0, 0, 0));
        this.defaultMode = 2;
        this.secondaryMode = 2;
        this.overviewController = null;

        // Starting at -1 means that the first setSlideEffect call with any effect other than -1
        // installs a scroller handler.
        this.widgetMode = -1;
        this.menuToggled = false;

        this.folderRingActive = new AtomicBoolean(false);
        this.pendingState = -3;
        this.touchHandler = null;
        this.menuOpen = false;
        this.controlCenterOpen = false;
        this.launcher = launcher;
        // The launcher doubles as the Android Context used for settings and analytics calls
        // further down.
        this.context = launcher;

        ThemeUiLoader loader = (ThemeUiLoader) launcher.getThemeManager().getUiController();
        pageStyle = loader.workSpace;

        vibrator = (Vibrator) launcher.getSystemService(Context.VIBRATOR_SERVICE);
        trashPageFog = new Rectangle(mXContext, com.melterio.launcher.data.LauncherConfig.screenWidth, LauncherConfig.trashPageFogHeight, 1, 1);
        trashPageFog.setName("TrashPageFog");
        trashPageFog.setTouchable(false);
        trashPageFog.setBucket(2);// 显示优先级别
        MaterialHelper.applyTexture(trashPageFog, "shader/Light/alphapixmap.j3md", "DiffuseMap", pageStyle.loadTrashPageFog(context), null);
        this.addChild(trashPageFog);
        trashPageFog.setAlpha(0f);
        trashPageFog.setDrawAble(false);

        pageGroup = new PagedView(launcher, context, 0, 0, width, height);
        pageGroup.setDetailMode(true);
        // This has to run after pageGroup exists, because setSlideEffect installs a handler on
        // pageGroup.mScroller.
        setSlideEffect(com.melterio.product.app.LauncherConfig.getSlideEffect(mXContext.getActivity()));// 设置页面滚动效果

        //分页显示部分
        this.pageIndicator = new PageIndicator(launcher, context, 0, 0, com.melterio.launcher.data.LauncherConfig.screenWidth, 30.0f);
        pageIndicator.setVisible(true);
        pageIndicator.setBucket(2);// 显示优先级别

        this.addChild(pageGroup);
        this.addChild(pageIndicator);
        // The PagedView reports navigation and drag events back to this workspace, which
        // implements its listener interfaces.
        pageGroup.setNavigator(this);

        this.cellPanel = new StatusbarTextView(context, 0, 0, width, height);
        this.addChild(cellPanel);

        // init numbers of select icon
        selectedCellCountText = new Rectangle(mXContext, 0, 0, 0, 0, 0, 1, 1, new ShortColor(0, 0, 0, 255));
        selectedCellCountText.setVisible(false);
        selectedCellCountText.scale(0.5f, 0.5f, 1.0f, selectedCellCountText.getPosition());
        this.addChild(selectedCellCountText);
        selectedCellCountText.setName("SelectedCellCountFloatTv");

        this.dragHandler = new ScrollAreaIndicator(context, this);
        this.addChild(dragHandler);
        dragHandler.setBucket(2);// 显示优先级别

        this.pageSwitcher = new DockFrame(context, this);
        // Cached dock reference used throughout; getDock reads it from the frame again.
        this.itemManager = this.pageSwitcher.getFrame();
        this.addChild(this.pageSwitcher);
        pageSwitcher.getFrame().setHost(this);

        this.setName("xworkspages");

        initPages();

        this.setVisible(true);
        this.setDrawAble(true);
        this.setBucket(4);// 显示优先级别
        dragIndicator = new FlashParticleView(mXContext, LauncherConfig.iconSize, LauncherConfig.iconSize);
        addChild(dragIndicator);
        // Creating the control center here means controlCenter is non-null for
        // setControlCenterOpen. The null check in layoutChildren covers any layout pass that runs
        // before this line.
        ensureControlCenter();
    }

    /**
     * On every size change, the children are laid out again and the text texture's maximum width
     * is reset.
     */
    @Override
    protected void onSizeChange(float width, float height) {
        onSizeSettled();
        layoutChildren();
        updateRenderSettings();
    }

    /**
     * Copies the shared launcher font style and caps its maxWidth at the theme's page text width.
     * It then sets that copy on the cached text texture, so the shared launcherFont object itself
     * is left unchanged.
     */
    private void updateRenderSettings() {
        final int pageTextWidth = pageStyle.getTextWidth();
        TextTexture pageTextRenderer = getContext().getTextCache().getTextTexture(com.melterio.product.app.LauncherConfig.launcherFont);
        final TextStyle pageTextRendererStyle = com.melterio.product.app.LauncherConfig.launcherFont.copy();
        pageTextRendererStyle.maxWidth = (pageTextWidth);
        pageTextRenderer.setStyle(pageTextRendererStyle);
    }

    public PagedView getPagedView() {
        return pageGroup;
    }

    public LauncherDock getDock() {
        return pageSwitcher.getFrame();
    }

    /**
     * The data refresh is queued as a scene action rather than run directly, and a render is
     * requested so the queued action gets processed.
     */
    public void refreshPages() {
        mXContext.getScene().queueAction(new RefreshDataAction(this));
        mXContext.requestRender();
    }

    /**
     * Does nothing when the effect is already installed. For example, effect 1 installs a
     * WarpingCardScroller and effect 2 a FoldScroller. Any other value, such as 5, records
     * widgetMode 0 and falls back to the PagedView's page overlay.
     */
    public void setSlideEffect(int effect) {
        if (widgetMode != effect) {
            switch (effect) {
                case 1:
                    widgetMode = effect;
                    pageGroup.mScroller.setHandler(new WarpingCardScroller());
                    break;
                case 2:
                    widgetMode = effect;
                    pageGroup.mScroller.setHandler(new FoldScroller());
                    break;
                default:
                    widgetMode = 0;
                    pageGroup.mScroller.setHandler(pageGroup.mPageOverlay);
                    break;
            }
        }
    }

    /**
     * Stacks the dock band, the pages and the fog strip. The fog sits at getHeightLocal() minus
     * its height. The dock frame is refreshed and resized to the full width and indicatorToDock
     * tall.
     */
    void layoutChildren() {
        float screenWidth = com.melterio.launcher.data.LauncherConfig.screenWidth;
        float dockHeight = LauncherConfig.indicatorToDock;
        // The page height is the workspace height minus the dock band, insets, margins, padding
        // and status bar. For example, 1920 - 200 - 40 - 20 - 30 - 60 gives 1570. The pages are
        // then placed at y = 40 + 200 + 20 + 30 = 290.
        float pageHeight = getHeightLocal() - dockHeight - LauncherConfig.statusBarInset - LauncherConfig.dockBottomMargin
                - LauncherConfig.pageTopPadding - com.melterio.product.app.LauncherConfig.getStatusBarHeight();
        pageGroup.resize(getWidthLocal(), pageHeight);
        pageGroup.setPosition(new Vector4(0.0f, LauncherConfig.statusBarInset + dockHeight
                + LauncherConfig.dockBottomMargin + LauncherConfig.pageTopPadding));
        trashPageFog.resize(getWidthLocal(), LauncherConfig.trashPageFogHeight);
        trashPageFog.setPosition(new Vector4(0.0f, getHeightLocal() - LauncherConfig.trashPageFogHeight));
        pageSwitcher.refreshLayout();
        pageSwitcher.resize(getWidthLocal(), dockHeight);
        dragHandler.updateHeight(pageHeight);
        // In COMPLEX and EDIT modes the dock is shifted by the negative overview dock offset.
        if (itemManager.mode == WidgetMode.COMPLEX || itemManager.mode == WidgetMode.EDIT) {
            itemManager.setOffset((float) -LauncherConfig.overviewDockOffset);
        }
        // The control center is sized to match the workspace so that it covers the whole area.
        if (controlCenter != null) {
            controlCenter.resize(getWidthLocal(), getHeightLocal());
        }
    }

    private void onSizeSettled() {
    }

    public PageWidget getCurrentPage() {
        return this.pageGroup.addNewPage();
    }

    public int getCurrentPageIndex() {
        return this.pageGroup.getPageCount();
    }

    public void addItem(ItemInfo item) {
        pageGroup.addItemToFirstFit(item);
    }

    /**
     * Looks on the dock and then on the pages. It is false for a null item and also when neither
     * container exists.
     */
    public boolean hasItem(ItemInfo item) {
        return item != null && (itemManager != null && itemManager.getCellByItemId(item.id) != null || pageGroup != null && pageGroup.findItemById(item.id) != null);
    }

    public void setPageTransitionEnabled(boolean enabled) {
        if(this.pageGroup != null) {
            this.pageGroup.setTransitionEnabled(enabled);
        }

        if(this.itemManager != null) {
            this.itemManager.setTransitionEnabled(enabled);
        }

    }

    public void setPagesLocked(boolean locked) {
        if(this.pageGroup != null) {
            this.pageGroup.setLocked(locked);
        }

        if(this.itemManager != null) {
            this.itemManager.setLocked(locked);
        }

    }

    public int getPageIndexAt(float x, float y) {
        return this.pageGroup.getPageIndexAt(x, y);
    }

    @Override
    public void onAnimationFrameFinished() {
        this.pageGroup.onAnimationFrameFinished();
    }
    /**
     * 切换布局方式
     */
    public void switchLayoutMode(int mode) {
        // Switching happens only while the pages are not scrolling and no touch controller is
        // animating. It also needs dismissOpenFolders to return false. A request that clears a
        // selection or cancels a pending press switches nothing, and a second request is needed.
        if (!pageGroup.isScrolling() && (touchController == null || !touchController.isAnimating()) && !dismissOpenFolders() ) {
            if(isMenuOpen()){
                setMenuOpen(false, true);
            }
            if(isControlCenterOpen()){
                setControlCenterOpen(false, true);
            }
            // Transitions are SIMPLE to COMPLEX and COMPLEX to SIMPLE on modes 0, 2 and 3. COMPLEX
            // goes to EDIT on mode 1. EDIT goes to COMPLEX on modes 0 to 3. AROUND goes to SIMPLE
            // on any mode. SIMPLE ignores mode 1.
            switch (this.pageGroup.getViewMode()) {
                case SIMPLE: {
                    switch (mode) {
                        case 0:
                        case 2:
                        case 3: {
                            this.pageGroup.setViewMode(WidgetMode.COMPLEX);
                            this.pageGroup.setDetailMode(false);
                            this.itemManager.setMode(WidgetMode.COMPLEX);
                            this.refreshIndicators();
                            this.cellPanel.setVisible(false);
                            ((Launcher) mXContext.getActivity()).setEditMode(false);
                            if (mode == 2)
                                Reaper.sendEvent(launcher, "page_event", "pinch_to_overview");
                            else if (mode == 3)
                                Reaper.sendEvent(launcher, "page_event", "up_fling_to_overview");
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    break;
                }
                case COMPLEX: {
                    switch (mode) {
                        case 0:
                        case 2:
                        case 3: {
                            this.pageGroup.setViewMode(WidgetMode.SIMPLE);
                            this.pageGroup.setDetailMode(true);
                            this.itemManager.setMode(WidgetMode.SIMPLE);
                            this.refreshIndicators();
                            this.cellPanel.setVisible(false);
                            ((Launcher) mXContext.getActivity()).setEditMode(false);
                            break;
                        }
                        case 1: {
                            this.pageGroup.setViewMode(WidgetMode.EDIT);
                            this.pageGroup.setDetailMode(false);
                            this.itemManager.setMode(WidgetMode.EDIT);
                            this.cellPanel.setVisible(true);
                            ((Launcher) mXContext.getActivity()).setEditMode(true);
                            Reaper.sendEvent(launcher, "page_event", "to_edit_mode");
                            break;
                        }
                    }
                    break;
                }
                // Detail mode is turned off and edit mode cleared even when the mode number is
                // outside 0 to 3, in which case the view mode stays EDIT.
                case EDIT: {
                    this.pageGroup.setDetailMode(false);
                    switch (mode) {
                        case 0:
                        case 2:
                        case 3: {
                            this.pageGroup.setViewMode(WidgetMode.COMPLEX);
                            this.itemManager.setMode(WidgetMode.COMPLEX);
                            break;
                        }
                        case 1: {
                            this.pageGroup.setViewMode(WidgetMode.COMPLEX);
                            this.itemManager.setMode(WidgetMode.COMPLEX);
                            break;
                        }
                    }
                    this.cellPanel.setVisible(false);
                    ((Launcher) mXContext.getActivity()).setEditMode(false);
                    break;
                }
                // The dock's mode is not changed here, unlike in the other branches.
                case AROUND: {
                    this.pageGroup.setViewMode(WidgetMode.SIMPLE);
                    this.pageGroup.setDetailMode(true);
                    this.refreshIndicators();
                    break;
                }
                default: {
                    break;
                }
            }

            // When the switch ends in EDIT, the status panel's selection count starts from zero.
            if (this.pageGroup.getViewMode() == WidgetMode.EDIT) {
                cellPanel.reset();
                cellPanel.setCount(0);
            }
        }
    }

    public void setTouchController(TouchController controller) {
        touchController = controller;
    }

    public TouchController getTouchController() {
        return touchController;
    }

    /**
     * True while a page is being dragged to a new place in the overview (EDIT) grid.
     */
    public boolean isMovingPage() {
        return touchController instanceof ItemDragController && touchController.isAnimating();
    }

    private float scrollVelocity;

    /**
     * Horizontal page scroll speed reported by the PageScroller (0 when the drag ends).
     */
    public void setScrollVelocity(float velocity) {
        scrollVelocity = velocity;
    }

    /**
     * Shows the model's items: dock items (area -101) in cell order, page items (area -100) on their
     * page and cell, creating the pages they need. Items already shown are left where they are.
     */
    public void initPages(){
        // Pages are built once the launcher holds this workspace (the constructor's call is too early).
        if (launcher.getWorkspace() != this) {
            return;
        }
        List<ItemInfo> items = new ArrayList<ItemInfo>(LauncherModel.itemMap.values());
        // The pages' items come before the dock's (-101): laying out a page gives the cell size the
        // dock's cells are built with.
        Collections.sort(items, new Comparator<ItemInfo>() {
            @Override
            public int compare(ItemInfo a, ItemInfo b) {
                // Sorts by descending area, then ascending page, then ascending cell. For areas
                // -100 and -101, b.area - a.area = -101 - (-100) = -1, so the page item sorts
                // first.
                return a.area != b.area ? b.area - a.area : a.pageIndex != b.pageIndex ? a.pageIndex - b.pageIndex : a.cellIndex - b.cellIndex;
            }
        });
        // Items already shown are skipped. Items whose area is zero or above, or whose pageIndex
        // is negative, are not placed.
        for (ItemInfo item : items) {
            if (findItemById(item.id) != null) {
                continue;
            }
            if (item.area == -101) {
                itemManager.addItem(item);
            } else if (item.area == -100 && item.pageIndex >= 0) {
                // Pages are appended until the index exists. With one page and pageIndex 3, three
                // pages are created to bring the count to four.
                while (pageGroup.getPageCount() <= item.pageIndex) {
                    pageGroup.getOrCreatePage();
                }
                pageGroup.getPageAt(item.pageIndex).addItem(item, item.cellIndex);
            }
        }
        refreshIndicators();
    }

    /**
     * In SIMPLE mode the pages switch to AROUND mode. Otherwise they scroll back one page over 800
     * ms.
     */
    @Override
    public void onDragEnd() {
        if (pageGroup.getViewMode() == WidgetMode.SIMPLE) {
            pageGroup.setViewMode(WidgetMode.AROUND);
            Reaper.sendEvent(launcher, "page_event", "drag_to_around_mode");
        } else {
            pageGroup.scrollToPrevious(800L);
        }
    }

    /**
     * Mirrors onDragEnd except for the direction: outside SIMPLE mode it scrolls forward one page.
     */
    @Override
    public void onDragCancel() {
        if (pageGroup.getViewMode() == WidgetMode.SIMPLE) {
            pageGroup.setViewMode(WidgetMode.AROUND);
            Reaper.sendEvent(launcher, "page_event", "drag_to_around_mode");
        } else {
            pageGroup.scrollToNext(800L);
        }
    }

    /**
     * In AROUND mode this is twice the icon padding, and in every other mode it is the padding
     * itself.
     */
    @Override
    public float getDragScale() {
        switch (pageGroup.getViewMode()) {
            case AROUND: {
                return 2f * com.melterio.launcher.data.LauncherConfig.iconPadding;
            }
            default: {
                return com.melterio.launcher.data.LauncherConfig.iconPadding;
            }
        }
    }

    /**
     * A drop hovers only when y lies strictly between the dock boundary for the current view mode
     * and the screen height minus the status bar height. It then sets hoverPending, which
     * isDragging reads.
     */
    @Override
    public boolean acceptDrop(int x, int y, int edge) {
        boolean hover = false;
        if (y > LauncherUtils.getDockBoundary(pageGroup.getViewMode()) && y < com.melterio.launcher.data.LauncherConfig.screenHeight - com.melterio.launcher.data.LauncherConfig.statusBarHeight) {
            hover = true;
            hoverPending = true;
            // The direction is written only when the edge changes, and show2 is then called on
            // every hovering call.
            if (dragHandler.getDirection() != edge) {
                dragHandler.setDirection(edge);
            }
            dragHandler.show2();
        }
        return hover;
    }

    private boolean hoverPending = false;

    /**
     * One-shot: it returns true once after acceptDrop has flagged a hover, then clears the flag
     * and hides the scroll-area indicator. Later calls return false until the next hover.
     */
    @Override
    public boolean isDragging() {
        boolean hovering = false;
        if (hoverPending) {
            hovering = true;
            hoverPending = false;
            dragHandler.hide2();
        }
        return hovering;
    }

    /**
     * Runs when a controller starts. In SIMPLE mode it calls getOrCreatePage and refreshes the
     * indicator.
     */
    @Override
    public void onStart() {
        switch (this.pageGroup.mViewMode) {
            case SIMPLE: {
                this.pageGroup.getOrCreatePage();
                this.refreshIndicators();
                break;
            }
            case COMPLEX:
            case EDIT: {
                // Only cell drag and cell pack controllers get extra room. When the last page
                // holds something, one screen's worth of transient pages (mPagesPerScreen) is
                // appended as drop targets.
                if ( (touchController instanceof CellDragController
                        || touchController instanceof CellPackController)) {
                    Rectangle pageFrame = this.pageGroup.mPageFrame;
                    PageWidget lastPage = (PageWidget) pageFrame.getChildAt(pageFrame.numChildren() - 1);
                    // The last page is read from the last child of mPageFrame, so this relies on
                    // that frame holding only PageWidget children.
                    if (!lastPage.isEmpty()) {
                        for (int pageNumber = 0; pageNumber < this.pageGroup.mPagesPerScreen; ++pageNumber) {
                            PageWidget newPage = this.pageGroup.getOrCreatePage();
                            newPage.setTransient(true);
                        }
                    }
                    this.refreshIndicators();
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Undoes onStart: SIMPLE mode removes empty pages, and COMPLEX or EDIT mode trims trailing
     * empty rows, but only after a cell drag or pack controller.
     */
    @Override
    public void onEnd() {
        switch (this.pageGroup.mViewMode) {
            case SIMPLE: {
                this.pageGroup.removeEmptyPages();
                this.refreshIndicators();
                break;
            }
            case COMPLEX:
            case EDIT: {
                if ((touchController instanceof CellDragController || touchController instanceof CellPackController)) {
                    this.pageGroup.trimTrailingEmptyRows();
                    this.refreshIndicators();
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    public StatusbarTextView getStatusbar() {
        return this.cellPanel;
    }

    public Rectangle getSelectedCellCountText() {
        return this.selectedCellCountText;
    }

    public int getIndicatorCount() {
        return this.getPageIndicator().getCount();
    }

    /**
     * Returns the first shown cell whose app matches the name, or null for an empty name or when
     * nothing matches.
     */
    public LauncherCell findItemByComponent(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        LauncherCell cell = null;
        if (!TextUtils.isEmpty(name)) {
            // the settings screens of phone, contacts and messaging all map to the system settings
            if (name.equals("com.android.phone.setting.SettingActivity")
                    || name.equals("com.android.contacts.ContactsSettingActivity")
                    || name.equals("com.android.mms.ui.MessagingPreferenceActivity")) {
                name = "com.android.settings.Settings";
            }
            for (ItemInfo obj : LauncherModel.itemMap.values()) {
                if (obj instanceof AppInfo) {
                    final AppInfo appInfo = (AppInfo) obj;
                    // An app matches on its exact component name, or when the name starts with the
                    // app's package name, so "pkg.Main" matches package "pkg".
                    if ((appInfo.componentName.equals(name)) || name.startsWith(appInfo.packageName)) {
                        // The newly-installed flag is cleared on every matching app that is
                        // reached, even one whose cell is not found.
                        if (appInfo.isNewlyInstalled()) {
                            appInfo.setNewlyInstalled(false);
                        }
                        cell = findItemById(appInfo.id);
                        if (cell != null) {
                            return cell;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * The dock is searched before the pages, so an id present in both resolves to the dock cell.
     */
    public LauncherCell findItemById(long id) {
        LauncherCell layoutCell = null;
        if (itemManager != null) {
            layoutCell = itemManager.getCellByItemId(id);
            if (layoutCell != null) {
                return layoutCell;
            }
        }
        if (pageGroup != null) {
            layoutCell = pageGroup.findItemById(id);
            if (layoutCell != null) {
                return layoutCell;
            }
        }
        return null;
    }

    /**
     * The page cells and the dock cells are refreshed through their own containers.
     */
    public void invalidateCells() {
        if (pageGroup != null) {
            pageGroup.invalidateCells();
        }
        if (itemManager != null) {
            itemManager.refreshCells();
        }
    }

    public void invalidatePages() {
        if (pageGroup != null) {
            pageGroup.invalidatePages();
        }
    }

    /**
     * 清除已选中的图标; 无可清除时返回 false
     */
    public boolean dismissOpenFolders() {
        // Returns true when a pending press was cancelled or a non-empty selection was cleared. It
        // returns false only when there was nothing to cancel or clear.
        boolean dismissed = true;
        CellPackController packController = ((Launcher) mXContext.getActivity()).getPackController();
        // When a pending press is cancelled, the selection is left untouched and the method
        // reports true.
        if (!packController.cancelPendingPress()) {
            LinkedHashMap<LauncherCell, LauncherCell> selected = packController.getPackedCells();
            if (selected.size() != 0) {
                for (LauncherCell cell : selected.keySet()) {
                    cell.setHighlight(false);
                }
                selected.clear();
                cellPanel.setCount(0);
                packController.updateCount();
                dismissed = true;
            } else {
                dismissed = false;
            }
        }
        return dismissed;
    }

    private void startPalmSwipeThread() {
        new PalmSwipeThread(this).start();
    }

    private Vector4 scrollStartPoint;

    /**
     * Records a copy of the gesture start point, which onScrollEnd needs before it allows a quick
     * swipe. The scroll itself is not consumed.
     */
    @Override
    public boolean onScrollBegin(ScrollAction event, Vector4 point) {
        if (event != null) {
            Vector4 start = event.getStartPoint();
            if (start != null) {
                scrollStartPoint = start.copy();
            }
        }
        return false;
    }

    @Override
    public boolean onScroll(ScrollAction event, Vector4 point) {
        return false;
    }

    /**
     * Only swipes that are mostly downward are considered. With velocity (100, 900), y is positive
     * and larger than 100, so the swipe qualifies, while (900, 100) does not.
     */
    @Override
    public boolean onScrollEnd(ScrollAction event, Vector4 point) {
        MotionEvent motionEvent = (MotionEvent) event.getSourceEvent();
        Vector4 velocity = event.getTracker().getVelocity();
        // 向下滑动: 快速单指滑动与手掌滑动分别处理
        if (motionEvent != null && velocity != null && velocity.y > 0.0f && velocity.y > Math.abs(velocity.x)) {
            // Above the fling threshold, a single-pointer swipe with a recorded start point
            // becomes a quick swipe and is consumed.
            if (velocity.y > LauncherConfig.flingVelocityThreshold && scrollStartPoint != null && handleQuickSwipe(motionEvent)) {
                return true;
            }
            // A narrow touch contact that did not make a quick swipe is consumed here with no
            // action. Only a contact wider than toolMajorThreshold goes on to the palm swipe.
            if (!(motionEvent.getToolMajor() > LauncherConfig.toolMajorThreshold)) {
                return true;
            }
            // The palm swipe both queues a scene action and starts a separate thread, and the
            // gesture is still reported as not consumed.
            mXContext.getScene().queueAction(new PalmSwipeAction(this));
            mXContext.requestRender();
            startPalmSwipeThread();
        }
        return false;
    }

    /**
     * Only a single-pointer event is handled. A null event or a multi-touch event returns false,
     * so the caller falls back to the palm check.
     */
    private boolean handleQuickSwipe(MotionEvent event) {
        boolean handled = true;
        if (event != null && event.getPointerCount() == 1) {
            mXContext.getScene().queueAction(new QuickSwipeAction(this));
            mXContext.requestRender();
        } else {
            handled = false;
        }
        return handled;
    }

    public PageIndicator getPageIndicator() {
        return pageIndicator;
    }

    /**
     * The count is set before layoutIndicator runs, and the current page is marked after the
     * layout.
     */
    public void refreshIndicators() {
        updateIndicatorCount();
        refreshIndicatorView();
        updateIndicatorHighlight();
    }

    private void updateIndicatorCount() {
        if (pageIndicator != null) {
            pageIndicator.setPageCount(getPagedView().getPageCountForMode());
        }
    }

    private void updateIndicatorHighlight() {
        if (pageIndicator != null) {
            pageIndicator.setCurrentPage(getPagedView().getCurrentPageIndex());
        }
    }

    private void refreshIndicatorView() {
        if (pageIndicator != null) {
            pageIndicator.layoutIndicator();
        }
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    public Launcher getLauncher() {
        return launcher;
    }

    /**
     * The effect controller is created on first use and aimed at the vertical middle of the
     * display, then enabled or disabled.
     */
    public void setOverviewVisible(boolean visible) {
        if (overviewController == null) {
            final DisplayMetrics metrics = getContext().getActivity().getResources().getDisplayMetrics();
            overviewController = new SnowEffectController(this);
            overviewController.setTarget(new Vector4(0, metrics.heightPixels/2, 0f));
        }
        overviewController.setEnabled(visible);
    }

    /**
     * Progress is ignored until setOverviewVisible has created the controller.
     */
    public void setOverviewProgress(float progress) {
        if (overviewController != null) {
            overviewController.setProgress(progress);
        }
    }

    @Override
    public boolean onLongClickDetected(LongClickAction e, Vector4 v) {
        return false;
    }

    /**
     * While the press is held, the flash indicator is started at the pointer's last point.
     */
    @Override
    public boolean onLongClickProcessing(LongClickAction e, Vector4 v) {
        updateDragIndicator(true, e.getPointer().getLastPoint());
        return false;
    }

    /**
     * When no folder is open, a long click toggles the menu. The overlay is ensured first because
     * setMenuOpen uses menuOverlay without a null check.
     */
    @Override
    public boolean onLongClicked(HitResult g, LongClickAction e, Vector4 v) {
        Folder openFolder = getOpenFolder();
        if (openFolder == null){
            ensureMenuOverlay();
            scheduleMenuRefresh();
            if (isMenuOpen()) {
                setMenuOpen(false, true);
            } else {
                getPagedView().prepareForMenu();
                setMenuOpen(true, true);
                Reaper.sendEvent(getLauncher(), "open_menu", "by_longclick");
            }
        }
        return false;
    }

    @Override
    public boolean onLongClickCancel(LongClickAction e) {
        return false;
    }

    /**
     * Acts only in SIMPLE mode, and only on an available content cell whose icon material has no
     * texture in slot 0. It moves the flash view to v in either case.
     */
    public void updateDragIndicator(boolean add, Vector4 v) {
        if (pageGroup.getViewMode() == WidgetMode.SIMPLE) {
            LauncherCell cell = pageGroup.getContentListener();
            if (cell != null && cell.isAvailable() && cell.getIconRect() != null &&
                    cell.getIconRect().getMaterial() != null && cell.getIconRect().getMaterial().getTexture(0) == null) {
                if (add) {
                    dragIndicator.startFlash();
                } else {
                    menuToggled = !menuToggled;
                    setOverviewVisible(menuToggled);
                    dragIndicator.stopFlash();
                }
                dragIndicator.setPosition(v);
            }
        }
    }

    /**
     * The cached folder views are destroyed before the node tree is torn down.
     */
    @Override
    public void destroy() {
        FolderViewCache folderManager = launcher.getFolderViewCache();
        if (folderManager != null) {
            folderManager.destroyAll();
        }
        super.destroy();
    }

    /**
     * Scans the overlay layer from the last child backwards and returns the first Folder whose
     * info is marked opened.
     */
    public Folder getOpenFolder() {
        ContainerView container = launcher.getOverlayLayer();
        ViewNode child;
        for (int i = container.numChildren() - 1; i >= 0; i--) {
            child = container.getChildAt(i);
            if (child instanceof Folder) {
                final Folder folder = (Folder)child;
                if (folder.getFolderInfo().opened) {
                    return folder;
                }
            }
        }
        return null;
    }

    /**
     * Preview ring created on first showFolderPreview and reused afterwards.
     */
    Rectangle folderRing;
    /**
     * Cell whose icon was made transparent for the preview. It is restored to full alpha on the
     * next preview.
     */
    LauncherCell dimmedFolder;
    /**
     * Read by isFolderPreviewShowing. It is set by showFolderPreview and cleared by
     * hideFolderPreview.
     */
    private AtomicBoolean folderRingActive;

    public boolean isFolderPreviewShowing() {
        return this.folderRingActive.get();
    }

    /**
     * Only LauncherCell targets get a preview. Items of type 2, the type getFolderInfo treats as
     * FolderInfo, also have their own icon hidden while the ring shows.
     */
    public void showFolderPreview(Rectangle origRect, Vector4 origPos, float progress) {
        if (origRect instanceof LauncherCell) {
            final LauncherCell cell = (LauncherCell)origRect;
            if(dimmedFolder != null) {// hide previous
                dimmedFolder.getIconRect().setAlpha(1.0f);
                dimmedFolder = null;
            }
            ItemInfo item = cell.getItemInfo();
            if (item != null) {
                switch (item.itemType) {
                    case 2: {
                        cell.getIconRect().setAlpha(0.0f);
                        dimmedFolder = cell;
                        break;
                    }
                    default: {
                        break;
                    }
                }
                // The ring is built once, from the theme's icon texture, at icon size.
                if (folderRing == null) {
                    folderRing = new LauncherCell(getContext(), 0, 0, LauncherConfig.iconSize, LauncherConfig.iconSize);
                    folderRing.setName("FolderOuterRing");
                    Texture t = launcher.uiConfig.iconUi.init(getContext());
                    MaterialHelper.applyTexture(folderRing, "shader/Light/colorfilterpixmap.j3md", "DiffuseMap", t, null);
                }
                // The ring is attached only when it has no parent, so repeated previews do not add
                // it twice.
                if(folderRing.getParent() == null) {
                    folderRing.setBucket(2);
                    folderRing.setSortRenderQueueDirty(2);
                    folderRing.setTouchable(false);
                    addChild(folderRing);
                }

                folderRingActive.set(true);
                // Tweens still running on the ring, such as a pending hide, are killed so the new
                // tweens do not compete with them.
                getContext().getScene().getTweenManager().killTarget(folderRing);
                folderRing.setSeparateScale(0.0001f, 0.0001f, 0.0001f);
                // The ring grows from a near-zero scale to progress / iconSize. For example,
                // progress 96 with icon size 144 gives about 0.667, and the floor of 0.0001 keeps
                // the target scale above zero.
                float scaling = Math.max(0.0001f, progress / LauncherConfig.iconSize);
                float msecs = 200f;

                // The ring is placed at the cell's position in this node's space, with z set to
                // the cell's z minus 3.
                Vector4 pos = getVecToLocalSpaceFromGlobal(this, origPos);
                pos.z = origRect.getPosition().z - 3;

                folderRing.setPositionByPoint(pos, 3);
                Timeline group = Timeline.createParallel();
                group.push(Tween.to(folderRing, 10, msecs/1000f)
                        .target(scaling, scaling, scaling)
                        .ease(Cubic.OUT));
                group.push(Tween.to(folderRing, 4, msecs/1000f)
                        .target(1)
                        .ease(Cubic.OUT));
                group.start(getContext().getScene().getTweenManager());
            }
        }
    }

    /**
     * The flag is cleared at once, even when no ring exists.
     */
    public void hideFolderPreview() {

        folderRingActive.set(false);

        if (folderRing != null) {

            // The alpha is set to 0 straight away, and the tweens then run for 100 ms, with type
            // 10 targeting 1, 1, 1.
            folderRing.setAlpha(0);

            getContext().getScene().getTweenManager().killTarget(folderRing);
            float msecs = 100f;
            Timeline group = Timeline.createParallel();
            group.push(Tween.to(folderRing, 10, msecs/1000f)
                    .target(1, 1, 1)
                    .ease(Cubic.OUT));
            group.push(Tween.to(folderRing, 4, msecs/1000f)
                    .target(0)
                    .ease(Cubic.OUT));
            // AnimationEndCallback is attached to the timeline with callback trigger 8.
            group.setCallback(new AnimationEndCallback(this));
            group.setCallbackTriggers(8);
            group.start(getContext().getScene().getTweenManager());
        }
    }

    private int pendingState = -3;

    private ItemMarker touchHandler = null;

    /**
     * Adds enough pages for the folder's contents, scrolls to the end, and starts the fly
     * animation 800 ms later, which matches the scroll duration.
     */
    public void addItemAtFreeCell(final FolderInfo info, final LauncherCell from) {
        final int totalSize = info.contents.size();

        PagedView pagedView = getPagedView();

        // getCurrentPageIndex returns the page count, so subtracting one gives the last page's
        // index.
        int currentSinglePageIndex = getCurrentPageIndex() - 1;

        PageWidget singlePage = pagedView.getPageAt(currentSinglePageIndex);
        int capacity = singlePage.getCellCount();
        // One cell is held back. A page with 20 cells and 15 items counts 4 free cells.
        int freeNums = capacity - singlePage.getItemCount() - 1;
        singlePage.cellFrame.countEmptyCells();
        // A last page with no spare cells moves the starting index to the next page.
        if (freeNums == 0) {
            currentSinglePageIndex++;
        }
        // Extra pages equal the overflow divided by the capacity, rounded up. With 4 free cells,
        // 10 items and capacity 20, that is ceil(6 / 20 = 0.3) = 1 page.
        if (freeNums < totalSize) {
            float moreScreenF = (totalSize - freeNums) * 1.0f / capacity;
            int moreScreen = (int) FloatMath.ceil(moreScreenF);
            for (int i = 0; i < moreScreen; i++) {
                pagedView.addNewPage();
            }
        }
        // The last page index is read again after the new pages have been added.
        int lastPageIndex = this.getCurrentPageIndex() - 1;

        int size = pagedView.getCurrentPageIndex();
        // Scrolls forward by the number of pages after the current one, over 800 ms.
        pagedView.scrollPagesForward(800L, pagedView.getPageCount() - size - 1, true);

        final ItemFlyAnimation runner = new ItemFlyAnimation(this, info, from, currentSinglePageIndex, lastPageIndex, pagedView);
        // The delay equals the scroll duration, so the items fly once the target pages are in
        // view.
        DeferredAction deferredAction = new DeferredAction(launcher, runner);
        launcher.postDelayedAction(deferredAction, 800L);
    }

    private void attachItemToMenu(FolderInfo folder, Folder menu) {
        LauncherDbTasks.addFolder(launcher, menu, folder);
    }

    public Context context;

    /**
     * Returns the recommend folder. The stored id is used when it still maps to a type-2 cell on
     * the pages. Otherwise a new folder is placed in the first page with room, persisted, animated
     * in, and its id stored.
     */
    public FolderInfo getFolderInfo() {
        long recomFolderId = LauncherSettings.getRecommendFolderId(context);
        // A negative stored id skips the lookup and goes straight to creating a new folder.
        if (recomFolderId >= 0) {
            LauncherCell recomCell = Launcher.getInstance().getWorkspace().getPagedView().findItemById(recomFolderId);
            if (recomCell != null) {
                ItemInfo recomInfo = recomCell.getItemInfo();
                if (recomInfo.itemType == 2) {
                    return (FolderInfo) recomInfo;
                }
            }
        }

        // Placeholder location values are set here and replaced once a free cell is found.
        FolderInfo eventInfo = new FolderInfo();
        eventInfo.area = -100;
        eventInfo.pageIndex = -1;
        eventInfo.cellIndex = -1;
        eventInfo.title = launcher.getString(2131230772);
        PagedView pagedView = getPagedView();
        int s = 0;
        // 找到第一个未装满的页面, 最后一页已满时追加新页面
        while (s < getCurrentPageIndex()) {
            // Empty pages are passed over, but never the last page, so an empty last page can
            // still take the folder.
            if (pagedView.getPageAt(s).isEmpty() && s < getCurrentPageIndex() - 1) {
                s++;
                continue;
            }
            PageWidget singlePage = pagedView.getPageAt(s);
            // The same reserve of one cell applies as in addItemAtFreeCell. A full last page gets
            // a new page appended, and the loop bound, which is re-read each pass, grows so the
            // loop moves on to that page.
            int freeNums = singlePage.getCellCount() - singlePage.getItemCount() - 1;
            if (freeNums == 0) {
                if (s == getCurrentPageIndex() - 1) {
                    pagedView.addNewPage();
                }
                s++;
                continue;
            }
            break;
        }
        int [] coord = new int[2];
        PageWidget page = pagedView.getPageAt(s);
        if (page == null) {
            return null;
        }
        if (page.cellFrame == null) {
            return null;
        }
        // findFreeSpace writes a column and row into coord, which coordsToIndex turns into a cell
        // index on that page.
        page.cellFrame.findFreeSpace(eventInfo, coord);
        int index = page.cellFrame.coordsToIndex(coord[0], coord[1]);
        eventInfo.area = -100;
        eventInfo.cellIndex = index;
        eventInfo.pageIndex = page.getPageIndex();
        Folder menu = launcher.getFolderViewCache().getOrCreate(eventInfo);
        attachItemToMenu(eventInfo, menu);
        page.addItem(eventInfo, eventInfo.cellIndex);
        LauncherCell eventCell = page.getCell(index);
        eventCell.setAlpha(0);
        eventCell.setScaleFormCenter(.5f, .5f, .5f);
        // The new folder cell fades in from alpha 0 and grows from half scale over 200 ms, with
        // Back.OUT giving it a slight overshoot.
        Timeline.createParallel()
                .push(Tween.to(eventCell, 4, 200/1000f).target(1).ease(Quad.OUT))
                .push(Tween.to(eventCell, 10, 200/1000f).target(1, 1, 1).ease(Back.OUT))
                .start(getContext().getScene().getTweenManager());

        // Storing the id lets later calls return this folder through the lookup at the top.
        LauncherSettings.setRecommendFolderId(context, eventInfo.id);
        return eventInfo;
    }

    /**
     * Takes the item out of its folder, or its cell off the dock or off its page (the page closes
     * the gap), then refreshes the pages.
     */
    public void removeItem(ItemInfo item) {
        // A non-negative area is a folder id in folderMap. Items with no folder in the map are not
        // removed.
        if (item.area >= 0) {
            FolderInfo folder = LauncherModel.folderMap.get((long) item.area);
            if (folder != null) {
                folder.removeItem(item);
                folder.notifyContentsChanged();
            }
        } else {
            // The dock is checked before the item's page. Dock cells are removed and the remaining
            // cells laid out again.
            LauncherCell cell = itemManager.getCellByItemId(item.id);
            if (cell != null) {
                itemManager.removeCell(cell);
                itemManager.relayout();
            } else {
                // A page cell is reset rather than removed, and the page then compacts its items.
                // An unknown page or id leaves everything as it was.
                PageWidget page = pageGroup.getPageAt(item.pageIndex);
                cell = page != null ? page.findCellById(item.id) : null;
                if (cell != null) {
                    cell.resetCell();
                    page.compactItems();
                }
            }
        }
        // A refresh is queued even when nothing was found to remove.
        refreshPages();
    }

    public void removeEmptyPages() {
        if (pageGroup != null) {
            pageGroup.removeEmptyPages();
        }
    }

    /**
     * Only adds the 0.3 s fog tween to the caller's timeline, which the caller has to start. A
     * null timeline adds nothing.
     */
    public void animateTrashFog(boolean fogForTrash, Timeline group) {
        if (group != null) {
            if(fogForTrash) {
                group.push(Tween.to(trashPageFog, 4, 0.3f).target(1).ease(Cubic.OUT));
            } else {
                group.push(Tween.to(trashPageFog, 4, 0.3f).target(0).ease(Cubic.OUT));
            }
        }
    }

    private MenuPanel menuOverlay;

    /**
     * Built once in the overlay layer and registered with the pages. It starts at full workspace
     * size, at z 25, transparent and not drawable, until setMenuOpen shows it.
     */
    public void ensureMenuOverlay() {
        if (menuOverlay == null) {
            menuOverlay = new MenuPanel(mXContext);
            ContainerView statusBarGroup = launcher.getOverlayLayer();
            statusBarGroup.addChild(menuOverlay);
            pageGroup.setMenuPanel(menuOverlay);

            menuOverlay.resize(getWidthLocal(), getHeightLocal());

            menuOverlay.setPosition(new Vector4(0f, 0f, 25.0f));
            menuOverlay.setAlpha(0f);
            menuOverlay.setDrawAble(false);
        }
    }

    private boolean menuOpen;

    /**
     * Requires ensureMenuOverlay to have run first. Opening also shows the launcher overlay with
     * 1500, closing hides it, and menuOpen is recorded after the panel call.
     */
    public void setMenuOpen(boolean opened, boolean playAnimation) {
        if (opened) {
            menuOverlay.show(playAnimation);
            launcher.showOverlay(true, 1500);
        } else {
            menuOverlay.hide(playAnimation);
            launcher.hideOverlay(false);
        }
        menuOpen = opened;
    }

    public boolean isMenuOpen() {
        return menuOpen;
    }

    /**
     * Posts a VibrateRunnable on the launcher rather than running it in place.
     */
    public void scheduleMenuRefresh() {
        launcher.postAction(new VibrateRunnable(this));
    }

    ControlCenterPanel controlCenter;

    /**
     * Built once in the overlay layer at workspace size and z 25, and closed without animation so
     * that it starts hidden.
     */
    public void ensureControlCenter() {
        if (controlCenter == null) {
            controlCenter = new ControlCenterPanel(mXContext);
            ContainerView statusBarGroup = launcher.getOverlayLayer();
            statusBarGroup.addChild(controlCenter);
            controlCenter.resize(getWidthLocal(), getHeightLocal());
            controlCenter.setPosition(new Vector4(0f, 0f, 25.0f));
            controlCenter.close(false);
        }
    }

    private boolean controlCenterOpen;

    /**
     * Does anything only while the control center is open. It then queues a RefreshAction and
     * requests a render.
     */
    public void scheduleControlCenterOpen() {
        if (controlCenterOpen){
            getContext().getScene().queueAction(new RefreshAction(this));
            getContext().requestRender();
        }
    }

    /**
     * Mirrors setMenuOpen for the control center. The analytics event is sent only when opening.
     */
    public void setControlCenterOpen(boolean opened, boolean playAnimation) {
        if (opened) {
            controlCenter.open(playAnimation);
            launcher.showOverlay(true, 1500);
            Analytics.onEvent(context, "open_control_center");
        } else {
            controlCenter.close(playAnimation);
            launcher.hideOverlay(false);
        }
        controlCenterOpen = opened;
    }

    public ControlCenterPanel getControlCenter() {
        return controlCenter;
    }

    public boolean isControlCenterOpen() {
        return controlCenterOpen;
    }
}
