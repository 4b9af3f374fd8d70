/*
 * Wraps a native scene-graph node behind an integer handle, mNativeId, and mirrors part of its
 * state in Java. The constructor runs innerInit, which allocates matrix buffers, obtains the
 * handle from nativeInit and moves the node to STATES_INITED. Transform calls forward to native
 * code and set isJavaLocalMatrixDirty, so getLocalMatrix later pulls the native local matrix into
 * _localMatrix. Parent, scene and draw-target changes are also pushed to native code, and
 * updateWorldUniformDataValues fills mLocalUniformDataValue with matrices for the current scene's
 * shader parameters. destroy releases the mesh and materials, drops the buffers and frees the
 * handle; after that setDrawAble and destroy throw, and setStates only logs a warning.
 */
package com.melterio.view;

import com.melterio.scene.ResourceRecycler;

import android.opengl.Matrix;
import android.util.AndroidRuntimeException;

import com.melterio.log.Logger2;
import com.melterio.graphics.Vector4;
import com.melterio.input.adapter.TouchDelegate;
import com.melterio.mesh.FaceBuffer;
import com.melterio.mesh.Mesh;
import com.melterio.mesh.UvBuffer;
import com.melterio.mesh.Vector3Buffer;
import com.melterio.render.Material;
import com.melterio.render.MaterialList;
import com.melterio.render.RenderManager;
import com.melterio.scene.MainScene;
import com.melterio.scene.RenderTarget;
import com.melterio.scene.SceneRender;
import com.melterio.shader.WorldParamData;
import com.melterio.util.Matrix2;

import java.util.ArrayList;
import java.util.HashMap;

public class RenderNode 
{
	
	public final static int STATES_DEVIDE		= 0;

	/**
	 * isAvailable treats a node as live only while mState is above zero. STATES_DESTROYED (-1) and
	 * STATES_CREATED (0) therefore both count as unavailable, and the live states start at 16.
	 */
	public final static int STATES_DESTROYED	= -1;    // 不可用
	public final static int STATES_CREATED		= 0;     // 正常开始
	public final static int STATES_INITED		= 16;    // 初始化
	public final static byte STATES_ATTACHED	= 17; // attach
	public final static int STATES_UNVISIBLE	= 18;  // 隐藏
	public final static int STATES_VISIBLE		= 19;  // 显示
	
	/**
	 * Starts at STATES_DESTROYED. The constructor's setStates(STATES_CREATED) is ignored because
	 * mNativeId is still 0, so the first state actually stored is STATES_INITED from innerInit.
	 */
	protected int mState = STATES_DESTROYED;
	/**
	 * This is 0 before nativeInit has run and -1 after destroy. setStates ignores 0 silently and
	 * prints a warning for -1.
	 */
	public int mNativeId = 0;

	
	/**
	 * Frees the native node at garbage collection only while the node is still available, because
	 * destroy throws on a node that is already destroyed.
	 */
	@Override
	public void finalize()
	{
		if (this.isAvailable())
		{
			this.destroy();
		}
	}
	
	
	/**
	 * Order matters here. initMatrixs must run before initNative because nativeInit receives the
	 * data arrays of _globalMatrix and _localMatrix. setStates(STATES_INITED) only takes effect
	 * once initNative has set a nonzero mNativeId.
	 */
	public void innerInit()
	{
		mMVPMatrix = new float[16];
		mNormalMatrix = new float[9];
		mModelViewMatrix = new float[16];
		mModelViewProjectionMatrix = new float[16];
		mMVPInversMatrix = new float[16];
		mMVPInversMatrixT = new float[16];
		tempNumber3 = new float[3];
		_parent = null;
		// No scene is set during construction, so this call only raises mNeedUpdateWorldUniform;
		// the uniform array is allocated later through setScene.
		initSceneWorldUniform();
		initMatrixs();
		
		initNative();
		setStates(STATES_INITED);
		
		nativeSetName(mNativeId, "NULL");
		
		// _drawable already starts true, so this call passes the availability check but makes no
		// native call.
		setDrawAble(true);
	}
	
	public int getStates()
	{
		return mState;
	}
	
	public void setStates(int state)
	{
		
		// A destroyed node keeps its state and only logs a stack trace. A node with no native
		// handle yet (0) ignores the call entirely, so the Java state and the native state change
		// together or not at all.
		if (mNativeId == -1)
		{
			Throwable tHead =  new AndroidRuntimeException("\n\t\t!!!!XWARINING!!!!: XView["+ getName() + "] set State:"+state+" . but the current state [" + mState + "] . and nativeid is -1");
			tHead.printStackTrace();
		}
		
		else if (mNativeId != 0)
		{
			mState = state;
			nativeSetState(mNativeId, mState);
		}
		
	}
	
	/**
	 * Caller trace recorded at the end of destroy; setDrawAble appends it to its exception
	 * message.
	 */
	public String mDestroyStackString;
	
	public void destroy()
	{
		if (!isAvailable())
		{
			throw new IllegalStateException("The RenderNode("+getName()+") is not avaliable("+getStates()+"). Maybe destroyed. Can't destroy again.");
		}

		// Touch and draw flags are cleared first, while the node is still available, because
		// setDrawAble throws once the state drops to STATES_DESTROYED.
		setTouchable(false);
		setDrawAble(false);
		
		// The parent's onChildDestroy hook runs before anything is released, so it still sees the
		// mesh, materials and native handle.
		if (getParent() != null)
		{
			getParent().onChildDestroy(this);
		}
		
		if (_mesh != null)
		{
			_mesh.destroy();
		}
		if (_materials != null)
		{
			_materials.release();
		}
		// Materials added through addTanMaterial are owned by this node: each one is destroyed,
		// then the list is dropped.
		if (mTantivyMaterials != null)
		{
			for (int i = 0 ; i < mTantivyMaterials.size() ; i ++ )
			{
				mTantivyMaterials.get(i).destroy();
			}
			mTantivyMaterials.clear();
			mTantivyMaterials = null ;
		}

		mLocalUniformDataValue = null;
		
		mMVPMatrix = null;
		mMVPMatrix = null;
		mNormalMatrix = null;
		mModelViewMatrix = null;
		mModelViewProjectionMatrix = null ;
		mMVPInversMatrix = null ;
		mMVPInversMatrixT = null ;	
		
		_translationComputation = null;
		_xRotationComputation = null;
		_yRotationComputation = null;
		_zRotationComputation = null;
		_scalingComputation = null ;
		
		
		_localMatrix = null;
		_localInverseMatrix = null ;
		_globalMatrix = null ;
		_globalToLocalMatrix = null ;	
		
		_mesh = null;
		_materials = null;
		
		// The state must be set before mNativeId becomes -1, because setStates refuses to change
		// the state of a node whose handle is -1.
		setStates(STATES_DESTROYED);
		
		nativeDestroy(mNativeId);
		nativeDelete(mNativeId);
		
		// -1 marks the handle as freed; a later setStates only logs a warning.
		mNativeId = -1;
		
		mDestroyStackString = Logger2.callerTrace("RenderNodeDestroy");

		
	}
	
	
	/**
	 * Hook called from a child's destroy before the child releases its resources; destroy does not
	 * use the return value.
	 */
	public boolean onChildDestroy(RenderNode child)
	{
		return true;
	}
	public boolean isAvailable()
	{
		return mState > 0;
	}
	

