/*
 * Holds the scene-wide native renderer. It creates the world parameter data, picks the clear
 * colour and forwards each render queue draw to native code with the handles of the target and the
 * previous target. It also prints a debug tree of the view hierarchy through Logger2. traceNode
 * and logNode share depth and nodeVisible, which only traceRender resets before a trace.
 */
package com.melterio.scene;

import com.melterio.callback.XContext;
import com.melterio.log.Logger2;
import com.melterio.render.RenderManager;
import com.melterio.render.RenderQueue;
import com.melterio.shader.WorldParamData;
import com.melterio.view.ContainerView;
import com.melterio.view.ViewNode;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class SceneRender {

	float[] clearColor;
	public RenderTarget renderTarget;

	public SceneRender(SceneHost host) {
		initialize(host);
	}

	public void release() {
		this.worldParams.destroy();
		this.worldParams=null;
		this.clearColor=null;
		// Native destroy runs before delete, and the handle becomes -1 afterwards.
		nativeDestroy(nativeHandle);
		this.nativeDelete(nativeHandle);
		nativeHandle=-1;
	}

	private void initialize(SceneHost host) {
		worldParams = new WorldParamData();

		// An already initialized host gets a fully transparent clear colour; otherwise the colour
		// is opaque black.
		if(host.isInitialized()){
			clearColor = new float[] { 0.0f ,0.0f,0.0f,0.0f};
		}else{
			clearColor = new float[] { 0.0f ,0.0f,0.0f,1.0f};
		}
		nativeHandle=nativeInit(worldParams.nativeHandle);
		nodeVisible=null;
	}
	WorldParamData worldParams;
	public int nativeHandle=0;

	public native void nativeSetViewDebugColorId(int nativeHandle,int id,int value);
	public native void nativeSetViewDebugMaterial(int nativeHandle,int value);
	private native void nativeRenderRenderQueue(int nativeHandle, int funcId, int prevTargetId, int targetId, int queueId,int uniformDataId);
	private native int nativeInit(int worldParamDataId);
	private native void nativeDestroy(int nativeHandle);
	public void setViewSize(float width, float height) {
		this.viewWidth=width;
		this.viewHeight=height;
	}

	private float viewWidth;
	private float viewHeight;
	public float getViewWidth() {
		return this.viewWidth;
	}
	public float getViewHeight() {
		return this.viewHeight;
	}

	public XContext getHost() {
		return null;
	}


	public boolean renderQueue(RenderTarget target,RenderTarget prevTarget,RenderManager rm, RenderQueue queue,GL10 gl) {
		// Without a previous target, 0 is passed as its native handle.
		if (prevTarget!=null){
			nativeRenderRenderQueue(nativeHandle,rm.nativeId,prevTarget.nativeHandle,target.nativeHandle,queue.nativeId,nativeHandle);
		}else{
			nativeRenderRenderQueue(nativeHandle,rm.nativeId,0,target.nativeHandle,queue.nativeId,nativeHandle);
		}

		return true;
	}

	public native void nativeSetRootView(int nativeHandle,int id);
	public native void nativeSetRenderTarget(int nativeHandle,int id);
	public ContainerView getRootNode() {
		return null;
	}
	public  WorldParamData getWorldParams(){
		return this.worldParams;
	}
	
	private native void nativeDelete(int nativeHandle);

	/**
	 * topVisible feeds the visibility test and keepPass decides which containers are expanded.
	 */
	public void traceRender(boolean statics,boolean topVisible,boolean keepPass,String queryName) {
		this.onChange();
		Logger2.log(0,"----------------traceRender start -----");
		this.traceNode(0, getRootNode(), statics,topVisible,keepPass,false,queryName);
		Logger2.log(0,"----------------traceRender end -----");
	}
	int depth=0;
	boolean[] nodeVisible;
	/**
	 * Resets the indent depth and allocates the 50-entry per-level flag array once, reusing it on
	 * later traces.
	 */
	private void onChange() {
		depth=0;
		if(nodeVisible==null)
			nodeVisible=new boolean[50];
	}
	/**
	 * With keepPass true any non-null node counts; otherwise the node must also be visible.
	 */
	private boolean isNodeVisible(ViewNode node, boolean keepPass) {
		if(!keepPass){
			return node!=null && node.isVisible();
		}else{
			return node!=null;
		}
	}
	// 0: the node itself matches, 1: a descendant matches, -1: no match
	private int findNamedNode(ViewNode node, String queryName,boolean keepPass) {
		if(!isNodeVisible(node,keepPass)){
			return -1;
		}
		// Prefix match: a query of "btn" matches a node named "btnOk".
		if (node.getName()!=null && node.getName().startsWith(queryName)){
			return 0;
		}
		if (node instanceof ContainerView){

			ContainerView vg=(ContainerView)node;
			ArrayList<ViewNode> nodes=vg.children();
			for(int i=0;i<nodes.size();i++){
				if(findNamedNode(nodes.get(i),queryName,keepPass)!=-1){
					return 1;
				}
			}
		}
		return -1;
	}
	private void logNode(int number,ViewNode node,boolean stats,boolean showNative) {
		StringBuffer sb = new StringBuffer("");
		// Each of the first depth-1 columns prints a bar when that level's flag in nodeVisible is
		// set and blank space otherwise.
		for(int i=0;i<depth-1;i++){
			if(nodeVisible[i]){
				sb.append(" | ");
			}else{
				sb.append("   ");
			}
		}
		sb.append(" |-[");
		sb.append(number);
		sb.append("] ");
		sb.append(node.getName());
		sb.append(" |");
		sb.append(node.renderString(stats));
		if(showNative){
			sb.append(" | native found: ");
			sb.append(node.mNativeBufferCheck);
		}
		Logger2.log(0,sb.toString());
	}
	private void traceNode(int number,ViewNode node,boolean showStaticView,boolean topVisible,boolean dynamicView,boolean showNative,String queryName) {
		// With a query, subtrees holding no match are skipped. A node that matches itself clears
		// the query so its whole subtree prints; a node with a matching descendant prints and its
		// children are filtered again.
		if(queryName!=null){
			int index=findNamedNode(node,queryName,topVisible);
			if(index==-1){
				return;
			}
			
			if(index==0){

				queryName=null;
			}
		}
		// depth and this level's flag are restored at the end so siblings print at the same
		// indent.
		int n=++depth;
		nodeVisible[n]=true;
		// With dynamicView every container is expanded; otherwise containers whose draw type is 1
		// print as leaves.
		if (dynamicView&&node instanceof ContainerView || (!dynamicView&&(node instanceof ContainerView && node.getDrawType()!=1))  ) {
			
			

			ContainerView vg=(ContainerView)node;
			ArrayList<ViewNode> nodes=vg.children();
			
			logNode(number, node, showStaticView,showNative);
			int co=0;
			// co counts the visible children; c numbers them as they are traced.
			for(int i=0;i<nodes.size();i++)
				if(isNodeVisible(nodes.get(i),topVisible)){
					co++;
				}
			int c=0;
			for(int i=0;i<nodes.size();i++){
				if(c>=co) {
				
					break;
				}
				// The flag drops once the last visible child is next. Example: three children with
				// the middle one hidden give co 2, and the flag drops before the second traced
				// child.
				if(i==nodes.size()-1||c==co-1){
					nodeVisible[n]=false;
				}
				ViewNode nn=nodes.get(i);
				if(isNodeVisible(nn,topVisible)){
					traceNode(c,nn,showStaticView,topVisible,dynamicView,showNative,queryName);
					c++;
				}
			}
		}else{
			// A null node fails the instanceof test and prints nothing.
			if(node instanceof ViewNode)
			logNode(number, node, showStaticView,showNative);
		}
		nodeVisible[n]=false;
		depth--;
	}
	
}
