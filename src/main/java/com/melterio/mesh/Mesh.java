/*
 * Holds per-vertex positions, UVs, normals, tangents and colors, plus optional triangle indices,
 * and keeps a native counterpart in step with them. Construction allocates the buffers or takes
 * them as given, then nativeInit registers the Mesh and updateVertices passes every buffer and its
 * native id across. The has-flags decide which buffers exist and which of them add and update
 * calls write. A tangent is derived from each vertex's position and normal whenever normals are
 * enabled. After destroy the handle is -1 and the buffers are null.
 */
package com.melterio.mesh;

import com.melterio.bounds.Bounds;
import com.melterio.graphics.RenderType;
import com.melterio.graphics.ShortColor;
import com.melterio.graphics.Vector2;
import com.melterio.graphics.Vector4;
import com.melterio.util.FloatMath2;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Mesh {
	/**
	 * Native handle returned by nativeInit and passed to every native call; it is 0 before
	 * registration and -1 after destroy.
	 */
	public int mNativeId = 0;

	private RenderType renderType = RenderType.TRIANGLES;
	private Bounds bounds;

	private FaceBuffer faces = null;

	protected boolean _hasUvs = true;
	protected boolean _hasNormals = true;
	protected boolean _hasColors = true;

	protected Vector3Buffer _points;
	protected UvBuffer _uvs;
	private Vector3Buffer normals;
	private Vector3Buffer tangents;
	protected ColorBufferList _colors;

	//
	// Constructor
	//

	/**
	 * Create a new Mesh object
	 */
	public Mesh( int size ) {
		// Passes a face size of 0, so a mesh built this way has no FaceBuffer.
		initBuffers(size, 0);
	}


	/**
	 * The Boolean arguments are unboxed, so a null throws NullPointerException. The flags are set
	 * before initBuffers because it reads them.
	 */
	public Mesh( int size, Boolean _hasUvs, Boolean _hasNormals, Boolean _hasColors, int  faceSize) {
		this._hasUvs = _hasUvs;
		this._hasNormals=_hasNormals;
		this._hasColors=_hasColors;
		initBuffers(size, faceSize);
	}

	public Mesh( Vector3Buffer points,UvBuffer uvs,
						  Vector3Buffer normals,ColorBufferList colors,
						  Vector3Buffer tangents, FaceBuffer faces) {
		this._points=points;
		this._uvs=uvs;
		this.normals=normals;
		this.tangents=tangents;
		this._colors=colors;

        // A flag is true only when its buffer is present and non-empty. A UV buffer with count 0
        // therefore gives hasUvs() false even though uvs() returns it.
        this._hasUvs = _uvs != null? _uvs.getCount() > 0 : false;
        this._hasNormals = this.normals != null ? this.normals.size() > 0 : false;
        this._hasColors = _colors != null? _colors.getCount() > 0 : false;

		this.faces=faces;
		// The given buffers are used as they are, with no allocation, and are registered with
		// native code.
		initNative();
	}

	public Mesh() {
		// Reserves 10000 vertices with every attribute enabled and no faces.
		this( 10000 );
	}

	public void destroy() {
        if(bounds!=null) bounds.dispose();
        if(faces!=null) faces.clear3();
        if(_points!=null) _points.clear();
        if(_uvs!=null) _uvs.clear();
        if(normals!=null)  normals.clear();
        if(tangents!=null) tangents.clear();
        if(_colors!=null) _colors.clear2();

		// Native teardown runs after the Java-side buffers are cleared, and nativeDestroy always
		// comes before nativeDelete. Afterwards, methods that touch the buffers, such as size(),
		// throw NullPointerException.
		nativeDestroy(mNativeId);

		nativeDelete(mNativeId);
		mNativeId=-1;

		faces=null;
		_points=null;
		_uvs=null;
		normals=null;
		tangents=null;
		_colors=null;
	}


	private void initBuffers( final int size, final int faceSize ) {
		// Positions are always allocated, whatever the flags are.
		_points=new Number3dBufferListC(size);

		if (_hasUvs) {
			_uvs = new NativeUvBufferList(size);
		}

		if (_hasNormals) {
			normals = new Number3dBufferListC(size);
			// Tangents exist only together with normals; addVertex and updateVertices write both
			// under the one hasNormals flag.
			tangents = new Number3dBufferListC(size);
		}

		if (_hasColors) {
			_colors = new ColorBufferList(size);
		}

		if(faceSize>0){
			faces=new FaceBuffer(faceSize);
		}

		// Registration runs only after every buffer exists, so nativeInit and the first
		// updateVertices see the full set.
		initNative();
	}

	private void initNative() {
		mNativeId =nativeInit(this);
		updateVertices();
	}

	public RenderType getRenderType() {
		return this.renderType;
	}

	public void setRenderType(RenderType type) {
		this.renderType=type;
		this.nativeSetRenderType(mNativeId,this.renderType.getValue());
	}

	public void setBounds(Bounds bounds){
		if(this.bounds!=null){
			this.bounds.dispose();
		}
		this.bounds=bounds;
        // bounds must be non-null, because its handle is read right away. Any previous bounds
        // object is disposed before it is replaced.
        nativeSetBounds(mNativeId,this.bounds.getHandle());
	}

	public Bounds getBounds(){
		return this.bounds;
	}

	public boolean hasBounds(){
		return this.bounds!=null;
	}

	//
	// Status
	//
	public int size() {
		return _points.size();
	}


	public int capacity() {
		return _points.capacity();
	}

	public boolean hasUvs() {
		return _hasUvs;
	}

	public boolean hasNormals() {
		return _hasNormals;
	}

	public boolean hasColors() {
		return _hasColors;
	}

	public boolean hasFaces() {
		return faces!=null;
	}
	//
	// Access
	//

	public Vector3Buffer points() { return _points; }

	public UvBuffer uvs() {
		return  _uvs;
	}

	public Vector3Buffer normals() {
		return normals;
	}

	public ColorBufferList colors() {
		return  _colors;
	}

	public Vector3Buffer tangent(){
		return tangents;
	}

	public FaceBuffer faces(){
		return faces;
	}


	//
	// Vertex 基础添加
	//

	public void pointsAdd(float x,float y,float z){
		_points.add(x,y,z);
	}
	private void addUv(float x,float y){
		if(_hasUvs){
			_uvs.add(x,y);
		}
	}

	private void addNormal(float x,float y,float z){
		if(_hasNormals){
            normals.add(x,y,z);
		}
	}

	private void addTangent(float x,float y,float z){
		if(_hasNormals){
			tangents.add(x,y,z);
		}
	}

	private void addColor(short r,short g,short b,short a){
		if(_hasColors){
			_colors.add(r,g,b,a);
		}
	}

	//添加顶点
	public short addVertex (float px,float py,float pz,
								  float uvx,float uvy,
								  float nx,float ny,float nz,
								  short r,short g,short b,short a
	){
		//顶点
		pointsAdd(px,py,pz);

		//uv
		addUv(uvx,uvy);

		//法线，切线
		if(_hasNormals){
			// Each zero position component becomes 0.1 before the tangent is computed; for p = (0,
			// 2, 0) the inputs are (0.1, 2, 0.1).
			addNormal(nx,ny,nz);

			//计算切线
			float sx=(px==0.0f)?0.1f:px;
			float sy=(py==0.0f)?0.1f:py;
			float sz=(pz==0.0f)?0.1f:pz;
			float[] tangent=FloatMath2.computeFitScale(sx,sy,sz,nx,ny,nz);
			addTangent(tangent[0],tangent[1],tangent[2]);
		}

		//颜色
		addColor(r,g,b,a);

		// Returns the new vertex index narrowed to short, the type FaceBuffer stores; the 32769th
		// vertex (index 32768) comes back as -32768.
		return (short)(_points.size()-1);
	}

	public short addVertex (Vector4 p,
								  Vector2 uv,
								  Vector4 n,
								  ShortColor rgb) {

			//顶点
			pointsAdd(p.x,p.y,p.z);

			//uv
			if(_hasUvs) addUv(uv.x,uv.y);

			//法线
			if (_hasNormals) {
				addNormal(n.x, n.y, n.z);
				float[] tangent=FloatMath2.computeFitScale((p.x==0.0f)?0.1f:p.x,(p.y==0.0f)?0.1f:p.y,(p.z==0.0f)?0.1f:p.z,n.x,n.y,n.z);
				addTangent(tangent[0],tangent[1],tangent[2]);
			}

			//颜色
			if (_hasColors) addColor(rgb.red,rgb.green,rgb.blue,rgb.alpha);

			return (short)(_points.size()-1);
	}


	public void updateVertex(int index,Vector4 p) {
		updateVertex(index,p.x,p.y,p.z);
	}

	public void updateVertex(int index,float x,float y,float z) {
		// Only the upper bound is checked; an index at or past size() is ignored without error.
		if(index<_points.size()){
			_points.set(index,x,y,z);
		}
	}

	public void updateVertex(int index,float x,float y,float z,
							 float uvx,float uvy,
							 float nx,float ny,float nz,
							 short r,short g,short b,short a) {
		// Each enabled attribute is rewritten at the same index, and the tangent is recomputed
		// from the new position and normal just as addVertex does.
		if(index<_points.size()){
			_points.set(index,x,y,z);
			if(_hasUvs) _uvs.set(index,uvx,uvy);


			if(_hasNormals){
				normals.set(index,nx,ny,nz);
				//计算切线
				float sx=(x==0.0f)?0.1f:x;
				float sy=(y==0.0f)?0.1f:y;
				float sz=(z==0.0f)?0.1f:z;
				float[] tangent=FloatMath2.computeFitScale(sx,sy,sz,nx,ny,nz);
				tangents.set(index,tangent[0],tangent[1],tangent[2]);
			}

			if(_hasColors) _colors.set(index, r, g, b, a);
		}
	}

	public void overwriteVerts(float[] verts){
		// The native positions are overwritten from their start with the whole array.
		_points.overwrite(verts);
	}

	public void overwriteNormals(float[] normals){
		// No hasNormals check is made, so the normals buffer must exist.
		this.normals.overwrite(normals);
	}


	//
	//  FLUSH
	//
	/**
	 * Passes the current buffers and their native ids to the native mesh
	 */
	public void updateVertices() {
		// For the buffer classes shown, native-backed lists return a null FloatBuffer and a real
		// id, while ColorBufferList and FaceBuffer return a real buffer and an id of -1. Each
		// attribute therefore reaches native code through one of these two calls. Tangents are
		// assumed present whenever hasNormals() is true.
		nativeUpdatePointInfo(mNativeId
				,points() == null ? null : points().buffer()
				,uvs() == null ? null : uvs().getBuffer()
				,colors() == null ? null : colors().getBuffer()
				,hasNormals() ? normals().buffer() : null
				,hasNormals() ? tangent().buffer() : null
				,this.faces == null ? null : this.faces.getBuffer()
		);

		nativeUpdatePointInfoC(mNativeId
				,points() == null ? -1 : points().getNativeID()
				,uvs() == null ? -1 : uvs().getNativeID()
				,colors() == null ? -1 : colors().getNativeID()
				,hasNormals() ? normals().getNativeID() : -1
				,hasNormals() ? tangent().getNativeID() : -1
				,this.faces == null ? -1 : this.faces.getNativeID()
		);
	}

	//
	//  CLONE
	//

	/**
	 * Create a clone of this mesh
	 */
	public Mesh clone() {
		// Every buffer is copied, and the copy constructor registers a new native mesh and derives
		// its flags again. Render type and bounds are not carried over, so the clone starts as
		// TRIANGLES with no bounds. points must be non-null.
		return new Mesh(
				 _points.clone()
				,_uvs==null ? null : _uvs.copy()
				,normals==null ? null : normals.clone()
				,_colors==null ? null : _colors.copy()
				,tangents == null ? null : tangents.clone()
				,faces != null ? faces.copy() : null
			
		);
	}

	//native 交互
	public native int nativeInit( Mesh mesh);

	/**
	 * destroy() calls this and then nativeDelete with the same id, in that order.
	 */
	public native void nativeDestroy(int id);

	private native void nativeDelete(int id);

	private native void nativeSetBounds(int id, int boundsId);

	public native void nativeSetRenderType(int id, int type);

	public native void nativeSetPoint(int id, int index,float x,float y,float z);

	public native void nativeSetColors(int id, int index ,short r,short g,short b, short a);

	public native void nativeSetUVS(int id, int index, float u, float v);

	public native void nativeSetNormals(int id, int index, float x, float y, float z);

	public native void nativeSetTangent(int id, int index, float x, float y, float z);

	/**
	 * Receives null for any attribute that is absent or held only natively.
	 */
	public native void nativeUpdatePointInfo(
			int id
			, FloatBuffer point_buff
			, FloatBuffer uv_buff
			, FloatBuffer color_buff
			, FloatBuffer normal_buff
			, FloatBuffer tangent_buff,ShortBuffer faces);

	/**
	 * Receives -1 for any attribute that is absent or has no native list.
	 */
	public native void nativeUpdatePointInfoC(int id,int point_id,int uv_id ,int color_id,int normal_id,int tagent_id,
											  int faces_id);
}