	public RenderNode()
	{
		setStates(RenderNode.STATES_CREATED);
		
		this.innerInit();
		
	}
	
	/**
	 * Registers this node with native code, links the native parent if one is set and flags the
	 * native node dirty. During construction innerInit has just cleared _parent, so the parent
	 * link is normally made later by setParent.
	 */
	private void initNative()
	{
		mNativeId = nativeInit(this, _globalMatrix.data, _localMatrix.data);
		if (getParent() != null)
		{
			nativeSetParent(mNativeId, getParent().mNativeId);
		}
		nativeSetDirty(mNativeId, true);
	}
	
	/**
	 * Every dirty flag starts true, so no derived matrix is treated as up to date before it is
	 * first computed.
	 */
	private void initMatrixs()
	{
		_translationComputation = new Matrix2[]{new Matrix2(), new Matrix2()};
		_xRotationComputation = new Matrix2[]{new Matrix2(), new Matrix2()};
		_yRotationComputation = new Matrix2[]{new Matrix2(), new Matrix2()};
		_zRotationComputation = new Matrix2[]{new Matrix2(), new Matrix2()};
		_scalingComputation = new Matrix2[]{new Matrix2(), new Matrix2()};
		_localMatrix = new Matrix2();
		_localInverseMatrix = new Matrix2();
		_globalMatrix = new Matrix2();
		_globalToLocalMatrix = new Matrix2();
		localInverseMatrixDirty = true;
		globalMatrixDirty = true;
		globalInverseMatrixDirty = true;
	}
	
	
	// 用户设定参数
	/////////////////////////////////////
	
	private MainScene _scene;   
	private RenderNode _parent;
	private boolean _enable = true;
	private boolean _drawable = true;
	/**
	 * Touch starts off, and no TouchDelegate exists until setTouchable(true).
	 */
	private boolean _touchable = false;
	/**
	 * Render bucket and queue layer are cached here and pushed to native code by their setters;
	 * they default to 1 and 0.
	 */
	private int mBucket = 1;
	private int mQueueLayer = 0;

	
    /**
     * Shared scratch array for transform, transformNoTranslate, transformToGlobal, translate with
     * LOCAL, and getArrayPosition. Each of these overwrites whatever another one left there.
     */
    protected float[] tempNumber3;
    /**
     * Either TYPE_Normal or TYPE_DrawLayer. In updateGlobalMatrixs a child folds its parent's
     * global matrix into its own only while the parent is TYPE_Normal.
     */
    public int mDrawType = TYPE_Normal;
    public RenderTarget mDrawTarget;
    protected MaterialList _materials;
    protected Mesh _mesh;
    public boolean mNativeBufferCheck;
	private TouchDelegate _touchDelegater;
	
	
    
    /**
     * coordSpace selectors for translate and scale. Any other value, such as RELATIVE_TO_PARENT,
     * matches no case and leaves the point unconverted.
     */
    public final static int GLOBAL = 1;
    public final static int LOCAL = -1;
    
    public static final int RELATIVE_TO_PARENT = 0;    	

    /**
     * Native draw-target codes sent by the draw-target methods: 0 clears the target, 1 follows the
     * parent, 7 enables all and 8 disables all. A concrete RenderTarget sends its nativeHandle
     * instead.
     */
    public static final int DRAW_TARGET_NONE	= 8;
    private static final int DRAW_TARGET_PARENT	= 1;
    private static final int DRAW_TARGET_EMPTY  = 0;
    public static final int DRAW_TARGET_ALL		= 7;
    
    
    
    public final static int TYPE_Normal = 0;
	public final static int TYPE_DrawLayer = 1;
    
    /**
     * Base name used in exception messages and in getTreeString; it returns null here.
     */
    public String getName()
    {
    	return null;
    }
    
    
    
    public void setEnable(boolean enable)
    {
    		_enable = enable;
    }

    
    public boolean getEnable()
    {
    	return _enable;
    }
    
    public void setBucket(int bucket)
    {
    	mBucket = bucket;
    	nativeSetBucket(mNativeId, bucket);
    }
    
    protected void setBucketRecursive(int bucket)
    {
    }
    
    public void setQueueLayer(int layer)
    {
    	mQueueLayer = layer;
    	nativeSetQueueLayer(mNativeId, mQueueLayer);
    }
    
    /**
     * needUpdateNative is not read, so native code is updated exactly as in the one-argument form.
     */
    public void setQueueLayer(int layer, boolean needUpdateNative)
    {
    	this.setQueueLayer(layer);
    }
    
    public int getBucket()
    {
    	return  mBucket;
    }

    public int getQueueLayer()
    {
    	return  mQueueLayer;
    }
    
    /**
     * Throws on an unavailable node. A call that passes the value already held makes no native
     * call.
     */
    public void setDrawAble(boolean draw)
    {
    	if (!isAvailable())
    	{
    		throw new IllegalStateException("The RenderNode("+getName()+") is not avaliable("+getStates()+"). Can't setDrawAble . Destroy at:" + this.mDestroyStackString);
    	}
    	
    	if(_drawable!= draw)
    	{
    		_drawable= draw;
    		nativeSetDrawAble(mNativeId, _drawable);
    	}
    }

    
    public boolean getDrawAble()
    {
    	return _drawable;
    }
   
    
    public void setOutOfBoundsCheck(boolean outOfBoundsCheck)
    {
      nativeSetOutOfBoundsCheck(mNativeId, outOfBoundsCheck);
    }
    
    
    /**
     * The delegate is created on the first enable and kept when touch is switched off, so a later
     * enable reuses it.
     */
    public void setTouchable(boolean onTouch)
    {
    	_touchable = onTouch;
    	if(_touchable && _touchDelegater == null)
    	{
    		_touchDelegater = new TouchDelegate(this);
    	}
    }
    
