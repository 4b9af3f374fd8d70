/*
 * Holds the rendering state of a scene node. That state covers a Mesh, a MaterialList, drawing
 * flags such as lighting, textures, shading and point or line settings, an alpha value fed to a
 * shader uniform, and an optional camera. Visibility is encoded in the inherited state number, and
 * each visibility or parent change marks the relevant target queue dirty. getTargetDrawLayer walks
 * up the parent chain to the nearest renderable draw layer and caches it per node. The dirty
 * helpers then notify or mark that layer, or fall back to the scene's target manager. The
 * draw-layer methods here only throw; ContainerView overrides them.
 */
package com.melterio.view;

import com.melterio.callback.XContext;
import com.melterio.camera.Camera2;
import com.melterio.graphics.Color;
import com.melterio.graphics.Face;
import com.melterio.graphics.ShadeModel;
import com.melterio.graphics.ShortColor;
import com.melterio.graphics.Vector2;
import com.melterio.graphics.Vector4;
import com.melterio.mesh.ColorBufferList;
import com.melterio.mesh.Mesh;
import com.melterio.render.Material;
import com.melterio.render.MaterialList;
import com.melterio.scene.MainScene;
import com.melterio.scene.RenderTarget;

import javax.microedition.khronos.opengles.GL10;

public class ViewNode extends RenderNode {
	private boolean _vertexColorsEnabled;
	private boolean _doubleSidedEnabled;
	private boolean _texturesEnabled;
	private boolean _normalsEnabled;
	private boolean _ignoreFaces;
	private boolean _colorMaterialEnabled;
	private boolean _lightingEnabled;
	private ShortColor _defaultColor;
	private ShadeModel _shadeModel;
	private float _pointSize;
	private boolean _pointSmoothing;
	private float _lineWidth;
	private boolean _lineSmoothing;
	protected boolean _animationEnabled;
	private Camera2 _camera;
	private String _name;
	/**
	 * Alpha uniform location in the first material. The value -1 means none, and then
	 * passAlphaToShader does nothing.
	 */
	private int mAlphaMaterialId;
	private float mLocalAlpha;
	/**
	 * Layer this node renders its subtree into, when it owns one.
	 */
	protected RenderTarget mDrawLayer;
	/**
	 * Cached result of getTargetDrawLayer. It is cleared by clearCacheDrawLayer, which setParent
	 * calls.
	 */
	protected RenderTarget mCacheDrawLayer;
	/**
	 * Debug color uniform locations, looked up lazily by setDebugColor while they are 0.
	 */
	private int mDebug_color_r;
	private int mDebug_color_g;
	private int mDebug_color_b;
	
	public XContext mXContext;

	public ViewNode(XContext c, int numPoints, int numFaces) {
		_vertexColorsEnabled = true;
		_doubleSidedEnabled = false;
		_texturesEnabled = true;
		_normalsEnabled = true;
		_ignoreFaces = false;
		_colorMaterialEnabled = false;
		_lightingEnabled = true;
		_defaultColor = new ShortColor();
		_shadeModel = ShadeModel.SMOOTH;
		_pointSize = 3f;
		_pointSmoothing = true;
		_lineWidth = 1f;
		_lineSmoothing = false;
		_animationEnabled = false;
		mAlphaMaterialId = -1;
		mDebug_color_r = 0;
		mDebug_color_g = 0;
		mDebug_color_b = 0;
		
		mXContext = c;
		// The mesh always gets UVs, normals and colors here, and init then creates a MaterialList
		// owned by this node.
		setMesh(new Mesh(numPoints, true, true, true, numFaces));
		init(null);
	    
	}

	public ViewNode(XContext c, int numPoints, int numFaces, Boolean hasUVs, Boolean hasNormals, Boolean hasColors) {
		_vertexColorsEnabled = true;
		_doubleSidedEnabled = false;
		_texturesEnabled = true;
		_normalsEnabled = true;
		_ignoreFaces = false;
		_colorMaterialEnabled = false;
		_lightingEnabled = true;
		_defaultColor = new ShortColor();
		_shadeModel = ShadeModel.SMOOTH;
		_pointSize = 3f;
		_pointSmoothing = true;
		_lineWidth = 1f;
		_lineSmoothing = false;
		_animationEnabled = false;
		mAlphaMaterialId = -1;
		mDebug_color_r = 0;
		mDebug_color_g = 0;
		mDebug_color_b = 0;
		
		mXContext = c;
		setMesh(new Mesh(numPoints, hasUVs, hasNormals, hasColors, numFaces));
		init(null);
	}
	
