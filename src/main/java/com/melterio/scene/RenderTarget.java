/*
 * Represents one render target backed by a native object that owns a render queue, a camera and
 * slots for world parameters. Each render call checks acceptsTarget, rebuilds the native queue if
 * queueDirty is set, pushes viewport, camera and dirty world parameters to native code, clears
 * with the owner's colour and hands the queue to the owner's renderQueue. Mutators such as
 * setRootView, addExtraView and zoomCamera mark state dirty, so the queue and camera catch up on
 * the next render. Native setters need nativeHandle, so initialize must run before any of them.
 */
package com.melterio.scene;

import com.melterio.camera.Camera2;
import com.melterio.render.RenderFunction;
import com.melterio.render.RenderManager;
import com.melterio.render.RenderQueue;
import com.melterio.render.Texture;
import com.melterio.util.Keyed;
import com.melterio.view.RenderNode;
import com.melterio.view.ViewNode;

import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.opengles.GL10;

public class RenderTarget implements Keyed {

	public int nativeHandle=0;
	protected MainScene owner;
	/**
	 * Set by setViewScale and zoomCamera and cleared by translateCamera; it makes syncState redo
	 * the camera even when the size is unchanged.
	 */
	protected boolean layoutDirty=true;
	private boolean dataDirty;
	private int depth;
	/**
	 * Set by markDirty; buildRenderQueue rebuilds the native queue once and then clears it.
	 */
	private boolean queueDirty=true;
	protected ConcurrentLinkedQueue<PostEffect> pendingEvents;
	public String name=null;
	public float width;
	public float height;
	RenderQueue renderQueue;
	public Object[] dataValues;
	public Camera2 camera;
	public boolean drawDirty=true;
	protected int index;
	public int state=0;
	public int type;
	// -1: accepts any target, -2: only the default (null) target
	public int targetId=-1;
	protected int mode;
	ViewNode rootView;
	public RenderTarget(MainScene owner,int type) {
		this.owner=owner;
		// initialize runs before setType because nativeSetType needs the handle that initialize
		// creates.
		initialize(this.owner);
		setType(type);
	}
	public RenderTarget(MainScene owner) {
		this(owner, 0);
	}

	public void initialize(MainScene owner){
		dataDirty=true;

		// The queue is created before nativeInit because its native id is passed in.
		renderQueue=new RenderQueue();
		queueDirty=true;
		dataValues=new Object[this.owner.worldParams.getCapacity()];
		camera=new Camera2();
		drawDirty=true;
		
		// A fresh target accepts only the null (default) target until setTargetId changes it.
		this.targetId=-2;
		nativeHandle=nativeInit(this.owner.nativeHandle, this.renderQueue.nativeId);
		nativeReBuildDataValue(nativeHandle, this.owner.worldParams.getCapacity());
		depth=0;
		if(this.pendingEvents!=null){
			this.pendingEvents.clear();
		}
		// Events left from an earlier initialize are cleared and replaced with an empty queue.
		this.pendingEvents=new ConcurrentLinkedQueue<PostEffect>();
		setName("no_name");
		this.setState(1);
	}


	public void addEvent(PostEffect e){

		this.pendingEvents.add(e);
	}

	public void release(){
		this.renderQueue.destroy();
		this.renderQueue=null;
		this.dataValues=null;
		// State is set before nativeDestroy because setState also reaches the native object
		// through the handle.
		this.setState(0);
		this.nativeDestroy(nativeHandle);
		this.nativeHandle=-1;
	}


	public Texture loadTexture(String file, boolean cached){
		return null;
	}


	public boolean prepareTarget(RenderFunction rf,int z){
		return false;
	}
	public boolean addExtraView(ViewNode nd){
		this.markDirty();
		// markDirty runs first so the next render rebuilds the queue with the extra view.
		return this.nativeAddExtraView(nativeHandle, nd.mNativeId);
	}
	public boolean removeExtraView(ViewNode nd){
		this.markDirty();
		return this.nativeRemoveExtraView(nativeHandle, nd.mNativeId);
	}
	public void setRootView(ViewNode rootView){
		this.rootView=rootView;
		if(rootView!=null)
			this.nativeSetRootView(nativeHandle, rootView.mNativeId);
		this.markDirty();
	}