    public boolean getTouchable()
    {
    	return _touchable;
    }

    
    
    public TouchDelegate touchDelegate()
    {
    	return _touchDelegater;
    }
    
    public void touchDelegate(TouchDelegate d)
    {
    	_touchDelegater = d;
    }
    ///////////////////////////////////
    
    
    
    public static Vector4 getVecToParentSpaceFromLocal(RenderNode child, Vector4 point)
    {
        // Maps point from the child's local space into its parent's space with the child's native
        // transform. It works on point.copy() and a fresh three-float array rather than the shared
        // tempNumber3.
        Vector4 localPt = point.copy();
        float[] ptVal = new float[3];
        ptVal[0] = localPt.x;
        ptVal[1] = localPt.y;
        ptVal[2] = localPt.z;
        child.nativeTransform(child.mNativeId, ptVal);
        localPt.set(ptVal[0], ptVal[1], ptVal[2]);

        return localPt;
    }
    
    public static Vector4 getVecToParentSpaceFromGlobal(RenderNode node, Vector4 point)
    {
    	Vector4 localPt ;
    	
    	// A root's parent space is global space, so the point is returned as a copy without
    	// conversion. Otherwise the parent's global-to-local conversion maps it.
    	if (node.getParent() == null)
    	{
    		localPt = point.copy();
    	}
    	else
    	{
    		localPt =  point.copy();
    		
    	    float[] ptVal = new float[3];
    	    ptVal[0] = localPt.x;
    	    ptVal[1] = localPt.y;
    	    ptVal[2] = localPt.z;
    	    node.getParent().nativeConvertGlobalToLocalPosition(node.getParent().mNativeId, ptVal);
    	    localPt.set(ptVal[0], ptVal[1], ptVal[2]);
    	}
        
        return localPt;
    }   
    
    /**
     * A root node converts from its parent space, which for a root is global space.
     */
    public static Vector4 getVecToLocalSpaceFromGlobal(RenderNode node, Vector4 point)
    {
    	Vector4 localPt ;
    	
    	if (node.getParent() == null)
    	{
    		localPt = getVecToLocalSpaceFromParent(node, point);
    	}
    	else
    	{
    	    localPt = point.copy();
    	    float[] ptVal = new float[3];
    	    ptVal[0] = localPt.x;
    	    ptVal[1] = localPt.y;
    	    ptVal[2] = localPt.z;
    	    node.nativeConvertGlobalToLocalPosition(node.mNativeId, ptVal);
    	    localPt.set(ptVal[0], ptVal[1], ptVal[2]);
    	}
        
        return localPt;
    }  
    
    public static Vector4 getVecToLocalSpaceFromParent(RenderNode node, Vector4 point)
    {
        // Uses the node's own parent-to-local conversion on a copy of point.
        Vector4 localPt = point.copy();
        float[] ptVal = new float[3];
        ptVal[0] = localPt.x;
        ptVal[1] = localPt.y;
        ptVal[2] = localPt.z;
        node.nativeConvertParentToLocalPosition(node.mNativeId, ptVal);
        localPt.set(ptVal[0], ptVal[1], ptVal[2]);
        
        return localPt;
    }  

    
    public void translate(Vector4 origin, int coordSpace) 
    {
        // Unlike the static helpers, this converts origin in place, so the caller's vector ends up
        // holding the converted offset. GLOBAL applies the parent's inverse global matrix, or
        // nothing for a root. LOCAL passes the offset through nativeTransformNoTranslate, so only
        // rotation and scale act on it.
        switch (coordSpace) 
        {
            case GLOBAL:  
            {
            	if (this.getParent() != null)
                {
                    origin.applyInverseTo(this.getParent().getGlobalInverseMatrix());
                }
            }
            break;
            case LOCAL:
            {
            	tempNumber3[0] = origin.x;
            	tempNumber3[1] = origin.y;
            	tempNumber3[2] = origin.z;
            	nativeTransformNoTranslate(this.mNativeId, tempNumber3);
            	origin.set(tempNumber3[0], tempNumber3[1], tempNumber3[2]);             	
            }
            break;
        }
        
        translate(origin);
    }

    public void translateGlobal(Vector4 origin) 
    {
           // Native code interprets the offset as global. Only the Java local-matrix flag is
           // raised here; setTargetDrawDirty is not called.
           nativeTranslateWithType(mNativeId, GLOBAL, origin.x, origin.y,origin.z);
           isJavaLocalMatrixDirty = true;
    }

    
    /**
     * Each transform setter follows the same pattern: change the native node, set
     * isJavaLocalMatrixDirty so the next getLocalMatrix reloads the Java copy, then call
     * setTargetDrawDirty.
     */
    public void translate(Vector4 vec) 
    {
    	nativeTranslate(this.mNativeId, vec.x, vec.y, vec.z);
    	isJavaLocalMatrixDirty = true; 
    	this.setTargetDrawDirty();
    }

    

    public void rotateX(Vector4 origin, float angle) 
    {

    	// origin is passed to native code as the pivot, together with angle.
    	nativeRotateX(mNativeId, origin.x, origin.y, origin.z, angle);
    	isJavaLocalMatrixDirty = true; 
    	this.setTargetDrawDirty();

    }

    public void rotateY(Vector4 origin, float angle) 
    {
    	nativeRotateY(mNativeId, origin.x, origin.y, origin.z, angle);
    	isJavaLocalMatrixDirty = true; 
    	this.setTargetDrawDirty();
    }

    public void rotateZ(Vector4 origin, float angle) 
    {
    	nativeRotateZ(mNativeId, origin.x, origin.y, origin.z, angle);
    	isJavaLocalMatrixDirty = true; 
    	this.setTargetDrawDirty();
    }

    
    
    public void setRotate(float x,float y,float z) 
    {
       	nativeSetRotate(mNativeId, x, y, z);
    	isJavaLocalMatrixDirty = true; 
    	this.setTargetDrawDirty();
    }
    
