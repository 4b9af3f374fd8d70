/*
 * Axis-aligned rectangle at one z, mirrored in a native object: corners become a 12-float vertex
 * array and a vector stored as the normal, both pushed to native code on each update. intersect
 * casts along +z via GeometryUtil2 and keeps a hit only inside the rectangle and within
 * distanceTolerance of its z. dispose releases the native object and nulls the arrays.
 */
package com.melterio.bounds;

import com.melterio.graphics.Vec3Ops;
import com.melterio.graphics.Vector4;
import com.melterio.math.GeometryUtil2;
import com.melterio.math.LerpFunction;
import com.melterio.view.RenderNode;
import com.melterio.view.ViewNode;

public class BoundsZPlaneRectangle implements Bounds {

	public int nativeHandle = 0;

	private float[] vertices;

	/** fuzzy value for matching to z coordinate */
	public static float distanceTolerance = .015f;

	private Vector4 normal;
	private Vector4[] corners;
	private boolean valid;
	private Vector4 hitPoint;
	/**
	 * Fixed +z ray direction used by every intersection test.
	 */
	private Vector4 rayDirection = new Vector4(0, 0, 1f);

	private RenderNode renderNode;

	/**
	 * create a rectangle, aligned to the camera, from the given corners.
	 */
	public BoundsZPlaneRectangle(ViewNode view, Vector4[] corners) {
		
		this.renderNode = view;
		// Must run before updateCorners, which sends vertex data to nativeHandle.
		initNative();
		updateCorners(corners);
	}

	public BoundsZPlaneRectangle(ViewNode view, float x, float y, float z,
			float w, float h) {
		this(view,new Vector4[] { new Vector4(x, y, z),
				new Vector4(x + w, y, z), new Vector4(x + w, y + h, z),
				new Vector4(x, y + h, z) });
	}

	private void updateCorners(Vector4[] corners) {
		vertices = new float[3 * 4];
		
		computeVertices(corners);
		normal = computeNormal();
		valid = true;

		nativeUpdateData(nativeHandle, vertices, normal.x, normal.y, normal.z);
	}

	private void initNative() {
		nativeHandle = nativeInit(this);

		// The render node's native id is registered only when a view was given.
		if (this.renderNode != null)
			nativeSetRenderNode(nativeHandle, this.renderNode.mNativeId);

	}

	public void setRectangle(float x, float y, float z, float w, float h) {
		updateCorners(new Vector4[] { new Vector4(x, y, z),
				new Vector4(x + w, y, z), new Vector4(x + w, y + h, z),
				new Vector4(x, y + h, z) });

	}

	private void computeVertices(Vector4[] corners) {
		float[] f = GeometryUtil2.getBounds(corners);
		// getBounds output is read as left, top, right, bottom; every vertex takes the first
		// corner's z, so the other corners' z is ignored.
		float l = f[0], t = f[1], r = f[2], b = f[3];
		
		
		float z=corners[0].z;
		
		vertices[0] = l;
		vertices[1] = t;
		vertices[2] = z;
		vertices[3] = r;
		vertices[4] = t;
		vertices[5] = z;
		vertices[6] = r;
		vertices[7] = b;
		vertices[8] = z;
		vertices[9] = l;
		vertices[10] = b;
		vertices[11] = z;

	}

	public boolean containsPoint(Vector4 point) {
		// Needs vertices[0] <= vertices[3] and vertices[1] <= vertices[7]; e.g. with plane z 0, a
		// point at z 0.01 passes and one at z 0.02 fails the 0.015 tolerance.
		return point.x >= vertices[0] && point.x <= vertices[3]
				&& point.y >= vertices[1] && point.y <= vertices[7]
				&& Math.abs(point.z - vertices[2]) < distanceTolerance;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.melterio.bounds.Bounds#intersect(com.melterio.math.LerpFunction)
	 */
	@Override
	public Vector4 intersect(LerpFunction lerpFunction) {
		// A hit on the plane can still fall outside the rectangle, so containsPoint filters it.
		Vector4 hitPoint2 = GeometryUtil2.intersectPlane(lerpFunction,
				rayDirection, vertices);
		if(hitPoint2==null)return null;
		return containsPoint(hitPoint2)?hitPoint2:null;
	}


	private Vector4 computeNormal() {

		// Combines vertex 0 with half the differences of vertices 1 and 3 from it in the shared
		// Vec3Ops scratch arrays, then copies the result into a new Vector4.
		System.arraycopy(vertices,0,Vec3Ops.scratch1,0,3);
		Vec3Ops.subtract(vertices,3,vertices,0,Vec3Ops.scratch2,0);
		Vec3Ops.scale(Vec3Ops.scratch2, 0, .5f);
		
		Vec3Ops.subtract(vertices,9,vertices,0,Vec3Ops.scratch3,0);
		Vec3Ops.scale(Vec3Ops.scratch3, 0, .5f);
		
		Vec3Ops.add(Vec3Ops.scratch1,0,Vec3Ops.scratch2,0);
		Vec3Ops.add(Vec3Ops.scratch1,0,Vec3Ops.scratch3,0);
		
		

		return new Vector4(Vec3Ops.scratch1[0],Vec3Ops.scratch1[1],Vec3Ops.scratch1[2]);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.melterio.bounds.Bounds#getNormal()
	 */
	@Override
	public Vector4 getNormal() {
		return normal.copy();
	}

	@Override
	public int getHandle() {
		return nativeHandle;
	}
	
 
	
	@Override
	public void dispose() {
		
		this.renderNode = null;
		this.vertices = null;

		this.normal = null;
		this.corners = null;
		this.hitPoint = null;

		// The native object is destroyed, then deleted, and the handle set to -1, which getHandle
		// then reports.
		nativeDestroy(nativeHandle);
		nativeDelete(nativeHandle);
		this.nativeHandle = -1;
		
	}

	public native int nativeInit(BoundsZPlaneRectangle boundsZPlaneRectangle);

	private native void nativeUpdateData(int handle, float[] rectangle,
			float nX, float nY, float nZ);

	public native void nativeDestroy(int handle);

	private native void nativeDelete(int handle);

	private native void nativeSetRenderNode(int handle, int object);

}
