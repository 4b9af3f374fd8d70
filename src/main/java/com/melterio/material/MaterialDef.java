/*
 * Holds a material definition: its named parameters, plus techniques split into a list of those
 * named "Default" and a map of the others by name. Each added technique gets this definition as
 * its callback.
 */
package com.melterio.material;

import com.melterio.asset.AssetLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MaterialDef
{
    private static final Logger LOG = Logger.getLogger(MaterialDef.class.getName());

    private String name;
    private String label;
    private AssetLoader assets;

    private Map<String, MaterialConfig> techniques;
    private List<MaterialConfig> defaultTechniques;

    private Map<String, MaterialParam> params;

    /**
     * Leaves all collections null, so adding or reading params or techniques needs the
     * two-argument constructor.
     */
    public MaterialDef()
    {}

    public MaterialDef(final AssetLoader assets, final String name)
    {
        this.assets = assets;
        this.name = name;
        techniques = new HashMap<String, MaterialConfig>();
        params = new HashMap<String, MaterialParam>();
        defaultTechniques = new ArrayList<MaterialConfig>();
        LOG.log(Level.INFO, "Loaded material definition: {0}", name);
    }

    public void setLabel(final String label)
    {
        this.label = label;
    }

    public void addParam(final int type, final String name, final Object value)
    {
        // A second param with the same name replaces the first.
        params.put(name, new MaterialParam(type, name, value));
    }

    public MaterialParam getParam(final String name)
    {
        return params.get(name);
    }

    public void addTechnique(final MaterialConfig technique)
    {
        if (technique.getName().equals("Default"))
        {
            defaultTechniques.add(technique);
        }
        else
        {
            // Techniques that share a non-default name replace one another, while every "Default"
            // technique is kept in the order it was added.
            techniques.put(technique.getName(), technique);
        }
        technique.setCallback(this);
    }

    public MaterialConfig getDefaultTechnique()
    {
        // Returns the first "Default" technique added, and throws IndexOutOfBoundsException if
        // none was added.
        return defaultTechniques.get(0);
    }
}
