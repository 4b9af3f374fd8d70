/*
 * Attaches touch handling to one render node: gesture filters, an ordered handler list headed by a
 * GestureBus, a GestureRecognizer and a picker. handleInput marks an event as delivered at its
 * target and passes it to the recognizer or to the handlers. It then forwards a bubbling,
 * unconsumed event to the nearest ancestor that has a delegate. pickTouch and hitBounds test rays
 * against mesh bounds, and ScenePicker reads the enabled, blocking and recurseChildren flags.
 */
package com.melterio.input.adapter;

import com.melterio.graphics.Vector4;
import com.melterio.input.GestureBus;
import com.melterio.input.GestureRecognizer;
import com.melterio.input.InputHandler;
import com.melterio.input.event.ConsumableEvent;
import com.melterio.input.gesture.GestureBase;
import com.melterio.input.gesture.GestureType;
import com.melterio.input.gesture.TouchHandler;
import com.melterio.input.handler.NodePointerHandler;
import com.melterio.input.gesture.core.Gesture;
import com.melterio.math.LerpFunction;
import com.melterio.picking.HitResultList;
import com.melterio.scene.MainScene;
import com.melterio.util.Matrix2;
import com.melterio.view.ContainerView;
import com.melterio.view.RenderNode;
import com.melterio.view.ViewNode;

import java.util.ArrayList;
import java.util.Iterator;

public class TouchDelegate implements TouchHandler, InputHandler {

	/* Gesture Filters : 手势类型集合 */
	private ArrayList<Class<? extends GestureType>> filters;

	/* Input Handlers : 输入事件处理集合 */
	private ArrayList<InputHandler> handlers;

	/* Gesture bus */
	private GestureBus dispatcher;

	/* 手势事件分发 */
	private GestureRecognizer recognizer;

	/* 拾取器：检测事件位置是否落在某一节点上 */
	private Picker picker;

	private boolean recurseChildren = true;
	
	private RenderNode node;

	private boolean enabled;

	/* 阻挡：拾取时丢弃此节点后面的命中 */
	private boolean blocking;

	private NodePointerHandler listener;

	/**
	 * Constructing a delegate also hands it to the node through node.touchDelegate(this); it
	 * starts enabled, non-blocking and recursing into children.
	 */
	public TouchDelegate(RenderNode node) {
		this.node = node;
		this.node.touchDelegate(this);
		this.enabled = true;
		this.init();
	}

	public void setRecurseChildren(boolean b) {
		recurseChildren = b;
	}

	public boolean isRecurseChildren() {
		return recurseChildren;
	}
	
	private void init() {
		this.filters = new ArrayList<Class<? extends GestureType>>(5);
		this.handlers = new ArrayList<InputHandler>(3);
		// 1. child nodes dispatch to relative listener and handlers.
		this.dispatcher = new GestureBus(node);
		// The GestureBus is added before any other handler, so dispatchToHandlers calls it first.
		this.addHandler(this.dispatcher);
		// 2. locally get gesture from recognizer
		this.recognizer = new GestureRecognizer();
        // 3. create a picker
        this.picker = new ScenePicker();
		
	}

	public HitResultList pick(MainScene scene, float x, float y) {
		if (this.picker == null || scene == null)
			return null;
		return this.picker.pick(scene, x, y);
	}

	public NodePointerHandler getListener() {
		return listener;
	}

	public void setListener(NodePointerHandler listener) {
		this.listener = listener;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean val) {
		enabled = val;
	}

	public boolean isBlocking() {
		return blocking;
	}

	public void setBlocking(boolean blocking) {
		this.blocking = blocking;
	}

	public boolean allows(Class<? extends GestureType> type) {
		return filters.contains(type);
	}

	
	/**
	 * 
	 * @param type  {@link GestureType}
	 * @param enabled
	 */
	public void setFilter(Class<? extends GestureType> type, boolean enabled) {
		// Adding skips a type already present, so the list holds each gesture type at most once.
		if (enabled) {
			if (!filters.contains(type)) {
				filters.add(type);
			}
		} else {
			if (filters.contains(type)) {
				filters.remove(type);
			}
		}
	}

