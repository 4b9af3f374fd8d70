/*
 * Describes a rectangle inside a shared Texture by name, origin and size. fillUvs copies these
 * values into a float array that callers can supply and reuse.
 */
package com.melterio.render;

public class SubTexture {
	String textureName;
	protected SubTexture(){
		
	}
	
	Texture texture;
	float uCoord;
	float vCoord;
	float width;
	float height;
	
	public SubTexture(String id, Texture textureId, float coordU, float coordV, float width, float height){
		this.textureName = id;
		this.texture = textureId;
		this.uCoord = coordU;
		this.vCoord = coordV;
		this.width = width;
		this.height = height;
	}
	
	public Texture getTexture(){
		return texture;
	}
	
	/**
	 * Writes u, v, width and height in that order into slots 0 to 3. A null array is replaced by a
	 * new four-element array, so callers must use the returned array.
	 */
	public float[] fillUvs(float[] uvs){
		if(uvs == null){
			uvs = new float[4];
		}
		uvs[0] = uCoord;
		uvs[1] = vCoord;
		uvs[2] = this.width;
		uvs[3] = height;
		
		return uvs;
	}
	
	/**
	 * If the array is null or shorter than offset + 4, a new array of exactly offset + 4 is
	 * returned instead. Earlier slots of that new array are zero, and the caller's array is left
	 * unchanged.
	 */
	public float[] fillUvs(float[] uvs, int offset){
		if(uvs == null || uvs.length < offset + 4){
			uvs = new float[offset + 4];
		}
		uvs[offset] = uCoord;
		uvs[offset+1] = vCoord;
		uvs[offset+2] = this.width;
		uvs[offset+3] = height;
		
		return uvs;
	}
	
	@Override public String toString(){
		return new StringBuffer(textureName)
				.append(" u = ").append(uCoord)
				.append(" v = ").append(vCoord)
				.append(" w = ").append(width)
				.append(" h = ").append(height)
				.append(" TextureId = ").append(texture.getGlId())
				.toString();
	}
}
