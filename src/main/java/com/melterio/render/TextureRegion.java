/*
 * Names a region of a Texture by key, with pixel offsets; apply binds the texture to a given
 * texture unit through a RenderFunction.
 */
package com.melterio.render;

public class TextureRegion {
	public Texture texture;
	String key;
	
	public TextureRegion(Texture texture, String key) {
		this.texture = texture;
		this.key = key;
	}
	
	int offsetX;
	public void setOffsetX(int o) {
		offsetX = o;
	}
	int offsetY;
	
	public void apply(int textureIndex, RenderFunction rf){
		texture.bind(textureIndex, rf);
	}
	public void setOffsetY(int o) {
		offsetY = o;
	}
}