	@Override
	public boolean handleInput(ConsumableEvent event) {
		//mark the event as dispatched when it targets this node.
		if(event.getState() != 3 && 
				event.getNode().equals(node)){
			// State 1 is the initial state, 2 marks delivery at the event's own target node, and 3
			// marks upward travel; an event already at 3 is not pulled back to 2 by an ancestor.
			event.setState((short) 2);
		}
		// A disabled node still lets the event bubble past it; only its own handling is skipped.
		if (node.getEnable()) {
		    //dispatch gestures to the router, other events to handlers
			if(event instanceof GestureBase){
		    	this.onGestureEvent((GestureBase)event);
			}else{
				this.dispatchToHandlers(event);
			}
		}
		//decide whether to send up-stream to parents.
		if (event.isBubbling()&&!event.isConsumed() && 
				event.getState() == 2) {
			// Only an event that reached its target (state 2) starts bubbling, so an event routed
			// here for another node and still at state 1 stops at this delegate.
			event.setState((short) 3);
		}
		//send up-stream to the nearest parent with a delegate.
		if (event.isBubbling() && !event.isConsumed() && event.getState() == 3) {
			// Example: for target C under B (no delegate) under A, C sets state 3 and skips B to
			// call A's handleInput, which dispatches and repeats the climb until the root is
			// passed or the event is consumed.
			RenderNode parent = node.getParent();
			while (parent != null && parent.touchDelegate() == null) {
				parent = parent.getParent();
			}
			if (parent != null) {
				parent.touchDelegate().handleInput(event);
			}
		}
		return false;
	}

	/**
	 * 处理手势事件
	 */
	@Override
	public boolean onGestureEvent(GestureBase drag) {
		recognizer.route(drag);
		return false;
	}

	// Handlers
	public synchronized void addHandler(InputHandler handler) {
		if (handler instanceof Gesture) {
		}
		this.handlers.add(handler);
	}

	protected boolean dispatchToHandlers(ConsumableEvent event) {
		boolean handled = false;
		// Every handler is called even after one returns true; the result is true when any of them
		// handled the event.
		for (InputHandler handler : this.handlers) {
			boolean x = handler.handleInput(event);
			handled = handled ? handled : x;
		}
		return handled;
	}

	public void addTouchHandler(Gesture gesture) {
		Iterator<Gesture> itr = java.util.Arrays.asList(this.dispatcher.getHandlers()).iterator();
		while (itr.hasNext()) {
			Gesture g = itr.next();
			if (gesture.getClass() == g.getClass()) {
			}
		}

		// Registering the gesture also enables its class as a filter, so
		// allows(gesture.getClass()) becomes true.
		this.dispatcher.addGesture(gesture);
		this.setFilter(gesture.getClass(), true);
	}

	public void removeTouchHandler(Gesture g) {
		this.dispatcher.removeGesture(g);

	}

	public void registerTouchHandler(Class<? extends GestureType> type, TouchHandler l) {
		recognizer.addListener(type, l);
	}

	public void unregisterTouchHandler(Class<? extends GestureType> type, TouchHandler l) {
		recognizer.removeListener(type, l);
	}

	/**
	 * Picks by a scene touch
	 * 
	 * @param val
	 * @return
	 */
	public Vector4 pickTouch(LerpFunction val) {
		Vector4 touch = null;
		float minZ = Float.MAX_VALUE;
		// The own hit is tested only while both the node and this delegate are enabled; children
		// are searched regardless.
		if (this.node.getEnable() && enabled) {
			Vector4 local = this.hitBounds(this.transformFor(val, this.node));
			if (local != null) {
				local.applyTo(this.node.getGlobalMatrix());
				float zr = local.minus(val.getOrigin()).length();
				// With minZ still at Float.MAX_VALUE this accepts any finite distance.
				if (zr - 0.1f < minZ) {
					touch = local;
					minZ = zr;
				}
			}
		}

		if (this.recurseChildren && this.node instanceof ContainerView) {
			ContainerView parent = (ContainerView) this.node;
			for (ViewNode pool : parent.children()) {
				// A child without a delegate gets one created here, so a pick leaves a delegate on
				// every descendant it reaches.
				if (pool.touchDelegate() == null) {
					pool.touchDelegate(new TouchDelegate(pool));
				}
				Vector4 childLocal = pool.touchDelegate().pickTouch(val);
				if (childLocal != null) {
					float zr = childLocal.minus(val.getOrigin()).length();
					// A child wins only when strictly nearer: with the own hit at 5.0, a child at
					// 4.0 replaces it but a child also at 5.0 does not.
					if (zr < minZ) {
						touch = childLocal;
						minZ = zr;
					}
				}
			}
		}
		return touch;
	}

	/**
	 * Calculate if there was a touch and at what location vs mesh
	 * 
	 * @param val
	 * @return
	 */
	public Vector4 hitBounds(LerpFunction val) {
		// Returns null when the node has no mesh or its mesh has no bounds; the ray must already
		// be in the node's local space.
		return this.node.getMesh() != null && this.node.getMesh().hasBounds() ? this.node.getMesh().getBounds().intersect(val) : null;
	}

	/**
	 * Transforms the ray into the local space of the given node.
	 * 
	 * @param input
	 * @param worldGraph
	 * @return
	 */
	public LerpFunction transformFor(LerpFunction input, RenderNode worldGraph) {
		return LerpFunction.transform(input, worldGraph.getGlobalInverseMatrix());
	}

	public LerpFunction transformBy(LerpFunction line, Matrix2 xfm) {
		return LerpFunction.transform(line, xfm);
	}
}
