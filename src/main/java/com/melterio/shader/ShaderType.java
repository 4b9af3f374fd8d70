/*
 * Lists the two stages that GlslShader maps to GL shader types.
 */
package com.melterio.shader;

public enum ShaderType
{
	PT_Vertex,
	PT_Fragment;
}
