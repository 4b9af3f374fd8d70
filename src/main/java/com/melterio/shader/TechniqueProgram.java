/*
 * Builds and links a GL program for one material technique. init loads parameter data and reads
 * both shader sources, merging the technique's defines into one block that both stages share.
 * compile and link then run once each, and link resolves parameter locations and hands the program
 * id to a native peer. That peer, created in init, also receives the ParamData handle. Call order
 * is init, compile, link, use; prepareProgramFromNative runs the last three together.
 */
package com.melterio.shader;

import android.opengl.GLES20;

import com.melterio.asset.AssetLoader;
import com.melterio.asset.ResourceRequest;
import com.melterio.collect.BufferUtils;
import com.melterio.log.Logger2;
import com.melterio.material.MaterialConfig;
import com.melterio.material.MaterialParam;

import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

public class TechniqueProgram
{
	private final IntBuffer intBuf1 = BufferUtils.allocateInts(1);
	
	private MaterialConfig mTechniqueDef;
	private ParamData mParamData;
	
	private int mProgramId;
	private boolean mCompiled;
	
	private boolean mNeedReload;
	
	/**
	 * Native peer id from nativeInit; destroy sets it to -1.
	 */
	public int mNativeId = 0;
	
	/**
	 * shader 相关
	 */
	private GlslShader mVertexProgram;
	private GlslShader mFragmentProgram;
	
	/* config */
	
	private DefineSet defines;
	
	/**
	 * mNeedReload is set first because loadShader reads sources only while it is true, and
	 * ParamData must exist before its handle goes to the native peer.
	 */
	public void init(MaterialConfig techniqueDef, AssetLoader assetLoader, WorldParamData wpData)
	{
		mNeedReload = true;
		mTechniqueDef = techniqueDef;
		mParamData = new ParamData(wpData);
		mParamData.loadDefinition(mTechniqueDef);
		loadShader(assetLoader);
		// These reset values let the next compile and link run.
		mCompiled = false;
		mProgramId = -1;
		mNativeId = nativeInit();
		nativeSetParamData(mNativeId, mParamData.nativeHandle);
	}
	
	public void setVertexProgram(GlslShader mVertexProgram)
	{
		this.mVertexProgram = mVertexProgram;
	}
	
	public GlslShader getVertexProgram()
	{
		return mVertexProgram;
	}
	
	public void setFragmentProgram(GlslShader mFragmentProgram)
	{
		this.mFragmentProgram = mFragmentProgram;
	}
	
	public GlslShader getFragmentProgram()
	{
		return mFragmentProgram;
	}
	
	/**
	 * Reads the source text now; compilation waits for GlslShader.compile.
	 */
	protected GlslShader loadShaderProgram(AssetLoader assetLoader, String name, ShaderType type, String defines, String path)
	{
		GlslShader shaderProgram = new GlslShader(name);
		shaderProgram.setSource(assetLoader.loadText(new ResourceRequest(path)));
		shaderProgram.setDefineText(defines);
		shaderProgram.setShaderType(type);
		return shaderProgram;
	}
	
	private void loadShader(AssetLoader assetLoader)
	{
		
		if (mNeedReload)
		{
			DefineSet ds = new DefineSet();
			HashMap<String, String> shaderDefines = mTechniqueDef.getDefines();
			if (shaderDefines != null)
			{
				for (Map.Entry<String, String> entry : shaderDefines.entrySet())
				{
					String name = entry.getKey();
					String value = entry.getValue();
					Logger2.log(0,"loadShader and add defines :" + name);
					MaterialParam param = mTechniqueDef.getCallback().getParam(name);
					if (param != null)
					{
						// The #define name is the map's value, not its key; the key serves only to
						// look up the material parameter.
						ds.addDefine(value, param.getType(), param.getValue());
					}
				}
			}
			
			// Technique uniforms and this program's own defines are merged afterwards, overriding
			// same-named entries; merge ignores null.
			ds.merge(mTechniqueDef.getUniforms());
			ds.merge(defines);
			// The same text reaches both stages through setDefineText, so each GlslShader uses it
			// instead of building its own DefineSet.
			String definesContent = ds.build();
			Logger2.log(0,"loadShader all defines :" + definesContent);
			setVertexProgram(loadShaderProgram(assetLoader, mTechniqueDef.getName() + "vert", ShaderType.PT_Vertex, definesContent, mTechniqueDef.getVertexPath()));
			setFragmentProgram(loadShaderProgram(assetLoader, mTechniqueDef.getName() + "frag", ShaderType.PT_Fragment, definesContent, mTechniqueDef.getFragmentPath()));
			setNeedReload(false);
		}
	}
	
