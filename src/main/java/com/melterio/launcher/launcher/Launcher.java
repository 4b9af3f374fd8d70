package com.melterio.launcher.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;

import com.melterio.animation.Animator;
import com.melterio.animation.AnimatorListener;
import com.melterio.animation.AnimatorUpdateListener;
import com.melterio.animation.PropertyAnimator;
import com.melterio.callback.ContextListener;
import com.melterio.callback.FrameListener;
import com.melterio.callback.XContext;
import com.melterio.input.event.ConsumableEvent;
import com.melterio.launcher.R;
import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.data.FolderInfo;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.data.LauncherConfig;
import com.melterio.launcher.data.LauncherDbTasks;
import com.melterio.launcher.data.LauncherModel;
import com.melterio.launcher.data.LauncherSettings;
import com.melterio.launcher.data.ShortcutItem;
import com.melterio.launcher.data.ShortcutManager;
import com.mitara.launcher.widget.Side;
import com.melterio.launcher.data.WidgetItem;
import com.melterio.launcher.defaultlauncher.DefaultLauncherHelper;
import com.melterio.launcher.shortcutselect.SelectWidgetAndShortcutActivity;
import com.melterio.launcher.shortcutselect.ShortcutPickerActivity;
import com.melterio.launcher.shortcutselect.WidgetPickerActivity;
import com.melterio.launcher.ui.ThemeManager;
import com.melterio.launcher.ui.ThemeUiLoader;
import com.melterio.launcher.ui.controlcenter.ControlCenterPanel;
import com.melterio.launcher.ui.controlcenter.FlashlightView;
import com.melterio.graphics.ShortColor;
import com.melterio.graphics.Vector4;
import com.melterio.input.adapter.ActionTask;
import com.melterio.scene.RenderTarget;
import com.melterio.product.sprite.TextSprite;
import com.melterio.recommend.AdManager;
import com.melterio.light.Light;
import com.melterio.scene.MainScene;
import com.melterio.view.ContainerView;
import com.melterio.view.Rectangle;
import com.melterio.view.ViewNode;
import com.mitara.launcher.LauncherDataListener;
import com.mitara.launcher.UnlockAnimConfigParser;
import com.mitara.launcher.controller.CellDragController;
import com.mitara.launcher.controller.CellPackController;
import com.mitara.launcher.controller.DragReorderController;
import com.mitara.launcher.controller.ItemDragController;
import com.mitara.launcher.controller.WallpaperScroller;
import com.mitara.launcher.controller.LauncherSceneController;
import com.mitara.launcher.widget.Folder;
import com.mitara.launcher.widget.FolderViewCache;
import com.mitara.launcher.widget.LauncherCell;
import com.mitara.launcher.widget.PageScroller;
import com.mitara.launcher.widget.PageWidget;
import com.mitara.launcher.widget.PagedView;
import com.mitara.launcher.widget.PreviewPanel;
import com.mitara.launcher.widget.WidgetMode;
import com.mitara.launcher.widget.WorkspacePage;

import aurelienribon.tweenengine.Timeline;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.SAXParserFactory;

/**
 * The home screen. Start-up runs in two halves that meet in {@link #finishStartup()}: the scene
 * half (onInitFromContext on the render thread builds the scene and the workspace, then sends
 * message 0) and the data half (DatabaseInitTask on the model's worker thread loads the items,
 * then the model sends message 1). LauncherHandler calls finishStartup when both have come in.
 */
public class Launcher extends Activity implements LauncherDataListener, ContextListener {
    private static final String TAG = "Launcher";
    /** Length of a folder's fade in or out, in the scene's tween time (seconds). */
    private static final float FOLDER_ANIM_SECONDS = 0.3f;
    private static Launcher instance;

    public XContext xContext;
    MainScene scene;
    WorkspacePage workspace;
    /** Root of the launcher's nodes: workspace, overlay and drag layers. */
    Rectangle root;
    /** Kept at the centre of the root by ScaledRectangle. */
    Rectangle anchorNode;
    ContainerView sceneHost;
    /** The overlay layer over the workspace: open folders, their fog and the control centre. */
    ContainerView container;
    /** Dims the workspace while the control centre is open. */
    Rectangle overlay;
    ContainerView dragLayer;
    PreviewPanel folderPreview;
    FolderFogRect fogRect;
    ViewNode topPanel;
    ViewNode bottomPanel;
    ViewNode blurSource;
    /** Cover shown while the workspace loads; hidden by message 3. */
    Rectangle previewController;
    ControlCenterPanel panel;
    private FlashlightView flashlightView;
    public ThemeUiLoader uiConfig;
    WallpaperScroller scroller;

