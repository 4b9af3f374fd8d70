/*
 * Keeps an ordered list of ViewNode children and mirrors each add and remove to the native side
 * through nativeAddChild and nativeRemoveChild, passing both mNativeId values. Scene, queue layer,
 * drawability, bounds checking, draw target and cached target layers are pushed down the subtree:
 * the matching ViewNode setters are overridden here and recurse into the children. A container can
 * also own a RenderTarget draw layer obtained from the scene's target manager. Creating,
 * reactivating, deactivating or destroying that layer flips the draw type between 1 and 0, clears
 * cached target layers below, marks matrices dirty and marks the target queue dirty. Adds and
 * removes other than onChildDestroy need an available container, and layer creation needs a scene.
 */
package com.melterio.view;

import com.melterio.callback.XContext;
import com.melterio.mesh.Mesh;
import com.melterio.render.MaterialList;
import com.melterio.scene.ChildContainer;
import com.melterio.scene.MainScene;
import com.melterio.scene.RenderTarget;

import java.util.ArrayList;

public class ContainerView extends ViewNode implements ChildContainer {
	protected ArrayList<ViewNode> _children = new ArrayList<ViewNode>(); // 该容器管理的实例

	/**
	 * Gives the node an empty mesh, with zero points and faces and no UVs, normals or colors.
	 */
	public ContainerView(XContext c) {
		super(c, 0, 0, false, false, false);
	}
	
	public ContainerView(XContext c, int numPoints, int numFaces) {
		super(c, numPoints, numFaces, true, true, true);
	}

	public ContainerView(XContext c, int numPoints, int numFaces, Boolean hasUVs, Boolean hasNormals, Boolean hasColors) {
		super(c,numPoints, numFaces, hasUVs, hasNormals, hasColors);
	}

	public ContainerView(XContext c, Mesh mesh, MaterialList materials) {
		super(c, mesh, materials);
	}
	
	public ContainerView(final XContext c, Boolean useQueue, int numPoints, int numFaces, Boolean hasUVs, Boolean hasNormals, Boolean hasColors, Boolean createMesh) {
		super(c, useQueue, numPoints, numFaces, hasUVs, hasNormals, hasColors, createMesh);
	}
	
	public ContainerView(final XContext c, boolean createMesh) {
		// Builds no mesh, because the base gets zero counts and createMesh false.
		super(c, false, 0, 0, true, true, true, false);
	}
	public ContainerView(final XContext c, boolean useQueue, int numPoints, int numFaces) {
		super(c, useQueue, numPoints, numFaces, true, true, true);
	}
	
	/**
	 * Children are destroyed from the last index down. Then this node's draw layer is handed back
	 * before the base teardown runs; destroyDrawLayer does nothing when no layer exists.
	 */
	public void destroy() {
		for (int i = _children.size() - 1; i >= 0; --i) {
			_children.get(i).destroy();
		}
		destroyDrawLayer();
		super.destroy();
	}
	
	/**
	 * Requires an available container and a parentless child. The child gets the scene first, then
	 * this container's queue layer is pushed down its subtree, then setParent clears its cached
	 * target layer and dirties target queues, and finally the native link is made.
	 */
	public void addChild(ViewNode r) {
		if (isAvailable() == false) {
			throw new IllegalStateException("The View is not avaliable. Can't add child. Destroy at:" + mDestroyStackString);
		}
		if (r.getParent() != null) {
			throw new IllegalStateException("The specified child already has a parent. You must call removeChild() on the child's parent first.");
		} else {
			_children.add(r);
			r.setScene(getScene());
			r.setQueueLayer(getQueueLayer(), true);
			r.setParent(this);
			setTargetQueueDirty();
			nativeAddChild(mNativeId, r.mNativeId);
		}
	}
	
	/*
	* 要求被添加入的r,没有parent. Add 完成后，r 的parent == this 和 r.getScene() == this.getScene();
	*/
	public void addChildAt(ViewNode r, int where) {
		if (isAvailable() == false) {
			throw new IllegalStateException("The View is not avaliable. Can't add child. Destroy at:" + mDestroyStackString);
		}
		
		if (r.getParent() != null) {
			throw new IllegalStateException("The specified child already has a parent. You must call removeChild() on the child's parent first.");
		} else {
			// ArrayList.add throws IndexOutOfBoundsException unless 0 <= where <= size, and it
			// does so before the child gets a scene or parent.
			_children.add(where, r);
			r.setScene(getScene());
			r.setParent(this);
			setTargetQueueDirty();

			nativeAddChild(mNativeId, r.mNativeId);
		}
	}
	
	
	/**
	 * Parent and scene are cleared only if r was in the list. The native remove and the queue
	 * dirtying run either way, and the result tells the caller whether r was a child.
	 */
	public boolean removeChild(ViewNode r) {
		if (isAvailable() == false) {
			throw new IllegalStateException("The View is not avaliable. Can't remove child. Destroy at:" + mDestroyStackString);
		}
		
		boolean didRemoveChild;
		didRemoveChild = _children.remove(r);
		if (didRemoveChild) {
			r.setParent(null);
			r.setScene(null);
		}
		nativeRemoveChild(mNativeId, r.mNativeId);
		setTargetQueueDirty();
		
		return didRemoveChild;
	}
	
