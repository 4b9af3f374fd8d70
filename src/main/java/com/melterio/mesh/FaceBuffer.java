/*
 * Stores triangle index triples as shorts in a direct, native-order ShortBuffer that the Mesh
 * hands to native code. count is the number of triangles added. Each access first moves the shared
 * position to index * 3.
 */
package com.melterio.mesh;

import com.melterio.graphics.Face;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class FaceBuffer {
	private ShortBuffer buffer;
	private int count;

	public Object clone() {
		return copy();
	}

	public FaceBuffer(ShortBuffer data, int count) {
		ByteBuffer bb = ByteBuffer.allocateDirect(data.limit() * 2);
		bb.order(ByteOrder.nativeOrder());
		this.buffer = bb.asShortBuffer();
		this.buffer.put(data);
		this.count = count;
	}

	public FaceBuffer(int maxCount) {
		// Three shorts of 2 bytes each per face, so 1000 faces reserve 6000 bytes.
		ByteBuffer bb = ByteBuffer.allocateDirect(maxCount * 3 * 2);
		bb.order(ByteOrder.nativeOrder());
		this.buffer = bb.asShortBuffer();
	}

	public int getCount() {
		return this.count;
	}

	public void clear3() {
		((Buffer) buffer).clear();
		this.count = 0;
	}

	public Face getFace(int index) {
		((Buffer) this.buffer).position(index * 3);
		return new Face( buffer.get(), buffer.get(), buffer.get() );
	}

	public void addTriangleIndices(int a, int b, int c) {
		// The int indices are narrowed to short; 40000 becomes -25536.
		this.addTriangle((short)a,(short)b,(short)c);
	}

	public void addTriangle(short a, short b, short c) {
		set(this.count, a, b, c);
		// Writes at slot count and then advances it, without a capacity check.
		this.count++;
	}

	public void set(int index, short a, short b, short c) {
		((Buffer) this.buffer).position(index * 3);
		buffer.put(a);
		buffer.put(b);
		buffer.put(c);
	}

	public ShortBuffer getBuffer() {
		return this.buffer;
	}

	public FaceBuffer copy() {
		((Buffer) buffer).position(0);
		return new FaceBuffer(buffer, getCount());
	}

    /**
     * -1 marks that faces reach native code only through getBuffer.
     */
    public int getNativeID(){
        return -1;
    }
}
