/*
 * Interface for a UV list with indexed get, set and add of 2-float pairs, plus access through
 * either a Java buffer or a native id.
 */
package com.melterio.mesh;

import com.melterio.graphics.Vector2;

import java.nio.FloatBuffer;

public interface UvBuffer {
	public int getCount();
	public Vector2 getUv(int index);

	public void add(float x, float y);
	public void set(int index, float x, float y);


	public void getUv(int index,Vector2 uv);
	public void add(Vector2 point);
	public void clear();
	public void set(int index, Vector2 point);
	//获取本地的buffer
	public FloatBuffer getBuffer();
	public UvBuffer copy();

	public int getNativeID();
}
