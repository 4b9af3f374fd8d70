/*
 * Owns one GL rendering context for an Activity: it builds the render view, render function,
 * render manager and resource caches, then drives the scene from the view's callbacks. Setup runs
 * through init, which creates services before the context and gives the host ContextListener its
 * onCreateFromContext call; onSurfaceCreated later records which thread renders. Each onDrawFrame
 * measures a clamped frame delta, lets the listener update, flushes queued input, notifies frame
 * listeners, steps particle modifiers and updates the scene. Teardown goes through syncDestroy,
 * which flags it, and destroyNow, normally run on the render thread at the start of the next
 * frame.
 */
package com.melterio.callback;

import android.app.Activity;
import android.content.Context;
import android.util.AndroidRuntimeException;
import android.view.MotionEvent;
import android.view.View;

import com.melterio.asset.AssetLoader;
import com.melterio.asset.AssetLoaderImpl;
import com.melterio.effects.particlesystem.modifier.ModifierManager;
import com.melterio.file.FileManager;
import com.melterio.file.FileManagerImpl;
import com.melterio.gl.GLViewProvider;
import com.melterio.input.WrappedInputHandler;
import com.melterio.input.InputHandler2;
import com.melterio.input.TouchListener;
import com.melterio.input.dispatch.InputDispatcher;
import com.melterio.input.event.ConsumableEvent;
import com.melterio.log.Logger2;
import com.melterio.material.MaterialCache;
import com.melterio.render.RenderFunction;
import com.melterio.render.RenderManager;
import com.melterio.render.RedrawRequest;
import com.melterio.render.RenderResources;
import com.melterio.render.TextCache;
import com.melterio.render.TextureManager;
import com.melterio.render.adapter.DefaultRenderFactory;
import com.melterio.render.adapter.RenderFactory;
import com.melterio.render.surface.RenderListener;
import com.melterio.render.surface.RenderView;
import com.melterio.scene.MainScene;
import com.melterio.scene.SceneHost;
import com.melterio.tantivy.TantivySystem;