    public void setRotate(float x,float y,float z, Vector4 point) 
    {
       	// Rotates around point rather than around the node's own origin.
       	nativeSetRotateAroundPoint(mNativeId, x, y, z, point.x, point.y, point.z);
    	isJavaLocalMatrixDirty = true; 
    	this.setTargetDrawDirty();
    }
    
    
    private Matrix2[] _translationComputation;
    private Matrix2[] _xRotationComputation;
    private Matrix2[] _yRotationComputation;
    private Matrix2[] _zRotationComputation;
    private Matrix2[] _scalingComputation;
    
    private Matrix2 _localMatrix;
    
    private Matrix2 _localInverseMatrix;
    
    private Matrix2 _globalMatrix;
    
    private Matrix2 _globalToLocalMatrix;
    

    private boolean mNeedUpdateWorldUniform;
    
    /**
     * Both setters store point.copy() and ignore a null argument, so the previous value stays in
     * place.
     */
    Vector4 rotatePoint;
    Vector4 scalePoint;
    /**
     * Created on first use. The default anchor is kept under the null key, which HashMap allows.
     */
    HashMap<String,Vector4> anchorPoints;
    
	
    public void setRotatePoint(Vector4 point)
    {
        if(point!=null)
        {
            rotatePoint = point.copy();
        }
    }

    public Vector4 getRotatePoint()
    {
        return rotatePoint;
    }

	
    public void setScalePoint(Vector4 point)
    {
        if(point!=null)
        {
            scalePoint = point.copy();
        }
    }

    public Vector4 getScalePoint()
    {
        return scalePoint;
    }
	
    public void setAnchorPoint(Vector4 point)
    {
        // Default anchor point uses a null key
        setAnchorPoint(null, point);
    }
	
    public Vector4 getAnchorPoint()
    {
        return getAnchorPoint(null);
    }


	
    /**
     * A null point removes the named anchor instead of storing null.
     */
    public void setAnchorPoint(String anchorName,Vector4 point)
    {
        if(point!=null)
        {
            if(anchorPoints==null){
                anchorPoints = new HashMap<String,Vector4>();
            }
            anchorPoints.put(anchorName, point.copy());
        } else {
            if(anchorPoints!=null)
            {
                anchorPoints.remove(anchorName);
            }
        }
    }

    public Vector4 getAnchorPoint(String anchorName)
    {
        return anchorPoints!=null ? anchorPoints.get(anchorName) : null;
    }
	
    /**
     * Maps anchor through nativeTransform, then translates by point minus the mapped anchor. For
     * example, if the anchor maps to (2,3,0) and point is (5,5,0), translate receives (3,2,0).
     */
    public void setPositionByPoint(Vector4 point,Vector4 anchor)
    {
        Vector4 localPoint = anchor.copy();
        transform(localPoint);
        translate(point.minus(localPoint));
    }

    public float[] getRotate(float[] angles)
    {
        // Fills the caller's array when one is given, otherwise a new three-element array, and
        // returns whichever one was filled.
        float[] values = angles != null ? angles : new float[3];
        
        nativeGetRotate(mNativeId, values);
        return values;
    }
    
    public void setOrientation(float ax, float ay, float az, float angle)
    {
      nativeSetOrientation(mNativeId, ax, ay, az, angle);
      isJavaLocalMatrixDirty = true; 
      this.setTargetDrawDirty();
    }
    
    
    public float[] getOrientation(float[] axisAndAngle)
    {
        // Same reuse rule as getRotate, but with four values.
        float[] values = axisAndAngle != null ? axisAndAngle : new float[4];
        
        nativeGetOrientation(mNativeId, values);
        return values;
    }
    
    /**
     * Returns the shared tempNumber3, so copy the values before any transform call reuses the
     * array.
     */
    public float[] getArrayPosition()
    {
    	nativeGetPosition(mNativeId, tempNumber3);
    	return tempNumber3;
    }

    //位移，使当前节点位于父节点的指定位置
    public void setPosition(float x, float y, float z)
    {
   	 
       // Same pattern as translate, but sets an absolute value instead of adding an offset.
       nativeSetPosition(mNativeId, x, y, z);
	   isJavaLocalMatrixDirty = true; 
	   this.setTargetDrawDirty();
    }
    
    
    public void scale(float scaleX, float scaleY, float scaleZ, Vector4 point, int coordSpace)
	{
		// The pivot is first mapped into parent space. GLOBAL uses the parent's global-to-local
		// conversion (no change for a root), and LOCAL uses this node's own transform. The result
		// is then passed to the four-argument scale.
		switch (coordSpace) 
		{
			case GLOBAL:
			{	
				point = getVecToParentSpaceFromGlobal(this, point);
				break ;
			}
			case LOCAL:
			{
				point = getVecToParentSpaceFromLocal(this, point);
				break ;
			}
		}
		

			this.scale(scaleX, scaleY, scaleZ, point);
	}
    
    public void scale(float scaleX, float scaleY, float scaleZ, Vector4 point) 
    {
    	nativeScale(mNativeId, point.x, point.y, point.z, scaleX, scaleY, scaleZ);
		
    	isJavaLocalMatrixDirty = true; 
    	this.setTargetDrawDirty();
    }

    public void setSeparateScale(float scaleX, float scaleY, float scaleZ)
    {
    	  nativeSetScale(mNativeId, scaleX, scaleY, scaleZ);
    	  isJavaLocalMatrixDirty = true; 
      	  this.setTargetDrawDirty();
    }

    public void setScale(float scaleX, float scaleY, float scaleZ,Vector4 point) 
    {	  
    	nativeSetScaleFromPoint(mNativeId, scaleX, scaleY, scaleZ, point.x, point.y, point.z);
    	isJavaLocalMatrixDirty = true; 
    	this.setTargetDrawDirty();
    }

    private float _scalePointx;
    private float _scalePointy;
    private float _scalePointz;
    
