/*
 * Collects static helpers. They decode bitmaps from raw resources, add quads to a mesh as pairs of
 * triangles, and split vertices where texture coordinates wrap across a seam. They also build
 * direct float buffers in native byte order, store values into typed lists, check for installed
 * packages, and wrap native routines for bitmaps and quaternions. addQuadSafeUv passes each
 * triangle through splitSeamVertices before adding it. That method works in the static scratchUvs
 * array, so its calls must not overlap.
 */
package com.melterio.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melterio.graphics.ShortColor;
import com.melterio.graphics.Vector2;
import com.melterio.graphics.Vector4;
import com.melterio.mesh.FaceBuffer;
import com.melterio.view.ViewNode;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class Utils {
    
	/**
	 * Radians per degree, π / 180; multiply an angle in degrees by DEG to get radians.
	 */
	static public final float DEG = 0.017453292F;
	
	/**
	 * Three reusable UV holders, one for each vertex of the triangle being checked.
	 */
	private static Vector2[] scratchUvs = new Vector2[3];

	static {
		for (int i = 0; i < scratchUvs.length; i++)
			scratchUvs[i] = new Vector2();
	}

	/**
	 * 从资源文件中获取到图片Resource.
	 * @param context
	 * @param id
	 * @return 图片资源Bitmap
	 */
	public static Bitmap makeBitmapFromResourceId(Context context, int id) {
		InputStream is = context.getResources().openRawResource(id);
		try {
			// The finally block closes the stream whether decoding succeeds or throws.
			return BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				// Ignore.
			}
		}

	}

    public static Bitmap makeBitmapFromResourceId(int resourceId) {
       return null;
    }

	/**
	 * Adds two triangles forming a quad.
	 * <pre>
	 *  V1************V3
	 *  *             *
	 *  *             *
	 *  *             *
	 *  *             *
	 *  V2************V4
	 * </pre>
	 * 
	 * @param node is add the quad
	 */
	public static void addQuad(ViewNode node, int v1, int v2, int v3, int v4) {
		// Indices are narrowed to short, so only values up to 32767 keep their value.
		node.faces().addTriangle((short) v1, (short) v3, (short) v2);
		node.faces().addTriangle((short) v1, (short) v4, (short) v3);
	}

	/**
	 * Adds two triangles forming a quad.
	 * <pre>
	 *  V1************V3
	 *  *             *
	 *  *             *
	 *  *             *
	 *  *             *
	 *  V2************V4
	 * </pre>
	 * 
	 * @param f is add the quad
	 */
	public static void addQuad(FaceBuffer f, int v1, int v2, int v3, int v4) {
		f.addTriangle((short) v1, (short) v3, (short) v2);
		f.addTriangle((short) v1, (short) v4, (short) v3);
	}

	/** Adds two triangles forming a quad. V1* *V3 * * * * V2* *V4 Triangles are
	 * tested for UV wrapping, if wrapping detected, additional vertices are
	 * added where needed. */
	public static void addQuadSafeUv(ViewNode node, int v1, int v2, int v3, int v4, float xWrapEpsilon, float yWrapEpsilon) {
		// Each triangle is checked on its own, so a seam vertex can be split again for the second
		// triangle.
		int[] tri1 = splitSeamVertices(node, xWrapEpsilon, yWrapEpsilon, v1, v3, v2);
		node.faces().addTriangleIndices(tri1[0], tri1[1], tri1[2]);
		int[] tri2 = splitSeamVertices(node, xWrapEpsilon, yWrapEpsilon, v1, v4, v3);
		node.faces().addTriangleIndices(tri2[0], tri2[1], tri2[2]);
	}

	/** Checks 3 vertices of an added triangle for UV-wrapping, splits the
	 * vertices if necessary by modifying the underlying vertex buffer. This
	 * should only be called ON TRIANGLE CREATION in the mesh. */
	private static int[] splitSeamVertices(ViewNode node, float xWrapEpsilon, float yWrapEpsilon, int... v) {
		int[] splitU = new int[3];
		int[] splitV = new int[3];
		// Loads the UVs of the three vertices into the shared scratch array, in the order they
		// were passed.
		for (int i = 0; i < 3; i++)
			node.uvs().getUv(v[i], scratchUvs[i]);

		// For every pair of vertices whose u or v differ by more than the epsilon, both vertices'
		// counters go up; a count of 2 marks the one vertex that lies far from both others.
		for (int ii = 0; ii < scratchUvs.length - 1; ii++)
			for (int i = ii + 1; i < scratchUvs.length; i++) {
				if (MathUtils.abs(scratchUvs[ii].x - scratchUvs[i].x) > xWrapEpsilon) {
					++splitU[ii];
					++splitU[i];
				}
				if (MathUtils.abs(scratchUvs[ii].y - scratchUvs[i].y) > yWrapEpsilon) {
					++splitV[ii];
					++splitV[i];
				}
			}

		// Picks the vertex with the highest u count; on a tie, the lower index wins.
		int ui = 0;
		for (int i = 1; i < splitU.length; i++)
			ui = splitU[i] > splitU[ui] ? i : ui;
		// Example: u values 0.95, 0.05 and 0.1 with epsilon 0.5 give splitU = [2, 1, 1], so ui =
		// 0; du = 0.9 + 0.85 = 1.75, its sign is 1, u becomes -0.05, and a copy of vertex 0 with
		// that u replaces it in the triangle.
		if (splitU[ui] == 2) {
			float du = 0f;
			for (int i = 0; i < splitU.length; i++)
				du += scratchUvs[ui].x - scratchUvs[i].x;
			scratchUvs[ui].x -= MathUtils.signum(du);
			Vector4 position = node.points().getAsNumber3d(v[ui]);
			Vector4 normal;
			// Meshes without normals get a zero normal for the new vertex.
			if (node.hasNormals()) {
				normal = node.normals().getAsNumber3d(v[ui]);
			} else {
				normal = new Vector4();
			}
			ShortColor c = node.colors().getColor(v[ui]);
			v[ui] = node.getMesh().addVertex(position.getX(), position.getY(), position.getZ(), scratchUvs[ui].x,
					scratchUvs[ui].y, normal.getX(), normal.getY(), normal.getZ(), c.red, c.green, c.blue, c.alpha);
		}

		int vi = 0;
		for (int i = 1; i < splitV.length; i++)
			vi = splitV[i] > splitV[vi] ? i : vi;
		if (splitV[vi] == 2) {
			float dv = 0f;
			for (int i = 0; i < splitV.length; i++)
				dv += scratchUvs[vi].y - scratchUvs[i].y;
			scratchUvs[vi].y -= MathUtils.signum(dv);
			// A different vertex gets its own copy with the shifted v; the else branch reuses the
			// copy already made for u.
			if (vi != ui) {
				Vector4 position = node.points().getAsNumber3d(v[vi]);
				Vector4 normal;
				if (node.hasNormals()) {
					normal = node.normals().getAsNumber3d(v[vi]);
				} else {
					normal = new Vector4();
				}
				ShortColor c = node.colors().getColor(v[vi]);
				v[vi] = node.getMesh().addVertex(position.getX(), position.getY(), position.getZ(), scratchUvs[vi].x,
						scratchUvs[vi].y, normal.getX(), normal.getY(), normal.getZ(), c.red, c.green, c.blue, c.alpha);
			} else {
				// the vertex was already split for u: update its uv instead
				// of adding another vertex
				node.getMesh().uvs().set(v[vi], scratchUvs[vi]);
			}
		}
		// Returns the varargs array, changed in place; its entries may now point to newly added
		// vertices.
		return v;
	}
    
    public static FloatBuffer makeFloatBuffer3(float v0, float v1, float v2) {
        // Twelve bytes hold three 4-byte floats. Native byte order lets native code read them
        // directly, and resetting the position makes reading start at the first value.
        ByteBuffer bb = ByteBuffer.allocateDirect(12);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer buffer = bb.asFloatBuffer();
        buffer.put(v0);
        buffer.put(v1);
        buffer.put(v2);
        buffer.position(0);
        return buffer;
    }
    
    public static FloatBuffer makeFloatBuffer4(float v0, float v1, float v2, float e) {
        // Sixteen bytes hold four 4-byte floats, laid out the same way as in makeFloatBuffer3.
        ByteBuffer bb = ByteBuffer.allocateDirect(16);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer buffer = bb.asFloatBuffer();
        buffer.put(v0);
        buffer.put(v1);
        buffer.put(v2);
        buffer.put(e);
        buffer.position(0);
        return buffer;
    }
    
    public static void setListValue(int listType, Object[] list, int index, Object value) {
        // A negative index is ignored and leaves the list and pendingFloats untouched.
        if(index >= 0) {
            pendingFloats = null;
            switch (listType) {
                case 0:
                case 8:
                case 18:
                    // For types 0, 8 and 18 the slot is written only when the value is not equal
                    // to the current one.
                    if (list[index] == null || !list[index].equals(value)) {
                        list[index] = value;
                    }
                    break;
                // Types 4 to 7 and 9 to 12 cast the value to float[], which throws
                // ClassCastException for any other type; a null value leaves the slot unchanged.
                case 4: pendingFloats = (float[]) value; break;
                case 5: pendingFloats = (float[]) value; break;
                case 6: pendingFloats = (float[]) value; break;
                case 7: pendingFloats = (float[]) value; break;
                case 9: pendingFloats = (float[]) value; break;
                case 10: pendingFloats = (float[]) value; break;
                case 11: pendingFloats = (float[]) value; break;
                case 12: pendingFloats = (float[]) value; break;
                default:
                    list[index] = value;
            }
            // pendingFloats is static and is reset on every call, so after a call it holds only
            // the float array from that call.
            if(pendingFloats != null) {
                list[index] = pendingFloats;
            }
        }
    }
    
    protected static float[] pendingFloats = null;
    
    public static boolean checkRectangle(Bitmap copy) {
        return nativeIsRectangle(copy);
    }
    
    /**
     * Converts euler angles to a quaternion in native code.
     * 
     * @param returnQuaternion
     * @param angles
     */
    static public void getQuaternionFromAngles(float[] returnQuaternion, float[] angles) {
        // Both array sizes are checked before the native call: three angles in and four quaternion
        // components out.
        if (angles.length != 3) {
            throw new IllegalArgumentException("Angles array must have three elements");
        }
        if (returnQuaternion.length != 4) {
            throw new IllegalArgumentException("store array must have fore elements");
        }    
        nativeQuaternionFromAngles(returnQuaternion, angles);
    }

    /** 检查App是否安装 */
    public static boolean checkAPPInstalled(final Context context, final String packageName) {
        boolean found = false;
        // A null or empty package name returns false without any lookup.
        if ((null != packageName) && !"".equals(packageName)) {
            try {
                // An unknown package makes this throw NameNotFoundException, which turns into
                // false.
                context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                found = true;
            } catch (final PackageManager.NameNotFoundException e) {
                found = false;
            }
        }
        return found;

    }
    
    /** Utility native private interface. */

    private native static boolean nativeIsRectangle(Bitmap bitmap);

    private native static void nativeQuaternionFromAngles(float[] quaternion, float[] angles);
    
    /**
     * Used by CacheFileUtil.saveCacheEntry, which treats a false return as a failed save.
     */
    public native static boolean nativeSaveBitmap(String fileName, Bitmap bitmap);
}
