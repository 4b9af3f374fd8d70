/*
 * Stores RGBA colors as four floats each in a direct, native-order FloatBuffer that the Mesh hands
 * to native code. count is the next free slot. Every get or set first moves the one shared buffer
 * position to index * 4, so reads and writes leave that position changed.
 */
package com.melterio.mesh;

import com.melterio.graphics.Color;
import com.melterio.graphics.ShortColor;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class ColorBufferList {
	private FloatBuffer buffer;
	private int count;

	public Object clone() { return copy(); }

	public ColorBufferList(FloatBuffer data, int count) {
		// Copies from data's current position to its limit into a direct buffer in native byte
		// order, as the native side reads it: data.limit() floats of 4 bytes each.
		ByteBuffer vbb = ByteBuffer.allocateDirect(data.limit() * 4);
		vbb.order(ByteOrder.nativeOrder());
		this.buffer = vbb.asFloatBuffer();
		this.buffer.put(data);
        this.count = count;
	}

	public ColorBufferList(int maxCount) {
        // Each color takes 4 floats of 4 bytes, so 100 colors reserve 1600 bytes. count starts at
        // 0.
        ByteBuffer vbb = ByteBuffer.allocateDirect(maxCount * 4 * 4);
        vbb.order(ByteOrder.nativeOrder());
        this.buffer = vbb.asFloatBuffer();
	}

	public int getCount() { return this.count; }

	/**
	 * Resets position and limit and sets count to 0; the stored floats are not zeroed and are
	 * overwritten by later adds.
	 */
	public void clear2() {
		((Buffer) buffer).clear();
		this.count = 0;
	}

    //获取short的颜色
	public ShortColor getColor(int index) {
		((Buffer) this.buffer).position(index * 4);
		// Reads the four consecutive floats at the slot in red, green, blue, alpha order; for
		// index 3 that is floats 12 to 15.
		return new ShortColor( buffer.get(), buffer.get(), buffer.get(), buffer.get() );
	}

    //获取float的颜色
    public Color getFloatColor(int index) {
        ((Buffer) this.buffer).position(index * 4);
        return new Color( buffer.get(), buffer.get(), buffer.get(), buffer.get() );
    }

	public void add(ShortColor color) {
		set(this.count, color);
		// add writes at slot count and then advances it. The slot is not checked against capacity,
		// so writing past the end fails with the buffer's overflow exception.
		this.count++;
	}

	public void add(short red, short green, short blue, short alpha) {
		set(this.count, red, green, blue, alpha);
		this.count++;
	}

	public void set(int index, ShortColor color) {
		set(index, color.red, color.green, color.blue, color.alpha);
	}

	public void set(int index, short red, short green, short blue, short alpha) {
		((Buffer) this.buffer).position(index * 4);
		// Each short is widened to float when stored.
		buffer.put(red);
		buffer.put(green);
		buffer.put(blue);
		buffer.put(alpha);
	}

	public FloatBuffer getBuffer() {
		return this.buffer;
	}

	public ColorBufferList copy() {
		((Buffer) buffer).position(0);
		return new ColorBufferList(buffer, getCount());
	}

    /**
     * -1 tells the native side there is no native-held list; the data goes through getBuffer
     * instead.
     */
    public int getNativeID(){
        return -1;
    }
}