    private float _scalex;
    private float _scaley;
    private float _scalez;
    
    
    /**
     * Caches the pivot in Java and sends it to native code. Unlike the transform setters, it does
     * not set isJavaLocalMatrixDirty.
     */
    public void setSeparateScalePoint(float scalePointx, float scalePointy, float scalePointz)
    {
    	_scalePointx = scalePointx;
    	_scalePointy = scalePointy;
    	_scalePointz = scalePointz;
    	
    	nativeSetSeparateScalePoint(mNativeId, _scalePointx, _scalePointy, _scalePointz);
    	this.setTargetDrawDirty();
    }

    
    public float[] getSeparateScale()
    {
        return this.getSeparateScale(null);
    }
    
    public float[] getSeparateScale(float[] scale)
    {
        // Same reuse rule as getRotate, with three values.
        float[] values = scale != null ? scale : new float[3];
        
        nativeGetScale(mNativeId, values);
        return values;
    }

    
    /**
     * Applies the native node transform to point in place, going through the shared tempNumber3.
     */
    public void transform(Vector4 point)
    {
    	
    	tempNumber3[0] = point.x;
    	tempNumber3[1] = point.y;
    	tempNumber3[2] = point.z;
    	nativeTransform(this.mNativeId, tempNumber3);
    	point.set(tempNumber3[0], tempNumber3[1], tempNumber3[2]);
    }

	/**
	 * Same as transform but with translation left out, so the result depends only on rotation and
	 * scale.
	 */
	public void transformNoTranslate(Vector4 point)
	{
	    tempNumber3[0] = point.x;
    	tempNumber3[1] = point.y;
    	tempNumber3[2] = point.z;
   		nativeTransformNoTranslate(this.mNativeId, tempNumber3);
   		point.set(tempNumber3[0], tempNumber3[1], tempNumber3[2]);    	
	}
	
    /**
     * Uses the native global transform instead of the node's own transform.
     */
    public void transformToGlobal(Vector4 point)
    {
    	tempNumber3[0] = point.x;
    	tempNumber3[1] = point.y;
    	tempNumber3[2] = point.z;
    	nativeTransformGlobal(this.mNativeId, tempNumber3);
    	point.set(tempNumber3[0], tempNumber3[1], tempNumber3[2]);
    }

        
    
    /**
     * Pulls the native local matrix only when a transform setter has marked it stale. It then
     * marks the local inverse stale too, so getLocalInverseMatrix re-inverts the new values. The
     * returned instance is the node's own buffer.
     */
    public Matrix2 getLocalMatrix()
    {
    	
    	
    	if (this.isJavaLocalMatrixDirty)
    	{
        	nativeUpdateJavaLocalMatrixToValue(mNativeId, _localMatrix.data);
        	isJavaLocalMatrixDirty = false;       		
        	setLocalInverseMatrixDirty(true);
    	}
        
        return _localMatrix;
    }
    
    
    public void setLocalMatrix (Matrix2 m)
    {
    	setLocalMatrixInternal(m);
    }

    public Matrix2 getGlobalMatrix()
    {
       // Reloads from native code on every call, with no dirty check, and returns the node's
       // shared buffer.
       nativeUpdateGlobalMatrixsToValue(mNativeId, _globalMatrix.data);
       return _globalMatrix;     
    }

    public Matrix2 getGlobalInverseMatrix()
    {   
       // Like getGlobalMatrix, this reloads the global-to-local matrix on every call into a shared
       // buffer.
       nativeUpdateGlobalToLocalMatrixsToValue(mNativeId, _globalToLocalMatrix.data);
       return _globalToLocalMatrix;   	
    }

    
    /**
     * The inverse is computed from the refreshed local matrix, and only while either dirty
     * flag is set.
     */
    public Matrix2 getLocalInverseMatrix()
    {
        if (isJavaLocalMatrixDirty || isLocalInverseMatrixDirty())
        {
            getLocalMatrix().invert(_localInverseMatrix);
            this.setLocalInverseMatrixDirty(false);
        }
        return _localInverseMatrix;
    }
    
    
    /**
     * Writes only the Java copy, marks the global, global-inverse and local-inverse matrices
     * dirty, and requests a uniform refresh. If isJavaLocalMatrixDirty is still set, the next
     * getLocalMatrix reloads from native code and replaces this value.
     */
    private void setLocalMatrixInternal(Matrix2 m)
    {
    	_localMatrix.set(m);
        this.setMatricesDirty(true);
        mNeedUpdateWorldUniform = true;
    }

    
	/**
	 * Replaces the buffer reference itself instead of copying values into it.
	 */
	private void setLocalInverseMatrixInternal(Matrix2 m)
    {
        _localInverseMatrix  = m;
    }

	protected boolean isGlobalMatrixDirty()
	{
		return this.globalMatrixDirty;
	}
	
    private boolean isLocalInverseMatrixDirty()
    {
        return this.localInverseMatrixDirty;
    }

    
    private void setLocalInverseMatrixDirty(boolean dirty)
    {
        this.localInverseMatrixDirty = dirty;
    }

    /**
     * All three flags are set to true whatever dirty says. The global flag's setter also cascades
     * to children.
     */
    public void setMatricesDirty(boolean dirty)
    {

        this.setGlobalMatrixDirty(true);
        this.setGlobalInverseMatrixDirty(true);
        this.setLocalInverseMatrixDirty(true);

    }    
    
    // Parent chain is folded in only while the parent draws as a normal node
    private void updateGlobalMatrixs()
    {
        if (isGlobalMatrixDirty())
        {
            RenderNode parent = getParent();
            if (parent != null && parent.mDrawType == TYPE_Normal)
            {
                // The parent is brought up to date first so its _globalMatrix is current before
                // the product. The recursion ends at a root or at a parent that is not
                // TYPE_Normal.
                parent.updateGlobalMatrixs();
                // android.opengl.Matrix uses column-major order, so parent × local applies the
                // local transform to a point first and the parent's transform after it.
                Matrix.multiplyMM(_globalMatrix.data, 0, parent._globalMatrix.data, 0, _localMatrix.data, 0);
            }
            else
            {
                // With no parent to fold in, the local matrix (refreshed from native code if
                // stale) becomes the global matrix.
                _globalMatrix.set(getLocalMatrix());
            }
            setGlobalMatrixDirty(false);
        }
    }

    
    private void setGlobalInverseMatrixDirty(boolean dirty)
    {
    	this.globalInverseMatrixDirty = dirty;
    }

    
    
    private boolean globalMatrixDirty;
    private boolean localInverseMatrixDirty;
    private boolean globalInverseMatrixDirty;
    
