/*
 * Keeps two pointer lists: current, every pointer down on the node, kept in preHandle, and
 * tracked, the pointers this recognizer holds through Cursor2.press. Because preHandle runs before
 * handle, a subclass's onPress already sees the new pointer in current and its onRelease sees the
 * lifted one gone. handle dispatches by event index, then drops tracking of a lifted pointer and
 * leaves its waiter list.
 */
package com.melterio.input.gesture.recognizer;

import com.melterio.input.event.ConsumableEvent;
import com.melterio.input.event.Cursor2;
import com.melterio.input.event.PointerEvent;
import com.melterio.input.gesture.GestureBase;
import com.melterio.input.gesture.GestureType;
import com.melterio.input.gesture.core.Gesture;
import com.melterio.log.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势识别器基类：接收节点上的指针事件（0 按下，1 移动，2 抬起），按优先级(level)向指针
 * 申请跟踪。优先级更高的识别器跟踪同一指针时，较低的识别器收到 onCancel；它释放指针后，
 * 等待中的较低识别器收到 onRemove，可以重新申请。识别出的手势用 emit 交给节点的 TouchDelegate。
 */
public abstract class GestureRecognizer extends Gesture {

	/** 跟踪优先级 */
	private float level = 0;

	/** 为 true 时识别器处理过的事件不再向父节点冒泡 */
	private boolean eternal;

	/** 为 true 时记录每个事件的日志 */
	private boolean logging;

	/** 本识别器正在跟踪的指针 */
	private List<Cursor2> tracked = new ArrayList<Cursor2>();

	/** 当前按在节点上的所有指针 */
	private List<Cursor2> current = new ArrayList<Cursor2>();

	public GestureRecognizer(boolean eternal) {
		this.eternal = eternal;
	}

	public float getLevel() {
		return level;
	}

	public void setPriority(int priority) {
		this.level = priority;
	}

	@Override
	public int getDepth() {
		// Truncates the float level; setPriority only stores ints, so nothing is lost.
		return (int) level;
	}

	/**
	 * 打开或关闭事件日志
	 */
	public void setEnabled(boolean enabled) {
		this.logging = enabled;
	}

	@Override
	public boolean canHandle(ConsumableEvent event) {
		return event instanceof PointerEvent && ((PointerEvent) event).getHandler() != null;
	}

	@Override
	public void preHandle(ConsumableEvent event) {
		PointerEvent pe = (PointerEvent) event;
		Cursor2 c = pe.getHandler();
		switch (pe.getIndex()) {
		case 0:
			// A repeated down for the same pointer does not add a duplicate.
			if (!current.contains(c)) {
				current.add(c);
			}
			// 登记为等待者，优先级更高的识别器释放指针时可被恢复
			c.addRelease(this);
			break;
		case 2:
			current.remove(c);
			break;
		default:
			break;
		}
	}

	@Override
	public void handle(ConsumableEvent event) {
		PointerEvent pe = (PointerEvent) event;
		Cursor2 c = pe.getHandler();
		if (logging) {
			Logger2.log(0, getName() + " " + pe);
		}
		switch (pe.getIndex()) {
		case 0:
			onPress(c, pe);
			break;
		case 1:
			onMove(c, pe);
			break;
		case 2:
			onRelease(c, pe);
			// Done after onRelease so the subclass still sees the pointer as tracked while it
			// handles the lift.
			if (tracked.contains(c)) {
				untrack(new Cursor2[] { c });
			}
			c.removeRelease(this);
			break;
		default:
			break;
		}
		// Consumes every event this recognizer handled, whatever its index, not only those that
		// produced a gesture.
		if (eternal) {
			event.markConsumed();
		}
	}

	/**
	 * 优先级更高的识别器占用了指针
	 */
	public void interrupt(Cursor2 pointer, GestureType by) {
		// Only pointers this recognizer tracked get onCancel, and they are already out of tracked
		// when it runs.
		if (tracked.remove(pointer)) {
			onCancel(pointer, by);
		}
	}

	/**
	 * 占用指针的更高优先级识别器已释放它
	 */
	public void resume(Cursor2 pointer) {
		onRemove(pointer);
	}

	protected void emit(GestureBase gesture) {
		if (touchDelegate != null) {
			touchDelegate.onGestureEvent(gesture);
		}
	}

	protected void track(Cursor2[] pointers) {
		for (Cursor2 c : pointers) {
			// A pointer is kept only when press accepts this recognizer; a refused one is skipped
			// silently, and a second call does not duplicate it.
			if (c.press(this) && !tracked.contains(c)) {
				tracked.add(c);
			}
		}
	}

	protected void untrack(Cursor2[] pointers) {
		for (Cursor2 c : pointers) {
			tracked.remove(c);
			c.release(this);
		}
	}

	protected List<Cursor2> getTrackedPointers() {
		return tracked;
	}

	/**
	 * 正在跟踪的指针
	 */
	protected Cursor2[] getPointers() {
		return tracked.toArray(new Cursor2[tracked.size()]);
	}

	/**
	 * 按在节点上、未被本识别器跟踪的指针
	 */
	protected Cursor2[] getCurrentPointers() {
		// Works on a copy so current is untouched; current [A, B, C] with B tracked gives [A, C].
		List<Cursor2> free = new ArrayList<Cursor2>(current);
		free.removeAll(tracked);
		return free.toArray(new Cursor2[free.size()]);
	}

	/**
	 * 是否按在节点上的指针
	 */
	protected boolean isDown(Cursor2 pointer) {
		return current.contains(pointer);
	}

	/**
	 * 手势需要的指针数
	 */
	protected int getRequiredCount() {
		return 1;
	}

	/**
	 * 空闲指针是否够 count 个
	 */
	protected boolean isCountAllowed(int count) {
		// Counts free pointers only, so pointers this recognizer already tracks do not count.
		return getCurrentPointers().length >= count;
	}

	/**
	 * 这些指针是否都可由本识别器跟踪（没有更高优先级的识别器占用）
	 */
	protected boolean isPointersAllowed(Cursor2[] pointers) {
		for (Cursor2 c : pointers) {
			if (!c.isAtOrBeyond(this)) {
				return false;
			}
		}
		return true;
	}

	public abstract void onPress(Cursor2 pointer, PointerEvent event);

	public abstract void onMove(Cursor2 pointer, PointerEvent event);

	public abstract void onRelease(Cursor2 pointer, PointerEvent event);

	public abstract void onCancel(Cursor2 pointer, GestureType recognizer);

	public abstract void onRemove(Cursor2 pointer);

	public abstract String getName();
}
