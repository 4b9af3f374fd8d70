package com.melterio.input.handler;

import com.melterio.input.NodePicker;
import com.melterio.input.event.ConsumableEvent;
import com.melterio.input.event.Cursor2;
import com.melterio.input.event.PointerEvent;
import com.melterio.view.RenderNode;

import java.util.HashMap;

/**
 * A special Pre-Processor which traps events and routs everything to
 * this renderable owner. In a MultiTouch this could be a problem as when one
 * pointer is chasing an owner and another is also even before the first pointer goes up
 * the second pointer would be able to drag the same owner. The entire point of this class is to avoid that
 * problem.
 *
 */
public class NodePointerHandler extends BaseInputHandler{

	/** The owned. */
	private HashMap<Cursor2, RenderNode> nodeByPointer;

	/** The picker. */
	private NodePicker picker;

	/**
	 * Instantiates a new selector filter.
	 *
	 * @param picker the picker
	 */
	public NodePointerHandler(NodePicker picker) {
		this.picker = picker;
		this.nodeByPointer = new HashMap<Cursor2, RenderNode>();
	}

	/**
	 * Sets the picker.
	 *
	 * @param picker the new picker
	 */
	public void setPicker(NodePicker picker){
		this.picker = picker;
	}

	@Override
	public void handleEvent(ConsumableEvent event){
		// With no picker nothing is routed, including events that are not pointer events.
		if (picker != null){
			if (event instanceof PointerEvent){
				PointerEvent pointerEvent = (PointerEvent) event;
				final Cursor2 cursor = pointerEvent.getHandler();
				switch (pointerEvent.getIndex()){
				// On a press the node under the pointer is picked, and it stays bound to that
				// cursor until release.
				case 0:
					if (pointerEvent.isFirst()){
						// The first event clears every earlier binding, so stale pointers cannot
						// keep a node.
						nodeByPointer.clear();
					}
					RenderNode r = picker.pick(pointerEvent.getPosX(), pointerEvent.getPosY());
					// A press over empty space binds no node, and the later move and release of
					// that cursor are dropped.
					if (r != null){
						nodeByPointer.put(cursor, r);
						pointerEvent.setNode(r);
						pointerEvent.setOverlayNode(r);
						pointerEvent.setState((short) 1);
						notifyListeners(pointerEvent);
					}
					break;
				case 1:
					// A move goes to the node bound at press, even once the pointer has left it,
					// so a second pointer cannot take that node.
					RenderNode node2 = nodeByPointer.get(cursor);
					if (node2 != null){
						pointerEvent.setNode(node2);
						pointerEvent.setOverlayNode(node2);
						pointerEvent.setState((short) 1);
						notifyListeners(pointerEvent);
					}
					break;
				case 2:
					// A release removes the binding, so each cursor reaches its node only between
					// its own press and release.
					RenderNode p = nodeByPointer.remove(cursor);
					if (p != null){
						pointerEvent.setNode(p);
						pointerEvent.setOverlayNode(p);
						pointerEvent.setState((short) 1);
						notifyListeners(pointerEvent);
					}
					break;

				default:
					break;
				}
			}else{
				// Events that are not pointer events go to every listener without routing.
				notifyListeners(event);
			}
		}
	}
}