    LauncherModel dataLoader;
    LauncherHandler uiHandler;
    ProgressDialog progressDialog;
    Dialog menuDialog;
    Intent pendingThemeIntent;
    Runnable baseCellsRunnable;
    IdleMonitor idleMonitor;

    boolean workspaceReady;
    boolean dataReady;
    boolean workspaceLoading;
    boolean firstEnter;
    boolean openAnimating;
    boolean animatingClose;
    int renderThreadId;

    private CellDragController dragController;
    private DragReorderController folderDragController;
    private ItemDragController itemDragController;
    private CellPackController packController;
    private FolderViewCache folderViewCache;
    private AnimationManager animationManager;
    private final CopyOnWriteArrayList<FrameListener> frameListeners = new CopyOnWriteArrayList<FrameListener>();
    private final ScrollRunnable scrollRunnable = new ScrollRunnable(this);
    private final DeferredAction idleCheck = new DeferredAction(this, new Runnable() {
        @Override
        public void run() {
            new IdleCheckAction(Launcher.this).processAction();
        }
    });
    private final List<Runnable> afterLoading = new CopyOnWriteArrayList<Runnable>();

    private ScreenStateReceiver screenStateReceiver;
    private WorkspaceReceiver workspaceReceiver;
    private LauncherIntentReceiver intentReceiver;
    private CommandDispatcher commandDispatcher;

    private LauncherCell launchingCell;
    private boolean launchingActivity;
    private boolean messageCountChanged;
    private boolean interactive;
    private boolean dragging;
    private boolean dockDragging;
    private boolean dragLocked;
    private boolean started;
    private boolean snowToggled;
    private long lastActiveTime;
    private float wallpaperOffsetX;
    private float wallpaperOffsetY;

    public static Launcher getInstance() {
        return instance;
    }