	public MainScene getOwner(){
		return owner;
	}


	public void setType(int type) {
		this.type = type;
		this.nativeSetType(nativeHandle, this.type);
	}

	public void setName(String name) {
		this.name=name;
	}

	public void setState(int state) {
		this.state = state;
		this.nativeSetState(this.nativeHandle, this.state);
	}

	public void setTargetId(int target) {
		this.targetId = target;
	}

	private native void nativeReBuildDataValue(int nativeParamData,int max);
	private native int nativeInit(int nativeMgrData,int queueId);
	private native void nativeDestroy(int nativeHandle);
	private native void nativeSetType(int nativeHandle,int type);
	private native void nativeSetState(int nativeHandle,int state);
	private native void nativeUpdateCamera(int handle, float[] proj, float[] view);
	private native void nativeSetViewRect(int reTarHandle,int x,int y,int w,int h);
	
	
	private native boolean nativeAddExtraView(int nativeHandle,int id);
	private native void nativeSetRootView(int nativeHandle,int id);
	private native void nativeBuildRenderQueue(int reTarHandle);
	private native void nativeSetValue(int reTarHandle,int k,Object o);
	private native boolean nativeClearExtraView(int nativeHandle);
	private native boolean nativeRemoveExtraView(int nativeHandle, int id);


	public void translateCamera(float cenx,float ceny){
		this.getCamera().setViewportSize(cenx, ceny);
		updateCamera();
		layoutDirty=false;
	}

	public void updateCamera() {
		nativeUpdateCamera(this.nativeHandle, this.camera.getProjectionMatrix(), this.camera.getViewMatrix());
	}
	private float viewScale;
	private float viewOffset;
	public void setViewScale(float s,float cx,float cy) {

		viewScale=s;
		viewOffset=cx;
		this.layoutDirty=true;
	}
	public Camera2 getCamera() {

		return this.camera;
	}
	public void zoomCamera(float z) {
		this.getCamera().setFieldOfView(z);
		this.layoutDirty=true;
	}
	public void setDataDirty(boolean b) {
		this.dataDirty=b;
	}

	protected int buildRenderQueue(){
		int ret=0;
		if(queueDirty){
			nativeBuildRenderQueue(nativeHandle);
			ret|=1;
			queueDirty=false;
			this.drawDirty=true;
		}
		return ret;
	}
	protected int syncState(RenderManager rm) {
		int ret=0;
		// Compares the stored size with the viewport as floats. Example: a stored 0x0 with a
		// 1080x1920 viewport moves the camera, stores the new size and sets the native view rect
		// to 0,0,1080,1920 after truncating to int.
		if (rm.viewportWidth!=this.width||rm.viewportHeight!=this.height||this.layoutDirty ){
			translateCamera(rm.viewportWidth, rm.viewportHeight);
			this.width=rm.viewportWidth;
			this.height=rm.viewportHeight;
			this.nativeSetViewRect(nativeHandle, 0, 0, (int)this.width, (int)this.height);
			this.drawDirty=true;
		}

		// Resizing adds no result bit; only this data sync adds bit 4.
		if(dataDirty){
			// Walks the non-fixed parameters from getFixedCount up to getCapacity, with each one's position in the
			// list as the native slot.
			for(int i=owner.worldParams.getFixedCount();i<owner.worldParams.getCapacity();i++){
				syncValue(owner.worldParams.getId(i),owner.worldParams.getValue(i),i);
			}
			dataDirty=false;
			this.drawDirty=true;
			ret|=4;
		}
		return ret;
	}

	public void sortRenderQueue(int i) {
		this.renderQueue.nativeSortRenderQueue(this.renderQueue.nativeId, i);
	}


	/**
	 * Maps a parameter id to a camera or first-light value and writes it into native slot i; ids
	 * without a case write nothing.
	 */
	private void syncValue(int k, int g, int i) {
		MainScene scene = this.owner;
		switch(k){
		

		case 1:
			nativeSetValue(this.nativeHandle, i, getCamera().getViewMatrix());
			break;
		case 2:
			nativeSetValue(this.nativeHandle, i, getCamera().getProjectionMatrix());
			break;
			
		case 20:
			nativeSetValue(this.nativeHandle, i, getCamera().position);
			break;
		
		case 28:
			nativeSetValue(this.nativeHandle, i, scene.getState().getLight(0).forward.toArray());
			break;
		case 29:
			nativeSetValue(this.nativeHandle, i, scene.getState().getLight(0).diffuse.toFloatArray());
			break;
		case 30:
			nativeSetValue(this.nativeHandle, i, scene.getState().getLight(0).backward.toArray());
			break;
		case 31:
			nativeSetValue(this.nativeHandle, i, scene.getState().getLight(0).specular.toFloatArray());
			break;
		}
	}