    private void setGlobalMatrixDirty(boolean dirty)
    {
    	// Acts only when the value changes. When a node turns dirty, each child of a ContainerView
    	// is marked dirty as well. A child that is already dirty stops the cascade there, so a
    	// subtree is walked once per change. A uniform refresh is also requested.
    	if (this.globalMatrixDirty != dirty)
    	{
            if (dirty)
            {
            	
            	if (this instanceof ContainerView)
            	{            		
                    ArrayList<ViewNode> nodes = ((ContainerView)this).children(); 
                    
                    for (int i = 0 ; i < nodes.size() ; i ++ )
                    {
                    	nodes.get(i).setMatricesDirty(dirty);
                    }
                    
            	}
                
            	mNeedUpdateWorldUniform = true;
                
            }
            
    		this.globalMatrixDirty = dirty;
    	}

    }
    
	/**
	 * Raised by every native transform change and cleared by getLocalMatrix after it reloads. It
	 * starts true, so the first getLocalMatrix reads from native code.
	 */
	public boolean isJavaLocalMatrixDirty = true;
	
    	
	/**
	 * Copies the upper-left 3×3 of the column-major 4×4 mMVPInversMatrixT. Column j of the 3×3
	 * comes from elements 4j to 4j+2, which gives indices 0–2, 4–6 and 8–10.
	 */
	private void calNormalMatrix()
	{
		mNormalMatrix[0] = mMVPInversMatrixT[0];
		mNormalMatrix[1] = mMVPInversMatrixT[1];
		mNormalMatrix[2] = mMVPInversMatrixT[2];
		
		mNormalMatrix[3] = mMVPInversMatrixT[4];
		mNormalMatrix[4] = mMVPInversMatrixT[5];
		mNormalMatrix[5] = mMVPInversMatrixT[6];
		
		mNormalMatrix[6] = mMVPInversMatrixT[8];
		mNormalMatrix[7] = mMVPInversMatrixT[9];
		mNormalMatrix[8] = mMVPInversMatrixT[10];
		
	}
	
    public MaterialList getMaterial() {
        return _materials;
    }
    
    /**
     * Kept so that destroy can destroy each material added through addTanMaterial.
     */
    private ArrayList<Material> mTantivyMaterials ;
   
    public void addTanMaterial(Material newMaterial, String mark)
    {
    	// The native node is linked first; the Java list is created on the first addition.
    	nativeAddTanMaterial(this.mNativeId, newMaterial.mNativeId, mark);
    	if(mTantivyMaterials == null){
    		mTantivyMaterials = new ArrayList<Material>();
    	}
    	mTantivyMaterials.add(newMaterial);
    }
    

    public Mesh getMesh() 
    {
        return _mesh;
    }
    
    public void setMesh(Mesh mesh)
    {
    	// The mesh must be non-null because its handle is read immediately. setMesh also calls
    	// updateVertices; setMeshWithOutUpdate does not.
    	_mesh=mesh;
		nativeSetMesh(mNativeId, _mesh.mNativeId);
    	_mesh.updateVertices();
    }

	public void setMeshWithOutUpdate(Mesh mesh)
	{
		_mesh=mesh;
		nativeSetMesh(mNativeId, _mesh.mNativeId);
	}
    
    public Vector3Buffer points() 
    {
        // These buffer accessors forward to the current mesh, so a mesh must have been set.
        return _mesh.points();
    }

    public UvBuffer uvs() 
    {
        return _mesh.uvs();
    }    
    
    public FaceBuffer faces() 
    {
        return _mesh.faces();
    }
    
    public Vector3Buffer normals() 
    {
        return _mesh.normals();
    }
    

    //////////////////////////////////
    
    public MainScene getScene()
    {
        return _scene;
    }

    public void setScene(MainScene scene)
    {
    	
    	// Setting the same scene again does nothing. Moving from a scene to null removes this node
    	// from the old scene's recycler, if it has one. initUniform then reallocates the uniform
    	// slots for the new scene, or leaves them unchanged when the scene is null.
    	if (_scene == scene)
    	{
    		return ;
    	}
    	
    	
    	if (scene == null && _scene != null)
    	{
            ResourceRecycler recycler = _scene.getSceneRenderer();
            if(recycler!=null)
            recycler.remove(this);
    	}
    	
        _scene = scene;    		
		
        this.initUniform();
    }    
    
    public RenderNode getParent() 
    {
    	return _parent;
    }
    
    public void setParent(RenderNode parent)
    {
      	
    	// Setting the same parent again does nothing. A new parent passes on its scene and draw
    	// target and is linked natively. A null parent is unlinked natively with handle 0, and the
    	// draw target is cleared.
    	if (_parent == parent)
    	{
      		return ;
      	}
    	
    	_parent = parent;
        
        if (_parent != null)
        {   
        	this.setScene(_parent.getScene());
        	nativeSetParent(mNativeId, _parent.mNativeId);
        	
        	this.setParentDrawTarget();
        }
        else
        {
        	nativeSetParent(mNativeId, 0);
        	this.clearDrawTarget();
        }
        
        
    }
    
    
    public void setDrawType(int type)
    {
    	mDrawType = type;
    	nativeSetDrawType(mNativeId, mDrawType);
    }
    
    public boolean checkRender()
    {
    	return true ;
    }
    
    
    
    public String getTreeString()
    {
    	// Walks up to the root, joining getName results with " <-- ". For a node named a under b
    	// under root r, the result is "a <-- b <-- r".
    	String treeDescrip = this.getName();

    	if (this.getParent()!= null)
    	{
      		treeDescrip += " <-- " + this.getParent().getTreeString();
      	}
    	
    	return treeDescrip ;
    }
    

    
    public void setTargetDrawDirty() {
    }
    
    
    public void innerSetDrawTarget(RenderTarget target)
    {
    	// Notifies a new non-null target only when the target actually changes; clearing it to
    	// null notifies nobody.
    	if (mDrawTarget != target)
    	{
    		mDrawTarget = target;
        	if (mDrawTarget != null)
        	{
        		mDrawTarget.notifyChange();
        	}
    	}
    }
    
    public void setDrawTarget(RenderTarget target)
    {
    	// A null target changes only the Java field and sends nothing to native code. A real
    	// target sends its nativeHandle before the Java field is updated.
    	if (target == null)
    	{
            this.innerSetDrawTarget(target);
    	}
        else
        {
          this.setTargetDrawDirty();
         
          nativeSetDrawTarget(this.mNativeId, target.nativeHandle);
          this.innerSetDrawTarget(target);
        } 
    }
    
