/*
 * Keeps listener arrays keyed by state class, with the null key holding listeners for every
 * gesture. Add and remove replace the stored array with a new one instead of editing it, so route
 * iterates arrays that later registrations do not change. route calls every listener under the
 * null key first, then those under the exact class of the gesture's source.
 */
package com.melterio.input;

import com.melterio.input.gesture.GestureBase;
import com.melterio.input.gesture.GestureType;
import com.melterio.input.gesture.TouchHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * GestureRecognizer 按状态类型把手势分发给已注册的监听器。
 * 
 * 以 null 为键注册的监听器接收所有手势。
 */
public class GestureRecognizer {

	/** 空的监听器数组 */
	private static final TouchHandler[] EMPTY_LISTENERS = new TouchHandler[0];

	/**
	 * Created lazily by ensureMap and set back to null when its last entry is removed; route
	 * treats null and empty the same.
	 */
	private Map<Class<? extends GestureType>, TouchHandler[]> listenersByType;


	/**
	 * 为指定类型添加监听器
	 * 
	 * @param event
	 *            状态类型，<b>null</b>表示接收所有类型
	 * @param listener
	 *            要添加的监听器，为 null 时忽略
	 */
	public synchronized void addListener(
			Class<? extends GestureType> event,
			TouchHandler listener) {
		if (listener != null) {
			ensureMap();
			TouchHandler[] listeners = listenersByType.get(event);
			int n = (listeners != null ? listeners.length : 0);
			// Builds a new array one larger with the new listener last, so adding [A] then B gives
			// [A, B]; adding the same listener twice stores it twice, and route then calls it
			// twice.
			TouchHandler[] newListeners = createArray(n + 1);
			newListeners[n] = listener;
			if (listeners != null) {
				System.arraycopy(listeners, 0, newListeners, 0, n);
			}
			listenersByType.put(event, newListeners);
		}
	}

	/**
	 * 创建指定大小的监听器数组，大小为 0 时返回共享的空数组
	 * 
	 * @param n
	 *            数组大小
	 * @return 新的监听器数组
	 */
	protected TouchHandler[] createArray(int n) {
		return (n > 0 ? new TouchHandler[n] : EMPTY_LISTENERS);
	}

	/**
	 * 移除指定类型下注册的监听器
	 * 
	 * @param type
	 *            状态类型
	 * @param listener
	 *            要移除的监听器
	 */
	public synchronized void removeListener(
			Class<? extends GestureType> type,
			TouchHandler listener) {

		// A null type is ignored here, so listeners stored under the null key stay registered.
		if (listener != null && type != null) {
			ensureMap();
			if (listenersByType != null) {
				TouchHandler[] listeners = listenersByType.get(type);
				if (listeners != null) {
					for (int i = 0; i < listeners.length; i++) {
						if ((listener.equals(listeners[i]))) { // check
																// equals
																// instead
																// of
																// ==...
							int n = listeners.length - 1;
							if (n > 0) { // still some left?
								TouchHandler[] newListeners = createArray(n);
								// Copies the parts before and after the match, so removing B from
								// [A, B, C] copies A, then copies C into index 1, giving [A, C];
								// only the first equal listener is removed.
								System.arraycopy(listeners, 0, newListeners, 0,
										i);
								System.arraycopy(listeners, i + 1, newListeners,
										i, n - i);
								listenersByType.put(type, newListeners);
							} else { // we are the last one, remove entry
								// Dropping the key and then a map left empty lets the next
								// addListener start from a fresh map.
								listenersByType.remove(type);
								if (listenersByType.isEmpty()) {
									listenersByType = null;
								}
							}
							return;
						}
					}
				}
			}
		}
	}

	public void route(GestureBase gesture) {
		if (listenersByType != null && !listenersByType.isEmpty()) {

			// Lookup uses the source's exact class, so listeners registered for a supertype do not
			// receive it.
			Class eclazz = gesture.getSource().getClass();

			
			// Listeners under the null key always run before the type-specific ones.
			TouchHandler[] emptyListeners = listenersByType.get(null);
			TouchHandler[] _gestureListeners = (eclazz != null ? listenersByType
					.get(eclazz)
					: null);

			invokeAll(emptyListeners, gesture);
			invokeAll(_gestureListeners, gesture);
		}
	}


	private void invokeAll(TouchHandler[] listeners,
			GestureBase gesture) {
		if (listeners != null) {
			for (TouchHandler listener : listeners) {
				listener.onGestureEvent(gesture);
			}
		}
	}

	/**
	 * 创建监听器映射。
	 */
	private void ensureMap() {
		if (listenersByType == null) {
			listenersByType = new HashMap<Class<? extends GestureType>, TouchHandler[]>();
		}
	}

}
