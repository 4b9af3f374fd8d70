/*
 * Builds one page-indicator dot as a non-touchable rectangle drawn with its own shader material,
 * whose textures come from the owning PageIndicator's dimenProvider. The material definition is
 * looked up in the file manager first and loaded and cached on a miss, so later dots reuse it.
 * Each dot still creates a separate Material, which lets PageIndicator set the Offset uniform of
 * each dot independently.
 */
package com.mitara.launcher.widget;

import com.melterio.callback.XContext;
import com.melterio.graphics.ShortColor;
import com.melterio.material.MaterialDef;
import com.melterio.render.Material;
import com.melterio.render.Texture;
import com.melterio.view.Rectangle;

class IndicatorDot extends Rectangle
{
    /**
     * Supplies the dimenProvider that loadDotMaterial reads; the constructor assigns it before
     * calling loadDotMaterial, and that order must be kept.
     */
    final PageIndicator indicator;
    
    public IndicatorDot(PageIndicator indicator, XContext ctx, float x, float y, float width, float height) {
        super(ctx, x, y, width, height, 1, 1, new ShortColor(255, 0, 0, 255));
        this.indicator = indicator;
        this.setTouchable(false);
        loadDotMaterial();
    }
    
    private void loadDotMaterial() {
        // On a cache miss the definition is loaded from assets and stored under the same key, so
        // only the first dot pays for the load.
        MaterialDef materialDef = mXContext.getFileManager().getMaterialDef("shader/dot.j3md");
        if(materialDef == null) {
            materialDef = (MaterialDef)mXContext.getAssetLoader().load("shader/dot.j3md");
            mXContext.getFileManager().putMaterialDef(materialDef, "shader/dot.j3md");
        }
        // The background texture comes from init, while the dark, mask and style textures come
        // from the dedicated loaders on the same provider.
        final Texture bgTexture = this.indicator.dimenProvider.init(getContext());
        final Texture fgTexture = this.indicator.dimenProvider.loadIndicatorDark(getContext());
        final Texture maskTexture = this.indicator.dimenProvider.loadIndicatorMask(getContext());
        final Texture styleTexture = this.indicator.dimenProvider.loadIndicatorStyle(getContext());
        final Material material = materialDef.getDefaultTechnique().createMaterial(this.mXContext.getAssetLoader(), this.mXContext.getScene().getWorldParams());
        material.addTexture(bgTexture, "BgMap");
        material.addTexture(fgTexture, "FgMap");
        // The mask is optional: a null mask leaves MaskMap unset, while the other three textures
        // are always added.
        if (maskTexture != null) {
            material.addTexture(maskTexture, "MaskMap");
        }
        material.addTexture(styleTexture, "StyleMap");
        material.setBlendMode(5);
        material.setColorValue("Ambient", 0.0f, 0.0f, 0.0f, 1.0f);
        material.setColorValue("Diffuse", 0.59f, 0.59f, 0.59f, 1.0f);
        material.setColorValue("Specular", 0.0f, 0.0f, 0.0f, 1.0f);
        material.setFloatValue("Shininess", 10.0f);
        material.setFloatValue("ParallaxHeight", 0.0f);
        material.setBooleanValue("UseMaterialColors", false);
        material.setFloatValue("StyleAlpha", 0.0f);
        // The uniform id is read from this new material, so it matches only the material added
        // below.
        this.setAlphaMaterialId(0, material.getUniformID("DrawAlpha"));
        this.setBucket(2);
        // Clearing first leaves this material as the list's only entry.
        this.materials().clear();
        this.materials().add(material);
    }
}