	public boolean acceptsTarget(RenderTarget result){
		if(this.targetId==-1){
			return true;
		}
		if(result==null){
			if (-2==this.targetId) return true;
		}else{

			// Otherwise a match needs the target's nativeHandle to equal targetId: targetId 5
			// accepts a target with handle 5 and rejects null.
			if(this.targetId==result.nativeHandle){
				return true;
			}
		}
		return false;
	}


	public int render(RenderManager rm,GL10 g2d, RenderTarget target){
		int r=0;
		// A target that is not accepted renders nothing and returns 0.
		if(acceptsTarget(target)){
			RenderFunction rf = rm.getRenderFunction();
			// The result ORs bit 1 for a rebuilt queue, 4 for synced data and 2 from
			// dispatchRender; the first render after initialize, with both flags set, returns 7.
			r|=buildRenderQueue();
			r|=syncState(rm);
			onBeforeDraw(rf);
			// Runs after syncState so the scissor uses the width and height just taken from the
			// viewport.
			rf.setScissor(0, 0, (int)width, (int)height);
			applyViewport(rf, true, true);
			r|=renderContent(rm, g2d,target);
			onAfterDraw(rf);
		}
		return r;
	}

	public int renderContent(RenderManager rm,GL10 g2d, RenderTarget target) {
		return this.dispatchRender(rm,g2d, target);
	}
	
	@Override
	public int getKey() {
		int d=0;
		// A null rootView gives 0, which is not cached, so the walk repeats on each call until a
		// root view exists; initialize resets the cache.
		if(depth==0){
			// depth = number of nodes from the root view up to the top
			RenderNode p=this.rootView;
			while(p!=null){
				p=p.getParent();
				d++;
			}
			depth=d;
		}
		return depth;
	}
	public int dispatchRender(RenderManager rm,GL10 g2d, RenderTarget target) {
		owner.renderQueue(this,target,rm,this.renderQueue, g2d);
		return 2;
	}
	public int renderPass(RenderManager rm,GL10 g, RenderTarget outputTarget, RenderTarget inputTarget) {

		return 0;
	}

	public int preRender(RenderManager rm) {
		return 0;
	}
	public void onBeforeDraw(RenderFunction rf){}
	public void onAfterDraw(RenderFunction rf){
		
	}
	public void applyViewport(RenderFunction rf,boolean viewport,boolean useScissor){
		rf.clearColorBuffer(owner.clearColor[0], owner.clearColor[1], owner.clearColor[2], owner.clearColor[3]);
	}
	public Texture getTexture() {
		return null;
	}


	public void markDirty() {
		this.queueDirty=true;
		this.notifyChange();
	}
	/**
	 * For a nonzero type, the root view, when set, is marked for redraw here.
	 */
	public void notifyChange(){
		if(this.type!=0 ){
			this.drawDirty=true;
			if(this.rootView!=null)
				this.rootView.setTargetDrawDirty();
		}
		// A redraw is requested from the host only when the owner has a root node.
		if (owner.getRootNode()!=null)
			owner.getHost().requestRender();
	}

	public void refresh() {
		this.markDirty();
		this.setState(1);
	}

	public void detach() {
		this.markDirty();
		// State -1 keeps the native object but makes isRenderable return false.
		this.setState(-1);
	}

	public boolean isRenderable() {
		return this.state==1;
	}

	public TargetRenderer filter=null;
	public void setFilter(TargetRenderer rr){
		this.filter=rr;
	}

	public RenderBuffer getRenderBuffer(){
		return null;
	}
	public void setRenderBuffer(RenderBuffer rb){
		
	}
	public Texture getOutputTexture(){
		return null;
	}
	public void setOutputTexture(Texture outputTexture) {
		
	}
}
