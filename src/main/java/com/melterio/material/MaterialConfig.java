/*
 * Collects a material's shader paths, defines, uniforms and automatic parameter flags. It builds a
 * single TechniqueProgram on first use, which every Material it creates afterwards shares.
 * Collections are created on first add, so their getters return null until then.
 */
package com.melterio.material;

import com.melterio.asset.AssetLoader;
import com.melterio.render.Material;
import com.melterio.shader.AutoParamNames;
import com.melterio.shader.DefineSet;
import com.melterio.shader.TechniqueProgram;
import com.melterio.shader.WorldParamData;

import java.util.ArrayList;
import java.util.HashMap;

public class MaterialConfig {
    private String vertexPath, fragmentPath, sharedPath;

    private DefineSet uniforms;
    private boolean pathsSet;
    private HashMap<String, String> defines;
    private ArrayList<Integer> flags;
    private TechniqueProgram program;
    private MaterialDef callback;
    private String name;

    public MaterialConfig(String n) {
        // A null name becomes "Default". The no-argument constructor instead leaves the name null.
        name = n != null ? n : "Default";
        callback = null;
    }

    public MaterialConfig() {
        callback = null;
    }

    public String getName() {
        return name;
    }

    public void setPaths(String vert, String frag, String shared) {
        vertexPath = vert;
        fragmentPath = frag;
        sharedPath = shared;
        pathsSet = true;
    }

    public void addDefine(String key, String value) {
        if (defines == null) {
            // The map is created on first use, and a repeated key overwrites the earlier value.
            defines = new HashMap();
        }

        defines.put(key, value);
    }

    public DefineSet getUniforms() {
        return uniforms;
    }

    public void setUniform(String uniform, int type, Object value) {
        if (uniforms == null) {
            uniforms = new DefineSet();
        }

        uniforms.addDefine(uniform, type, value);
    }

    public String getFragmentPath() {
        return fragmentPath;
    }

    public String getVertexPath() {
        return vertexPath;
    }

    public HashMap<String, String> getDefines() {
        return defines;
    }

    public MaterialDef getCallback() {
        return callback;
    }

    public ArrayList<Integer> getFlags() {
        return flags;
    }

    public boolean addFlag(String n) {
        if (flags == null) {
            flags = new ArrayList();
        }

        boolean added = false;

        try {
            // Each flag is stored as its parameter index, and duplicates are allowed. An unknown
            // name adds nothing and returns false, but the list has still been created.
            flags.add(AutoParamNames.getParamIndex(n));
            added = true;
        } catch (IllegalArgumentException ignored) {
            // not a known parameter name; it is left out
        }

        return added;
    }

    public Material createMaterial(AssetLoader loader, WorldParamData data) {
        Material m = new Material(this);
        // The program is built and initialised from this config only on the first call, using that
        // call's loader and data. Later calls reuse it whatever their arguments, and config
        // changes made afterwards do not re-run init.
        if (program == null) {
            program = new TechniqueProgram();
            program.init(this, loader, data);
        }

        m.setProgram(program);
        return m;
    }

    public void setCallback(MaterialDef callback) {
        this.callback = callback;
    }
}
