package com.melterio.render;

import com.melterio.view.RenderNode;

import java.util.ArrayList;

/**
 * 材质列表类
 *
 */
public class MaterialList {
	/**
	 * Kept in the same order as the native list that addMaterial appends to.
	 */
	private ArrayList<Material> materials = new ArrayList<Material>();
	private RenderNode node;

	public MaterialList(RenderNode node) {
		this.node = node;
	}

	public void release() {
		destroyAll();
	}

	/**
	 * 清楚列表
	 */
	public void clear() {
		// Only detaches materials; unlike destroyAll it does not free them.
		node.nativeClearMaterial(node.mNativeId);
		materials.clear();
	}
	
	public void destroyAll() {
		for(int i = 0; i < materials.size(); i++){
			Material mat = materials.get(i);
			mat.destroy();
		}
		node.nativeClearMaterial(node.mNativeId);
		materials.clear();
	}

	/**
	 * 添加新的材质
	 * 
	 * @param m
	 */
	public boolean add(Material m) {
        // The native add runs even if the Java add reports false.
        boolean ok = materials.add(m);
		node.nativeAddMaterial(node.mNativeId, m.mNativeId);
		return ok;
	}

	/**
	 * get MaterialList
	 * @return
	 */
	public ArrayList<Material> getMaterials() {
		return materials;
	}

	/**
	 * get material 
	 * @param i
	 * @return
	 */
	public Material get(int i) {
		// Negative indices are not checked and throw from ArrayList.
		if(i >= materials.size()){
			return null;
		}else{
			return materials.get(i);
		}
	}

	/**
	 * check material list error.
	 */
	public void checkErrors(RenderNode node){
		for(int i = 0; i < materials.size(); i++){
			Material mat = materials.get(i);
			mat.checkError(node);
		}
	}


	/**
	 * get first material
	 * @return
	 */
	public Material getPrimary() {
		if (materials.size() > 0) {
			return materials.get(0);
		}
		return null;
	}

	/**
	 * get texture i of the first material
	 * @param i
	 * @return null when there is no material or no such texture
	 */
	public TextureRegion getTexture(int i) {
		Material m = getPrimary();
		return m != null ? m.getTexture(i) : null;
	}
}
