package com.melterio.shader;

/**
 * A named variable of one shader; a non-negative autoBinding is the AutoParamNames slot it takes
 * its value from.
 */
public class ShaderVariable
{
	public String name;
	public int autoBinding = -1;
	
	public void setAutoBinding(int autoBinding)
	{
		this.autoBinding = autoBinding;
	}
}
