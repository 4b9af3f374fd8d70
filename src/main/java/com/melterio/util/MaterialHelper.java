/*
 * Builds render materials from the default technique of a named material definition and attaches
 * textures to them, often adding the result to a node's material list. A texture comes from a
 * named sub-texture region, from a given Texture, or from an Android drawable resource. A drawable
 * texture is cached in the scene loader under an id derived from the resource id. releaseTexture
 * removes that cached entry by building the same id.
 */
package com.melterio.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.melterio.callback.XContext;
import com.melterio.material.MaterialDef;
import com.melterio.render.Material;
import com.melterio.render.SubTexture;
import com.melterio.render.Texture;
import com.melterio.view.Rectangle;
import com.melterio.view.ViewNode;

public class MaterialHelper {

    /**
     * textureKey takes precedence over texture. When both are null, no material is created and
     * null is returned.
     */
    public static Material applyTexture(Rectangle rect, String materialKey, String key, Texture texture, String textureKey) {
        XContext context = rect.getContext();
        MaterialDef materialDef = context.getFileManager().loadMaterialDef(materialKey);

        Material rtv = null;
        if (textureKey != null) {
            rtv = materialDef.getDefaultTechnique().createMaterial(context.getAssetLoader(), context.getScene().getWorldParams());
            SubTexture region = context.getSceneLoader().getSubTexture(textureKey);
            // When the region is missing, the method returns null and the material created above
            // is dropped without being added to rect.
            if (region == null) {
                return null;
            }

            // With textureKey, the rectangle's UVs are rewritten from the region before the
            // region's own texture is bound under key.
            rect.updateUVs(region.fillUvs(null));

            rtv.addTexture(region.getTexture(), key);
        } else if (texture != null) {
            rtv = materialDef.getDefaultTechnique().createMaterial(context.getAssetLoader(), context.getScene().getWorldParams());
            rtv.addTexture(texture, key);
        }

        if (rtv != null) {
            rect.materials().add(rtv);
        }

        return rtv;
    }

    /**
     * context may be null only when node is given, and the node's context is then used.
     */
    public static Material createMaterialFromResource(XContext context, ViewNode node, int resourceId,String key, String materialKey) {
        if(context==null){
            assert node != null;
            context = node.getContext();
        }

        // This id must match the one built in releaseTexture, or the cached texture can't be
        // removed later.
        String id = "TextueIdDesp :" + resourceId;
        Texture texture = null;
        if (context.getSceneLoader().hasTexture(id)) {
            texture = context.getSceneLoader().getTexture(id);
        } else {
            Drawable drawable = context.getActivity().getResources().getDrawable(resourceId);
            if (drawable != null) {
                Bitmap bitmap = null;
                boolean isRecyling = false;
                // A BitmapDrawable supplies its own bitmap. A nine-patch is drawn into a new
                // bitmap sized by the rectangle's local size, which is 0x0 when node isn't a
                // Rectangle. Any other drawable type leaves texture null.
                if (drawable instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                } else if (drawable instanceof NinePatchDrawable) {
                    int w = 0;
                    int h = 0;
                    if (node instanceof Rectangle) {
                        w = (int) ((Rectangle) node).getWidthLocal();
                        h = (int) ((Rectangle) node).getHeightLocal();
                    }

                    bitmap = DrawableBitmaps.drawToBitmap(drawable, w, h);

                    isRecyling = true;
                }
                if (bitmap != null) {
                    texture = context.getSceneLoader().createTexture(bitmap, id, false,9729,9729);
                }

                // Only the bitmap drawn here for the nine-patch is recycled after upload; the
                // BitmapDrawable's own bitmap is left alone.
                if (bitmap != null && isRecyling) {
                    bitmap.recycle();
                }
            }
        }

        Material rtv = context.getFileManager().loadMaterialDef(materialKey).getDefaultTechnique().createMaterial(context.getAssetLoader(), context.getScene().getWorldParams());
        if(key==null){
            key = "DiffuseMap";
        }
        if (texture != null && rtv !=null) {
            rtv.addTexture(texture, key);
        }

        // With a node, the material is appended to its list even when no texture was attached.
        if(node!=null){
            node.materials().add(rtv);
        }

        return rtv;
    }

    /**
     * Unlike createMaterialFromResource, key is passed through as given, with no default.
     */
    public static Material createMaterial(XContext context, String materialKey, Texture texture, String key) {
        Material rtv = context.getFileManager().loadMaterialDef(materialKey).getDefaultTechnique().createMaterial(context.getAssetLoader(), context.getScene().getWorldParams());
        if (texture != null) {
            rtv.addTexture(texture, key);
        }
        return rtv;
    }


    /**
     * The asset loader comes from the node's context, but the world params come from
     * node.getScene() rather than from the context's scene.
     */
    public static Material createMaterial(ViewNode node, String materialKey) {
        XContext context = node.getContext();
        return context.getFileManager().loadMaterialDef(materialKey).getDefaultTechnique().createMaterial(node.getContext().getAssetLoader(), node.getScene().getWorldParams());
    }

    public static void  releaseTexture(XContext context, int resourceId){
        String id = "TextueIdDesp :" + resourceId;
        context.getSceneLoader().removeTexture(id);

    }
}
