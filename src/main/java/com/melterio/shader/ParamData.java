/*
 * Mirrors a technique's material parameters, world uniforms and vertex attributes into parallel
 * arrays that are also pushed to a native counterpart. loadDefinition fills names and types from
 * the MaterialConfig, and linkLocations resolves GL locations once the program is linked. Both
 * hand the same arrays to nativeUpdateDataValue. At draw time applyParams uploads uniform values
 * from caller arrays, and bindMesh binds mesh buffers to the attribute slots. loadDefinition must
 * run before linkLocations, which needs a program id of zero or more.
 */
package com.melterio.shader;

import android.opengl.GLES20;

import com.melterio.log.Logger2;
import com.melterio.material.MaterialConfig;
import com.melterio.material.MaterialDef;
import com.melterio.material.MaterialParam;
import com.melterio.mesh.Mesh;
import com.melterio.render.RenderFunction;
import com.melterio.render.RenderManager;
import com.melterio.view.RenderNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ParamData
{
	/**
	 * Handle from nativeInit; destroy sets it to -1.
	 */
	int nativeHandle = 0;
	private WorldParamData worldData;
	
	private int paramCount;
	private String[] paramNames;
	/**
	 * Holds each parameter's type code from MaterialParam.getType, not its value; applyParams
	 * passes it to setUniform.
	 */
	private int[] paramValues;
	private int[] paramLocations;
	/**
	 * Parameter values from the material definition, copied out by copyValues.
	 */
	private Object[] paramObjects;
	private int paramFilled;
	
	private int[] uniformIndices;
	private int uniformFilled;
	private int uniformCount;
	
	private int[] uniformLocations;
	
	private int attributeCount;
	private String[] attribNames;
	private int[] attribLocations;
	
	/**
	 * Fixed slot order that bindMesh relies on: 0 position, 1 texcoord, 2 normal, 3 color, 4
	 * tangent.
	 */
	private final static String[] attributeNames ={
		"inPosition", "inTexCoord", "inNormal", "inColor", "inTangent"
	};
	
	public native void nativeDestroy(int handle);
	private native void nativeDelete(int handle);
	private native int nativeInit(int worldParamData);
	private native void nativeUpdateDataValue(int handle, int[] attriblocations,
		int[] uniformlocations, int[] uniformIndices, int[] paramlocations, int[] paramvalues);
	
	public ParamData(WorldParamData wpd)
	{
		worldData = wpd;
		nativeHandle = nativeInit(worldData.nativeHandle);
	}
	
	public void destroy()
	{
		nativeDestroy(nativeHandle);
		nativeDelete(nativeHandle);
		nativeHandle = -1;
	}
	
	public int getCount()
	{
		return paramCount;
	}
	
	/**
	 * A negative index, such as the -1 that indexOf returns for a missing name, yields -1 instead
	 * of throwing.
	 */
	public int getValue(int index)
	{
		return index < 0 ? -1 : paramValues[index];
	}
	
	public int indexOf(String name)
	{
		for (int i=0; i<paramCount; i++)
		{
			if (paramNames[i].equals(name)) return i;
		}
		
		return -1;
	}
	
	public void loadDefinition(MaterialConfig techniqueDef)
	{
		MaterialDef materialDef = techniqueDef.getCallback();
		HashMap<String, String> defines = techniqueDef.getDefines();
		if (defines != null)
		{
			// Sizes the arrays for every define first, then shrinks them to the number that
			// matched a material parameter. Example: with paramCount at 0, 4 defines and 3 known
			// params, the arrays are allocated at 4, filled with 3, then cut to 3.
			resizeParams(defines.size());
			int fillIdx = 0;
			if (defines != null)
			{
				for (Map.Entry<String, String> entry : defines.entrySet())
				{
					String name = entry.getKey();
					MaterialParam param = materialDef.getParam(name);
					if (param != null)
					{
						addParam(name, param.getType(), param.getValue());
						++fillIdx;
					}
				}
			}
			resizeParams(fillIdx);
		}
		
		ArrayList<Integer> uniforms = techniqueDef.getFlags();
		// A null flag list allocates no uniforms.
		allocateUniforms(uniforms != null ? uniforms.size() : 0);
		if (uniforms != null)
		{
			for (int name : uniforms)
			{
				// Stores the flag's slot in the WorldParamData table; an id missing from the table
				// stores -1.
				addUniformIndex(worldData.indexOfId(name));
			}
		}
		
		attributeCount = attributeNames.length;
		allocateAttributes(attributeCount);
		for (int i=0; i<attributeCount; i++)
		{
			attribNames[i] = attributeNames[i];
		}
		
		// Pushes arrays whose locations are still zero; linkLocations pushes again once they are
		// resolved.
		nativeUpdateDataValue(nativeHandle, 
				attribLocations, uniformLocations, uniformIndices, 
				paramLocations, paramValues);
	}
	
	private void allocateAttributes(int cnt)
	{
		attributeCount = cnt;
		attribNames = new String[attributeCount];
		attribLocations = new int[attributeCount];
	}
	
	/**
	 * Writes past the allocated count are dropped.
	 */
	private void addUniformIndex(int value)
	{
		if (uniformFilled >= 0 && uniformFilled < uniformCount)
		{
			uniformIndices[uniformFilled] = value;
			++uniformFilled;
		}
	}
	
	private void allocateUniforms(int cnt)
	{
		uniformFilled = 0;
		uniformCount = cnt;
		uniformIndices = new int[uniformCount];
		uniformLocations = new int[uniformCount];
	}
	
	private void addParam(String name, int type, Object value)
	{
		if (paramFilled >= 0 && paramFilled < paramCount)
		{
			paramNames[paramFilled] = name;
			paramValues[paramFilled] = type;
			paramObjects[paramFilled] = value;
			++paramFilled;
		}
	}
	
	/**
	 * Allocates only when paramCount is zero; a larger count for an already sized set leaves the
	 * arrays unchanged.
	 */
	private void resizeParams(int count)
	{
		if (paramCount == 0)
		{
			paramFilled = 0;
			paramCount = count;
			
			paramNames = new String[paramCount];
			paramValues = new int[paramCount];
			paramLocations = new int[paramCount];
			paramObjects = new Object[paramCount];
		}
		else if (paramCount > count)
		{
			// shrink, keeping the leading entries
			int newSize = count;
			String[] oldParamNames = paramNames;
			int[] oldParamValues = paramValues;
			int[] oldParamLocs = paramLocations;
			Object[] oldParamObjs = paramObjects;
			paramFilled = 0;
			paramCount = count;
			paramNames = new String[paramCount];
			paramValues = new int[paramCount];
			paramLocations = new int[paramCount];
			paramObjects = new Object[paramCount];
			System.arraycopy(oldParamNames, 0, paramNames, 0, newSize);
			System.arraycopy(oldParamValues, 0, paramValues, 0, newSize);
			System.arraycopy(oldParamLocs, 0, paramLocations, 0, newSize);
			System.arraycopy(oldParamObjs, 0, paramObjects, 0, newSize);
		}
	}
	
	public void linkLocations(TechniqueProgram technique)
	{
		int programID = technique.getProgramID();
		if (programID<0) {
			Logger2.logIndented(0, "Program not create whild init paramdata link value", true);
			return;
		}
		
		for (int i = 0; i < paramCount; ++i)
		{
			// Material parameters use an m_ prefix in the shader; a name the linked program lacks
			// gets -1.
			paramLocations[i] = GLES20.glGetUniformLocation(programID, "m_" + paramNames[i]);
		}
		
		for (int i = 0; i < uniformCount; ++i)
		{
			int idx = uniformIndices[i];
			// World uniforms use the g_-prefixed name from WorldParamData.
			uniformLocations[i] = GLES20.glGetUniformLocation(programID, worldData.getUniformName(idx));
		}
		
		for (int i = 0; i < attributeCount; ++i)
		{
			attribLocations[i] = GLES20.glGetAttribLocation(programID, attribNames[i]);
		}
		
		nativeUpdateDataValue(nativeHandle, 
				attribLocations, uniformLocations, uniformIndices, 
				paramLocations, paramValues);
	}
	
	/**
	 * wParams is indexed by parameter position and needs at least paramCount entries. World
	 * uniforms at table index fixedCount or above read worldEntry, and the others read localEntry;
	 * both are indexed by the table index, not by i. Example: with fixedCount 3, index 1 reads
	 * localEntry[1] and index 5 reads worldEntry[5].
	 */
	public void applyParams(RenderManager rm, Object[] wParams, Object[] localEntry, Object[] worldEntry)
	{
		RenderFunction rf = rm.getRenderFunction();
		for (int i = 0; i < paramCount; ++i)
			rf.setUniform(paramValues[i], paramLocations[i], wParams[i]);
		int fixedCount = worldData.getFixedCount();
		for (int i = 0; i < uniformCount; ++i)
		{
			int idx = uniformIndices[i];
			if (idx >= fixedCount)
				rf.setUniform(worldData.getValue(idx), uniformLocations[i], worldEntry[idx]);
			else
				rf.setUniform(worldData.getValue(idx), uniformLocations[i], localEntry[idx]);
		}
	}
	
	/**
	 * Position and texcoords are always bound. Color is bound only when the mesh has colors, and
	 * normals and tangents are bound together only when it reports normals. The second argument
	 * repeats the slot index from attributeNames.
	 */
	public void bindMesh(RenderManager rm, RenderNode node)
	{
		RenderFunction rf = rm.getRenderFunction();
		Mesh m = node.getMesh();
		/* 注意配对 */
		rf.setVertexAttribute(attribLocations[0], 0, 3, m.points().buffer());
		rf.setVertexAttribute(attribLocations[1], 1, 2, m.uvs().getBuffer());
		if (m.colors() != null)
		{
			rf.setVertexAttribute(attribLocations[3], 3, 4, m.colors().getBuffer());
		}
		
		if (node.getMesh().hasNormals())
		{
			rf.setVertexAttribute(attribLocations[2], 2, 3, m.normals().buffer());
			rf.setVertexAttribute(attribLocations[4], 4, 3, m.tangent().buffer());
		}
	}
	
	/**
	 * values must hold at least paramCount entries.
	 */
	public void copyValues(Object[] values)
	{
		System.arraycopy(paramObjects, 0, values, 0, paramCount);
	}
}
