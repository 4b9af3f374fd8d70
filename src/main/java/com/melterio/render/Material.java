package com.melterio.render;

import android.util.AndroidRuntimeException;

import com.melterio.log.Logger2;
import com.melterio.material.MaterialConfig;
import com.melterio.scene.RenderTarget;
import com.melterio.shader.ParamData;
import com.melterio.shader.TechniqueProgram;
import com.melterio.view.RenderNode;

import java.util.ArrayList;

/**
 * <p> Material used for rendering a RenderNode</p>
 * 
 */
public class Material {
	/** The native id of the Material */
	public int mNativeId = 0;
	/** Name of Material */
	private String name;

	/** List of Texture which the Material will using */
	private ArrayList<TextureRegion> textures = new ArrayList<TextureRegion>();

	private boolean depthTestEnabled;
	private int blendMode;

	/** TechniqueProgram of the Material */
	public TechniqueProgram mTechniqueProgram;
	
	/** This list is a save uniform data for instantiation for TechniqueProgram */
	private Object[] paramValues;

	/**
	 * Constructs a new Material using the given MaterialConfig.
	 * 
	 * @param matconf
	 *            the MaterialConfig.
	 */
	public Material(MaterialConfig matconf) {
		// The native id must exist before the setters below, which forward state to native code.
		mNativeId = nativeInit();
		setDepthTest(true);
		// Defaults to mode 2, premultiplied alpha blending.
		setBlendMode(2);
	}

	public void destroy() {
		if (name != null) {
			textures = null;
		}
		textures = null;
		mTechniqueProgram = null;
		paramValues = null;

		// Guards the native free, so a repeated destroy never frees the native object twice.
		if (mNativeId != -1) {
			nativeDestroy(mNativeId);
			nativeDelete(mNativeId);
			mNativeId = -1;
			name = null;
		}
	}

	public void setDepthTest(boolean test) {
		depthTestEnabled = test;
		nativeSetDepthTest(mNativeId, depthTestEnabled);
	}
	
	public boolean getDepthTest() {
		return depthTestEnabled;
	}

	public void setBlendMode(int blendMode) {
		this.blendMode = blendMode;
		nativeSetBlendMode(mNativeId, this.blendMode);
	}

	/**
	 * 1，在bind渲染之前为渲染材质添加贴图。
	 * 2, key is corresponding uniform name of the shader corresponding texture
	 * 
	 * @param texture
	 *            texture to add
	 * @param uniformName
	 *            texture uniform name of the shader program
	 */
	public void addTexture(Texture texture, String uniformName) {
		if (texture == null) {
			return;
		}

		if (texture.getGlId() < 0) {
			throw new AndroidRuntimeException("Material wan't to add texture("
					+ uniformName + "), but texture is bad(glid = " + texture.getGlId()
					+ ") bitmap:" + texture.getBitmap() + " height:" + texture.getHeight());
		}

		// Requires setProgram to have been called first, or mTechniqueProgram is null.
		ParamData paramData = this.mTechniqueProgram.getParamData();
	    int offsetX = paramData.indexOf(uniformName);
		
		//native add texture
		nativeAddTexture(mNativeId, texture.nativeId, offsetX);
		
		//java texture add texture
		TextureRegion region = new TextureRegion(texture, uniformName);
		// offsetX holds the uniform index; offsetY holds the position in the texture list.
		region.setOffsetX(offsetX);
		region.setOffsetY(textures.size());
		textures.add(region);
	}

	/**
	 * 1, set texture to material
	 * 2, key is corresponding uniform name of the shader corresponding texture
	 * 
	 * @param texture
	 *            texture for set
	 * @param uniformName
	 *            texture uniform name of the shader program
	 */
	public void setTexture(Texture texture, String uniformName) {
		if (texture.getGlId() < 0) {
			throw new AndroidRuntimeException("texture is error");
		}
		int index = getTexture(uniformName);
		if (index >= 0) {
			setTexture(texture, index);
		} else {
			addTexture(texture, uniformName);
		}
	}

