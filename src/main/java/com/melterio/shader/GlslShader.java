/*
 * Wraps one GLES 2.0 shader object, holding its stage, source and defines, and compiles it when
 * first attached to a program. compile creates the GL object on first use and puts the define
 * block, plus a float precision line for fragment shaders, ahead of the source. It then records
 * whether compilation succeeded. A failed compile logs the info log and deletes the GL object.
 * setShaderType and setSource must be called before compile.
 */
package com.melterio.shader;

import android.opengl.GLES20;
import android.util.Log;

import com.melterio.collect.BufferUtils;
import com.melterio.collect.NamedMap;
import com.melterio.collect.ObjectList;
import com.melterio.log.Logger2;

import java.nio.IntBuffer;

public class GlslShader
{
	
	/**
	 * -1 until compile creates the GL shader object.
	 */
	protected int handle = -1;
	
	private ShaderType shaderType;
	
	private String header;
	private String source;
	private String defineText = null;
	
	private String name;
	
	private boolean dirty;
	private boolean compiled = false;
	
	private NamedMap<String, ShaderVariable> variables;
	private ObjectList<Attribute> attributes;
	
	private final IntBuffer statusBuffer = BufferUtils.allocateInts(1);
	private DefineSet defineSet;
	
	public GlslShader(String name)
	{
		this.name = name;
		defineSet = new DefineSet();
		variables = new NamedMap<String, ShaderVariable>();
		attributes = new ObjectList<Attribute>();
	}
	
	/**
	 * Returns the variable registered under name, creating and registering an empty one on first
	 * lookup, so repeated calls return the same instance.
	 */
	public ShaderVariable getVariable(String name)
	{
		ShaderVariable variable = variables.get(name);
		if (variable == null)
		{
			variable = new ShaderVariable();
			variable.name = name;
			variables.put(name, variable);
		}
		return variable;
	}
	
	/**
	 * Compiles on first attach, so callers can attach without calling compile themselves.
	 */
	public void attachTo(int programId)
	{
		if (!compiled)
		{
			compile();
		}
		
		GLES20.glAttachShader(programId, handle);
		checkGlError("glAttachShader");
		
	}
	
	/**
	 * Maps the enum to the GL constant; the default branch throws.
	 */
	public int glShaderType(ShaderType type)
	{
		int _type = 0;
		switch (type)
		{
		case PT_Fragment:
			_type = GLES20.GL_FRAGMENT_SHADER;
			break;
		case PT_Vertex:
			_type = GLES20.GL_VERTEX_SHADER;
			break;
		default:
			throw new RuntimeException("Unrecognized shader type.");
		}
		return _type;
	}

	public void compile()
	{
		// Drains errors left by earlier GL calls, so each checkGlError below reports only its own
		// call.
		checkGlErrors();
		
		if (handle == -1)
		{
			handle = GLES20.glCreateShader(glShaderType(shaderType));
			checkGlError("glCreateShader");
		}
		
		// Text given through setDefineText takes precedence; the DefineSet is built only when none
		// was given.
		String defines = null;
		if (defineText != null)
		{
			defines = defineText;
		}
		
		if (defines == null)
		{
			defines = defineSet.build();
		}
		
		// sources starting with an extension directive are passed through unchanged
		boolean noprecision = source.startsWith("#extension");
		
		// GLSL ES fragment shaders have no default float precision, so one is prepended; both
		// stages get the defines ahead of the source.
		if (shaderType == ShaderType.PT_Fragment)
			GLES20.glShaderSource(handle, noprecision ? source : "precision mediump float;\n" + defines + source);
		else
			GLES20.glShaderSource(handle, noprecision ? source : defines + source);
		
		checkGlError("glShaderSource");
		
		GLES20.glCompileShader(handle);
		checkGlError("glCompileShader");
		
		GLES20.glGetShaderiv(handle, GLES20.GL_COMPILE_STATUS, statusBuffer);
		checkGlError("glGetShaderiv");
		
		// GL_COMPILE_STATUS reads back GL_TRUE, which is 1, on success.
		boolean compiledSuc = statusBuffer.get(0) == 1;
		if (!compiledSuc)
		{
			GLES20.glGetShaderiv(handle, GLES20.GL_INFO_LOG_LENGTH, statusBuffer);
			checkGlError("glGetShaderiv");
			Log.i("GLSLProgram","infoLog " + GLES20.glGetShaderInfoLog(handle));
		}
		
		clearDirty();
		compiled = compiledSuc;
		
		// On failure the GL object is deleted and compiled stays false.
		if (!compiled)
		{
			GLES20.glDeleteShader(handle);
			checkGlError("glDeleteShader");
		}
	}
	
	private void clearDirty()
	{
		dirty = false;
	}
	
	public void setShaderType(ShaderType shaderType)
	{
		this.shaderType = shaderType;
	}
	
	public DefineSet getDefineSet()
	{
		return defineSet;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setHeader(String header)
	{
		this.header = header;
	}
	
	public void setSource(String source)
	{
		this.source = source;
	}
	
	protected void checkGlErrors()
	{
		int error;
		while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR)
		{
			Log.i("GLSLProgram","GLSLProgram->: glError " + error);
		}
	}
	
	/**
	 * Unlike checkGlErrors, reads a single error and throws, aborting the caller.
	 */
	protected void checkGlError(String op)
	{
		int error = GLES20.glGetError();
		if (error != GLES20.GL_NO_ERROR)
		{
			Log.i("GLSLProgram", "GLSLProgram->" + op + ": glError " + error);
			throw new RuntimeException(op + ": glError " + error);
		}
	}
	
	public void setDefineText(String defineText)
	{
		this.defineText = defineText;
	}
	
	public void dump()
	{
		Logger2.log(1, "----------- GLSLProgram  --- ");
		Logger2.log(0, "name :" + getName() + "defines : " + defineText);
		Logger2.log(-1, "----------- GLSLProgram  --- ");
	}
}
