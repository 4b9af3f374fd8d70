package com.melterio.shader;

/**
 * Uniform value types by number, as MaterialParam, DefineSet and RenderFunction.setUniform use them.
 */
public class ShaderType2
{
	private static final String[] NAMES = {
		"Float", "Vector2", "Vector3", "Vector4", "FloatArray", "Vector2Array", "Vector3Array",
		"Vector4Array", "Boolean", "Matrix3", "Matrix4", "Matrix3Array", "Matrix4Array",
		"TextureBuffer", "Texture2D", "Texture3D", "TextureArray", "TextureCubeMap", "Int"
	};
	
	public static String nameOf(int type)
	{
		return type >= 0 && type < NAMES.length ? NAMES[type] : "Unknown";
	}
	
	/**
	 * The number of a type name, ignoring case; throws for an unknown name.
	 */
	public static int indexOf(String name)
	{
		for (int i = 0; i < NAMES.length; i++)
		{
			if (NAMES[i].equalsIgnoreCase(name)) return i;
		}
		throw new IllegalArgumentException("Unknown uniform type: " + name);
	}
	
	/**
	 * Parses a default value written in a material definition: numbers separated by spaces for the
	 * float types, true/false for Boolean, an integer for Int and the texture units.
	 */
	public static Object parseValue(int type, String text)
	{
		switch (type)
		{
		case 0:
			return Float.valueOf(text);
		case 8:
			return Boolean.valueOf(text);
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
			return Integer.valueOf(text);
		default:
			String[] parts = text.split("\\s+");
			float[] values = new float[parts.length];
			for (int i = 0; i < parts.length; i++)
			{
				values[i] = Float.parseFloat(parts[i]);
			}
			return values;
		}
	}
}