	/**
	 * set texture to material buy index
	 * 
	 * @param texture
	 * @param index
	 *            TextureRegion's List index
	 */
	public void setTexture(Texture texture, int index) {
		TextureRegion region = textures.get(index);
		
		//native
		int offsetX = region.offsetX;
		// Passes both the new and old native texture ids so native code can swap them in place.
		nativeSetTexture(mNativeId, texture.nativeId, region.texture.nativeId, offsetX, index);
		
		//java
		region.texture = texture;
	}

	/**
	 * get texture buy uniform name Key
	 * 
	 * @param key
	 *            uniform name
	 * @return TextureRegion's List index
	 */
	public int getTexture(String key) {
		for (int i = 0; i < textures.size(); i++) {
			if (textures.get(i).key.equals(key))
				return i;
		}
		return -1;
	}

	/**
	 * get texture buy index
	 * 
	 * @param index
	 *            TextureRegion's List index
	 * @return the TextureRegion, or null
	 */
	public TextureRegion getTexture(int index) {
		return (textures != null && textures.size() > index ? textures.get(index) : null);
	}

	/**
	 * Set ShaderProgram
	 * 
	 * @param tech
	 */
	public void setProgram(TechniqueProgram tech) {
        mTechniqueProgram = tech;
        
        ParamData paramData = mTechniqueProgram.getParamData();
        // Copies the program defaults into a per-material array so values can change without
        // affecting other materials.
        paramValues = new Object[paramData.getCount()];
        paramData.copyValues(paramValues);
        nativeSetProgram(mNativeId, mTechniqueProgram.mNativeId, paramValues.length);
        applyUniforms(paramValues);
	}
	
	public void checkError(RenderNode node){
		for(int i = 0; i < textures.size(); i++){
			node.getScene().getHost().getSceneLoader().checkTexture(node, textures.get(i));
		}
	}
	
	/**
	 * set name
	 * @param name
	 */
	public void setName(String name){
		this.name = name;
	}
	
	private void applyUniforms(Object[] datas) {
		ParamData paramData = mTechniqueProgram.getParamData();
        // Loops over paramValues rather than the datas argument; the two are the same array in the
        // only call shown.
        int mLocation = paramValues.length;
        for(int i = 0; i < mLocation; i++){
            switch (paramData.getValue(i)){
                case 0:{
                	if(datas[i] != null){
                		nativeSetFloatValue(mNativeId, i , (Float)datas[i]);
                	}
                    break;
                }
                case 8:{
                	if(datas[i] != null){
                		nativeSetBooleanValue(mNativeId, i , (Boolean)datas[i]);
                	}
                    break;
                }
                case 14:
                case 15:
                case 18:{
                	if(datas[i] != null){
                		nativeSetIntValue(mNativeId, i , (Integer)datas[i]);
                	}
                    break;
                }
                default:{
                	if(datas[i] != null){
                		nativeSetValue(mNativeId, i , datas[i]);
                	}
                    break;
                }
            }
        }
	}
	
	public void setColorValue(String name, float r, float g, float b, float a) {
		ParamData paramData = mTechniqueProgram.getParamData();
		float[] data = new float[]{r, g, b, a};
		int key = paramData.indexOf(name);
		// Unknown names are ignored here, while the array overload forwards -1 to native code.
		if(key < 0) return;
		nativeSetValue(mNativeId, key, data);
	}
	
	/**
	 * 
	 * uniform srturt do not care its attribute variable.
	 * @param name
	 * @param data
	 */
	public void setColorValue(String name, float[] data) {
		ParamData paramData = mTechniqueProgram.getParamData();
		int key = paramData.indexOf(name);
		nativeSetValue(mNativeId, key, data);
	}
	
	/**
	 * set float value
	 * @param name
	 * @param value
	 */
	public void setFloatValue(String name, float value){
		ParamData paramData = mTechniqueProgram.getParamData();
		int key = paramData.indexOf(name);
		setFloatValue(key, value);
	}