	/**
	 * Uses the given mesh and material list as they are. clone relies on this, so a clone shares
	 * its materials.
	 */
	public ViewNode(XContext c, Mesh mesh, MaterialList materials) {
		_vertexColorsEnabled = true;
		_doubleSidedEnabled = false;
		_texturesEnabled = true;
		_normalsEnabled = true;
		_ignoreFaces = false;
		_colorMaterialEnabled = false;
		_lightingEnabled = true;
		_defaultColor = new ShortColor();
		_shadeModel = ShadeModel.SMOOTH;
		_pointSize = 3f;
		_pointSmoothing = true;
		_lineWidth = 1f;
		_lineSmoothing = false;
		_animationEnabled = false;
		mAlphaMaterialId = -1;
		mDebug_color_r = 0;
		mDebug_color_g = 0;
		mDebug_color_b = 0;
		
		mXContext = c;
		setMesh(mesh);
		init(materials);
	}

	/**
	 * With createMesh false no mesh is set here, and useQueue picks setMeshWithOutUpdate instead
	 * of setMesh. Each constructor repeats the same defaults, so a changed default has to be
	 * changed in all four.
	 */
	public ViewNode(final XContext c, Boolean useQueue, int numPoints, int numFaces, Boolean hasUVs, Boolean hasNormals, Boolean hasColors, Boolean createMesh) {
		_vertexColorsEnabled = true;
		_doubleSidedEnabled = false;
		_texturesEnabled = true;
		_normalsEnabled = true;
		_ignoreFaces = false;
		_colorMaterialEnabled = false;
		_lightingEnabled = true;
		_defaultColor = new ShortColor();
		_shadeModel = ShadeModel.SMOOTH;
		_pointSize = 3f;
		_pointSmoothing = true;
		_lineWidth = 1f;
		_lineSmoothing = false;
		_animationEnabled = false;
		mAlphaMaterialId = -1;
		mDebug_color_r = 0;
		mDebug_color_g = 0;
		mDebug_color_b = 0;
		
		mXContext = c;
		if (createMesh) {
			if (useQueue) {
				setMeshWithOutUpdate(new Mesh(numPoints, hasUVs, hasNormals, hasColors, numFaces));
			} else {
				setMesh(new Mesh(numPoints, hasUVs, hasNormals, hasColors, numFaces));
			}
		}
		init(null);
	}
	
	public ViewNode(final XContext c, Boolean useQueue, int numPoints, int numFaces, Boolean hasUVs, Boolean hasNormals, Boolean hasColors) {
		this(c, useQueue, numPoints, numFaces, hasUVs, hasNormals, hasColors, true);
	}

	/**
	 * A null list gets a new MaterialList tied to this node; otherwise the given list is shared.
	 * Then setVisible(true) moves the state to 19 unless the node is already visible.
	 */
	public void init(MaterialList materials) {
		if (null == materials) {
			_materials = new MaterialList(this);
		} else {
			_materials = materials;
		}

		setVisible(true);
	}

	public MaterialList materials() {
		return _materials;
	}

	public boolean checkRender() {
		return isVisible();
	}
	
	@Override
	public void setParent(RenderNode parent) {
		setTargetQueueDirty();
		
		
		super.setParent(parent);
		clearCacheDrawLayer(true);
		setTargetQueueDirty();
		
		if (mDrawLayer != null && getParent() != null) {
			getScene().getTargetManager().markSortDirty();
		}

	}

	public boolean isVisible() {
		// states from 19 upward are visible
		return mState >= 19;
	}

	/**
	 * Does nothing when the state already matches. Showing sets state 19, the lowest visible
	 * value, and hiding sets 18, just below it. Then the target queue is dirtied, and a node
	 * drawing into its own layer also marks that layer dirty.
	 */
	public void setVisible(Boolean isVisible) {

		if (isVisible() == isVisible) {
			return;
		}
		
		if (isVisible) {
			setStates(19);
		} else {
			setStates(18);
		}
		setTargetQueueDirty();
		
		// draw type 1: rendered into its own draw layer
		if (mDrawType == 1) {
			getDrawLayer().markDirty();
		}
		
	}
	
	/**
	 * Sorts the given queue in the resolved target layer. With no target, it passes the queue to
	 * the scene's setTargetLayer if a scene is set.
	 */
	public void setSortRenderQueueDirty(int queue) {
		RenderTarget r = getTargetDrawLayer();
		if (r != null) {
			r.sortRenderQueue(queue);
		} else {
			if (getScene() != null) {
				getScene().setTargetLayer(queue);
			}
		}
	}

