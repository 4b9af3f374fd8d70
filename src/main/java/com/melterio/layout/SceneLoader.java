/*
 * Builds a tree of view nodes from a scene XML asset and indexes its top-level nodes for lookup.
 * parseScene reads each "nodes" element and loads the model config that element names. It then
 * turns every direct "node" child into a subtree through parseNode. parseNode recurses into nested
 * nodes, makes a plane or container, applies its transform elements, and loads any mesh together
 * with its materials. Top-level nodes land in nodesByIndex and nodesByName, nested ones in
 * childrenByName, and findNode searches the name maps in that order. Config, plane and mesh paths
 * use basePath as it stands when loading runs.
 */
package com.melterio.layout;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melterio.callback.XContext;
import com.melterio.graphics.ShortColor;
import com.melterio.launcher.launcher.ModelFileParser;
import com.melterio.material.MaterialDef;
import com.melterio.render.Material;
import com.melterio.render.Texture;
import com.melterio.scene.MainScene;
import com.melterio.util.FileUtils;
import com.melterio.util.PathUtils;
import com.melterio.util.RectangleFactory;
import com.melterio.view.ContainerView;
import com.melterio.view.Rectangle;
import com.melterio.view.ViewNode;

import com.welrovan.theme.miui.xwidget.ModelRectangle;
import com.melterio.tantivy.TantivySystem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SceneLoader {
    /**
     * Directory that relative config and mesh names are resolved against; it is read only while
     * parsing, so already built nodes keep the paths they got.
     */
    public String basePath = null;
    AssetManager assets;
    ModelFileParser config;
    private boolean loaded = false;

    /**
     * Maps each node whose mesh yielded a nonzero animation state id to that id.
     */
    public Map<ViewNode, Integer> animationIds;
    /**
     * Top-level nodes keyed by their numeric name prefix, or by their position among their
     * siblings when they have none.
     */
    public TreeMap<Integer, ViewNode> nodesByIndex;
    public HashMap<String, ViewNode> nodesByName;
    /**
     * Every nested node by name across the whole scene; a later node with the same name replaces
     * the earlier entry.
     */
    public HashMap<String, ViewNode> childrenByName;
    /**
     * Descending live view of nodesByIndex; it stays null until a "nodes" element with at least
     * one element child has been parsed.
     */
    public NavigableMap<Integer, ViewNode> nodesDescending;

    public SceneLoader(AssetManager assets) {
        super();
        this.assets = assets;
        animationIds = new HashMap<ViewNode, Integer>();
        nodesByIndex = new TreeMap<Integer, ViewNode>();
        nodesByName = new HashMap<String, ViewNode>();
        childrenByName = new HashMap<>();

    }



    /**
     * Opens the asset at path through FileUtils and returns what parseScene returns for it.
     */
    public ViewNode loadScene(String path,XContext context) throws IOException,
            ParserConfigurationException, SAXException {
        InputStream is = FileUtils.openAsset(assets, path);
        return parseScene(is,context);

    }



    public ModelFileParser getConfig() {
        return config;
    }

    /**
     * Returns the last top-level "node" found across all "nodes" elements, or null if there is
     * none; earlier ones are reached through the maps. The maps are never cleared, so a second
     * call adds to what the first left behind.
     */
    public ViewNode parseScene(InputStream is,XContext context) throws IOException,
            ParserConfigurationException, SAXException {

        DocumentBuilder builder = DocumentBuilderFactory.newInstance()
                .newDocumentBuilder();
        Document doc = builder.parse(is);
        // "nodes" elements are found at any depth below the document root.
        NodeList nodesByXml = doc.getDocumentElement().getElementsByTagName(
                "nodes");
        ViewNode root = null;
        for (int i = 0; i < nodesByXml.getLength(); i++) {
            Node nodes = nodesByXml.item(i);
            String configName = ((Element) nodes).getAttribute("modelconfig");

            // getAttribute returns "" for a missing attribute, so the length test covers that case
            // too; any name of two characters or fewer falls back to model.xuit.
            if (configName == null || configName.length() <= 2) {
                configName = "model.xuit";
            }

            final String configPath = PathUtils.resolvePath(configName,
                    basePath);
            // config is replaced for each "nodes" element, so getConfig reports the one from the
            // last.
            config = new ModelFileParser(assets, configPath, null);
            NodeList nodeChilds = nodes.getChildNodes();
            // The counter advances for every top-level node, prefixed or not, so it equals the
            // node's position among its siblings and restarts at zero for each "nodes" element.
            int unindexedCount = 0;
            for (int j = 0; j < nodeChilds.getLength(); j++) {
                Node node = nodeChilds.item(j);
                if (node.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                Element element = (Element) node;
                if (element.getNodeName().equals("node")) {
                    root = parseNode(context, element, config);
                    String nodeName = root.getName();
                    // A name with no underscore becomes its own prefix: "7" gives index 7, while
                    // "clock" is longer than three characters and uses the position key.
                    String[] names = nodeName.split("_");
                    // a short name prefix such as "12_" gives the node's index
                    Integer index = null;
                    if (names[0] != null && names[0].length() <= 3) {
                        // A prefix of up to three characters that does not parse as an integer,
                        // such as "ab_x", uses the fallback key below.
                        try {
                            index = new Integer(names[0]);
                        } catch (NumberFormatException e) {
                            index = null;
                        }
                    }
                    // For siblings "b" then "9_c", b is stored under key 0 and c under key 9;
                    // reusing a key replaces the earlier node in nodesByIndex.
                    if (index != null) {
                        nodesByIndex.put(index, root);
                    } else {
                        nodesByIndex.put(unindexedCount, root);
                    }
                    nodesByName.put(nodeName, root);
                    unindexedCount++;
                }
                // descendingMap returns a view, so nodes added later still show through
                // nodesDescending.
                nodesDescending = nodesByIndex.descendingMap();

            }

        }

        return root;
    }

    /**
     * Builds one node and, recursively, its nested "node" children. If a position, scale,
     * rotation, entity or plane element appears more than once among the direct children, the last
     * one is used. A plane element supplies the node itself, cast to ContainerView; otherwise a
     * fresh ContainerView is created.
     */
    public ViewNode parseNode(XContext context, Element element,
                              ModelFileParser config) {
        // A missing name attribute gives an empty name.
        String name = new String(element.getAttribute("name"));
        ArrayList<ViewNode> children = new ArrayList<ViewNode>();
        NodeList childNodes = element.getChildNodes();
        ViewNode plane = null;
        Element entity = null;
        Element position = null;
        Element scale = null;
        Element rotation = null;

        for (int i = 0; i < childNodes.getLength(); i++) {
            Node node = childNodes.item(i);
            if (node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element element_child = (Element) node;
            String nodeName = element_child.getNodeName();
            if (nodeName.equals("position")) {
                position = element_child;
            } else if (nodeName.equals("scale")) {
                scale = element_child;
            } else if (nodeName.equals("rotation")) {
                rotation = element_child;
            } else if (nodeName.equals("node")) {
                ViewNode childNode = parseNode(context, element_child,
                        config);
                children.add(childNode);
            } else if (nodeName.equals("entity")) {
                entity = element_child;
            } else if (nodeName.equals("plane")) {
                plane = parsePlane(context, element_child, config);

            }

        }

        ContainerView root = null;
        if (plane != null) {
            root = (ContainerView) plane;
        } else {
            boolean fixPosition = false;
            root = new ContainerView(context, fixPosition);
        }

        root.setName(name);

        // Children are attached in document order, and each one is recorded in the scene-wide
        // childrenByName map.
        for (ViewNode view : children) {
            if (view != null) {
                root.addChild(view);
                childrenByName.put(view.getName(), view);

            }

        }
        // The position, scale and rotation elements are each required, and every attribute they
        // carry has to parse as a float; otherwise these calls throw. The mesh is loaded only
        // after the transforms are set.
        applyPosition(context, root, position);
        applyScale(context, root, scale);
        applyRotation(context, root, rotation);
        loadMesh(context, root, entity, config);

        return root;

    }

    /**
     * Builds a textured rectangle when the material attribute names a key in config.textures, and
     * an untextured ModelRectangle of the same size otherwise. Both are centred on the origin: a
     * width of 4 puts the left edge at -2.
     */
    private ViewNode parsePlane(XContext context, Element element,
                                ModelFileParser config) {

        MaterialDef pixmap = context.getFileManager().loadMaterialDef(
                "Common/MatDefs/Light/pixmap.j3md");
        String texutreName = element.getAttribute("material");
        Rectangle rect = null;

        if (texutreName != null) {
            // The attribute holds a key, and the map turns it into the texture name passed to
            // RectangleFactory.
            texutreName = config.textures.get(texutreName);

            if (texutreName != null) {
                float width = getFloatAttr(element, "width");
                float height = getFloatAttr(element, "height");
                float z = getFloatAttr(element, "z");
                float z2 = getFloatAttr(element, "z2");

                // Unlike the float attributes, which default to 0, xSegments and ySegments have no
                // fallback and have to be present integers.
                int xSegments = getIntAttr(element, "xSegments");
                int ySegments = getIntAttr(element, "ySegments");
                rect = RectangleFactory.create(pixmap, context.getScene(),
                        assets, context, basePath, texutreName, -width / 2,
                        -height / 2,
                        z, z2,
                        width, height, xSegments, ySegments);

            }

        }

        if (rect == null) {

            float width = getFloatAttr(element, "width");
            float height = getFloatAttr(element, "height");

            int xSegments = getIntAttr(element, "xSegments");
            int ySegments = getIntAttr(element, "ySegments");

            Rectangle rectan = new ModelRectangle(context, 0, 0, -width / 2,
                    -height / 2,
                    width,
                    height, xSegments, ySegments, new ShortColor(0, 0, 255, 0));
            rect = rectan;
        }

        return rect;

    }

    /**
     * A missing or unparsable value yields 0: the "" returned for a missing attribute is rejected
     * by Float, and that exception is swallowed.
     */
    private float getFloatAttr(Element element, String attr) {
        float result = 0;
        try {
            result = new Float(element.getAttribute(attr));
        } catch (Exception e) {

        }
        return result;

    }

    /**
     * Throws NumberFormatException when the attribute is missing or not an integer, such as "" or
     * "2.5".
     */
    private int getIntAttr(Element element, String attr) {
        int xSegments = new Integer(element.getAttribute(attr));
        return xSegments;

    }

    /**
     * Reuses a texture already registered under textureName with the context's scene loader;
     * otherwise it decodes the texture from assets, registers it and recycles the bitmap. If the
     * asset cannot be opened or decoded, texture stays null and is still passed to addTexture.
     */
    public com.melterio.render.Material createMaterial(MaterialDef matDef,
                                                  MainScene scene, XContext context, String textureName,
                                                  String textureid) {
        Bitmap tex = null;
        InputStream is = null;
        Texture texture = context.getSceneLoader().getTexture(textureName);
        if (texture == null) {
            try {
                is = assets.open(textureName);

            } catch (IOException e) {
                e.printStackTrace();
            }
            if (is != null) {

                // If the decode yields null, no texture is created.
                tex = BitmapFactory.decodeStream(is);
                if (tex != null) {
                    texture = context
                            .getSceneLoader()
                            .createTexture(tex, textureName, false);
                    tex.recycle();
                }
            }

        }

        // The material comes from the definition's default technique, and the texture is bound to
        // its DiffuseMap parameter.
        Material mat = matDef.getDefaultTechnique().createMaterial(context.getAssetLoader(),
                scene.getWorldParams());
        mat.addTexture(texture, "DiffuseMap");

        return mat;
    }

    /**
     * Reads the orientation as a quaternion from qx, qy, qz and qw.
     */
    private void applyRotation(XContext context, ViewNode root, Element rotation) {
        Float x = new Float(rotation.getAttribute("qx"));
        Float y = new Float(rotation.getAttribute("qy"));
        Float z = new Float(rotation.getAttribute("qz"));
        Float w = new Float(rotation.getAttribute("qw"));
        root.setOrientation(x, y, z, w);
    }

    /**
     * Scales each axis separately.
     */
    private void applyScale(XContext context, ViewNode root, Element scale) {
        Float x = new Float(scale.getAttribute("x"));
        Float y = new Float(scale.getAttribute("y"));
        Float z = new Float(scale.getAttribute("z"));
        root.setSeparateScale(x, y, z);

    }

    private void applyPosition(XContext context, ViewNode root,
                               Element position) {

        Float x = new Float(position.getAttribute("x"));
        Float y = new Float(position.getAttribute("y"));
        Float z = new Float(position.getAttribute("z"));
        root.setPosition(x, y, z);

    }

    /**
     * Top-level names take precedence over nested ones; returns null when neither map has the
     * name.
     */
    public ViewNode findNode(String name) {
        ViewNode view = nodesByName.get(name);
        if (view == null) {
            view = childrenByName.get(name);
        }
        return view;

    }

    /**
     * Does nothing unless the node has an entity element. Otherwise it builds one material per
     * config texture entry and registers each on the node under its texture key. It then loads the
     * mesh through the native renderer using the node's native id.
     */
    private void loadMesh(XContext context, ContainerView root,
                          Element entity, ModelFileParser config) {

        if (entity != null) {

            Material mat2;
            MaterialDef tanPixmap = context.getFileManager().loadMaterialDef(
                    "Common/MatDefs/Light/tanpixmap.j3md");
            MaterialDef tanNAPixmap = context.getFileManager().loadMaterialDef(
                    "Common/MatDefs/Light/tanpixmap-na.j3md");
            MaterialDef mat;
            // The materials come from the whole model config rather than from the entity, so every
            // node with an entity gets the same set.
            for (Map.Entry<String, String> entry : config.textures.entrySet()) {
                System.out.println("key= " + entry.getKey() + " and value= " + entry.getValue());
                // The "-na" definition is chosen when config.useNegativeTexture is set.
                if (config.useNegativeTexture) {
                    mat = tanNAPixmap;
                } else {
                    mat = tanPixmap;
                }

                mat2 = createMaterial(mat, context.getScene(), context, entry.getValue(), entry
                        .getKey());
                root.addTanMaterial(mat2, entry.getKey());

            }

            // meshFile is resolved against basePath, just as the model config is.
            String meshName = new String(entity.getAttribute("meshFile"));
            meshName = PathUtils.resolvePath(meshName, basePath);
            TantivySystem.nativeRendreNodeLoadMesh(root.mNativeId, meshName);

            // The id stays 0 when config names no animation.
            int animationStateId = 0;
            if (config.animationName != "EMPTY" && config.animationName != null) {
                animationStateId = TantivySystem.nativeRendreNodeGetAnimationState(root.mNativeId, config.animationName);
            }

            System.out.println("load get animation end");

            // A zero id means no animation state was returned; only a nonzero id is enabled and
            // recorded in animationIds.
            if (animationStateId != 0) {
                TantivySystem.nativeAnimationStateEnable(animationStateId, true);
            }

            if (animationStateId != 0) {
                animationIds.put(root, animationStateId);
            }
        }
    }


}
