/*
 * Wraps OpenGL ES 2.0 calls behind the RenderFunction interface and pairs each instance with a
 * native counterpart whose handle comes from nativeInit in init. Callers run init first, then
 * create textures, framebuffers and renderbuffers, set per-draw state and issue drawElements. The
 * scissor rectangle and blend mode are cached in fields, so repeated calls with unchanged values
 * skip the GL call. Cull face and byte-array texture uploads go through native methods that take
 * the stored handle, so they depend on init having run.
 */
package com.melterio.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class GLES20RenderFunction implements RenderFunction{
	
	/**
	 * Handle of the native counterpart; it stays 0 until init and is passed to every native call,
	 * including release.
	 */
	private int nativeId = 0;
	
	/**
	 * Last rectangle sent to glScissor; setScissor compares against these four fields to avoid
	 * redundant calls.
	 */
	private int scissorX;
	private int scissorY;
	private int scissorWidth;
	private int scissorHeight;
	/**
	 * Last blend mode applied; -1 matches no mode, so the first setBlendMode call always reaches
	 * GL.
	 */
	private int  blendMode = -1;
	
	public GLES20RenderFunction(){

	}
	
	@Override
	public void init(GL10 gl) {
		// Must come before setCullFace below, which passes this handle to native code.
		nativeId = nativeInit();
		
		// The scissor test stays enabled from here on, so every draw is clipped to the rectangle
		// last set by setScissor.
		GLES20.glEnable(GLES20.GL_SCISSOR_TEST);

		// With the cache at zero, a later setScissor(0, 0, 0, 0) counts as unchanged and issues no
		// glScissor.
		scissorHeight = 0;
		scissorWidth = 0;
		scissorY = 0;
		scissorX = 0;
			
		// Depth test passes for less-or-equal depth values
		GLES20.glDepthFunc(GLES20.GL_LEQUAL);
		// Sends mode 0 to the native cull-face setter as the starting state.
		setCullFace(0);
	}
	@Override
	public void release() {
		// Frees only the native counterpart; GL objects made through this instance are freed by
		// their own delete methods.
		nativeDelete(nativeId);
	}
	@Override
	public void setViewport(int width, int height){
		GLES20.glViewport(0, 0, width, height);
	}
	@Override
	public void setScissor(int x, int y, int width, int height){
		// Any one differing value re-sends all four; e.g. with (0,0,100,100) cached, a call with
		// (0,0,100,200) runs glScissor and updates the cache.
		if (scissorX != x || scissorY != y || scissorWidth != width || scissorHeight != height) {
			GLES20.glScissor(x, y, width, height);
			scissorX = x;
			scissorY = y;
			scissorWidth = width;
			scissorHeight = height;
		}
	}
	@Override
	public void deleteTexture(int glId){
		// Wraps the single name in a one-element array, the form glDeleteTextures takes.
		GLES20.glDeleteTextures(1, new int[]{glId}, 0);
	}
	@Override
	public int createTexture(Bitmap image, boolean mipmapEnabled,
			int minFilter, int magFilter, int format, int width, int height){
		int[] glId = new int[1];
		// Each create method leaves the new texture bound to GL_TEXTURE_2D on the active unit,
		// replacing what was bound there.
		GLES20.glGenTextures(1, glId, 0);

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, glId[0]);
		if(mipmapEnabled){
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, minFilter);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, magFilter);
		}else{
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, minFilter);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, magFilter);
		}
		// Clamping on both axes makes coordinates outside 0..1 sample the edge texels.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,  GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,  GLES20.GL_CLAMP_TO_EDGE);
		int imageTypeSrc, imageTypeDest;
		imageTypeSrc = GLES20.GL_UNSIGNED_BYTE;
		imageTypeDest = GLES20.GL_RGBA;
		
		// A null data pointer allocates width by height storage of the given internal format with
		// undefined contents, to be filled later.
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height,
				0, imageTypeDest, imageTypeSrc, null);

		// glGenerateMipmap builds the lower levels from level 0, so it has to follow the level 0
		// allocation.
		if (mipmapEnabled) {
			GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
		}
		return glId[0];
	}
	@Override
	public int createTextureFromBitmap(Bitmap image, boolean mipmapEnabled,
			int minFilter, int magFilter) {
		int[] glId = new int[1];
		GLES20.glGenTextures(1, glId, 0);

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, glId[0]);
		if(mipmapEnabled){
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, minFilter);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, magFilter);
		}else{
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, minFilter);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, magFilter);
		}
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,  GLES20.GL_CLAMP_TO_EDGE);

		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,  GLES20.GL_CLAMP_TO_EDGE);

		// GLUtils takes the internal format, pixel type and size from the Bitmap itself, so no
		// dimensions are passed.
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, image, 0);

		// Runs after the upload so the lower levels derive from the bitmap's pixels.
		if (mipmapEnabled) {
			GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
		}
		return glId[0];
	}
	
	@Override
	public int createTextureFromBytes(byte[] b, int offset, boolean mipmapEnabled, int w, int h, int minFilter,
		int magFilter) {
		int[] glId = new int[1];
		GLES20.glGenTextures(1, glId, 0);

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, glId[0]);
		if(mipmapEnabled){
				GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, minFilter);
				GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, magFilter);
		}else{
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, minFilter);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, magFilter);
		}
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,  GLES20.GL_REPEAT);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,  GLES20.GL_REPEAT);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,  GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,  GLES20.GL_CLAMP_TO_EDGE);
		
		int format = GLES20.GL_RGBA;
		int type = GLES20.GL_UNSIGNED_BYTE;
		int level = 0;
		// Allocates w by h RGBA storage first, since a sub-image upload can only write into
		// storage that already exists.
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, w, h,
				0, format, type, null);
		
		// Hands the byte array and offset to the native counterpart with RGBA and unsigned-byte as
		// format and type while this texture is still bound, before mipmaps are built.
		nativeGlTexSubImage2D(nativeId, level, 0, w, h, format, type, b, offset);

		if (mipmapEnabled) {
			GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
		}
		return glId[0];
	}

	@Override
	public void updateTexture(int glId, Bitmap content, int target,
			int cubeSide, boolean generateMipmaps) {
		// Binds to GL_TEXTURE_2D on the currently active unit, replacing its binding.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, glId);

		if (content != null) {
			// texSubImage2D writes at offset (0,0) into existing storage, so the texture must be
			// at least as large as the bitmap; a null bitmap keeps the contents but still allows
			// mipmap regeneration.
			GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, content);
		}
		if (generateMipmaps) {
			GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
		}
	}

	@Override
	public void uploadTexture(int glId, Bitmap content, int target,
			int type, boolean generateMipmaps) {
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, glId);

		if (content != null) {
			// Unlike updateTexture, texImage2D reallocates level 0 to the bitmap's size and
			// format, so this also works when the size changes.
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, content, 0);
		}
		if (generateMipmaps) {
			GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
		}
	}
	
	@Override
	public void setUniform(int type, int location, Object data) {
		// A negative location, which GL reports for a uniform absent from the program, or null
		// data makes the call a no-op.
		if (location >= 0 && data != null) {
			// The type code picks both the Java type expected in data and the GL call; a
			// mismatched object throws ClassCastException and an unlisted code such as 11 or 13
			// throws UnsupportedOperationException.
			switch (type) {
			case 0:
				GLES20.glUniform1f(location, ((Float) data).floatValue());
				break;
			case 1:
				// Cases 1 to 3 read the first 2, 3 or 4 elements of a float array; extra elements
				// go unread and a shorter array throws ArrayIndexOutOfBoundsException.
				GLES20.glUniform2f(location, ((float[]) data)[0],
						((float[]) data)[1]);
				break;
			case 2:
				GLES20.glUniform3f(location, ((float[]) data)[0],
						((float[]) data)[1], ((float[]) data)[2]);
				break;
			case 3:
				GLES20.glUniform4f(location, ((float[]) data)[0],
						((float[]) data)[1], ((float[]) data)[2],
						((float[]) data)[3]);
				break;
			case 4:
				// Array forms derive the element count from the array length, e.g. type 6 with 9
				// floats uploads 3 vec3 values; a remainder is dropped by integer division.
				GLES20.glUniform1fv(location, ((float[]) data).length,
						(float[]) data, 0);
				break;
			case 5:
				GLES20.glUniform2fv(location, ((float[]) data).length / 2,
						(float[]) data, 0);
				break;
			case 6:
				GLES20.glUniform3fv(location, ((float[]) data).length / 3,
						(float[]) data, 0);
				break;
			case 7:
				GLES20.glUniform4fv(location, ((float[]) data).length / 4,
						(float[]) data, 0);
				break;
			case 8:
				// Booleans reach GL as integers, 1 for true and 0 for false.
				GLES20.glUniform1i(location,
						((Boolean) data).booleanValue() ? 1 : 0);
				break;
			case 9:
				// Matrix cases pass transpose false, so arrays must be column-major; types 9 and
				// 10 upload exactly one matrix each.
				GLES20.glUniformMatrix3fv(location, 1, false,
						(float[]) data, 0);
				break;
			case 10:
	            GLES20.glUniformMatrix4fv(location, 1, false, (float[]) data, 0);
				break;
			case 12:
                // Uploads length/16 matrices, e.g. 32 floats become two 4x4 matrices.
                GLES20.glUniformMatrix4fv(location, ((float[]) data).length / 16, false, (float[]) data, 0);
				break;
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
				// Codes 14 to 18 all expect a boxed Integer.
				GLES20.glUniform1i(location, ((Integer) data).intValue());
				break;				
			default:
				throw new UnsupportedOperationException(
						"Unsupported uniform type: " + type);

			}
		}
	}
	@Override
	public void setVertexAttribute(int position, int type,
			int numComponents, FloatBuffer buffer) {
		if (position >= 0) {
			// Rewinds to 0 because glVertexAttribPointer reads client-side data from the buffer's
			// current position.
			buffer.position(0);
			// Data is read as tightly packed, non-normalized floats (stride 0), numComponents per
			// vertex.
			GLES20.glVertexAttribPointer(position, numComponents,
					GLES20.GL_FLOAT, false, 0, buffer);
			// The array stays enabled after the call; nothing in this class disables it.
			GLES20.glEnableVertexAttribArray(position);
		}
	}
	@Override
	public void drawElements(int mode, int count, int type, Buffer indices){
		// indices is a client-side buffer read from its current position, so callers rewind it
		// first.
		GLES20.glDrawElements(mode, count, type, indices);
	}
	@Override
	public void bindTexture(int texUnit, int glId){
		// Unit enums are consecutive, so texUnit 2 selects GL_TEXTURE2 and the bind below applies
		// to that unit.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + texUnit);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, glId);
	}
	@Override
	public void setDepthTest(boolean depthTest){
		if (depthTest) {
			GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		} else {
			GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		}
	}
	@Override
	public void setBlendMode(int blendMode) {
		// All GL calls are skipped when the mode equals the cached one.
		if (this.blendMode != blendMode) {
			// Mode 0 only disables blending and keeps whatever blend function was set before.
			if (0 == blendMode) {
				GLES20.glDisable(GLES20.GL_BLEND);
			} else {
				GLES20.glEnable(GLES20.GL_BLEND);

				switch (blendMode) {
				case 0: // None
					break;
				case 1: // Add
					GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
					break;
				case 2: // Alpha
					GLES20.glBlendFunc(GLES20.GL_ONE,
							GLES20.GL_ONE_MINUS_SRC_ALPHA);
					break;
				case 3: // AddMix
					GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
					break;
				case 4:
					// result = src + dst * (1 - srcColor).
					GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_COLOR);
					break;
				case 5: // Mix
					GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,
							GLES20.GL_ONE_MINUS_SRC_ALPHA);
					break;
				case 6:
					// result = src * dst, scaling the destination by the source color.
					GLES20.glBlendFunc(GLES20.GL_DST_COLOR, GLES20.GL_ZERO);
					break;
				case 7:
					// result = src * dst + dst * src, twice the product of the two colors.
					GLES20.glBlendFunc(GLES20.GL_DST_COLOR, GLES20.GL_SRC_COLOR);
					break;	
				default:
					// An unknown mode throws after GL_BLEND has already been enabled, and the
					// cache keeps its old value, so the same mode is checked again on the next
					// call.
					throw new UnsupportedOperationException(
							"Unrecognized blend mode: " + blendMode);
				}
			}

			// Reached only when no exception was thrown above.
			this.blendMode = blendMode;
		}
	}
	@Override
	public void clearColorBuffer(float red, float green, float blue, float alpha){
		GLES20.glClearColor(red, green, blue, alpha);
		// Clears depth together with color, so depth testing starts fresh after each clear.
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
	}
	@Override
	public int createFramebuffer() {
		int[] id = new int[1];
		// The framebuffer has no attachments until attachRenderbuffer or attachTexture2D is called
		// while it is bound.
		GLES20.glGenFramebuffers(1, id, 0);
		return id[0];
	}

	@Override
	public void bindFramebuffer(int target, int id) {
		GLES20.glBindFramebuffer(target, id);
	}

	@Override
	public int createRenderbuffer() {
		int[] id = new int[1];
		// The renderbuffer has no storage until renderbufferStorage is called while it is bound.
		GLES20.glGenRenderbuffers(1, id, 0);
		return id[0];
	}

	@Override
	public void bindRenderbuffer(int target, int id) {
		GLES20.glBindRenderbuffer(target, id);
	}

	@Override
	public void attachRenderbuffer(int attachment, int attachmentPoint,
			int renderbufferTarget, int id) {
		GLES20.glFramebufferRenderbuffer(attachment, attachmentPoint,
				renderbufferTarget, id);
	}

	@Override
	public void attachTexture2D(int attachment, int attachmentPoint,
			int textureTarget, int value, int level) {
		GLES20.glFramebufferTexture2D(attachment, attachmentPoint,
				textureTarget, value, level);
	}

	@Override
	public int checkFramebufferStatus(int target) {
		// Returns the GL status enum, GL_FRAMEBUFFER_COMPLETE when the bound framebuffer can be
		// drawn to.
		return GLES20.glCheckFramebufferStatus(target);
	}

	@Override
	public void renderbufferStorage(int target, int internalformat, int width,
			int height) {
		GLES20.glRenderbufferStorage(target, internalformat, width, height);
	}
	
	@Override
	public int getNativeId(){
		// 0 before init; RenderManager.setRenderFunction forwards this value to its own native
		// side.
		return nativeId;
	}
	
	@Override
	public void deleteFramebuffer(int id){
		GLES20.glDeleteFramebuffers(1, new int[]{id}, 0);
	}
	
	@Override
	public void deleteRenderbuffer(int id){
		GLES20.glDeleteRenderbuffers(1, new int[]{id}, 0);
	}
	
	@Override
	public void setCullFace(int mode) {
		// Uses nativeId, so a call before init passes 0.
		nativeSetCullFace(nativeId, mode);
	}
	
	/**
	 * Creates the native counterpart and returns its handle, stored in nativeId.
	 */
	public native int nativeInit();
	
	public native void nativeDelete(int nativeId);
	
	public native void nativeGlTexSubImage2D(int nativeId, int level, int xoffset, int imageWidth,
			int imageHeight, int textureType, int imageType, byte[] b, int offset);
	
	public native void nativeSetCullFace(int nativeId, int mode);
}