	public boolean doubleSidedEnabled() {
		return _doubleSidedEnabled;
	}

	public void doubleSidedEnabled(boolean doubleSidedEnabled) {
		_doubleSidedEnabled = doubleSidedEnabled;
	}

	public boolean colorMaterialEnabled() {
		return _colorMaterialEnabled;
	}
	
	public boolean lightingEnabled() {
		return _lightingEnabled;
	}

	public void lightingEnabled(boolean isEnabled) {
		_lightingEnabled = isEnabled;
	}
	
	public void colorMaterialEnabled(boolean colorMaterialEnabled) {
		_colorMaterialEnabled = colorMaterialEnabled;
	}

	public boolean animationEnabled() {
		return _animationEnabled;
	}

	public void animationEnabled(boolean animationEnabled) {
		_animationEnabled = animationEnabled;
	}

	public boolean vertexColorsEnabled() {
		return _vertexColorsEnabled;
	}

	public void vertexColorsEnabled(Boolean vertexColorsEnabled) {
		_vertexColorsEnabled = vertexColorsEnabled;
	}

	public boolean texturesEnabled() {
		return _texturesEnabled;
	}

	public void texturesEnabled(Boolean texturesEnabled) {
		_texturesEnabled = texturesEnabled;
	}

	public boolean normalsEnabled() {
		return _normalsEnabled;
	}

	public void normalsEnabled(boolean normalsEnabled) {
		_normalsEnabled = normalsEnabled;
	}

	public boolean ignoreFaces() {
		return _ignoreFaces;
	}

	public void ignoreFaces(boolean ignoreFaces) {
		_ignoreFaces = ignoreFaces;
	}

	public ShadeModel shadeModel() {
		return _shadeModel;
	}

	public void shadeModel(ShadeModel shadeModel) {
		_shadeModel = shadeModel;
	}

	public ColorBufferList colors() {
		return _mesh.colors();
	}

	public boolean hasUvs() {
		return _mesh.hasUvs();
	}

	public boolean hasNormals() {
		return _mesh.hasNormals();
	}

	public boolean hasVertexColors() {
		return _mesh.hasColors();
	}

	/**
	 * Empties each mesh buffer that exists and the material list. It then detaches this node from
	 * a ContainerView parent through removeChild, which throws if that parent is not available.
	 */
	public void clear() {
		if (getMesh().points() != null)
			getMesh().points().clear();
		if (getMesh().uvs() != null)
			getMesh().uvs().clear();
		if (getMesh().normals() != null)
			getMesh().normals().clear();
		if (getMesh().colors() != null)
			getMesh().colors().clear2();
			
		if (_materials != null)
			_materials.clear();

		RenderNode parent = getParent();
		if (parent != null && parent instanceof ContainerView) {
			((ContainerView) parent).removeChild(this);
		}
	}

	public ShortColor defaultColor() {
		return _defaultColor;
	}

	public void defaultColor(ShortColor defaultColor) {
		_defaultColor = defaultColor;
	}

	public float pointSize() {
		return _pointSize;
	}

	public void pointSize(float pointSize) {
		_pointSize = pointSize;
	}

	public boolean pointSmoothing() {
		return _pointSmoothing;
	}

	public void pointSmoothing(boolean pointSmoothing) {
		_pointSmoothing = pointSmoothing;
	}

	public float lineWidth() {
		return _lineWidth;
	}

	public void lineWidth(float lineWidth) {
		_lineWidth = lineWidth;
	}

	public boolean lineSmoothing() {
		return _lineSmoothing;
	}

	public void lineSmoothing(boolean lineSmoothing) {
		_lineSmoothing = lineSmoothing;
	}

	public String getName() {
		return _name;
	}

	/**
	 * Throws on an unavailable node without changing the name; otherwise it stores the name and
	 * sends it to the native node.
	 */
	public void setName(String name) {
		if (isAvailable()) {
			_name = name;
			nativeSetName(mNativeId, _name);
		} else {
			throw new IllegalStateException("The View is not avaliable. Can't setName, will set name:" + name);
		}
	}

	public Boolean customRenderer(GL10 gl) {
		return false;
	}
	
	/**
	 * Makes a new node with a cloned mesh but the same MaterialList object as this one.
	 */
	public ViewNode clone() {
		Mesh mesh = _mesh.clone();
		ViewNode clone = new ViewNode(mXContext, mesh, _materials);

		return clone;
	}

	public Camera2 camera() {
		// Falls back to the scene camera when none was set, which needs a scene.
		return (_camera != null) ? _camera : getScene().getCamera();
	}

