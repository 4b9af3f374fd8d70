/*
 * Registry of GPU textures by string id, together with mipmap flags and sub-textures. Creation
 * goes through the context's render surface, which returns a GL id wrapped in a Texture.
 * removeTexture, reset and release delete the GL side and destroy the wrappers. updateTexture
 * re-uploads a bitmap, with a full upload when its size changed. TextTexture calls createTexture,
 * updateTexture, getTexture and removeTexture on the manager the context returns from
 * getSceneLoader.
 */
package com.melterio.render;

import android.graphics.Bitmap;
import android.util.AndroidRuntimeException;

import com.melterio.callback.XContext;
import com.melterio.view.RenderNode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class TextureManager {

	/**
	 * Static counter bumped on every texture creation across all managers.
	 */
	private static int textureSerial = 1000001;
	private static int serialBase = 0;

	private HashMap<String, Texture> textures;
	private HashMap<String, Boolean> textureIsMipmap;
	/**
	 * Sub-textures pointing into entries of textures; removeTexture drops those that reference the
	 * removed texture.
	 */
	private HashMap<String, SubTexture> subTextures;
	private XContext context;
	
	public TextureManager(XContext c) {
		// reset runs before context is assigned; this works only because textures is still null,
		// so reset touches no context.
		reset();
		this.context = c;
	}

	/**
	 * Frees every GL texture and leaves all maps null, so the manager cannot be used afterwards.
	 */
	public void release(){
		for(Map.Entry<String, Texture> en: textures.entrySet()) {
			Texture t = en.getValue();
			this.context.getRenderSurface().deleteTexture(t.getGlId());
			t.destroy();
		}
		textures = null;
		textureIsMipmap = null;
		subTextures = null;
	}
	
	public void reset() {
		if (textures != null) {
			// Ids are copied to an array first, and each entry is deleted on the GL side and
			// destroyed before the maps are replaced.
			Object[] ids = textures.keySet().toArray();
			for(int i = 0; i < ids.length; i++){
				int tid = getTextureId((String)ids[i]);
				this.context.getRenderSurface().deleteTexture(tid);
				textures.get((String)ids[i]).destroy();
			}
		}
		
		textures = new HashMap<String, Texture>();
		textureIsMipmap = new HashMap<String, Boolean>();
		subTextures = new HashMap<String, SubTexture>();
	}
	
	/**
	 * With mipmaps, LINEAR_MIPMAP_LINEAR is passed for both filter parameters; without them,
	 * LINEAR is passed for both.
	 */
	public Texture createTexture(Bitmap texture, String id, boolean enableMipMap){
		if(enableMipMap){
			return createTexture(texture, id, enableMipMap, GL10.GL_LINEAR_MIPMAP_LINEAR, GL10.GL_LINEAR_MIPMAP_LINEAR);
		}else{
			return createTexture(texture, id, enableMipMap, GL10.GL_LINEAR, GL10.GL_LINEAR);
		}
	}
	
	/**
	 * Throws Error on a duplicate id, or when no GL id is obtained; with no render surface the id
	 * stays -1, so that also throws. The size comes from the arguments, not from the bitmap.
	 */
	public Texture createTexture(Bitmap texture, String id, boolean enableMipMap, int paramMin, int paramMax, int level, int width, int height){
		if(this.textures.containsKey(id)){
			throw new Error("Texture id \"" + id + "\" already exists.");
		}
		
		int textureId = -1;
		if (this.context.getRenderSurface() != null) {
			textureId = this.context.getRenderSurface().createTexture(texture, enableMipMap, paramMin, paramMax, level, width, height);
		}
		Texture t= new Texture(textureId, enableMipMap, paramMin, paramMax);
		
		if(textureId < 0){
			throw new Error("addTextureId id \"" + id + "\" gpu return ERROR_GLID.");
		}
		t.width = width;
		t.height = height;
		
		this.textures.put(id, t);
		t.name = id;
		this.textureIsMipmap.put(id, enableMipMap);
		textureSerial++;
		return t;
	}
	
	public Texture createTexture(Bitmap texture, String id, boolean enableMipMap, int paramMin, int paramMax){
		if(this.textures.containsKey(id)){
			throw new Error("Texture id \"" + id + "\" already exists.");
		}
		
		int textureId = -1;
		if (this.context.getRenderSurface() != null) {
			// A missing surface or a negative id does not throw here. The Texture then keeps the
			// bitmap and is still registered.
			textureId = this.context.getRenderSurface().createTextureFromBitmap(texture, enableMipMap, paramMin, paramMax);
		}
		Texture t = new Texture(textureId, enableMipMap, paramMin, paramMax);
		
		if(textureId < 0){
			t.setBitmap(texture);
		}
		t.width = texture.getWidth();
		t.height = texture.getHeight();
		
		this.textures.put(id, t);
		t.name = id;
		this.textureIsMipmap.put(id, enableMipMap);
		textureSerial++;
		return t;
	}
	
	/**
	 * Raw-byte variant: the returned GL id is stored as it is, with no negative check.
	 */
	public Texture createTexture(byte[] data, int dataLen, String id, boolean enableMipMap, int width, int height, int paramMin, int paramMax){
		if(this.textures.containsKey(id)){
			throw new Error("Texture id \"" + id + "\" already exists.");
		}
		
		int textureId = -1;
		if (this.context.getRenderSurface() != null) {
			textureId = this.context.getRenderSurface().createTextureFromBytes(data, dataLen, enableMipMap, width, height, paramMin, paramMax);
		}
		Texture t = new Texture(textureId, enableMipMap, paramMin, paramMax);
		t.width = width;
		t.height = height;
		
		this.textures.put(id, t);
		t.name = id;
		this.textureIsMipmap.put(id, enableMipMap);
		textureSerial++;
		return t;
	}
	
	public Texture createTexture(Bitmap texture, String id){
		return createTexture(texture, id, false);
	}
	
	
	/**
	 * Unknown ids are ignored. Sub-textures are matched by identity with the removed Texture and
	 * dropped through the iterator, so the map is not changed during the loop.
	 */
	public void removeTexture(String id){
		Texture t = this.textures.get(id);
		if (t != null) {
			this.context.getRenderSurface().deleteTexture(t.getGlId());
			t.destroy();
			textures.remove(id);
			textureIsMipmap.remove(id);
			Iterator<Map.Entry<String, SubTexture>> it = subTextures.entrySet().iterator();
			while(it.hasNext()) {
				if (it.next().getValue().texture == t) {
					it.remove();
				}
			}
		}
	}
	
	public void updateTexture(Bitmap texture, String id){
		Texture t = this.textures.get(id);
		if (t != null) {
			int textureId = t.getGlId();
			// A same-size bitmap is written into the existing texture at (0, 0). A different size
			// goes through uploadTexture, and the stored size is updated to match.
			if ((t.width == texture.getWidth()) && (t.height == texture.getHeight())) {
				this.context.getRenderSurface().updateTexture(textureId, texture, 0, 0, t.mipmapEnabled);
			} else {
				this.context.getRenderSurface().uploadTexture(textureId, texture, 0, 0, t.mipmapEnabled);
				t.width = texture.getWidth();
				t.height = texture.getHeight();
			}
		}
	}
	
	/**
	 * Throws if the id is not registered.
	 */
	int getTextureId(String id){
		return textures.get(id).getGlId();
	}
	
	public Texture getTexture(String key) {
	    return this.textures.get(key);
	}
	
	
	public boolean hasTexture(String key){
		return textures.containsKey(key);
	}
	
	/**
	 * Matches by identity against every registered texture. If none matches, it throws with the
	 * texture size and the node's tree for diagnosis.
	 */
	public void checkTexture(RenderNode node, TextureRegion tr){
		for(Map.Entry<String, Texture> en : this.textures.entrySet()){
			if (en.getValue() == tr.texture) {
				return;
			}
		}
		throw new AndroidRuntimeException("check error texture(" + tr.texture.width + "," + tr.texture.height + ") not contain in texturemanager. RenderNode:" + node.getTreeString());
	}
	
	/**
	 * Returns null for unknown keys.
	 */
	public SubTexture getSubTexture(String key) {
		SubTexture sub = null;
		if (subTextures.containsKey(key)) {
			sub = subTextures.get(key);
		}
		return sub;
	}
}
