/*
 * Collects every touchable node under a screen point by casting one world-space camera ray and
 * walking the view tree depth-first from the root view. Each node's TouchDelegate supplies the
 * bounds test, the ray transform and the blocking and recursion flags, and each hit is recorded
 * with its distance along the world ray.
 */
package com.melterio.input.adapter;

import com.melterio.graphics.Vector4;
import com.melterio.math.GeometryUtil;
import com.melterio.math.LerpFunction;
import com.melterio.math.PickRay;
import com.melterio.picking.HitResultList;
import com.melterio.scene.ChildContainer;
import com.melterio.scene.MainScene;
import com.melterio.util.Matrix2;
import com.melterio.view.ContainerView;
import com.melterio.view.RenderNode;
import com.melterio.view.ViewNode;

import junit.framework.Assert;

/**
 * 拾取器,可以获取到命中的所有对象
 * 
 */
public class ScenePicker implements Picker {

	private MainScene scene;

	public ScenePicker() {

	}

	/**
	 * 拾取场景中位于 (x, y) 处的所有节点
	 * 
	 * @param scene
	 * @param x
	 * @param y
	 * @return
	 */
	public HitResultList pick(MainScene scene,float x, float y) {
		//1. check enable and visible of node
		//2. check the boundary of node 
		//3. check touchDelegate(filter and so on)  and add to table
		Assert.assertNotNull(scene);
		this.scene = scene;
		HitResultList result = new HitResultList();
		PickRay pr = new PickRay(x, y, GeometryUtil.createRay(scene,scene.getCamera(), x, y));
		pickRecursive(this.scene.getRootView(), pr, result, Float.MAX_VALUE, pr.getRay(),true);
		return result;
	}

	/**
	 * A node that fails the drawable, enabled, touchable or has-delegate test is skipped together
	 * with its whole subtree.
	 */
	private float pickRecursive(RenderNode node, PickRay  pr,HitResultList result,float minZ,LerpFunction castRay,boolean capture) {
		TouchDelegate delegate = node.touchDelegate();
		//1.check visible and node
		//2.check boundary hit 
		if(node.getDrawAble() && node.getEnable() &&
				node.getTouchable() && delegate != null ){
            Matrix2 inverse = node.getGlobalInverseMatrix();

            // An identity inverse means local and world space coincide, so the ray transform is
            // skipped.
            LerpFunction localRay = inverse.isIdentity() ? castRay
                    : delegate.transformBy(castRay, inverse);
            Vector4 touch = delegate.hitBounds(localRay);

            if( touch!=null && delegate.isEnabled()){
            	// The hit comes back in local space; mapping it through the global matrix makes
            	// its distance from the world ray origin a depth comparable across nodes.
            	touch.applyTo(node.getGlobalMatrix());
            	float zr = touch.minus(castRay.getOrigin()).length();
                result.add(node, touch, zr);
                if (delegate.isBlocking()) {
                	result.block(zr);
                }
            }
            
			// Children are still visited when this node's delegate is disabled; only its own hit
			// is dropped.
			if( node instanceof ChildContainer  && delegate.isRecurseChildren()){
				ContainerView  parent = (ContainerView) node;
				for (ViewNode pool : parent.children()) {
					if(pool.isVisible() && pool.getDrawAble()){
						//recursive picking for nodes in containers
						minZ = pickRecursive(pool, pr, result, minZ, castRay, capture);
					}
				}
			}
			
		}
		return minZ;
	}

}
