package com.melterio.collect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * BufferUtils is a helper class for creating direct nio buffers in native
 * byte order.
 */
public class BufferUtils {

	/**
	 * Creates a byte buffer of the specified size.
	 * 
	 * @param size
	 *            the size of the buffer to create
	 * @return the newly created byte buffer
	 */
	public static ByteBuffer allocateBytes(int size) {
		// Direct buffers live outside the Java heap, so native calls can read them without an
		// extra copy.
		ByteBuffer bb = ByteBuffer.allocateDirect(size);
		// allocateDirect starts in big-endian order; native order makes multi-byte values match
		// the platform.
		bb.order(ByteOrder.nativeOrder());
		return bb;
	}

	/**
	 * <code>allocateFloats</code> creates a new float buffer with a
	 * specified size. This buffer is backed by a byte buffer and uses the
	 * nativeOrder() byte order.
	 * 
	 * @param size
	 *            the size of the buffer.
	 * @return the newly created float buffer.
	 */
	public static FloatBuffer allocateFloats(int size) {
		// Four bytes per float, so 10 floats take a 40-byte buffer. The view keeps the native
		// order set above.
		return allocateBytes(4 * size).asFloatBuffer();
	}

	/**
	 * <code>allocateInts</code> creates a new int buffer with a specified
	 * size. This buffer is backed by a byte buffer and uses the nativeOrder()
	 * byte order.
	 * 
	 * @param size
	 *            the size of the buffer.
	 * @return the newly created int buffer.
	 */
	public static IntBuffer allocateInts(int size) {
		// Four bytes per int, so 10 ints take a 40-byte buffer.
		return allocateBytes(4 * size).asIntBuffer();
	}
}
