/*
 * Declares a handle starting at -2, a label and an enabled flag.
 */
package com.melterio.shader;

public class ShaderBase
{
	protected int handle = -2;
	protected String label = null;
	protected boolean enabled = true;
}
