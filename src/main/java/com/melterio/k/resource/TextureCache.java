/*
 * Keeps textures keyed by file path and loads each one only once, reusing it until its GL id reads
 * -1. updateTextures does one of two things. It can remove every cached texture from the scene
 * loader and empty the map. Otherwise it refreshes each texture in place and then notifies the
 * listener held by ThemeResources.
 */
package com.melterio.k.resource;

import com.melterio.callback.XContext;
import com.melterio.icon.ThemeBase;
import com.melterio.render.Texture;
import com.melterio.util.TextureHelper;

import java.util.HashMap;
import java.util.Iterator;

public class TextureCache extends TextureResources {

	/**
	 * 所有资源
	 */
	HashMap<String, Texture> textures = new HashMap<String, Texture>();

	public TextureCache(ThemeBase theme) {
		super(theme);
	}
	@Override
	public void updateTextures(XContext icms,boolean recycle) {
		if(recycle){
			if(!textures.isEmpty()){
				Iterator<String> iterator = this.textures.keySet().iterator();
				while (iterator.hasNext()) {
					String filePath = iterator.next();
					if (filePath != null) {
						Texture texture = textures.get(filePath);
						icms.getSceneLoader().removeTexture(filePath);
					}
				}
				textures.clear();
			}
		}else{
			Iterator<String> mIterator = this.textures.keySet().iterator();
			while (mIterator.hasNext()) {
				String filePath = mIterator.next();
				if (filePath != null) {
					 Texture texture = textures.get(filePath);
					 TextureHelper.refreshTexture(this, icms, texture, filePath);
				}
			}
			
			if (listener != null) {
				listener.refresh();
			}
		}
	}
	
	/**
	 * Inside the null branch the texture handed to loadOrCreateTexture is always null. A null
	 * result is stored as well, so the next call for that path tries to load it again.
	 */
	public Texture loadTexture(XContext icms,String filePath,int resid,int nameType) {
		Texture texture = textures.get(filePath);
		if (texture != null) {
			// a texture whose GL id is gone is dropped and loaded again
			if (texture.getGlId() == -1) {
				icms.getSceneLoader().removeTexture(filePath);
				texture = null;
			}
		}
		if (texture == null) {
			texture = TextureHelper.loadOrCreateTexture(this, icms, texture, filePath, resid, nameType);
			textures.put(filePath, texture);
		}
		return texture;
	}

	
	
}