	public void camera(Camera2 camera) {
		_camera = camera;
	}

	/**
	 * Each conversion applies a matrix to point.copy() and returns that copy. The two
	 * inverse-based methods undo localToParent and localToGlobal.
	 */
	public Vector4 localToGlobal(Vector4 point) {
		Vector4 copy = point.copy();
		copy.applyTo(getGlobalMatrix());
		return copy;
	}

	public Vector4 localToParent(Vector4 point) {
		Vector4 copy = point.copy();
		copy.applyTo(this.getLocalMatrix());
		return copy;
	}

	public Vector4 parentToLocal(Vector4 point) {
		Vector4 copy = point.copy();
		// Inverse of the local matrix, so parentToLocal(localToParent(p)) gives p back, up to
		// float rounding.
		copy.applyTo(this.getLocalMatrix().inverse());
		return copy;
	}

	public Vector4 globalToLocal(Vector4 point) {
		Vector4 copy = point.copy();
		copy.applyTo(this.getGlobalMatrix().inverse());
		return copy;
	}
	
	public XContext getContext() {
		return mXContext;
	}

	/**
	 * Stores loc as the uniform location that passAlphaToShader writes to.
	 */
	public void setAlphaMaterialId(int alphaMatrixId,int loc) {
		mAlphaMaterialId = loc;
	}
	
	/**
	 * Stores the value, then pushes it to the shader only when an alpha location has been set.
	 */
	public void setAlpha(float a){
		mLocalAlpha = a;
		passAlphaToShader();
	}
	
	/**
	 * Works on the first material. Each location is looked up by name on the first call and
	 * cached, with 0 meaning not yet looked up.
	 */
	public void setDebugColor(float r,float g,float b){
		
		Material m = getMaterial().get(0);
		if(mDebug_color_r == 0){
			mDebug_color_r = m.getUniformID("debug_color_r");
		}
		if(mDebug_color_g == 0){
			mDebug_color_g = m.getUniformID("debug_color_g");
		}
		if(mDebug_color_b == 0){
			mDebug_color_b = m.getUniformID("debug_color_b");
		}
		
		m.setFloatValue(mDebug_color_r, r);
		m.setFloatValue(mDebug_color_g, g);
		m.setFloatValue(mDebug_color_b, b);
	}

	
	public float getAlpha(){
		return mLocalAlpha;
	}
	
	/**
	 * Skipped while the location is negative. Otherwise the value goes to the first material if
	 * there is one, and the target layer is told to redraw.
	 */
	public void passAlphaToShader(){
		if(mAlphaMaterialId >= 0) {
			
			Material m = getMaterial().get(0);
			if (m != null) {
				m.setFloatValue(mAlphaMaterialId, mLocalAlpha);	
			}
			setTargetDrawDirty();
		}
	}
	
	/**
	 * Returns the cached layer while it is still renderable. Otherwise it takes the parent's own
	 * draw layer if that is renderable, else asks the parent recursively, and caches the answer
	 * even when it is null. Example: a node under container A, which sits under container B with
	 * renderable layer L. A resolves to L and caches it, then this node caches L too. A node
	 * without a parent gets null and caches nothing.
	 */
	public RenderTarget getTargetDrawLayer() {
		if (mCacheDrawLayer != null && mCacheDrawLayer.isRenderable()) {
			return mCacheDrawLayer;
		}
		
		// The parent must be a ViewNode, or this cast throws ClassCastException.
		ViewNode parent = (ViewNode)getParent();
		RenderTarget r;
		if (parent != null) {
			if (parent.mDrawLayer != null && parent.mDrawLayer.isRenderable()) {
				r = parent.mDrawLayer;
			} else {
				r = parent.getTargetDrawLayer();
			} 
			
			mCacheDrawLayer = r;
		} else {
			return null;
		}
		return r;
	}
	
	public RenderTarget getDrawLayer() {
		return mDrawLayer;
	}
	
	/**
	 * When a draw target is set and nativeCheckDrawTarget fails for the resolved layer's handle,
	 * only this node's own draw layer, if any, is notified. In every other case the resolved layer
	 * is notified. With no resolved layer nothing happens.
	 */
	public void setTargetDrawDirty() {
		RenderTarget r = getTargetDrawLayer();
		// if can find layer to render
		if (r != null) {
			if (mDrawTarget != null && !nativeCheckDrawTarget(mNativeId, r.nativeHandle)) {
				if (mDrawLayer != null) {
					mDrawLayer.notifyChange();
				}
			} else {
				if (r != null) {
					r.notifyChange();
				}
			}
		} 
	}
	
