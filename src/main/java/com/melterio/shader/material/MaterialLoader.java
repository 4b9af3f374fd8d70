package com.melterio.shader.material;

import com.melterio.asset.AssetLoader;
import com.melterio.asset.Loader;
import com.melterio.asset.Resource;
import com.melterio.asset.ResourceRequest;
import com.melterio.script.parser.Statement;
import com.melterio.script.parser.StatementParser;
import com.melterio.shader.AutoParamNames;
import com.melterio.shader.GlslShader;
import com.melterio.shader.ShaderType;
import com.melterio.shader.ShaderVariable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a program script and configures a GlslShader per vertex_program or fragment_program block.
 */
public class MaterialLoader implements Loader {

    private AssetLoader context;
    private GlslShader currentProgram = null;
    private String basePath;

    /**
     * Each child line is "<type> <name>"; the uniform is looked up under the name prefixed with
     * "xm_". A line with no space throws ArrayIndexOutOfBoundsException at tokens[1].
     */
    private void parseDefaultParams(Statement node) {

        for (Statement parmStatement : node.getContents()) {
            final String[] tokens = parmStatement.getLine().split(" ", 2);

            String type = tokens[0];
            String name = tokens[1];

            ShaderVariable sparam = currentProgram.getVariable("xm_" + name);

            if (type.equalsIgnoreCase("param_named_auto")) {
                // Only param_named_auto lines bind; other types are parsed but ignored. An
                // unrecognised name binds slot 0.
                sparam.setAutoBinding(AutoParamNames.getParamIndex(name));
            }
        }
    }
    
    /**
     * Each child line is "<name> [value]"; a bare name defines the value "0".
     */
    private void parseDefaultDefines(Statement node) {
        
        for (Statement parmStatement : node.getContents()) {
            final String[] tokens = parmStatement.getLine().split(" ", 2);

            String name = tokens[0];
            String value = tokens.length > 1 ? tokens[1] : "0";
                        
            currentProgram.getDefineSet().set(name, 18, value);
        }
    }

    private void parseStatement(Statement node) {
        // startsWith also accepts longer keywords such as "sourceX", so the exact token is checked
        // again below.
        if (node.getLine().startsWith("source")) {
            final String[] tokens = node.getLine().split(" ", 2);

            if (tokens[0].equals("source")) {
                // Paths are joined without a separator, so basePath from request.getFolder() must
                // already end with one.
                String realPath = basePath + tokens[1];
                String source = (String) context.loadAsset(new ResourceRequest(realPath));
                currentProgram.setSource(source);
            }
        } else if (node.getLine().startsWith("default_defines")) {
            parseDefaultDefines(node);
        } else if (node.getLine().startsWith("default_params")) {
            parseDefaultParams(node);
        }
    }

    private void parseStatements(Statement node) {
        for (Statement statement : node.getContents()) {
            parseStatement(statement);
        }
    }

    /**
     * Fields basePath, context and currentProgram are reassigned per call, so one loader instance
     * must not load two files concurrently.
     */
    private String loadPrograms(AssetLoader context, ResourceRequest request, InputStream in) throws IOException {
        basePath = request.getFolder();
        this.context = context;

        for (Statement statement : StatementParser.parse(in)) {
            final String line = statement.getLine();

            if (line.startsWith("vertex_program") || line.startsWith("fragment_program")) {
                // Header line is "<kind> <name> <header>"; fewer than three tokens throws
                // ArrayIndexOutOfBoundsException.
                final String[] tokens = line.split(" ", 3);
                String name = tokens[1].trim();
                String header = tokens[2].trim();

                currentProgram = new GlslShader(name);
                currentProgram.setHeader(header);

                // Checked again because a line starting with neither keyword was already skipped,
                // so the else branch is always fragment_program.
                if (line.startsWith("vertex_program")) {
                    currentProgram.setShaderType(ShaderType.PT_Vertex);
                } else {
                    currentProgram.setShaderType(ShaderType.PT_Fragment);
                }

                parseStatements(statement);
            }
        }

        return "";
    }

    @Override
    public Object load(Resource resource) throws IOException {
        InputStream in = null;
        try {
            in = resource.openStream();
            // The stream is closed in finally whether parsing succeeds or throws.
            return loadPrograms(resource.getAssetLoader(), resource.getRequest(), in);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }
}
