/*
 * Tracks one pointer: a unique id, a bounded history of its pointer events, and two level-ordered
 * maps of gesture recognizers, pressed and released. press keeps only recognizers at the highest
 * level seen and interrupts lower held ones. release removes one and resumes waiting recognizers
 * when the top level drops. The history feeds recentEvents, which computeDelta and getVelocity
 * read as newest-first lists.
 */
package com.melterio.input.event;

import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.recognizer.GestureRecognizer;
import com.melterio.view.RenderNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * @ClassName: Cursor2
 * @Description: 指针：保存指针事件序列，并按层级跟踪按下与等待释放的节点
 */
public class Cursor2 {

	private static long nextId;

	private long id;
	
	private TreeMap<GestureRecognizer, Float> pressed;
	private TreeMap<GestureRecognizer, Float> released;
	
	private List<PointerEvent> events; 

	public Cursor2() {
		this.id = allocateId();
		this.events = new ArrayList<PointerEvent>(100);
		// Both maps sort keys by ascending level and keep distinct recognizers of equal level side
		// by side.
		this.pressed = new TreeMap<GestureRecognizer, Float>(new ForwardComparator(this));
		this.released = new TreeMap<GestureRecognizer, Float>(new BackwardComparator(this));
	}
	
	public float getMaxPosition(){
		// An empty pressed map reports level 0, so a first press at a negative level is rejected.
		return this.pressed.isEmpty() ? 0 : this.pressed.lastKey().getLevel();
	}
	
	public boolean isAtOrBeyond(GestureRecognizer point){
		float ref = this.getMaxPosition();
		return ref == point.getLevel() || ref < point.getLevel();
	}
	
	/**
	 * 按层级记录按下的节点：
	 * 1. 与当前最高层级相同则直接记录
	 * 2. 层级更高则记录，通知等待中的节点，并移除更低层级的记录
	 * 3. 层级更低则不记录
	 * @param point
	 * @return 是否已记录
	 */
	public boolean press(GestureRecognizer point){
		float ref =  this.getMaxPosition();
		// Example: pressed holds A at level 1; pressing B at 2 adds B, interrupts held released
		// entries below B, then drops A; pressing C at 0.5 afterwards returns false.
		if(ref == point.getLevel()){                      //处于同一层级
			this.pressed.put(point, point.getLevel());
			return true;
		}else if(ref < point.getLevel()){
			this.pressed.put(point, point.getLevel());
			// This runs before lower pressed entries are removed, so holds still finds them and
			// they can be interrupted.
			this.notifyAwaiting(point, point.getLevel());
			Iterator<GestureRecognizer> iterator = this.pressed.headMap(point).keySet().iterator();
			while(iterator.hasNext()){iterator.next();iterator.remove();}
			return true;
		}else{
			return false;
		}
	}
	
	public boolean holds(GestureRecognizer point){
		Iterator<GestureRecognizer> iterator = this.pressed.keySet().iterator();
		while (iterator.hasNext()) {
			GestureRecognizer val = (GestureRecognizer) iterator.next();
			// Any pressed recognizer at level -1 makes every query return true.
			if(val.equals(point) || val.getLevel() == -1.0F){
				return true;
			}
		}
		return false;
	}
	
	private void notifyAwaiting(GestureRecognizer point, float end) {
		if(!this.released.isEmpty()){
			// headMap includes released recognizers of lower level and also distinct ones at the
			// same level, since the comparator puts them before point.
			Iterator<GestureRecognizer> iterator = this.released.headMap(point).keySet().iterator();
			while(iterator.hasNext()){
				GestureRecognizer value = (GestureRecognizer) iterator.next();
				if(holds(value) && value.getLevel() != -1.0F){
					value.interrupt(this, point);
					if(getLastNode() != null){
					}
				}
			} 
		}
	}

	public void addRelease(GestureRecognizer point){
		this.released.put(point, point.getLevel());
	}
	
	public void removeRelease(GestureRecognizer point){
		Iterator<GestureRecognizer> releases = this.released.keySet().iterator();
		while (releases.hasNext()) {
			GestureRecognizer release = (GestureRecognizer) releases.next();
			if(release.equals(point)){
				releases.remove();
			}
		}
	}
	
	public void release(GestureRecognizer point){
		// The maximum is read before removal so the code can tell whether releasing point lowered
		// the top level.
		float maxPosition = this.getMaxPosition();
		float thisPosition = point.getLevel();
		Iterator<GestureRecognizer> iterator = this.pressed.keySet().iterator();
		while(iterator.hasNext()) {
			GestureRecognizer press = (GestureRecognizer) iterator.next();
			if (press.equals(point)) {iterator.remove();}
		}
		if(maxPosition <= thisPosition){
			if( maxPosition > this.getMaxPosition() && !this.released.isEmpty() ){
				// Example: pressed {B at 2}, released {R1 at 1, R2 at 1.5, R3 at 3}; releasing B
				// drops the maximum to 0, so R1 and R2 resume, while R3, the last key, is outside
				// headMap.
				Iterator<GestureRecognizer> broadcast = this.released.headMap(this.released.lastKey()).keySet().iterator();
				while(broadcast.hasNext()){
					GestureRecognizer release = (GestureRecognizer) broadcast.next();
					if(release.getLevel()<thisPosition && this.getMaxPosition() <= release.getLevel()){
						release.resume(this);
					}
				}
			}
		}
	}
	
	
	/**
	 * 向当前事件序列中加入事件
	 */
	protected void addEvent(PointerEvent event) {
		events.add(event);
		// Keeps at most 99 events: the add that makes 100 drops the oldest.
		if (events.size() > 99)
			events.remove(0);
	}

