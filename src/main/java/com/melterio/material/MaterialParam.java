package com.melterio.material;

import com.melterio.shader.ShaderType2;

/**
 * This class is the shader parameter wrapper.It contains the declared parameter type, the parameter value and a
 * "dirty" rendering flag used to optimize shader parameter updates
 * 
 */
public class MaterialParam implements Cloneable
{
    /**
     * The declared uniform type.
     * 
     * @see ShaderType2
     */
    protected int type;
    /**
     * The name of the parameter
     */
    protected String name;
    /**
     * The uniform name of the parameter, prefixed with "m_"
     */
    protected String uniformName;
    /**
     * The value of the parameter
     */
    protected Object value;
    /**
     * Whether the parameter needs an update or not
     */
    protected boolean dirty;

    @Override
    public Object clone()
    {
        return copy();
    }

    /**
     * Create a shader parameter.
     * 
     * @param type
     *            The declared uniform type
     * @param name
     *            The name of the uniform
     * @param value
     *            The value of the uniform
     */
    public MaterialParam(final int type, final String name, final Object value)
    {
        this.type = type;
        this.name = name;
        // The shader uniform name is the parameter name with "m_" in front, for example "Color"
        // becomes "m_Color".
        this.uniformName = "m_" + name;
        this.value = value;
        this.dirty = false;
    }

    /**
     * Create an empty shader parameter.
     */
    public MaterialParam()
    {}

    /**
     * Get the declared uniform type
     * 
     * @return The declared uniform type
     * @see ShaderType2
     */
    public int getType()
    {
        return type;
    }

    /**
     * Get the value of the uniform.
     * 
     * @return The value of the uniform.
     */
    public Object getValue()
    {
        return value;
    }

    /**
     * Get the value of the uniform as a string
     * 
     * @return The value of the uniform
     */
    public String getValueString()
    {
        String string;

        if (value == null)
        {
            string = "null";
        }
        else
        {
            switch (type)
            {
                // Types 0, 8 and 18 use the value's own toString.
                case 0:
                case 8:
                case 18:
                    string = value.toString();
                    break;
                case 1:
                    // Types 1 to 3 must hold a float array of at least 2, 3 or 4 entries, or the
                    // cast or indexing fails.
                    float[] vector2 = (float[]) value;

                    string = vector2[0] + " " + vector2[1];
                    break;
                case 2:
                    float[] vector3 = (float[]) value;

                    string = vector3[0] + " " + vector3[1] + " " + vector3[2];
                    break;
                case 3:
                    float[] vector4 = (float[]) value;

                    string = vector4[0] + " " + vector4[1] + " " + vector4[2] + " " + vector4[3];
                    break;
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                    // Types 13 to 17 print as an empty string, whatever the value.
                    string = "";
                    break;
                default:
                    // Unknown types give null, so toString then shows "null" for them.
                    string = null;
                    // unknown uniform type
                    break;
            }
        }

        return string;
    }

    /**
     * Create a copy of this shader uniform.The parameter will still point to the same value if it's an object.
     * 
     * @return A copy of this shader uniform
     */
    public MaterialParam copy()
    {
        try
        {
            // This is a shallow copy: the value object is shared with the copy.
            return (MaterialParam) super.clone();
        }
        catch (final CloneNotSupportedException ex)
        {
            // Cannot happen, because this class implements Cloneable.
            throw new AssertionError();
        }
    }

    @Override
    public boolean equals(final Object other)
    {
        boolean result = false;

        if (other instanceof MaterialParam)
        {
            MaterialParam otherParam = (MaterialParam) other;

            // Equality uses only type and name, not the value, and a null name in the other
            // parameter throws.
            if (otherParam.type == type && otherParam.name.equals(name))
            {
                result = true;
            }
        }

        return result;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;

        // A type of -1 hashes like 0. For example, type 2 with name hash h gives 17 * 87 + h.
        if (type != -1)
        {
            hash = type;
        }

        hash += 85;
        hash = 17 * hash + (name != null ? name.hashCode() : 0);

        return hash;
    }

    @Override
    public String toString()
    {
        return ShaderType2.nameOf(type) + " " + name + " : " + getValueString();
    }
}