    /**
     * 挂树时调用，绘制目标跟随父节点
     */
    public void setParentDrawTarget(){
    	this.setTargetDrawDirty();
    	// Native code is told to follow the parent, and the Java field copies the parent's current
    	// target, which may itself be null.
    	nativeSetDrawTarget(mNativeId, RenderNode.DRAW_TARGET_PARENT);
    	if (this.getParent() != null)
        {
          	this.innerSetDrawTarget(this.getParent().mDrawTarget);
      	}
    }
    
    public void clearDrawTarget()
    {
      this.setTargetDrawDirty();
      
      nativeSetDrawTarget(mNativeId, RenderNode.DRAW_TARGET_EMPTY);
      this.innerSetDrawTarget(null);	    	  	
    }
    
    public void enableAllDrawTarget(){
        this.setTargetDrawDirty();
        
        // Both the enable-all and disable-all methods send a native code and leave the Java target
        // null, since no single RenderTarget applies.
        nativeSetDrawTarget(mNativeId, RenderNode.DRAW_TARGET_ALL);
        this.innerSetDrawTarget(null);	    	  	
    	
    }
    
    public void disableAllDrawTarget()
    {
        this.setTargetDrawDirty();
        
        nativeSetDrawTarget(mNativeId, RenderNode.DRAW_TARGET_NONE);
        this.innerSetDrawTarget(null);	    	  	
    }


    protected void initUniform()
    {
    	
    	
    	SceneRender render =getScene(); 
    	if(render!=null) {
    		// Allocates one slot per fixed world parameter of the scene, indexed the same way as
    		// in updateWorldUniformDataValues. Each call replaces any earlier array; a null scene
    		// leaves the array untouched.
    		mLocalUniformDataValue = new Object[render.getWorldParams().getFixedCount()];
    	}
    }  
    
    public Object[] mLocalUniformDataValue;
    
    
    private void initSceneWorldUniform()
    {
 	   
 	   if (getScene() != null)
 	   {
 		   this.initUniform();
 	   }
 	   
 	   // Always raises mNeedUpdateWorldUniform, so the next updateWorldUniformDataValues
 	   // recomputes every slot.
 	   mNeedUpdateWorldUniform = true;
 	   
    }
    
    
    
    
    /**
     * Scratch buffers for the uniform pass. mMVPMatrix holds view-projection × global; the inverse
     * and its transpose feed the 3×3 normal matrix; mModelViewProjectionMatrix holds screen × MVP.
     * Uniform slots keep references to these arrays.
     */
    public float[] mMVPMatrix;
    public float[] mNormalMatrix;
    float[] mModelViewMatrix;
    float[] mModelViewProjectionMatrix;
    float[] mMVPInversMatrix;
    float[] mMVPInversMatrixT;
    
	public void updateWorldUniformDataValues(RenderTarget drawTarget, SceneRender currentRender ,
											 final RenderManager renderManager)
	{
        // The global matrix is refreshed from native code on every call, even when no slot is
        // recomputed below.
        nativeUpdateGlobalMatrixsToValue(mNativeId, _globalMatrix.data);

		if (getScene() != currentRender)
		{
			// Adopts currentRender as the scene when it differs; it must then be a MainScene or
			// the cast throws. setScene reallocates the slots, and initSceneWorldUniform forces
			// the recompute below.
			this.setScene((MainScene) currentRender);
			this.initSceneWorldUniform();
		}
		
		MainScene scene = this.getScene();
		WorldParamData paramData = currentRender.getWorldParams();

		if (mNeedUpdateWorldUniform)
		{

			int localFixedCount = paramData.getFixedCount();
			
        	// Column-major product: a vertex is transformed by the global matrix first, then by
        	// the camera's view-projection.
        	android.opengl.Matrix.multiplyMM(this.mMVPMatrix, 0, drawTarget.getCamera().getViewProjectionMatrix(), 0, _globalMatrix.data, 0);

			// Slot i receives the parameter id and type at index i. Ids not handled by the switch
			// below leave their slot as it was.
			for (int i =0  ; i< localFixedCount ; i++)
			{
				updateWorldUniformDataValue(paramData.getId(i), paramData.getValue(i), i, scene ,drawTarget); 
			}
			
		     mNeedUpdateWorldUniform = false;
		}
	}
	
	/**
	 * 更新各种statePpropery 
	 * @param id
	 * @param type
	 * @param index
	 * @param scene
	 * @param target
	 */
	private void updateWorldUniformDataValue(int id, int type , int index , MainScene scene , RenderTarget target )
	{
		// Slots receive array references, not copies, so later writes into these buffers are
		// visible through the slot until the next recompute.
		switch (id)
		{
		case 0: // world matrix
			this.mLocalUniformDataValue[index] = this._globalMatrix.data;
			break;
		case 3: // world view projection matrix
			this.mLocalUniformDataValue[index] = this.mMVPMatrix;
			break;
		case 4: // normal matrix
			
               // The normal matrix is the inverse transpose of the full MVP matrix, cut down to
               // 3×3 by calNormalMatrix.
               android.opengl.Matrix.invertM(mMVPInversMatrix, 0, this.mMVPMatrix, 0);
               android.opengl.Matrix.transposeM(mMVPInversMatrixT , 0, this.mMVPInversMatrix , 0); 
               this.calNormalMatrix();
               
			this.mLocalUniformDataValue[index] = this.mNormalMatrix;
			
            break;
		case 5:

        	 // Multiplies the camera's screen matrix onto the MVP, so the screen mapping is
        	 // applied last.
        	 android.opengl.Matrix.multiplyMM(this.mModelViewProjectionMatrix, 0, target.getCamera().getScreenMatrix(), 0, this.mMVPMatrix, 0);
			
        	 this.mLocalUniformDataValue[index] = this.mModelViewProjectionMatrix;
            break;
		default:	
			break;
		}
		
	}
	
    /**
     * Returns the handle stored in mNativeId; the two arrays are the data buffers of _globalMatrix
     * and _localMatrix.
     */
    public native int nativeInit(RenderNode renderNode, float[] globalMatrixDesData ,float[] localMatrixDesData);
    
