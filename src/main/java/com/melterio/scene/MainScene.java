/*
 * Owns the scene's root view, its per-frame action and listener queues, and the render target
 * manager. The constructor registers the root render target. init, run on the GL thread, creates
 * the root ContainerView and binds it natively, and addView, update and the touch calls
 * dereference that view. update runs looping actions, starts queued actions and runs the ready
 * ones, calls the update callback and tweens, then renders all targets. After that it promotes and
 * prunes listeners, may render a second time, and counts down requested frames. Input goes from
 * the handler bound in initialize through a TouchDelegate to each node's own delegate.
 */
package com.melterio.scene;

import aurelienribon.tweenengine.TweenManager;

import android.util.Log;

import com.melterio.callback.XContext;
import com.melterio.camera.Camera2;
import com.melterio.util.ActionList;
import com.melterio.light.GraphicsEngine;
import com.melterio.graphics.ChangeListener;
import com.melterio.graphics.FogMode;
import com.melterio.graphics.ObservableShortColor;
import com.melterio.graphics.ShortColor;
import com.melterio.input.InputHandler;
import com.melterio.input.InputHandler2;
import com.melterio.input.NodePicker;
import com.melterio.input.adapter.ActionTask;
import com.melterio.input.adapter.Suspendable;
import com.melterio.input.adapter.TouchDelegate;
import com.melterio.input.adapter.XPicker;
import com.melterio.input.event.ConsumableEvent;
import com.melterio.input.handler.BaseInputHandler;
import com.melterio.input.handler.NodePointerHandler;
import com.melterio.render.Material;
import com.melterio.render.RenderManager;
import com.melterio.view.ContainerView;
import com.melterio.view.RenderNode;
import com.melterio.view.ViewNode;

import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

/**
 * 场景: 管理根视图、动作队列与渲染目标
 */
