package com.melterio.render;

/**
 * One string laid out in a TextTexture: the texture it is drawn into, its size in pixels and its
 * place on the texture page as fractions of the page size.
 */
public class RenderedText {
	public String text;
	public String textureName;
	public float width;
	public float height;
	public float uOffset;
	public float vOffset;
	public float widthRatio;
	public float heightRatio;
}