	public native void nativeTransformNoTranslate(int nodeId, float[] aPoint);
	
    public native void nativeTransformGlobalNoTranslate(int nodeId, float[] aPoint);
    
    
    /**
     * Fills data with the native local matrix. Here it is called only by getLocalMatrix, when the
     * Java copy is stale.
     */
    public native void nativeUpdateJavaLocalMatrixToValue(int nativeId, float[]  data);
    
	public native void nativeSetDirty(int nodeId, boolean apply);

    /**
     * 设置RenderNode位置
     * @param nodeId
     * @param x
     * @param y
     * @param z
     */
    public native void nativeSetPosition(int nodeId, float x, float y, float z);
    
    public native void nativeGetPosition(int nodeId, float[] data);

    /**
     * 平移
     * @param nodeId
     * @param x
     * @param y
     * @param z
     */
    public native void nativeTranslate(int nodeId, float x, float y, float z);
    
    public native void nativeTranslateWithType(int nodeId,int type, float x, float y, float z);

    /**
     * 绕X轴旋转
     * @param nodeId
     * @param x
     * @param y
     * @param z
     * @param angle
     */
    public native void nativeRotateX(int nodeId, float x, float y, float z, float angle);
    
    /**
     * 绕Y轴旋转
     * @param nodeId
     * @param x
     * @param y
     * @param z
     * @param angle
     */
    public native void nativeRotateY(int nodeId, float x, float y, float z, float angle);
    
    /**
     * 绕Z轴旋转
     * @param nodeId
     * @param x
     * @param y
     * @param z
     * @param angle
     */
    public native void nativeRotateZ(int nodeId, float x, float y, float z, float angle);
    
    /**
     * 设置RenderNode Rotate
     * @param nodeId
     * @param x
     * @param y
     * @param z
     */
    public native void nativeSetRotate(int nodeId, float x, float y, float z);

    public native void nativeSetRotateAroundPoint(int nodeId, float ax, float ay, float az, float px, float py, float pz);
    
    public native void nativeGetRotate(int nodeId, float[] data);

    /**
     * 设置RenderNode Orientation
     * @param nodeId
     * @param x
     * @param y
     * @param z
     * @param angle
     */
    public native void nativeSetOrientation(int nodeId, float x, float y, float z, float angle);
    
    public native void nativeGetOrientation(int nodeId, float[] data);

    /**
     * 绕点(x,y,z)缩放RenderNode 
     * @param nodeId
     * @param cx
     * @param cy
     * @param cz
     * @param sx
     * @param sy
     * @param sz
     */
    public native void nativeScale(int nodeId, float cx, float cy, float cz, float sx, float sy, float sz);
    
    public native void nativeSetScale(int nodeId, float sx, float sy, float sz);
    
    public native void nativeSetSeparateScale(int nodeId, float sx, float sy, float sz);
    
    public native void nativeSetSeparateScalePoint(int nodeId, float x, float y, float z);
    
    /**
     * 以(x,y,z)为原点缩放
     * @param nodeId
     * @param sx
     * @param sy
     * @param sz
     * @param x
     * @param y
     * @param z
     */
    public native void nativeSetScaleFromPoint(int nodeId, float sx, float sy, float sz, float x, float y, float z);
    
    
    
    public native void nativeGetScale(int nodeId, float[] data);
    

    
    /**
     * 修改RenderNode名称
     * @param nodeId
     * @param name
     */
    public native void nativeSetName(int nodeId, String name);
    
    public native void nativeAddTanMesh(int nodeId, int meshId);

    /**
     * 修改RenderNode多边形
     * @param nodeId
     * @param meshId
     */
    private native void nativeSetMesh(int nodeId, int meshId);
    
    public native void nativeAddSubRenderNode(int nodeId, int subNodeId);
    
    public native void nativeRemoveSubRenderNode(int nodeId, int subNodeId);
    
    public native void nativeSetState(int nodeId, int state);
    
    public native void nativeAddMaterial(int nodeId, int materialId);
    
    public native void nativeRemoveMaterial(int nodeId, int materialId);
    
    /**
     * 增加TanMaterial
     * @param nodeId
     * @param materialId
     */
    public native void nativeAddTanMaterial(int nodeId, int materialId, String name);
    
    public native void nativeRemoveTanMaterial(int nodeId, String mark);

    public native void nativeClearMaterial(int nodeId);
    
	/**
	 * targetHandle is either a RenderTarget's nativeHandle or one of the DRAW_TARGET codes.
	 */
	public native void nativeSetDrawTarget(int nodeId, int targetHandle);
	
	public native void nativeSetDrawType(int nodeId, int drawType);
	
	
	public native void nativeSetBucket(int nodeId, int bucket);
	
	public native void nativeSetQueueLayer(int nodeId, int layer);
	
    public native void nativeSetSingleDraw(int nodeId, boolean singleDraw);
	
	/**
	 * destroy calls nativeDestroy and then nativeDelete on the same handle, in that order.
	 */
	public native void nativeDestroy(int nodeId);
	
	public native void nativeDelete(int nodeId);
	
	/**
	 * A parent handle of 0 unlinks the node, which is how setParent(null) uses it.
	 */
	public native void nativeSetParent(int nodeId, int parentId);
	
    public native void nativeTransform(int nodeId, float[] aPoint);


    public native void nativeConvertParentToLocalPosition(int nodeId, float[] aPoint);
    
    public native void nativeConvertGlobalToLocalPosition(int nodeId, float[] aPoint);

	public native void nativeTransformGlobal(int nodeId, float[] aPoint);

    public native void nativeSetMatricesDirty(int nodeId, boolean apply);
    
    protected native void nativeAddChild(int nodeId, int childHandle);
    
    protected native void nativeRemoveChild(int nodeId, int childHandle);
    
    protected native boolean nativeCheckDrawTarget(int nodeId, int drawTargetNative);
    
    /**
     * Both fill a 16-float buffer from native code; the matrix getters and the uniform pass call
     * them with no dirty check.
     */
    public native void nativeUpdateGlobalMatrixsToValue(int nodeId, float[] data);
    
    public native void nativeUpdateGlobalToLocalMatrixsToValue(int nodeId, float[] data);
    
    public native void nativeSetDrawAble(int nodeId, boolean value);
    
    public native void nativeSetOutOfBoundsCheck(int nodeId, boolean check);
};

//end of file