	/**
	 * set float value by key
	 * @param key
	 * @param data
	 */
	public void setFloatValue(int key, float data){
		ParamData paramData = mTechniqueProgram.getParamData();
		if(paramData.getValue(key) != 0){
		}
		nativeSetFloatValue(mNativeId, key, data);
	}
	
	public void setIntValue(int key, int data){
		nativeSetIntValue(mNativeId, key, data);
	}
	
	/**
	 * 
	 * uniform srturt do not care its attribute variable.
	 * @param key
	 * @param obj
	 */
	public void setValue(int key, Object obj) {
		nativeSetValue(mNativeId, key, obj);
	}

	public void setBooleanValue(String name, Boolean booleanData) {
		ParamData paramData = mTechniqueProgram.getParamData();
		int mLocation = paramData.indexOf(name);
        nativeSetBooleanValue(mNativeId, mLocation, booleanData);
	}
	
	/**
	 * get uniform index
	 * return array index for key
	 * 
	 * @param name
	 * @return
	 */
	public int getUniformID(String name) {
		ParamData paramData = mTechniqueProgram.getParamData();
		return paramData.indexOf(name);
	}

	/**
	 * using to enable or disable this technology render
	 * 
	 * @param active
	 *            active value
	 */
	public void setActive(boolean active) {
		nativeSetActive(mNativeId, active);
	}

	/**
	 * render node by this technique;
	 * 
	 * @param node
	 */
	public void render(RenderTarget target, RenderManager rm, RenderNode node) {
		rm.useProgram(mTechniqueProgram);

		rm.getRenderFunction().setDepthTest(depthTestEnabled);
		rm.getRenderFunction().setBlendMode(blendMode);

		// set textures
		for (int i = 0; i < textures.size(); i++) {
			// The list position is used as the texture unit, so the first texture is bound to
			// GL_TEXTURE0.
			textures.get(i).apply(i, rm.getRenderFunction());
		}

		// set custom params
		ParamData paramData = mTechniqueProgram.getParamData();
		paramData.applyParams(rm, paramValues, node.mLocalUniformDataValue, target.dataValues);
		Logger2.checkGlError("after passValueToRender");
		
		// set attributes
		paramData.bindMesh(rm, node);
		Logger2.checkGlError("after passAttrToRender");

        // Rewinds the index buffer so drawing starts at the first face.
        node.faces().getBuffer().position(0);
        //draw, indices are GL_UNSIGNED_SHORT
		int renderType = node.getMesh().getRenderType().getValue();
		// 5123 is GL_UNSIGNED_SHORT; each face supplies 3 indices, so 10 faces draw 30.
		rm.getRenderFunction().drawElements(renderType, node.faces().getCount() * 3, 5123, node.faces().getBuffer());
        Logger2.checkGlError("after glDrawArrays");
	}
	
	/*****************************************************************************
	 * Native methods.
	 ****************************************************************************/
	private native int nativeInit();
	
	private native void nativeDelete(int nativeId);
	
	private native void nativeDestroy(int nativeId);
	
	private native void nativeAddTexture(int nativeId, int textureNativeId, int uniformIndex);
	
	private native void nativeSetTexture(int nativeId, int textureNativeId, int oldtextureNativeId, int uniformIndex, int index);
	
	private native void nativeSetValue(int nativeId, int uniformIndex, Object data);
	
	private native void nativeSetIntValue(int nativeId, int uniformIndex, int data);
	
	private native void nativeSetBooleanValue(int nativeId, int uniformIndex, boolean data);
	
	private native void nativeSetFloatValue(int nativeId, int uniformIndex, float data);

	private native void nativeSetActive(int nativeId, boolean active);

	private native void nativeSetBlendMode(int nativeId, int blendMode);
	
	private native void nativeSetDepthTest(int nativeId, boolean enabled);
	
	private native void nativeSetProgram(int nativeId, int programNativeId, int size);
}
