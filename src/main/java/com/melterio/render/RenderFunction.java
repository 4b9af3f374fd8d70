/*
 * Declares the backend-neutral rendering operations (texture, uniform, attribute, framebuffer and
 * GL state calls) that RenderManager and materials call through, with GLES20RenderFunction as the
 * implementation shown. Implementations create GL objects and return integer names that callers
 * later pass to the matching bind and delete methods. init runs before the other calls, and
 * getNativeId links the implementation to native code.
 */
package com.melterio.render;

import android.graphics.Bitmap;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public interface RenderFunction {

	public void init(GL10 gl);

	public void release();

	public void setViewport(int width, int height);

	public void setScissor(int startX, int startY, int endX, int endY);

	public void deleteTexture(int glId);

	public int createTexture(Bitmap image, boolean mipmapEnabled,
			int minFilter, int magFilter, int format, int width, int height);

	public int createTextureFromBitmap(Bitmap image, boolean mipmapEnabled,
			int minFilter, int magFilter);

	public int createTextureFromBytes(byte[] b, int offset,
			boolean mipmapEnabled, int w, int h, int minFilter, int magFilter);

	public void updateTexture(int glId, Bitmap content, int target,
			int cubeSide, boolean generateMipmaps);

	public void uploadTexture(int glId, Bitmap content, int target, int type,
			boolean generateMipmaps);

	/**
	 * type is a numeric code that selects both the expected data object and the uniform call made.
	 */
	public void setUniform(int type, int location, Object data);

	public void setVertexAttribute(int position, int type, int numComponents,
			FloatBuffer buffer);

	public void drawElements(int mode, int count, int type, Buffer indices);

	public void bindTexture(int texUnit, int glId);

	public void setDepthTest(boolean depthTest);

	public void setBlendMode(int blendMode);

	public void clearColorBuffer(float r, float g, float b, float a);

	public int createFramebuffer();

	public void bindFramebuffer(int target, int id);

	public int createRenderbuffer();

	public void bindRenderbuffer(int target, int id);

	public void attachRenderbuffer(int attachment, int attachmentPoint,
			int renderbufferTarget, int id);

	public void attachTexture2D(int attachment, int attachmentPoint,
			int textureTarget, int value, int level);

	public int checkFramebufferStatus(int target);

	public void renderbufferStorage(int target, int internalformat, int width,
			int height);

	/**
	 * Handle of the native counterpart, which RenderManager passes to its own native side.
	 */
	public int getNativeId();

	public void deleteFramebuffer(int id);

	public void deleteRenderbuffer(int id);
	
	public void setCullFace(int mode);
}