    /**
     * Blocks the calling thread until the given thread has run everything queued on it before
     * this call. The main thread cannot wait for itself, nor the render thread.
     */
    public static void waitForThread(ExecutionThread thread) {
        Launcher launcher = instance;
        if (launcher == null) {
            return;
        }
        final Object lock = new Object();
        final boolean[] done = new boolean[1];
        Runnable marker = new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    done[0] = true;
                    lock.notifyAll();
                }
            }
        };
        switch (thread) {
            case GL:
                if (launcher.scene == null || launcher.xContext.isRenderThread()) {
                    return;
                }
                new DeferredAction(launcher, marker).run();
                break;
            case DB:
                if (Looper.myLooper() == LauncherModel.getWorkerHandler().getLooper()) {
                    return;
                }
                LauncherModel.getWorkerHandler().post(marker);
                break;
            default:
                if (Looper.myLooper() == launcher.getMainLooper()) {
                    return;
                }
                launcher.uiHandler.post(marker);
                break;
        }
        synchronized (lock) {
            long end = SystemClock.uptimeMillis() + 3000;
            while (!done[0] && SystemClock.uptimeMillis() < end) {
                try {
                    lock.wait(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    // === Life cycle ===

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        LauncherApplication app = (LauncherApplication) getApplication();
        app.setLauncher(this);
        dataLoader = app.getLauncherModel();
        // Settings and metrics first: the model, the workspace and the fonts read them.
        LauncherSettings.getInstance().init(this);
        LauncherConfig.loadScreenMetrics(this);
        com.melterio.product.app.LauncherConfig.loadResources(this);
        uiHandler = new LauncherHandler(this);
        uiConfig = (ThemeUiLoader) getThemeManager().getUiController();
        idleMonitor = new IdleMonitor(this);
        baseCellsRunnable = new GridAnimationRunnable(this);
        loadUnlockAnim();
        LauncherApplication.setLoading(true);
        workspaceLoading = true;
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // The first run builds the default layout, which takes a while.
        if (LauncherSettings.isFirstEnter(this)) {
            setLoadingVisible(true);
        }

        registerReceivers();
        scroller = new WallpaperScroller(this);
        scroller.updateDimensions();

        xContext = new XContext(this, false);
        setContentView(xContext.getGLView());
        // The torch view puts its own one-pixel preview window up when it is switched on.
        flashlightView = new FlashlightView(this);

        // The data half runs on the model's worker thread while the render thread builds the
        // scene.
        LauncherModel.getWorkerHandler().post(new DatabaseInitTask(this));
        uiHandler.post(new ThemeApplyReporter(this));
    }

    private void registerReceivers() {
        screenStateReceiver = new ScreenStateReceiver(this);
        IntentFilter screen = new IntentFilter();
        screen.addAction(Intent.ACTION_USER_PRESENT);
        screen.addAction(Intent.ACTION_SCREEN_OFF);
        screen.addAction("action_keyguard_to_dismiss");
        register(screenStateReceiver, screen);

        workspaceReceiver = new WorkspaceReceiver(this);
        register(workspaceReceiver, new IntentFilter("com.melterio.launcher.refresh_workspace"));

        intentReceiver = new LauncherIntentReceiver(this);
        IntentFilter intents = new IntentFilter();
        intents.addAction("android.intent.action.ACTIVITY_RESUMED");
        intents.addAction("com.melterio.action.theme_change");
        intents.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intents.addAction("com.melterio.launcher.new_message");
        intents.addAction("android.intent.finish_this_activity");
        register(intentReceiver, intents);

        commandDispatcher = new CommandDispatcher(this);
        register(commandDispatcher, new IntentFilter("com.smartimanos.launcher.ACTION_SCREEN_INDEX"));
    }

    /** These broadcasts come from other apps too, so the receivers are exported. */
    private void register(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    private void unregisterReceivers() {
        BroadcastReceiver[] receivers = { screenStateReceiver, workspaceReceiver, intentReceiver, commandDispatcher };
        for (BroadcastReceiver receiver : receivers) {
            try {
                unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // not registered
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        xContext.resume();
        if (launchingActivity) {
            launchingActivity = false;
            resetTransientState();
        }
        if (messageCountChanged) {
            refreshBadges(true);
        }
        if (LauncherModel.isLoading() && scene != null) {
            // A setting changed in SettingActivity: its values are read again and applied.
            LauncherModel.setLoading(false);
            postAction(new Runnable() {
                @Override
                public void run() {
                    com.melterio.product.app.LauncherConfig.loadResources(Launcher.this);
                    workspace.setSlideEffect(com.melterio.product.app.LauncherConfig.getSlideEffect(Launcher.this));
                    workspace.refreshPages();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        xContext.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
        if (scene != null) {
            scene.queueAction(new OnStopAction(this));
            xContext.requestRender();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (scene == null) {
            return;
        }
        if (intent.hasExtra("theme_package")) {
            // A theme picked in the theme list: saved, then applied on the render thread.
            com.melterio.product.app.LauncherConfig.handleThemeIntent(this, intent);
            new DeferredAction(this, new NewIntentTask(this, intent)).run();
        } else if (Intent.ACTION_MAIN.equals(intent.getAction()) && started) {
            // HOME pressed while shown: close what is open, or go back to the first page.
            scene.queueAction(new ToggleWorkspaceAction(this));
        }
        xContext.requestRender();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (scene != null) {
            scene.queueAction(new SaveStateAction(this));
        }
    }

    @Override
    public void onBackPressed() {
        if (scene != null) {
            scene.queueAction(new MenuDismissAction(this));
            xContext.requestRender();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && scene != null) {
            scene.queueAction(new OpenMenuAction(this));
            xContext.requestRender();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceivers();
        uiHandler.removeCallbacksAndMessages(null);
        if (folderViewCache != null) {
            folderViewCache.destroyAll();
        }
        ((LauncherApplication) getApplication()).setLauncher(null);
        if (instance == this) {
            instance = null;
        }
        // The render thread releases the scene on its next frame.
        xContext.destroyRequested = true;
        xContext.requestRender();
    }

    // === ContextListener: the scene half of the start-up ===

    @Override
    public void onCreateFromContext(XContext context) {
        xContext = context;
    }

    @Override
    public void onInitFromContext() {
        scene = new MainScene(xContext);
        scene.init();
        // The scene's materials read their light from the first light of its state.
        scene.getState().addLight(new Light());
        xContext.setScene(scene);
        sceneHost = scene.getRootNode();
        animationManager = new AnimationManager(xContext);
        folderViewCache = new FolderViewCache(xContext);

        float width = LauncherConfig.screenWidth;
        float height = LauncherConfig.screenHeight;
        root = new ScaledRectangle(this, xContext, 0, 0, (int) width, (int) height);
        root.setName("LauncherRoot");
        anchorNode = new Rectangle(xContext, 0, 0, 1, 1);
        root.addChild(anchorNode);
        container = new ContainerView(xContext);
        // Touchable, so that picking reaches the menu, the control centre and open folders on this layer.
        container.setTouchable(true);
        overlay = new Rectangle(xContext, 0, 0, width, height, 1, 1, new ShortColor(0, 0, 0, 128));
        overlay.setTouchable(false);
        overlay.setVisible(false);
        container.addChild(overlay);
        dragLayer = new ContainerView(xContext);
        scene.addView(root);
        // Tap, long-press, scroll and pinch recognisers on the root; touches bubble up to them.
        new LauncherSceneController(root, scene);

        // The workspace puts its control centre on the overlay layer, so the layer comes first.
        workspace = new WorkspacePage(this, xContext, 0, 0, width, height);
        root.addChild(workspace);
        root.addChild(container);
        root.addChild(dragLayer);
        topPanel = container;
        bottomPanel = workspace.getDock();
        blurSource = workspace;
        panel = workspace.getControlCenter();
        fogRect = new FolderFogRect(this, xContext, width, height);
        previewController = new Rectangle(xContext, width, height, 1, 1);
        previewController.setTouchable(false);
        root.addChild(previewController);

        dragController = new CellDragController(this);
        folderDragController = new DragReorderController(this);
        itemDragController = new ItemDragController(this);
        packController = new CellPackController(this);
        // The workspace pages for the drags on it; an open folder pages for its own (openFolder).
        dragController.setPager(workspace);
        itemDragController.setPager(workspace);
        packController.setPager(workspace);
        // Until a drag names another, the workspace's touch controller is the cell drag (its buttons ask it).
        workspace.setTouchController(dragController);

        scene.queueAction(new ThreadIdInitTask(this));
        AdManager.attachScene(xContext);
        xContext.requestRender();
    }

    /** The render thread is running the scene: the workspace half of the start-up is done. */
    void onRenderThreadReady() {
        uiHandler.sendEmptyMessage(0);
    }

    @Override
    public void onSizeChangeFromContext(int width, int height) {
        if (root != null) {
            root.resize(width, height);
            overlay.resize(width, height);
            workspace.resize(width, height);
            fogRect.resize(width, height);
        }
    }

    @Override
    public void updateScene() {
        long now = SystemClock.uptimeMillis();
        for (FrameListener listener : frameListeners) {
            listener.onFrame(now);
        }
    }

    @Override
    public void onEndDrawFrame() {
    }

    @Override
    public void onDestroyFromContext() {
        scene = null;
    }

    @Override
    public boolean onTouchEventX(MotionEvent evt) {
        setLastActiveTime(SystemClock.uptimeMillis());
        setInteractive(true);
        return false;
    }

    @Override
    public boolean onFireInputEvent(ConsumableEvent event) {
        return false;
    }

    // === Start-up state ===

    /** Both halves are ready: the items are put on the pages and the loading state ends. */
    void finishStartup() {
        // The loaded items are put on the pages and in the dock on the scene thread.
        postAction(new Runnable() {
            @Override
            public void run() {
                workspace.initPages();
            }
        });
        workspace.refreshPages();
        xContext.requestRender();
        uiHandler.sendEmptyMessage(2);
        uiHandler.sendEmptyMessage(3);
        for (Runnable task : afterLoading) {
            uiHandler.post(task);
        }
        afterLoading.clear();
        if (firstEnter && !DefaultLauncherHelper.isDefaultLauncher(this, getPackageName())) {
            showDefaultLauncherDialog();
        }
    }

    /** Offers to make this the home app; OpenMockHomeListener brings up the system's choice. */
    private void showDefaultLauncherDialog() {
        Button button = new Button(this);
        button.setId(R.id.set_default_launcher);
        button.setText(R.string.set_default_launcher);
        button.setOnClickListener(new OpenMockHomeListener(this));
        menuDialog = new Dialog(this);
        menuDialog.setContentView(button);
        menuDialog.show();
    }

    void setLoadingVisible(boolean visible) {
        if (visible) {
            progressDialog.show();
        } else if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    void onLoadingFinished() {
        scene.queueAction(new BaseCellsCheckAction(this));
        xContext.requestRender();
    }

    public boolean isWorkspaceLoading() {
        return workspaceLoading;
    }

    public void runAfterLoading(Runnable task) {
        if (workspaceLoading) {
            afterLoading.add(task);
        } else {
            uiHandler.post(task);
        }
    }

    /** Loading or a folder animation is running: a drop waits until it is over. */
    public boolean isBusy() {
        return workspaceLoading || openAnimating || animatingClose;
    }

    public void setMessageCountChanged(boolean changed) {
        messageCountChanged = changed;
    }

    public void setLastActiveTime(long time) {
        lastActiveTime = time;
    }

    /**
     * Interactive: the scene renders continuously (GL render mode 1) instead of on request; the
     * idle check a second after the last activity ends it when all is at rest.
     */
    public void setInteractive(boolean on) {
        if (on) {
            scheduleIdleCheck(1000L);
        } else if (idleMonitor.isBusy()) {
            return;
        }
        if (interactive != on && xContext != null) {
            xContext.getRenderView().setRenderMode2(on ? 1 : 0);
        }
        interactive = on;
        if (xContext != null) {
            xContext.requestRender();
        }
    }

    void scheduleIdleCheck(long delay) {
        cancelAction(idleCheck);
        postDelayedAction(idleCheck, delay);
    }

    public void setStartingActivity(boolean starting) {
        launchingActivity = starting;
    }

    public void onScreenOff() {
        if (scene != null) {
            scene.queueAction(new MenuDismissAction(this));
            scene.queueAction(new SaveStateAction(this));
            xContext.requestRender();
        }
    }

    /** Back in simple mode after an unlock: the workspace is shown again from its current page. */
    public void refreshSimpleMode() {
        if (scene != null) {
            scene.queueAction(new ShowRecommendAction(this));
            xContext.requestRender();
        }
    }

    /** The unlock animation's tables (UnlockAnimConfigParser) come from assets/unlock_anim.xml. */
    private void loadUnlockAnim() {
        try (InputStream in = getAssets().open(UnlockAnimConfigParser.unlockAnimFileName)) {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(in, new UnlockAnimConfigParser());
        } catch (Exception e) {
            Log.w(TAG, "unlock animation not read", e);
        }
    }

    public void refreshWorkspace() {
        if (workspace != null) {
            workspace.refreshPages();
        }
    }

    /** Reads the unread message count again; all also reads the missed calls again. */
    public void refreshBadges(boolean all) {
        messageCountChanged = false;
        dataLoader.postPendingUpdate(this);
        if (all) {
            dataLoader.postUpdateTask(this);
        }
    }

    void resetTransientState() {
        launchingCell = null;
        setDragging(false);
        setDockDragging(false);
        setDragLocked(false);
    }

    // === App launch ===

    public void setLaunchingCell(LauncherCell cell) {
        launchingCell = cell;
    }

    /**
     * Called on a tap, before the launch. The activity itself is started by the cell's
     * LaunchAction after the next frame; here the launch is recorded from the scene's queue.
     */
    public void prepareLaunch() {
        setStartingActivity(true);
        scene.queueAction(new DeferredLaunchAction(this, true, 0));
        xContext.requestRender();
    }

    /**
     * Records the launch of the launching cell's app: the launcher is starting an activity (until
     * it resumes) and the item's last-use time is stored. Mode 0 is a tap on a cell, the only
     * launch the launcher records.
     */
    void performLaunch(boolean starting, int mode) {
        setStartingActivity(starting);
        LauncherCell cell = launchingCell;
        if (cell == null || cell.getItemInfo() == null) {
            return;
        }
        final ItemInfo info = cell.getItemInfo();
        info.lastActivateTime = System.currentTimeMillis();
        LauncherModel.getWorkerHandler().post(new Runnable() {
            @Override
            public void run() {
                LauncherModel.updateItem(Launcher.this, info);
            }
        });
    }

    public void focusCell(LauncherCell cell) {
        setLaunchingCell(cell);
        if (workspace != null) {
            int page = cell.getItemInfo() == null ? -1 : cell.getItemInfo().pageIndex;
            if (page >= 0 && page != workspace.getCurrentPageIndex()) {
                workspace.getPagedView().setCurrentPage(page);
            }
        }
        xContext.requestRender();
    }

    // === Engine ===

    public XContext getXContext() {
        return xContext;
    }

    public RenderTarget getRenderTarget() {
        return scene == null ? null : scene.renderTarget;
    }

    public AnimationManager getAnimationManager() {
        return animationManager;
    }

    public ContainerView getDragLayer() {
        return dragLayer;
    }

    public ContainerView getOverlayLayer() {
        return container;
    }

    public Handler getUiHandler() {
        return uiHandler;
    }

    public IdleMonitor getEffectTimer() {
        return idleMonitor;
    }

    public void addFrameListener(FrameListener listener) {
        if (!frameListeners.contains(listener)) {
            frameListeners.add(listener);
        }
        xContext.requestRender();
    }

    public void removeFrameListener(FrameListener listener) {
        frameListeners.remove(listener);
    }

    public void registerScroller(PageScroller pageScroller) {
        addFrameListener(pageScroller);
    }

    /** Follows the page count, so the wallpaper spreads over all pages. */
    public WallpaperScroller getPageCounter() {
        return scroller;
    }

    /** Runs the task on the render thread, through the scene's action queue. */
    public void postAction(Runnable task) {
        new DeferredAction(this, task).run();
    }

    public void postDelayedAction(DeferredAction task, long delay) {
        uiHandler.postDelayed(task, delay);
    }

    public void cancelAction(DeferredAction task) {
        uiHandler.removeCallbacks(task);
    }

    /** Moves the wallpaper to the given page position, from the render thread. */
    public void setPageOffset(int page, float offset) {
        scrollRunnable.setScroll(page, offset);
        postAction(scrollRunnable);
    }

    public long computeGridOffset(int columns, int rows, int column, int row) {
        // The unlock animation (unlock_anim.xml) gives each cell's start, and one for the dock.
        int[][] cells = UnlockAnimConfigParser.cellAnimOffsets;
        int index = column + row * columns;
        if (row < 0 && UnlockAnimConfigParser.dockAnimOffsets != null) {
            return UnlockAnimConfigParser.dockAnimOffsets[0];
        } else if (row >= 0 && cells != null && index < cells.length && cells[index] != null) {
            return cells[index][0];
        }
        // Without it, cells start one after another, column by column and then row by row, 30 ms
        // apart; hotseat cells (row -1) follow the last row.
        int r = row < 0 ? rows : row;
        return 30L * (column + r * columns);
    }

    /** Shows the freed memory as a label that rises from the cleaner's icon and fades out. */
    public void animateMemoryRelease(final PointF from, long released) {
        String text = Formatter.formatShortFileSize(this, Math.max(0L, released));
        final TextSprite label = new TextSprite(xContext, from.x, from.y, text,
                com.melterio.product.app.LauncherConfig.largeFont);
        container.addChild(label);
        PropertyAnimator rise = PropertyAnimator.ofFloat(xContext, 0f, 1f);
        rise.setDuration(800L);
        rise.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(PropertyAnimator animation) {
                float f = animation.getAnimatedFraction();
                label.setPosition(new Vector4(from.x, from.y + 120f * f, 1f));
                label.setAlpha(1f - f);
            }
        });
        rise.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                container.removeChild(label);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                container.removeChild(label);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        rise.start();
        xContext.requestRender();
    }

    // === Workspace and pages ===

    public WorkspacePage getWorkspace() {
        return workspace;
    }

    public PageWidget getPage(int index) {
        return workspace.getPagedView().getPageAt(index);
    }

    public int getPageCount() {
        return workspace.getPagedView().getPageCount();
    }

    public int getPageIndexAt(PageWidget page) {
        return page.getPageIndex();
    }

    public PageWidget getOverflowPage() {
        PagedView pages = workspace.getPagedView();
        return pages.getPageAt(pages.getPageCount() - 1);
    }

    public int findAdjacentPage(int index, Side side) {
        return workspace.getPagedView().findAdjacentPage(index, side);
    }

    public WidgetMode getWidgetMode() {
        return workspace.getPagedView().getViewMode();
    }

    /** The pages animate into the overview (0) or the edit grid (1): the scene renders until they settle. */
    public void setWidgetMode(int mode) {
        setLastActiveTime(SystemClock.uptimeMillis());
        setInteractive(true);
    }

    public void setEditMode(boolean edit) {
        if (!edit) {
            LauncherDbTasks.updateDatabaseAction(this, 6);
        }
        setInteractive(edit);
    }

    /** A page was scrolled in simple mode: the scene keeps rendering until the scroll settles. */
    public void onPageScroll() {
        setLastActiveTime(SystemClock.uptimeMillis());
        setInteractive(true);
    }

    public void onWorkspacePinchIn() {
        snowToggled = !snowToggled;
        workspace.setOverviewVisible(snowToggled);
    }

    public void setDockIndicatorVisible(boolean visible) {
        workspace.getPageIndicator().setVisible(visible);
    }

    public void setDockDragging(boolean dragging) {
        dockDragging = dragging;
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    public void setDragLocked(boolean locked) {
        dragLocked = locked;
    }

    /** A drag leaving a folder goes on as a workspace drag. */
    public void prepareWorkspaceDrag() {
        // A drag leaving the open folder goes on over the workspace, so the folder closes.
        closeFolder();
        workspace.setTouchController(dragController);
    }

    /** Dims the workspace under the control centre, fading in over duration ms. */
    public void showOverlay(boolean animate, int duration) {
        fadeOverlay(1f, animate ? duration : 0);
    }

    public void hideOverlay(boolean animate) {
        fadeOverlay(0f, animate ? 300 : 0);
    }

    private void fadeOverlay(final float to, int duration) {
        overlay.setVisible(true);
        if (duration <= 0) {
            overlay.setAlpha(to);
            overlay.setVisible(to > 0f);
            xContext.requestRender();
            return;
        }
        final float from = overlay.getAlpha();
        PropertyAnimator fade = PropertyAnimator.ofFloat(xContext, from, to);
        fade.setDuration(duration);
        fade.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(PropertyAnimator animation) {
                float f = animation.getAnimatedFraction();
                overlay.setAlpha(from + (to - from) * f);
                overlay.setVisible(to > 0f || f < 1f);
            }
        });
        fade.start();
        xContext.requestRender();
    }

    public ControlCenterPanel getControlCenter() {
        return panel;
    }

    public FlashlightView getFlashlightView() {
        return flashlightView;
    }

    // === Folders ===

    public FolderViewCache getFolderViewCache() {
        return folderViewCache;
    }

    /** Puts the folder of the cell with its fog on the overlay layer and plays its opening. */
    public void openFolder(LauncherCell cell, boolean animate) {
        if (animatingClose || workspace.getOpenFolder() != null) {
            return;
        }
        FolderInfo info = (FolderInfo) cell.getItemInfo();
        Folder folder = folderViewCache.getOrCreate(info);
        folderDragController.setPager(folder);
        info.opened = true;
        container.addChild(fogRect);
        container.addChild(folder);
        // Laid out for the current theme and centred on the screen.
        folder.updateLayout();
        folder.setPosition(new Vector4((root.getWidthLocal() - folder.getWidthLocal()) / 2f,
                (root.getHeightLocal() - folder.getHeightLocal()) / 2f, 0f));
        folderPreview = new PreviewPanel(xContext, dragLayer, cell.getWidthLocal(), cell.getHeightLocal());
        OpenAnimFinishedRunnable end = new OpenAnimFinishedRunnable(this, folderPreview);
        if (animate) {
            openAnimating = true;
            Timeline timeline = Timeline.createParallel();
            folder.playOpenAnimation(timeline, FOLDER_ANIM_SECONDS, 0f, end);
            timeline.start(scene.getTweenManager());
        } else {
            end.run();
        }
        uiHandler.post(new RecommendUpdateTask(this, info));
        xContext.requestRender();
    }

    /** Plays the closing of the open folder; CloseAnimationEndTask takes it off the overlay. */
    public void closeFolder() {
        Folder folder = workspace.getOpenFolder();
        if (folder == null || animatingClose) {
            return;
        }
        folder.getFolderInfo().opened = false;
        animatingClose = true;
        PreviewPanel preview = folderPreview != null ? folderPreview
                : new PreviewPanel(xContext, dragLayer, folder.getWidthLocal(), folder.getHeightLocal());
        folderPreview = null;
        Timeline timeline = Timeline.createParallel();
        folder.playCloseAnimation(timeline, FOLDER_ANIM_SECONDS, 0f, new CloseAnimationEndTask(this, preview, folder));
        timeline.start(scene.getTweenManager());
        xContext.requestRender();
    }

    void finishOpenAnimation() {
        // The opening hid the folder's items; now they are shown (and picked) again.
        Folder folder = workspace.getOpenFolder();
        if (folder != null) {
            for (LauncherCell item : folder.getItems()) {
                item.setDrawAble(true);
            }
        }
        xContext.requestRender();
    }

    void onCloseAnimationEnd() {
        LauncherDbTasks.updateDatabaseAction(this, 0);
        xContext.requestRender();
    }

    public void closePreview(boolean animate) {
        workspace.hideFolderPreview();
    }

    // === Controllers ===

    public CellDragController getDragController() {
        return dragController;
    }

    public DragReorderController getFolderDragController() {
        return folderDragController;
    }

    public ItemDragController getItemDragController() {
        return itemDragController;
    }

    public CellPackController getPackController() {
        return packController;
    }

    // === Themes ===

    /** After a theme switch: fonts and styles are read again and the pages redrawn with them. */
    public void onThemeSwitched() {
        uiConfig = (ThemeUiLoader) getThemeManager().getUiController();
        com.melterio.product.app.LauncherConfig.loadResources(this);
        refreshWorkspace();
        xContext.requestRender();
    }

    /** The menu's "add": opens the picker of widgets and shortcuts. */
    public void showAddPanel() {
        Intent intent = new Intent(this, SelectWidgetAndShortcutActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * The add path's answers: 1 the choice of shortcut (0) or widget (1), which opens its picker;
     * 2 the picked shortcut maker, asked to make the shortcut; 3 the picked xwidget and 4 the made
     * shortcut, both added as the ADD_WIDGET and INSTALL_SHORTCUT broadcasts add theirs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case 1:
                if (data.getIntExtra("chooser", 0) == 0) {
                    startActivityForResult(new Intent(this, ShortcutPickerActivity.class), 2);
                } else {
                    startActivityForResult(new Intent(this, WidgetPickerActivity.class), 3);
                }
                break;
            case 2:
                startActivityForResult(new Intent(Intent.ACTION_CREATE_SHORTCUT).setComponent(data.getComponent()), 4);
                break;
            case 3:
                ShortcutManager.getInstance().onAction(9, data);
                break;
            case 4:
                ShortcutManager.getInstance().onAction(7, data);
                break;
        }
    }

    public ThemeManager getThemeManager() {
        return ((LauncherApplication) getApplication()).getUIManager();
    }

    // === Wallpaper ===

    /** A window that does not show the system wallpaper has the launcher draw its own. */
    public boolean isInternalWallpaper() {
        return (getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER) == 0;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        scroller.setWindowToken(getWindow().getDecorView().getWindowToken());
    }

    public void setInternalWallpaperOffsets(float x, float y) {
        wallpaperOffsetX = x;
        wallpaperOffsetY = y;
        if (xContext != null) {
            xContext.requestRender();
        }
    }

    // === LauncherDataListener: the model's changes, applied on the render thread ===

    @Override
    public void onShortcutUpdated(ShortcutItem item) {
        queue(new AddShortcutAction(this, item));
    }

    @Override
    public void onWidgetUpdated(WidgetItem item) {
        queue(new AddWidgetAction(this, item));
    }

    @Override
    public void onItemUpdated(ItemInfo item) {
        queue(new ItemUpdateAction(item));
    }

    @Override
    public void onPropertyChanged(String key, Object value) {
        if (workspace != null) {
            postAction(new Runnable() {
                @Override
                public void run() {
                    workspace.refreshPages();
                }
            });
        }
    }

    @Override
    public void onItemsUpdated(List<ItemInfo> items) {
        queue(new BatchItemAction(this, items));
    }

    @Override
    public void onItemRemoved(ItemInfo item) {
        if (item instanceof AppInfo) {
            queue(new RemoveWidgetAction(this, (AppInfo) item));
        } else {
            queue(new RemoveItemAction(this, item));
        }
    }

    @Override
    public void onAppInfoUpdated(AppInfo item) {
        queue(new ItemUpdateAction(item));
    }

    /**
     * A shown item gets its new title, icon or count; an item not shown yet is added to the first
     * free cell.
     */
    private class ItemUpdateAction implements ActionTask {
        final ItemInfo item;

        ItemUpdateAction(ItemInfo item) {
            this.item = item;
        }

        @Override
        public boolean isLoop() {
            return false;
        }

        @Override
        public boolean readyToRun() {
            return true;
        }

        @Override
        public void processAction() {
            if (item.area >= 0) {
                // An item inside a folder: the folder redraws its contents.
                FolderInfo folder = LauncherModel.folderMap.get((long) item.area);
                if (folder != null) {
                    folder.notifyContentsChanged();
                }
                return;
            }
            LauncherCell cell = workspace.findItemById(item.id);
            if (cell != null) {
                cell.setItemInfo(item);
            } else {
                new AddItemAction(Launcher.this, item).processAction();
            }
        }
    }

    private void queue(ActionTask task) {
        if (scene == null) {
            return;
        }
        scene.queueAction(task);
        xContext.requestRender();
    }
}