	private void setNeedReload(boolean b)
	{
		mNeedReload = b;
	}
	
	public ParamData getParamData()
	{
		return mParamData;
	}
	
	public void dump()
	{
		Logger2.log(1, "----------- TechniqueProgram  --- ");
		mVertexProgram.dump();
		mFragmentProgram.dump();
		Logger2.log(-1, "----------- TechniqueProgram  --- ");
	}
	
	/**
	 * mCompiled is set after both calls return, whatever their outcome.
	 */
	public void compile()
	{
		if (!mCompiled)
		{
			mVertexProgram.compile();
			mFragmentProgram.compile();
			mCompiled = true;
		}
	}
	
	/**
	 * Logs every pending error without throwing, unlike GlslShader.checkGlError.
	 */
	protected void checkGlError(String op)
	{
		int error;
		while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR)
		{
			Logger2.log(0, "GLSLLinkProgram->" + op + ": glError " + error);
		}
	}
	
	public void link()
	{
		// Runs only while no program exists; the id is kept and locations are resolved even when
		// linking fails.
		if (mProgramId == -1)
		{
			mProgramId = GLES20.glCreateProgram();
			checkGlError("glCreateProgram");
			
			mVertexProgram.attachTo(mProgramId);
			mFragmentProgram.attachTo(mProgramId);
			
			GLES20.glLinkProgram(mProgramId);
			checkGlError("glLinkProgram");
			
			GLES20.glGetProgramiv(mProgramId, GLES20.GL_LINK_STATUS, intBuf1);
			checkGlError("glGetProgramiv");
			
			boolean linkStatus = intBuf1.get(0) == 1;
			
			if (!linkStatus)
			{
				GLES20.glGetProgramiv(mProgramId, GLES20.GL_INFO_LOG_LENGTH, intBuf1);
				int length = intBuf1.get(0);
				// Skips the log when its length is 3 or less.
				if (length > 3)
				{
					String infoLog = GLES20.glGetProgramInfoLog(mProgramId);
					Logger2.log(0, "infoLog " + infoLog);
				}
			}
			
			// Locations need the linked program, so they are resolved here rather than in init.
			buildUniformLinkValue();
			nativeSetProgramId(mNativeId, mProgramId);
		}
	}
	
	private void buildUniformLinkValue()
	{
		/* 使用 m_Uniform */
		mParamData.linkLocations(this);
	}
	
	/**
	 * Releases the native peer first, then the parameter data's native side.
	 */
	public void destroy()
	{
		nativeDelete(mNativeId);
		mNativeId = -1;
		mParamData.destroy();
	}
	
	public void use()
	{
		GLES20.glUseProgram(mProgramId);
	}
	
	public int getProgramID()
	{
		return mProgramId;
	}
	
	/**
	 * Each step after its first run is a no-op except use, which binds the program every time.
	 */
	private void prepareProgramFromNative()
	{
		compile();
		link();
		use();
	}
	
	private native int nativeInit();
	private native void nativeDelete(int id);
	private native void nativeSetParamData(int id, int paramId);
	private native void nativeSetProgramId(int id, int pid);
	
	
}
