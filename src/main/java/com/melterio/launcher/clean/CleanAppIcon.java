/*
 * Icon sprite whose one material samples a given texture. Setting a new icon destroys the previous
 * material first, and a null texture leaves the icon with no material and hidden.
 */
package com.melterio.launcher.clean;

import com.melterio.callback.XContext;
import com.melterio.render.Material;
import com.melterio.render.Texture;
import com.melterio.util.MaterialHelper;
import com.melterio.view.Rectangle;

public class CleanAppIcon extends Rectangle {
    private Material material;

    public CleanAppIcon(XContext mXMainActivity, float width, float height)  {
        super(mXMainActivity, width, height, 1, 1);
    }

    public void setAppIcon(Texture texture) {

        // The old material is destroyed before a new one is made, so at most one is held at a
        // time.
        if (material != null) {
            material.destroy();
            material = null;
        }

        if (texture != null) {
            material = MaterialHelper.createMaterial(mXContext, "shader/Light/alphapixmap.j3md", texture, "DiffuseMap");
        }

        materials().clear();

        if (material != null) {
            materials().add(material);
        }

        materials().clear();

        if (material != null) {
            materials().add(material);
            // The alpha uniform is bound to slot 0, the material just added.
            setAlphaMaterialId(0, material.getUniformID("DrawAlpha"));
            setVisible(true);
        } else {
            setVisible(false);
        }
    }
}