	/**
	 * Same steps as removeChild but without the availability check. The argument is matched
	 * against the list by equals, so a RenderNode that is not a listed child returns false.
	 */
	public boolean onChildDestroy(RenderNode r) {
		
		boolean didRemoveChild;
		didRemoveChild = _children.remove(r);
		if (didRemoveChild) {
			r.setParent(null);
			r.setScene(null);
		}
		nativeRemoveChild(mNativeId, r.mNativeId);
		setTargetQueueDirty();
		
		return didRemoveChild;
	}
	
	public ViewNode removeChildAt(int where) {
		if (isAvailable() == false) {
			throw new IllegalStateException("The View is not avaliable. Can't remove child at ." + where);
		}
		// An index outside 0..size-1 makes ArrayList.remove throw before anything is detached.
		ViewNode result = _children.remove(where);
		if (result != null) {
			result.setParent(null);
			result.setScene(null);
		}
		nativeRemoveChild(mNativeId, result.mNativeId);
		setTargetQueueDirty();
		return result;
	}
	
	/**
	 * Removes from the end, so each call takes the current last element and no index shifts. With
	 * three children it removes indices 2, 1, then 0. The container must be available.
	 */
	public void clearAllChildren() {
		for (int i = _children.size() - 1; i >= 0; --i) {
			removeChildAt(i);
		}
	}
	
	public ViewNode getChildAt(int index) {
		return _children.get(index);
	}
	
	/**
	 * Linear scan that returns the first child whose name equals the argument, or null when none
	 * does.
	 */
	public ViewNode getChildByName(String name) {
		int currNum = _children.size();
		for (int i = 0; i < currNum; i++) {
			if (_children.get(i).getName().equals(name))
				return _children.get(i);
		}
		return null;
	}
	
	/*
	* 设置渲染层级，会深度遍历，直到最后一个子节点
	*/
	public void setQueueLayer(int pLayer, boolean recursive) {
		setQueueLayer(pLayer);
		if (recursive) {
			for (int i = 0; i < _children.size(); ++i) {
				// child may be null, why?
				if (_children.get(i) != null) {
					_children.get(i).setQueueLayer(pLayer, recursive);
				}
			}
		}
	}
	
	public int numChildren() {
		// Counts 0 while the field is still null, as it is during the base constructor, because
		// field initializers run after super() returns.
		return _children == null ? 0 : _children.size();
	}
	
	public int getChildIndexOf(ViewNode child) {
		return _children.indexOf(child);
	}

	public void setDrawAble(boolean up)  {
		super.setDrawAble(up);
		// The base constructor calls this before the child list exists.
		for(int i=0; _children != null && i< _children.size(); i++) {
			_children.get(i).setDrawAble(up);
		}
	}
	
	/**
	 * Changes only this node and leaves every child's drawable flag as it was.
	 */
	public void setDrawAbleNoRecursion(boolean up)  {
		super.setDrawAble(up);
	}
	
	public void setOutOfBoundsCheck(boolean up) {
		super.setOutOfBoundsCheck(up);
		for(int i=0; i< _children.size(); i++) {
			_children.get(i).setOutOfBoundsCheck(up);
		}
	}
	
	/**
	 * Returns early when the scene is already set, so calls on a subtree that already has this
	 * scene do no work. Otherwise this node and then each child move to the new scene.
	 */
	public void setScene(MainScene scene) {
		
		if (getScene() == scene) {
			return;
		}
		super.setScene(scene);
		
		for(int i=0; i< _children.size(); i++) {
			_children.get(i).setScene(scene);
		}
		
	}
	
	/**
	 * Returns the live list, not a copy. Adding or removing through it skips the parent, scene and
	 * native updates.
	 */
	public ArrayList<ViewNode> children() {
		return _children;
	}
	
