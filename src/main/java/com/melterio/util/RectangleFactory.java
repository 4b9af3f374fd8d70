/*
 * Builds one ModelRectangle, then resolves and loads its texture, then attaches a material made
 * from the definition's default technique. The scene loader is asked for the texture before the
 * asset is decoded, so a path that is already registered is not decoded again. A missing asset or
 * an undecodable image gives a rectangle whose material has no DiffuseMap.
 */
package com.melterio.util;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melterio.callback.XContext;
import com.melterio.material.MaterialDef;
import com.melterio.render.Material;
import com.melterio.render.Texture;
import com.melterio.scene.MainScene;
import com.melterio.view.Rectangle;
import com.welrovan.theme.miui.xwidget.ModelRectangle;

import java.io.IOException;
import java.io.InputStream;

/**
 * Builds the textured plane of a scene file: a rectangle from z to topZ whose material shows the
 * texture found at basePath/textureName.
 */
public class RectangleFactory {

    public static Rectangle create(MaterialDef matDef, MainScene scene, AssetManager assets,
                                   XContext context, String basePath, String textureName,
                                   float offsetX, float offsetY, float z, float topZ,
                                   float width, float height, int segsW, int segsH) {
        Rectangle rect = new ModelRectangle(context, 0, 0, z, topZ, offsetX, offsetY,
                width, height, segsW, segsH, null);
        // With no base path, textureName is used as the asset path unchanged.
        String path = basePath == null ? textureName : PathUtils.resolvePath(textureName, basePath);
        // A texture already registered under the path is shared; otherwise it is decoded once.
        Texture texture = context.getSceneLoader().getTexture(path);
        if (texture == null) {
            InputStream is = FileUtils.openAsset(assets, path);
            if (is != null) {
                // The stream is closed whether or not decoding succeeds; a null bitmap leaves
                // texture null.
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                try {
                    is.close();
                } catch (IOException e) {
                    // already read
                }
                if (bitmap != null) {
                    texture = context.getSceneLoader().createTexture(bitmap, path, false);
                    // The bitmap is recycled right after createTexture returns, so createTexture
                    // must take what it needs from it before then.
                    bitmap.recycle();
                }
            }
        }
        Material mat = matDef.getDefaultTechnique().createMaterial(context.getAssetLoader(),
                scene.getWorldParams());
        // The material is still added without a texture, so the rectangle always has one material.
        if (texture != null) {
            mat.addTexture(texture, "DiffuseMap");
        }
        rect.materials().add(mat);
        return rect;
    }
}