	/**
	 * Marks the resolved layer dirty. With none, it asks the scene's target manager to refresh its
	 * targets, and does nothing without a scene.
	 */
	public void setTargetQueueDirty() {
		RenderTarget r = getTargetDrawLayer();
		if (r != null) {
			r.markDirty();
		} else {
			MainScene scene = getScene();
			if (scene != null) {
				scene.getTargetManager().refreshTargets();
			}
		}
	}
	
	public int getDrawType() {
		return mDrawType;
	}
	
	/**
	 * A plain node only clears its own cache; the recursive flag matters in the container
	 * override.
	 */
	public void clearCacheDrawLayer(boolean recursive) {
		mCacheDrawLayer = null;
	}
	
	/**
	 * A plain node cannot own a draw layer, so the five draw-layer methods here always throw
	 * AndroidRuntimeException.
	 */
	public boolean createDrawLayer(int width, int height, boolean isAlpha, float offsetScale) {
		throw new android.util.AndroidRuntimeException("XView[" + getName() +"] can't createDrawLayer, XViewGroup can createDrawLayer only !") ;
	}
	
	public boolean createDrawLayer(int width, int height, boolean isAlpha) {
		throw new android.util.AndroidRuntimeException("XView[" + getName() +"] can't createDrawLayer, XViewGroup can createDrawLayer only !") ;
	}
	
	public void destroyDrawLayer() {
		throw new android.util.AndroidRuntimeException("XView[" + getName() +"] can't destroyDrawLayer, XViewGroup can createDrawLayer only !") ;
	}
	
	public boolean activeDrawLayer() {
		throw new android.util.AndroidRuntimeException("XView[" + getName() +"] can't activeDrawLayer, XViewGroup can createDrawLayer only !") ;
	}
	
	public void deactiveDrawLayer() {
		throw new android.util.AndroidRuntimeException("XView[" + getName() +"] can't deactiveDrawLayer, XViewGroup can createDrawLayer only !") ;
	}
	
	/**
	 * Throws if the node is unavailable or belongs to another context, then has the material list
	 * check itself against this node.
	 */
	public void checkError(XContext c) {
		if (isAvailable() == false || getContext() != c) {
			throw new android.util.AndroidRuntimeException("check error XView(" + getName() + ") is error. available:" + isAvailable() + ", context(this:" + getContext() + " use:" + c + " )") ;
		}
		if (getMaterial() != null) {
			getMaterial().checkErrors(this);
		}
	}
	
	/**
	 * Lists each point mapped to global space with its UV and color, then the three indices of
	 * each face. It reads uvs() for every point, so the mesh needs UVs.
	 */
	private void addPointInfo(StringBuffer info) {
		info.append(" -------- ");
		if (_mesh != null) {
			for (int i = 0; i < _mesh.points().size(); ++i) {
				if (_mesh == null) {
					info.append("_mesh=null");
				}			
				Vector4 pt = _mesh.points().getAsNumber3d(i);
				pt.applyTo(getGlobalMatrix());
				info.append(" point["+i+"](" + pt + ")" + " uv:");
				Vector2 uv = _mesh.uvs().getUv(i);
				info.append("("+uv.x +"," + uv.y + ")");
				if (_mesh.colors() != null) {
					Color color = _mesh.colors().getFloatColor(i);
					info.append("("+color.red +"," + color.green + "," + color.blue + "," + color.alpha + ")");
				} else {
					info.append("mesh.color() = null ");
				}
			}
			if (_mesh.faces() != null) {
				for (int i = 0; i < _mesh.faces().getCount(); ++i) {
					Face face = _mesh.faces().getFace(i);
					info.append(" face["+i+"](" + face.a + "," + face.b + "," + face.c + ")");
				}
			}
		}
	}
	/**
	 * Builds a one-line debug description. It holds a fixed point mapped through the global
	 * matrix, the drawable and visible flags, bucket, queue layer and native id, then the mesh
	 * detail.
	 */
	public StringBuffer renderString(boolean showFace) {
		StringBuffer info = new StringBuffer(" XView ");
		info.append(" org (");
		Vector4 pt = new Vector4(100f,0,0 );
		pt.applyTo(getGlobalMatrix());
		info.append(pt);
		info.append(")");

		info.append(" dra:");
		info.append(getDrawAble());

		info.append(" see:");
		info.append(isVisible());

		info.append(" rQ: ");
		info.append(getBucket());
		info.append(" Qlayer: ");
		info.append(getQueueLayer());
		info.append(" nId:");
		info.append(mNativeId);

		addPointInfo(info);
		return info;
	}
}
