/*
 * Base class for theme resources that own textures. Its defaults do nothing: release is empty, and
 * getTranslation, getRotation and createTexture return null unless a subclass overrides them.
 */
package com.melterio.k.resource;

import com.melterio.callback.XContext;
import com.melterio.graphics.Vector4;
import com.melterio.icon.ThemeBase;
import com.melterio.render.Texture;

public class TextureResources extends ThemeResources{

	public TextureResources(ThemeBase theme) {
		super(theme);
	}

	public void release() {
	}

	public  Vector4 getTranslation() {
		return null;
	}
	
	public Vector4 getRotation() {
		return null;
	}
	
	public Texture createTexture(XContext icms,int resid,int nameType) {
		return null;
	}
	

	
}