public class MainScene extends SceneRender implements 
					NodePicker, InputHandler, ChangeListener, ChildContainer {

	private ContainerView rootView;// 场景主视图
	private ContainerView tempView;
	/**
	 * Guards loopActions, queuedActions, runningActions and queuedListeners so other threads can
	 * add or cancel work during a frame; runningListeners is walked without it.
	 */
	private Object lock = new Object();
	private boolean touchEnabled = true;
	private TouchDelegate touchAdapter;
	private ContainerView overlayRoot;
	private SceneHost host;
	private GraphicsEngine graphicsEngine;
	/**
	 * Holds the last value passed to setPaused; initScene sets it to true.
	 */
	private boolean active;
	public Material material = null;
	private int lastMode = 0;
	private int nextMode = 0;
	private int currentMode = 0;
	/**
	 * getActiveView maps 0 to rootView and 1 to overlayRoot; any other value yields null.
	 */
	private int activeViewIndex = 0;
	private ShortColor backColor;
	private ObservableShortColor backgroundPainter;
	private float lowerBound, upperBound;
	private FogMode filterMode;
	private boolean debugEnabled;
	protected ActionList<ActionTask> runningActions;
	private ActionList<ActionTask> queuedActions;
	/**
	 * Set by cancelAction so update can tell that the action it just ran cancelled itself and was
	 * already removed.
	 */
	private ActionTask currentAction;
	protected ActionList<Suspendable> runningListeners;
	private ActionList<Suspendable> queuedListeners;
	private Updatable updateCallback;
	/**
	 * Actions from addAction; each runs every unpaused frame until it reports not looping, then is
	 * dropped.
	 */
	private ActionList<ActionTask> loopActions;
	private ResourceRecycler renderer;
	private TweenManager tweenManager;
	private RenderTargetManager targetManager;
	private boolean pendingRedraw;
	/**
	 * Frames still owed after requestFrames; update lowers it by one per call.
	 */
	private int framesRequested;
	private boolean loopPaused;
	public XPicker picker;

	public MainScene(SceneHost host) {
		super(host);
		this.host = host;
		graphicsEngine = new GraphicsEngine();
		backColor = new ShortColor(255, 255, 255, 255);
		lowerBound = 0;
		upperBound = 10;
		filterMode = FogMode.LINEAR;
		debugEnabled = false;
		rootView = null;
		runningActions = new ActionList<ActionTask>();
		queuedActions = new ActionList<ActionTask>();
		updateCallback = null;
		runningListeners = new ActionList<Suspendable>();
		queuedListeners = new ActionList<Suspendable>();
		loopActions = new ActionList<ActionTask>();
		renderer = new ResourceRecycler(this);
		tweenManager = new TweenManager();
		targetManager = new RenderTargetManager();
		// rootView is still null here, so the root target gets a null view from getActiveView
		// until init sets one.
		renderTarget = new RootRenderTarget(this, 0);
		// The manager becomes the root target's filter, which RootRenderTarget.renderContent calls
		// for chained passes and overlay drawing.
		renderTarget.setFilter(targetManager);
		targetManager.addTarget(renderTarget);
        picker = new XPicker(this);
		pendingRedraw = false;
		loopPaused = false;
	}

	@Override
	public void release() {
		if (renderer != null) {
			renderer.destroy();
			renderer = null;
		}
		if (rootView != null) {
			nativeSetRootView(nativeHandle, 0);
			rootView.destroy(); 
		}
		if (overlayRoot != null) {
			overlayRoot.destroy();
		}
		if (targetManager != null) {
			targetManager.releaseTargets();
			targetManager = null;
		}
		super.release();
	}

	public SceneHost getSceneHost() {
		return host;
	}
	
	public RenderNode getRootView() {
		return rootView;
	}

	/**
	 * 初始化场景
	 */
	public void initScene() {
		// On the first init rootView is still null, so this clears nothing; on later calls it
		// clears every node recursively.
		clearChildren(this);
		backgroundPainter = new ObservableShortColor(0, 0, 0, 255, this);
		graphicsEngine = new GraphicsEngine();
		setPaused(true);
	}

	public void addView(ViewNode view) {
		rootView.addChild(view);
	}

	public boolean removeView(ViewNode view) {
		return rootView.removeChild(view);
	}

	@Override
	public ViewNode getChildAt(int index) {
		return rootView.getChildAt(index);
	}
	
	@Override
	public int numChildren() {
		return rootView.numChildren();
	}

	public Camera2 getCamera() {
		return renderTarget.camera;
	}
	
	public GraphicsEngine getState() {
		return graphicsEngine;
	}

	public void setPaused(boolean b) {
		this.active = b;
	}

	/**
	 * GL线程调用 初始化场景根视图并绑定到本地场景
	 */
	public void init() {
		Log.i("Scene", "Scene.init()");
		initScene();
		rootView = new ContainerView((XContext) host);
		rootView.setScene(this);
		rootView.setName("Scene Root View");
		renderTarget.setRootView(rootView);
		host.onInitialize();
		nativeSetRootView(nativeHandle, rootView.mNativeId);
        nativeSetRenderTarget(nativeHandle, renderTarget.nativeHandle);
	}
	
	@Override
	public ContainerView getRootNode() {
		return rootView;
	}

	public ContainerView getActiveView() {
		return activeViewIndex == 0 ? rootView
				: ((activeViewIndex == 1) ? overlayRoot : null);
	}

	//重置渲染信息
	private void clearChildren(ChildContainer targetView ) {
		if(rootView != null ) {
			int index = targetView.numChildren();
			for (int i = index - 1; i>=0; i--) {
				ViewNode child = targetView.getChildAt(i);
				child.clear();
				if (child instanceof ContainerView) 
					clearChildren((ContainerView) child);
			}
		}
	}

	@Override
	public void onChange() {
		
	}

	public TouchDelegate getTouchAdapter() {
		return touchAdapter;
	}
	
	public boolean update(RenderManager renderManager, GL10 r, float time, float tpf) {
		// Clears last frame's redraw request so the second-pass check below only sees requests
		// made during this update.
		rootView.mXContext.getRedrawRequest().clear();
		boolean updated = false;
		// Paused via setup; a looping action that reports isLoop false runs once more and is
		// removed.
		if (!loopPaused) {
			synchronized (lock) {
				for (Iterator<ActionTask> instance = loopActions.iterator(); instance
						.hasNext();) {
					ActionTask nextAction = instance.next();
					if (nextAction != null) {
						nextAction.processAction();
						if (!nextAction.isLoop()) {
							instance.remove();
						}
					}
				}
			}
		}
		
		synchronized (lock) {
			// Actions queued while running actions execute wait for the next update before joining
			// the running list.
			runningActions.addAll(queuedActions);
			queuedActions.clear();
		}
	
		
		synchronized (lock) {
			Iterator<ActionTask> instance = this.runningActions.iterator();
			while (instance.hasNext()) {
				ActionTask nextAction = instance.next();
				if (nextAction != null) {
					// Actions that are not ready stay listed and are checked again next frame.
					// currentAction is reset before each run so that a cancelAction of the running
					// action shows up as currentAction == nextAction, and the second removal is
					// skipped.
					if (nextAction.readyToRun()) {
						currentAction = null;
						nextAction.processAction();
						if (!nextAction.isLoop()) {
							// 执行期间被取消的动作已从列表移除
							if (currentAction != nextAction) {
									instance.remove();
							}
						}
						currentAction = null;
					}
				}
			}
		}
		
		if (updateCallback != null) {
			updateCallback.update();
		}

		tweenManager.update(tpf);
		
		// When the context is not running, rendering and listener handling are skipped and update
		// returns false.
		if (!rootView.mXContext.isRunning()
				)
			return false;

		updated = targetManager.renderTargets(renderManager, r);

		synchronized (lock) {
			runningListeners
					.addAll(this.queuedListeners);
			queuedListeners.clear();
		}
		

		// A suspended listener is reset and then dropped if it is still not ready; listeners that
		// are not suspended are left untouched.
		Iterator<Suspendable> instance3 = runningListeners.iterator();
		while (instance3.hasNext()) {
			Suspendable listener = instance3.next();
			if (listener != null && listener.isSuspended()) {
				listener.reset();
				if (!listener.isReady()) {
					instance3.remove();
				}
			}
		}
		
		// With redrawTwice from setup, a redraw requested during this frame triggers a second pass
		// over all targets in the same update.
		if(pendingRedraw && rootView.mXContext.getRedrawRequest().isRequested()){
			rootView.mXContext.getRedrawRequest().clear();
			updated = targetManager.renderTargets(renderManager, r);
		}
		// Frames asked for through requestFrames keep the view rendering one frame at a time.
		if (framesRequested > 0) {
			// Example: requestFrames(3) asks for one render itself, then three more updates each
			// ask for another while the count falls 3, 2, 1, 0.
			framesRequested--;
			rootView.mXContext.requestRender();
		}
		return updated;
	}

	@Override
	public RenderNode pick(float x, float y) {
		RenderNode result = null;
		if (touchAdapter != null) {
			try {
				result = touchAdapter.pick(this, x, y).getNode();
			} catch (Exception e) {
				System.err
						.println("Error while trying to pick an object: ");
				e.printStackTrace();
			}
		} else {
			throw new RuntimeException(
					"Need Assign a TouchDelegater!");
		}
		return result;
	}

	public void addAction(ActionTask action) {
		synchronized (lock) {
			loopActions.add(action);
		}
	}

	public void removeAction(ActionTask action) {
		synchronized (lock) {
			loopActions.remove(action);
		}
	}

	public void queueAction(ActionTask action) {
		synchronized (lock) {
			queuedActions.add(action);
		}
	}

	/**
	 * Removes the action from the pending and running lists, but not from loopActions, and records
	 * it for update's self-cancel check.
	 */
	public void cancelAction(ActionTask action) {
		synchronized (lock) {
			queuedActions.remove(action);
			runningActions.remove(action);
			currentAction = action;
		}
	}

	/**
	 * Makes sure at least the given number of frames are drawn from now on, even when nothing else
	 * asks for a render.
	 */
	public void requestFrames(int frames) {
		// Only raises the count, so a smaller request never shortens frames already owed.
		if (frames > framesRequested) {
			framesRequested = frames;
		}
		if (rootView != null) {
			rootView.mXContext.requestRender();
		}
	}

	public void setUpdateCallback(Updatable callback) {
		updateCallback = callback;
	}

	public void addListener(Suspendable listener) {
		synchronized (lock) {
			queuedListeners.add(listener);
		}
	}

	// --------------------------- Input Handling

	public void attachInput(InputHandler2 actionHandler, BaseInputHandler listener) {
		if (actionHandler != null) {
			actionHandler.bind(this, listener);
		}
	}
	
	/**
	 * On first use this creates the touch delegate over the root view and a default pointer
	 * handler. It then registers this scene with that handler and binds the action handler to it.
	 */
	public void initialize(InputHandler2 actionHandler) {
		if (actionHandler != null) {
			if (touchAdapter == null)
				touchAdapter = new TouchDelegate(rootView);
			if (touchAdapter.getListener() == null) {
				touchAdapter.setListener(new NodePointerHandler(this));
			}
			touchAdapter.getListener().addListener((InputHandler) this);
			attachInput(actionHandler, touchAdapter.getListener());
		}
	}

	@Override
	public boolean handleInput(ConsumableEvent event) {
		if (!touchEnabled) {
			return false;
		}
		boolean result = false;
		if (event.hasNode() && event.getState() != 3) {
			if (!event.getNode().equals(this)) {
				result = event.getNode().touchDelegate().handleInput(event);
			}
		}
		return result;
	}

	/**
	 * Sets the per-frame switches: debug output, a second render pass when a redraw is requested
	 * during the frame, a paused action loop, and the material that overrides the nodes' own.
	 */
	public void setup(boolean debug, boolean redrawTwice, boolean paused, Material override) {
		debugEnabled = debug;
		pendingRedraw = redrawTwice;
		loopPaused = paused;
		material = override;
	}

	/** Records the scene's touch mode (2 while a long-press drag runs); the previous one is kept in lastMode. */
	public void setTouchState(int state) {
		lastMode = currentMode;
		currentMode = state;
	}

	public void setTouchable(boolean touchable) {
		rootView.setTouchable(touchable);
	}

	@Override
	public XContext getHost() {
		return rootView.mXContext;
	}

	/**
	 * Only direct container children of the root are notified, last to first; deeper containers
	 * are not visited here.
	 */
	public void dispatchAnimationFrame() {
		if(rootView != null ){
			int size = rootView.numChildren();
			for (int i = size -1; i >=0; i--) {
				ViewNode node = rootView.getChildAt(i);
				if (node instanceof ContainerView) {
					((ContainerView)node).onAnimationFrameFinished();
				}
			}
		}
	}

	public ResourceRecycler getSceneRenderer() {
		return renderer;
	}

	public TweenManager getTweenManager() {
		return tweenManager;
	}

	public RenderTargetManager getTargetManager() {
		return targetManager;
	}

	public void setTargetsActive(boolean b) {
		// Sets each target's data-dirty flag to the given value.
		targetManager.setActive(b);
	}

	public void setTargetLayer(int layer) {
		targetManager.setTargetLayer(layer);
	}

	public void setScale(float scale) {
		renderTarget.zoomCamera(scale);
	}

	public int getActiveViewIndex() {
		return activeViewIndex;
	}

}