	/**
	 * 用于分配唯一ID标记指针
	 * 
	 * @return
	 */
	private synchronized long allocateId() {
		// Synchronized so concurrently built cursors never share an id; the first id is 0.
		return nextId++;
	}

	public List<PointerEvent> getEvents() {
		return this.events;
	}

	/**
	 * 获取最近time毫秒内的事件
	 * 
	 * @param time
	 * @return
	 */
	public List<PointerEvent> recentEvents(int time) {
		List<PointerEvent> list = new ArrayList<PointerEvent>();
		List<PointerEvent> events = getEvents();
		long currentTime = System.currentTimeMillis();

		// Walks newest to oldest and stops at the first event at least time ms old; index 0 is not
		// visited, and timestamps must use System.currentTimeMillis's clock.
		for (int i = events.size() - 1; i > 0; i--) {
			PointerEvent e = (PointerEvent) events.get(i);
			if (currentTime - e.getTimestamp() < time) {
				list.add(events.get(i));
			} else
				break;
		}

		return list;
	}

	public PointerEvent getLastEvent() {
		return this.events.size() == 0 ? null : this.events.get(this.size() - 1);
	}

	public float getLastX() {
		// Requires at least one event; getLastEvent returns null on an empty history.
		return getLastEvent().getPosX();
	}

	public float getLastY() {
		return getLastEvent().getPosY();
	}
	
	public Vector4 getLastPoint(){
		return new Vector4(this.getLastX(),this.getLastY());
	}
	
	public RenderNode getLastNode(){
		return getLastEvent() != null ? getLastEvent().getNode() : null;
	}
	
	public RenderNode getLastPickNode(){
		return getLastEvent() != null ? getLastEvent().getOverlayNode() : null;
	}

	public float getFirstX() {
		return getFirstEvent().getPosX();
	}

	public float getFirstY() {
		return getFirstEvent().getPosY();
	}

	public PointerEvent getFirstEvent() {
		return this.events.size() == 0 ? null : this.events.get(0);
	}

	public int size() {
		return this.events.size();
	}

	public long getId() {
		return this.id;
	}

	public boolean equals(Object object) {
		if (object instanceof Cursor2) {
			return this.getId() == ((Cursor2) object).getId();
		}
		return false;
	}

	public int hashCode() {
		// Hashes the decimal id string, so equal ids give equal hashes, matching equals.
		return ("" + this.id).hashCode();
	}

	public String toString() {
		String str = "Cursor id=" + this.id + "\n";
		for (int i = 0; i < this.events.size(); i++) {
			str += "\t" + i + ": " + this.events.get(i) + "\n";
		}
		return str;
	}

	/**
	 * 计算最近120ms内事件的滚动增量
	 * 
	 * @return
	 */
	public Vector4 getScrollDelta() {
		return computeDelta(120);
	}

	/**
	 * 最近100ms内的移动速度（每秒的点数），事件不足时为零
	 * 
	 * @return
	 */
	public Vector4 getVelocity() {
		List<PointerEvent> recent = recentEvents(100);
		if (recent.size() < 2) {
			return new Vector4(0, 0, 0);
		}
		PointerEvent newest = recent.get(0);
		PointerEvent oldest = recent.get(recent.size() - 1);
		// Example: newest x 130 at 1050 ms and oldest x 100 at 1000 ms give 0.05 s and 600 per
		// second.
		float seconds = (newest.getTimestamp() - oldest.getTimestamp()) / 1000f;
		if (seconds <= 0) {
			return new Vector4(0, 0, 0);
		}
		return new Vector4((newest.getPosX() - oldest.getPosX()) / seconds,
				(newest.getPosY() - oldest.getPosY()) / seconds, 0);
	}

	/**
	 * 计算增量
	 * 
	 * @param distance
	 * @return
	 */
	public Vector4 computeDelta(int distance) {
		List<PointerEvent> dragEvents = recentEvents(distance);
		int length = dragEvents.size();
		float lastX = 0;
		float lastY = 0;
		float accuY = 0;
		float accuX = 0;
		for (int i = 0; i < length; i++) {
			PointerEvent event = (PointerEvent) dragEvents.get(i);
			float x = event.getPosX();
			float y = event.getPosY();
			if (i == 0) {
				lastY = y;lastX = x;
			}
			// The list is newest first, so the sums telescope to oldest minus newest; with newest
			// x 110 and oldest x 100, accuX is -10 and the result is 2.
			accuY += y - lastY;
			accuX += x - lastX;
			lastY = y;lastX = x;
		}
		final float partial = -0.2f;
		return new Vector4(accuX * partial, accuY * partial);
	}

}
