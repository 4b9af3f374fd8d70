/*
 * Lazily created process-wide map from pointer id to Cursor2; register replaces any cursor already
 * stored under that id.
 */
package com.melterio.input.event;

import java.util.HashMap;

public class CursorRegistry {

	private static CursorRegistry instance;
	private HashMap<Long,Cursor2> cursors;
	
	private CursorRegistry(){
		this.cursors = new HashMap<Long,Cursor2>();
	}
	
	public static CursorRegistry getInstance(){
		if(instance==null){
			instance =  new CursorRegistry();
		}
		return instance;
	}
	
	public void register(long id,Cursor2 cursor){
		this.cursors.put(id, cursor);
	}

	
	public Cursor2 find(long id){
		return this.cursors.get(id);
	}
	
	public Cursor2 remove(long id){
		return this.cursors.remove(id);
	}
	
	public void clear(){
		this.cursors.clear();
		// Dropping the instance makes the next getInstance build a fresh, empty registry.
		instance = null;
	}
}
