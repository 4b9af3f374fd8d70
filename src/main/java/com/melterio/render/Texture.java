package com.melterio.render;

import android.graphics.Bitmap;

/**
 * Texture backed by a GL texture id and a native counterpart.
 * 
 */
public class Texture {

	/** The native id of the Texture. */
	int nativeId = 0;
	/** The texture id of the texture on the GPU. */
	private int glId;
	/** Width and height of the texture. */
	protected int width = 0, height = 0;
	/** Texture offsets. */
	private int offsetX = 0, offsetY = 0;
	/** Whether or not mipmaps are enabled. */
	public boolean mipmapEnabled;
	/** The number of bytes per pixel. */
	private int bytesPerPixel = 4;
	/** The index of the mip level described by this Texture object. */
	private int mipLevel = 0;
    /** texture content */
    public Bitmap bitmap;
    public int sourceWidth;
    public int sourceHeight;
    /** The id the TextureManager holds it under. */
    String name;

	/**
	 * Construct a new Texture.<br>
	 * 
	 * @param glId
	 *            The texture id of the texture on the GPU.
	 * @param mipmapEnabled
	 *            whether or not mipmaps are enabled.
	 */
	public Texture(int glId, boolean mipmapEnabled) {
		this.glId = glId;
		this.mipLevel = 0;
		this.mipmapEnabled = mipmapEnabled;
		this.bitmap = null;
		this.nativeId = nativeInit(this.glId);
	}

	public String getName() {
		return name;
	}

	public Texture(int glId, boolean mipmapEnabled, int sourceWidth, int sourceHeight) {
		this(glId, mipmapEnabled);
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
    }

	/**
	 * Destroy all resources of the Texture.<br>
	 */
	public void destroy() {
		// A second destroy throws; this is detected only when both ids are -1.
		if(glId == -1 && nativeId == -1) {
            throw new IllegalStateException("The Texture(" + getWidth() + " ,  " + getHeight() + " ) is already destroyed. Can't destroy again.");
        }
        // Only the id is cleared; the GL texture itself is not deleted here.
        glId = -1;

		nativeDelete(nativeId);
		nativeId = -1;
	}

	/**
	 * Get the texture id of the texture on the GPU.
	 * 
	 * @return the texture id.
	 */
	public int getGlId() {
		return glId;
	}

	/**
	 * Bind this texture.
	 * 
	 * @param texUnit
	 *            the offset of the hardware texture to use.
	 * 
	 * @param renderFunction
	 *            the active RenderFunction object.
	 */
	public void bind(int texUnit, RenderFunction renderFunction) {
		renderFunction.bindTexture(texUnit, glId);
	}

	/**
	 * Get the texture width.
	 * 
	 * @return the width.
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Get the texture height.
	 * 
	 * @return the height.
	 */
	public int getHeight() {
		return height;
	}

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

	/**
	 * Get the Bitmap that generate this Texture, can be null.
	 * 
	 * @return the Bitmap.
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	/*****************************************************************************
	 * Native methods.
	 ****************************************************************************/

	private native int nativeInit(int glID);

	private native void nativeDelete(int nativeId);
	
	private native void nativeSetGlID(int nativeId, int glID);
	
	private native void nativeSetRenderType(int nativeId, int type);
}
