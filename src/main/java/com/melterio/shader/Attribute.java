package com.melterio.shader;

/**
 * A vertex attribute variable of a shader.
 */
public class Attribute extends ShaderVariable
{
}