import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class XContext implements RenderListener, SceneHost {

    static {
        // The native library is loaded once, when the class loads; a link failure is only logged,
        // so the class still loads and construction proceeds.
        try {
            System.loadLibrary("xui_render");
        } catch (UnsatisfiedLinkError linkError) {
            Logger2.log(0, "WARNING: -----------------Could not load library!");
        }
    }
    /**
     * Id of the thread that called onSurfaceCreated; it stays 0 until then, and isRenderThread and
     * destroyChecked compare against it.
     */
    public long renderThreadId;
    private Activity activity;
    private RenderView renderView;
    private boolean translucent;
    /**
     * Frame timing written by updateDeltaTime on each drawn frame: deltaMillis is capped at 19,
     * rawDeltaMillis keeps the gap before that cap, and deltaSeconds is deltaMillis / 1000.
     */
    public float deltaSeconds;
    public float deltaMillis;
    public float rawDeltaMillis;
    private RenderFactory renderFactory;
    private RenderFunction renderFunction;
    private TextCache textCache;
    private RenderManager renderManager;
    private MaterialCache materialCache;
    private ContextListener contextListener;
    private GLViewProvider glViewProvider = null;
    /**
     * 0 lets requestRender reach the view; pause sets -1, after which requests are only recorded
     * in redrawRequest.
     */
    private int renderState = 0;
    private AssetLoader assetLoader;
    private RenderResources renderResources;
    private final RedrawRequest redrawRequest = new RedrawRequest();
    /**
     * Iteration in onDrawFrame works on a snapshot of this list, so a listener added during a
     * frame is first called on the next frame.
     */
    private final CopyOnWriteArrayList<FrameListener> frameListeners = new CopyOnWriteArrayList<FrameListener>();

    private FileManager fileManager;
    private TouchListener touchListener;
    private View glView;
    private ModifierManager modifierManager;
    private TextureManager textureManager;
    private KeyListener keyListener;
    private MainScene scene;
    /**
     * Time of the previous frame, used by updateDeltaTime to measure the gap to the current one.
     */
    private long lastNanoTime;
    private InputHandler2 inputHandler;
    private long frameTimeMillis;
    private boolean updateEnabled = true;
    private float averageDrawRate;
    /**
     * destroyRequested is set by syncDestroy and cleared by destroyNow; destroyed becomes true
     * only after destroyNow has run every release without throwing.
     */
    public boolean destroyed = false;
    public boolean destroyRequested = false;
    private boolean offscreen = false;
    private int destroyCount = 0;

    Object lock = new Object();

    /**
     * 3d context
     */
    public XContext() {
    }

    /**
     * With no explicit listener, the activity itself must implement ContextListener; rendering is
     * on screen.
     */
    public XContext(Activity activity, boolean translucent) {
        this.init(activity, null, translucent, false);
    }

    public boolean isOffscreen() {
        return this.offscreen;
    }

    public GLViewProvider getGLViewProvider() {
        return this.glViewProvider;
    }

    /**
     * Builds the loaders and caches that the context hands out, most of which destroyNow later
     * releases.
     */
    public void initServices(Context context) {
        this.assetLoader = new AssetLoaderImpl(0, context, null);
        this.fileManager = new FileManagerImpl(context.getAssets(), context
                .getFilesDir().getAbsolutePath());
        this.materialCache = new MaterialCache(this);
        this.textureManager = new TextureManager(this);
        this.textCache = new TextCache(this);
        this.renderResources = new RenderResources(this);
    }

    /**
     * Resets both destroy flags so the context can be set up again after teardown; the render view
     * is created before the render function because the function is built around it.
     */
    public void initContext(Activity activity,
                            ContextListener contextListener, boolean translucent, boolean offscreen) {
        this.offscreen = offscreen;
        this.destroyed = false;
        this.destroyRequested = false;
        this.activity = activity;
        this.translucent = translucent;
        this.renderFactory = DefaultRenderFactory.getInstance();
        this.renderView = this.renderFactory.createRenderView(activity, this, 1,
                translucent, this.offscreen);
        this.renderFunction = this.renderFactory.createRenderFunction(
                activity, this, 1, this.renderView);
        this.renderManager = new RenderManager();
        this.renderManager.setRenderFunction(this.renderFunction);
        this.glView = this.renderView.getView();
        // An explicit listener takes precedence; with null, the activity is used only when it
        // implements ContextListener.
        if (contextListener == null) {
            if (activity instanceof ContextListener)
                this.contextListener = (ContextListener) activity;
        } else {
            this.contextListener = contextListener;
        }
        this.inputHandler = new WrappedInputHandler(this, true);
        // The listener's onCreateFromContext runs before this context registers as the view's
        // listener and before the native renderer is initialized.
        this.contextListener.onCreateFromContext(this);

        this.renderView.setListener(this);
        this.renderView.setRenderMode2(0);
        this.modifierManager = ModifierManager.create(this);
        TantivySystem.nativeTantivyRenderSetDefautlAssetManager(activity
                .getAssets());
        TantivySystem.nativeTantivyRenderInit();
        this.resetTimer();
    }

    /**
     * The no-argument constructor leaves every service and view unset, so this must run before any
     * other use; services are built first, then the context.
     */
    public void init(Activity activity, ContextListener contextListener,
                     boolean translucent, boolean offscreen) {
        this.initServices(activity);
        this.initContext(activity, contextListener, translucent, offscreen);
    }

    /**
     * Throws unless called on the render thread recorded by onSurfaceCreated; onDrawFrame calls it
     * when a destroy has been requested.
     */
    public void destroyChecked() {
        if (!isRenderThread()) {
            throw new AndroidRuntimeException("XContext.destroy() (Tid:"
                    + Thread.currentThread().getId()
                    + ") may only be run on Looper threads(Tid:"
                    + renderThreadId + ")");
        }
        Logger2.log(0, "xcontext's destroy() start");
        destroyNow();
        Logger2.log(0, "xcontext's destroy() end");
    }

    /**
     * A second call returns at once. Releases run scene first, then the listener's
     * onDestroyFromContext, input, caches and loaders, and finally the render function and
     * manager.
     */
    public void destroyNow() {
        if (destroyed) {
            return;
        }
        this.destroyRequested = false;
        if (this.scene != null)
            this.scene.release();
        this.contextListener.onDestroyFromContext();
        this.inputHandler.reset();
        this.textCache.release();
        this.materialCache.dispose();
        this.assetLoader.release();
        this.modifierManager.clear();
        this.textureManager.release();
        this.renderFunction.release();
        this.renderManager.destroy();
        this.destroyed = true;
    }

    /**
     * Flags a destroy and asks for a frame so the render thread performs it, then polls every 100
     * ms for up to 21 sleeps (about 2.1 s). If the flag is still set afterwards, the render thread
     * never reached it and destroyNow runs on the calling thread.
     */
    public void syncDestroy() {
        Logger2.log(0, "syncDestroy enter");
        this.destroyRequested = true;
        this.requestRender();
        int state = 0;
        while (!this.destroyed && state <= 20) {
            try {
                Thread.sleep(100L);
                state++;
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        if (this.destroyRequested) {
            this.destroyNow();
        }
        Logger2.log(0, "syncDestroy return");
    }

    /**
     * The listener gets onFrame with the frame time in milliseconds on every drawn frame, before
     * the scene updates.
     */
    public void addFrameListener(FrameListener listener) {
        this.frameListeners.add(listener);
    }

    public void setInputHandler(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * Example: a 50 ms gap gives rawDeltaMillis 50, deltaMillis 19 and deltaSeconds 0.019; a zero
     * or backwards gap counts as 1 ms for both.
     */
    private void updateDeltaTime() {
        this.frameTimeMillis = System.currentTimeMillis();
        this.deltaMillis = (float) (this.frameTimeMillis - this.lastNanoTime);
        this.lastNanoTime = this.frameTimeMillis;
        if (this.deltaMillis <= 0.0F) {
            this.deltaMillis = 1.0F;
        }
        this.rawDeltaMillis = this.deltaMillis;
        if (this.deltaMillis > 19.0F) {
            this.deltaMillis = 19.0F;
        }
        this.deltaSeconds = this.deltaMillis / 1000.0F;
    }

    private void resetTimer() {
        this.lastNanoTime = System.nanoTime();
    }

    public float getDeltaMillis() {
        return this.deltaMillis;
    }

    public float getDeltaSeconds() {
        return this.deltaSeconds;
    }

    public Activity getActivity() {
        return this.activity;
    }

    /**
     * The request goes out before the state flips, so one last frame can still be drawn; later
     * requests are only recorded.
     */
    public void pause() {
        this.requestRender();
        this.renderState = -1;
    }

    /**
     * The state is restored first so the request that follows reaches the view.
     */
    public void resume() {
        this.renderState = 0;
        this.requestRender();
    }

    public View getGLView() {
        return this.glView;
    }

    /**
     * The redraw request is recorded even while paused; only in state 0 is the view itself asked
     * to render.
     */
    public void requestRender() {
        this.redrawRequest.request();
        if (this.renderState == 0)
            this.renderView.requestRender2();
    }

    public boolean isRenderThread() {
        return Thread.currentThread().getId() == renderThreadId;
    }

    /**
     * @param updateEnabled enables the per-frame draw rate logging
     */
    public void setUpdateEnabled(boolean updateEnabled) {
        this.updateEnabled = updateEnabled;
    }

    /**
     * Runs on the GL thread, which from then on counts as the render thread; the render function
     * is initialized with the new GL before being re-attached, and the listener's
     * onInitFromContext runs last.
     */
    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig config) {
        this.renderThreadId = Thread.currentThread().getId();
        this.renderFunction.init(gl10);
        this.renderManager.setRenderFunction(this.renderFunction);
        this.contextListener.onInitFromContext();
        Logger2.log(0, "onSurfaceCreated");
    }

    /**
     * The scene gets the render manager's viewport size after the manager has processed the
     * change, not the raw width and height.
     */
    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        Logger2.log(1, "onSurfaceChanged START width = " + width + " height = "
                + height);
        this.renderFunction.setViewport(width, height);
        this.renderManager.onSurfaceChanged(gl10, width, height);
        if (this.scene != null) {
            this.scene.setViewSize(this.renderManager.viewportWidth, this.renderManager.viewportHeight);
        }
        this.contextListener.onSizeChangeFromContext(width, height);
        Logger2.log(-1, "onSurfaceChanged END width = " + width + " height = "
                + height);
    }

    @Override
    public void onSurfaceDestroyed() {}

    /**
     * A pending destroy runs before anything else, so that frame draws nothing and returns false;
     * otherwise the result is whatever scene.update reports.
     */
    @Override
    public boolean onDrawFrame(GL10 gl10) {
        if (this.destroyRequested) {
            this.destroyChecked();
        }
        boolean result = false;
        if (!this.destroyed) {
            updateDeltaTime();
            this.contextListener.updateScene();
            // Touches queued by the input dispatchers since the last frame reach the scene here.
            for (InputDispatcher dispatcher : this.inputHandler.getHandlers()) {
                dispatcher.dispatchPending();
            }
            // All listeners receive the same wall-clock millisecond time taken in updateDeltaTime,
            // not the delta.
            for (FrameListener frameListener : this.frameListeners) {
                frameListener.onFrame(this.frameTimeMillis);
            }
            // Particle emitters step before the scene renders their meshes.
            this.modifierManager.update(this.deltaSeconds);
            // setScene must have been called before the first drawn frame, since the scene is used
            // here without a check.
            result = this.scene.update(this.renderManager, gl10, this.deltaMillis, this.deltaSeconds);
            if (this.updateEnabled) {
                // Moving average weighting the newest rate by 0.1, based on the uncapped delta: a
                // 20 ms frame (50 fps) after an average of 60 gives 0.1*50 + 0.9*60 = 59.
                this.averageDrawRate = 1000.0F / this.rawDeltaMillis * 0.1F + averageDrawRate * 0.9F;
                Logger2.logFps("Draw Rate is :" + this.averageDrawRate + " dural:"
                        + this.rawDeltaMillis);
            }
            this.contextListener.onEndDrawFrame();
        }

        return result;
    }

    @Override
    public void onInitialize() {
    }

    /**
     * Passing the current scene again skips the first step; the scene is still toggled off and on,
     * initialized again with the input handler and resized to the viewport.
     */
    public void setScene(MainScene scene) {
        // A handler set enabled is the one the dispatcher skips, so the replaced scene is enabled.
        if (this.scene != null && this.scene != scene)
            this.inputHandler.enableFor(this.scene);
        this.scene = scene;
        this.inputHandler.disableFor(scene);
        this.inputHandler.enableFor(scene);
        scene.initialize(this.inputHandler);
        if (scene != null) {
            scene.setViewSize(this.renderManager.viewportWidth, this.renderManager.viewportHeight);
        }
    }

    public RenderView getRenderView() {
        return this.renderView;
    }

    public RedrawRequest getRedrawRequest() {
        return this.redrawRequest;
    }

    public AssetLoader getAssetLoader() {
        return this.assetLoader;
    }

    public RenderFunction getRenderSurface() {
        return this.renderFunction;
    }

    public TextureManager getSceneLoader() {
        return this.textureManager;
    }

    public TextureManager getTextureManager() {
        return this.textureManager;
    }

    public TextCache getTextCache() {
        return this.textCache;
    }

    public MaterialCache getFileManager() {
        return this.materialCache;
    }

    public RenderManager getRenderManager() {
        return this.renderManager;
    }

    public MainScene getScene() {
        return this.scene;
    }

    /**
     * The context listener sees the event first; the touch listener gets it, and a redraw is
     * requested, only when the listener returns false.
     */
    @Override
    public void onTouch(MotionEvent evt) {
        if (!this.contextListener.onTouchEventX(evt)) {
            if (this.touchListener != null) {
                this.touchListener.handleMotion(evt);
                requestRender();
            }
        }
    }

    public InputHandler2 getInputManager() {
        return this.inputHandler;
    }

    public ModifierManager getParticleSystem() {
        return this.modifierManager;
    }

    @Override
    public boolean isInitialized() {
        return this.translucent;
    }

    public boolean fireInputEvent(ConsumableEvent event) {
        return this.contextListener.onFireInputEvent(event);
    }

    /**
     * Turns false as soon as a destroy is requested, before the teardown has actually run.
     */
    public boolean isRunning() {
        return !this.destroyed && !this.destroyRequested;
    }

    public void setKeyListener(KeyListener keyListener) {
        this.keyListener = keyListener;
    }

    /**
     * Forwards the code to the key listener's onKeyDown; no listener, or an exception from it,
     * yields false.
     */
    @Override
    public boolean canScrollHorizontally(int keyCode) {
        if (this.keyListener != null) {
            try {
                return this.keyListener.onKeyDown(keyCode);
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Forwards the code to the key listener's onKeyUp; no listener, or an exception from it,
     * yields false.
     */
    @Override
    public boolean canScrollVertically(int keyCode) {
        if (this.keyListener != null) {
            try {
                return this.keyListener.onKeyUp(keyCode);
            } catch (Exception e) {
            }
        }
        return false;
    }
}
