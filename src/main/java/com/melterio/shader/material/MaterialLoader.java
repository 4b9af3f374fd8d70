/*
 * Builds a MaterialDef from a tree-structured script, creating a GlslShader for each top-level
 * vertex_program or fragment_program block. load opens the stream, loadPrograms walks the
 * top-level nodes, and parseStatements sends each child line to source loading, define parsing or
 * parameter parsing. These helpers share state through the fields, which loadPrograms sets before
 * it parses each block, so calls to load on one instance must not overlap.
 */
package com.melterio.shader.material;

import com.melterio.asset.AssetLoader;
import com.melterio.asset.Loader;
import com.melterio.asset.Resource;
import com.melterio.asset.ResourceRequest;
import com.melterio.m.tree.TreeNode;
import com.melterio.m.tree.TreeParser;
import com.melterio.material.MaterialConfig;
import com.melterio.material.MaterialDef;
import com.melterio.shader.AutoParamNames;
import com.melterio.shader.GlslShader;
import com.melterio.shader.ShaderType;
import com.melterio.shader.ShaderType2;
import com.melterio.shader.ShaderVariable;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Reads a program script (.j3md) and configures a GlslShader per vertex_program or fragment_program
 * block; blocks of the same name make one technique of the MaterialDef it returns.
 */
public class MaterialLoader implements Loader {

    private AssetLoader context;
    private GlslShader currentProgram = null;
    private String basePath;
    private MaterialDef materialDef;
    /**
     * Points to the MaterialConfig shared by every block with the current block's name. The parse
     * helpers add flags and defines to it.
     */
    private MaterialConfig technique;
    /**
     * Holds the source paths for the current technique. Through techniquePaths in loadPrograms
     * they carry over from a vertex block to a later fragment block with the same name.
     */
    private String vertexPath, fragmentPath;
    /**
     * Is true inside a vertex_program block and decides whether a source line sets vertexPath or
     * fragmentPath.
     */
    private boolean vertexBlock;

    /**
     * Each child line is "<type> <name>"; the uniform is looked up under the name prefixed with
     * "xm_". A line with no space throws ArrayIndexOutOfBoundsException at tokens[1].
     * "param_named_auto <name>" binds a world uniform (g_name); "<VarType> <name> [default]"
     * declares a material parameter (m_name).
     */
    private void parseDefaultParams(TreeNode node) {

        for (TreeNode parmStatement : node.getChildren()) {
            // With a limit of 2, tokens[1] is everything after the type, so a line with a default
            // value keeps that value in name.
            final String[] tokens = parmStatement.getName().split(" ", 2);

            String type = tokens[0];
            String name = tokens[1];

            // The lookup key is built from that whole remainder, default value included.
            ShaderVariable sparam = currentProgram.getVariable("xm_" + name);

            if (type.equalsIgnoreCase("param_named_auto")) {
                // An unrecognised name binds slot 0.
                sparam.setAutoBinding(AutoParamNames.getParamIndex(name));
                technique.addFlag(name);
            } else {
                // For a remainder of "Shininess 1.0", decl[0] is "Shininess" and decl[1] is "1.0".
                // The trim removes extra spaces between the two, and a line without a default adds
                // the parameter with null.
                final String[] decl = name.split(" ", 2);
                // The type keyword becomes a ShaderType2 index, which both addParam and parseValue
                // receive.
                int varType = ShaderType2.indexOf(type);
                materialDef.addParam(varType, decl[0],
                        decl.length > 1 ? ShaderType2.parseValue(varType, decl[1].trim()) : null);
            }
        }
    }
    