	/**
	 * Deep-copies the mesh and recursively clones and adds each child, but the new container
	 * shares this node's MaterialList object. The clone is not attached to any parent.
	 */
	public ContainerView clone() {
		Mesh mesh = _mesh.clone();
		ContainerView clone =  new ContainerView(mXContext, mesh, _materials);
		for (int i = 0; i < numChildren(); i++) {
			clone.addChild(this.getChildAt(i).clone());
		}
		return clone;
	}
	/**
	 * Same as clone but with an empty child list.
	 */
	public ContainerView cloneWithOutChild() {
		Mesh mesh = _mesh.clone();
		ContainerView clone =  new ContainerView(mXContext, mesh, _materials);
		return clone;
	}
	
	public void onAnimationFrameFinished() {
	}
	
	/**
	 * Clears the cached target layer of this node and, when recursive, of every descendant, so the
	 * next lookup walks the parent chain again.
	 */
	public void clearCacheDrawLayer(boolean recursive) {
		super.clearCacheDrawLayer(recursive);
		if (recursive) {
			for (int i = 0; i < numChildren(); ++i) {
				getChildAt(i).clearCacheDrawLayer(recursive);
			}
		}
	}
	
	public void createDefaultMaterilaForDrawLayer() {
        // hum.... do nothing
	}
	
	public void innerSetDrawTarget(RenderTarget target) {		
		// Skips the whole subtree when this node already has the target, so a repeat call stops at
		// the first node already set.
		if (mDrawTarget != target) {
			super.innerSetDrawTarget(target);
			for (int i = 0; i < numChildren(); ++i) {
				getChildAt(i).innerSetDrawTarget(target);
			}			
		}

	}
	
	/**
	 * Throws without a scene, and keeps an existing layer, reporting success with no other change.
	 * Otherwise the target manager creates a layer. On success the node draws into it, descendants
	 * drop cached target layers so they resolve to the new one, and the layer is marked dirty. A
	 * null target returns false.
	 */
	public boolean createDrawLayer(int width, int height, boolean isAlpha, float pointScale) {
		    if (getScene() == null) {
		            throw new android.util.AndroidRuntimeException("XViewGroup[" + getName() +"] call createDrawLayer, but XViewGroup's getScene == null ") ;
		    }
			if (mDrawLayer == null) {
				mDrawLayer = getScene().getTargetManager().createTarget(getScene(), this, width, height, isAlpha, pointScale);	
				if (mDrawLayer != null) {
				    // draw type 1: render into own draw layer
				    setDrawType(1);
				    clearCacheDrawLayer(true);
				    nativeSetMatricesDirty(mNativeId, true);
				    
				    setTargetQueueDirty(); // update target queue
				    
				    mDrawLayer.markDirty();
				    return true;
				}
				return false;
			}
			return true;
	}
	
	public boolean createDrawLayer(int width, int height, boolean isAlpha) {
        // Uses a point scale of 1.
        return createDrawLayer(width, height, isAlpha, 1f); 
	}
	
	/**
	 * No-op without a layer. Otherwise the node goes back to drawing into its parents' layer and
	 * cached layers below are cleared. The target is then given back to its owner's target manager
	 * before the field is cleared.
	 */
	public void destroyDrawLayer() {
		if (mDrawLayer != null) {
	        // draw type 0: render into the target layer of the parents
	        setDrawType(0);
	        clearCacheDrawLayer(true);
	        nativeSetMatricesDirty(mNativeId, true);
			setTargetQueueDirty(); // update target queue
			mDrawLayer.getOwner().getTargetManager().destroyTarget(mDrawLayer, this);
			mDrawLayer = null;
		} 
	}
	
	/**
	 * Returns false with no layer, and true at once if the layer is renderable. Otherwise it
	 * refreshes the layer and replays the same switch to draw type 1 that createDrawLayer makes.
	 */
	public boolean activeDrawLayer() {
        if (getScene() == null) {
                throw new android.util.AndroidRuntimeException("XViewGroup[" + getName() +"] call createDrawLayer, but XViewGroup's getScene == null ") ;
        }
		if (mDrawLayer == null) {
			return false;
		} else {
			if (mDrawLayer.isRenderable()) {
				return true;
			} else {
			    mDrawLayer.refresh();
			    
			    setDrawType(1);
			    clearCacheDrawLayer(true);
			    nativeSetMatricesDirty(mNativeId, true);
			    
			    setTargetQueueDirty(); // update target queue
			    
			    mDrawLayer.markDirty();
				return true;
			}
		}
	}
	
	/**
	 * Unlike destroyDrawLayer, this leaves mDrawLayer set after detach, so activeDrawLayer can
	 * later refresh and reuse the same target.
	 */
	public void deactiveDrawLayer() {
		if (mDrawLayer != null) {
		    setDrawType(0);
		    clearCacheDrawLayer(true);
		    nativeSetMatricesDirty(mNativeId, true);
		    setTargetQueueDirty(); // update target queue
		    
		    mDrawLayer.detach();
		}
	}
}