    /**
     * Each child line is "<name> [value]"; a bare name defines the value "0". The technique maps
     * the material parameter <name> to the define <value>, which makes the parameter a uniform.
     */
    private void parseDefaultDefines(TreeNode node) {
        
        for (TreeNode parmStatement : node.getChildren()) {
            // A limit of 2 keeps inner spaces in the value: "COLOR 1 0 0" gives name "COLOR" and
            // value "1 0 0".
            final String[] tokens = parmStatement.getName().split(" ", 2);

            String name = tokens[0];
            String value = tokens.length > 1 ? tokens[1] : "0";
                        
            // Registers the define on the current shader's set and on the shared technique, so
            // both hold the same name and value.
            currentProgram.getDefineSet().addDefine(name, 18, value);
            technique.addDefine(name, value);
        }
    }

    private void parseStatement(TreeNode node) {
        // startsWith also accepts words such as "sources", so the exact first token is checked
        // below. A bare "source" with no path throws at tokens[1].
        if (node.getName().startsWith("source")) {
            final String[] tokens = node.getName().split(" ", 2);

            if (tokens[0].equals("source")) {
                // The path is appended to the request's folder string with no separator added.
                String realPath = basePath + tokens[1];
                // The loaded asset is cast to String, so a non-text result throws
                // ClassCastException.
                String source = (String) context.loadAsset(new ResourceRequest(realPath));
                currentProgram.setSource(source);
                if (vertexBlock) {
                    vertexPath = realPath;
                } else {
                    fragmentPath = realPath;
                }
            }
        } else if (node.getName().startsWith("default_defines")) {
            parseDefaultDefines(node);
        } else if (node.getName().startsWith("default_params")) {
            parseDefaultParams(node);
        }
    }

    private void parseStatements(TreeNode node) {
        for (TreeNode statement : node.getChildren()) {
            parseStatement(statement);
        }
    }

    private MaterialDef loadPrograms(AssetLoader context, ResourceRequest request, InputStream in) throws IOException {
        // Resets the per-load fields that the parse helpers read before any block is parsed.
        basePath = request.getFolder();
        this.context = context;
        materialDef = new MaterialDef(context, request.getPath());
        // Keying by block name makes a vertex block and a fragment block that share a name update
        // one MaterialConfig.
        HashMap<String, MaterialConfig> techniques = new HashMap<String, MaterialConfig>();
        HashMap<String, String[]> techniquePaths = new HashMap<String, String[]>();

        for (TreeNode statement : TreeParser.parse(in)) {
            final String line = statement.getName();

            if (line.startsWith("vertex_program") || line.startsWith("fragment_program")) {
                // Splits the line into keyword, name and header, so a line with fewer than three
                // tokens throws ArrayIndexOutOfBoundsException.
                final String[] tokens = line.split(" ", 3);
                String name = tokens[1].trim();
                String header = tokens[2].trim();

                currentProgram = new GlslShader(name);
                currentProgram.setHeader(header);
                technique = techniques.get(name);
                if (technique == null) {
                    technique = new MaterialConfig(name);
                    techniques.put(name, technique);
                    materialDef.addTechnique(technique);
                    vertexPath = null;
                    fragmentPath = null;
                } else {
                    // Restores the paths saved at the end of the earlier block. For example, after
                    // a vertex block "Lit" sets vertexPath, a fragment block "Lit" keeps it and
                    // adds fragmentPath, so setPaths receives both.
                    vertexPath = techniquePaths.get(name)[0];
                    fragmentPath = techniquePaths.get(name)[1];
                }

                vertexBlock = line.startsWith("vertex_program");
                if (vertexBlock) {
                    currentProgram.setShaderType(ShaderType.PT_Vertex);
                } else {
                    currentProgram.setShaderType(ShaderType.PT_Fragment);
                }

                parseStatements(statement);
                // Runs after the children are parsed because source lines are what set the path
                // fields.
                technique.setPaths(vertexPath, fragmentPath, null);
                techniquePaths.put(name, new String[] {vertexPath, fragmentPath});
            }
        }

        return materialDef;
    }

    @Override
    public Object load(Resource resource) throws IOException {
        InputStream in = null;
        try {
            in = resource.openStream();
            return loadPrograms(resource.getAssetLoader(), resource.getRequest(), in);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }
}
