/*
 * Shows a string as a textured Rectangle whose glyph images live in a shared TextTexture chosen by
 * TextStyle. Binding a style registers the sprite as a change listener on that texture. applyText
 * places the string in the texture, resizes the sprite, sets UVs and builds a material, and
 * onUpdate repeats this when the texture reports a change. destroy unregisters the listener.
 */
package com.melterio.product.sprite;

import android.graphics.Bitmap;

import com.melterio.callback.XContext;
import com.melterio.render.ChangeListener;
import com.melterio.render.RenderedText;
import com.melterio.render.TextStyle;
import com.melterio.render.TextTexture;
import com.melterio.render.Texture;
import com.melterio.util.MaterialHelper;
import com.melterio.view.Rectangle;

import java.lang.ref.SoftReference;

import junit.framework.Assert;

public class TextSprite extends Rectangle implements ChangeListener {

    private String text;
    private TextStyle font;

    public TextSprite(XContext con, float x, float y, String text, TextStyle font) {
        super(con, x, y, 1.0F, 1.0F, 1, 1, null);
        bindFont(text, font);
    }

    public TextSprite(XContext con, float x, float y, float z, String text, TextStyle font) {
        super(con, x, y, z, 1.0F, 1.0F, 1, 1, null);
        bindFont(text, font);
    }

    /**
     * The name is set even when text is null or empty, in which case no texture work happens.
     */
    public void bindFont(String text, TextStyle font) {
        Assert.assertNotNull(font);
        this.font = font;
        TextTexture texture = mXContext.getTextCache().getTextTexture(this.font);
        texture.addListener(this);
        if (text != null && !text.equals("")) {
            applyText(text, false);
        }
        setName("text - " + text);
    }

    public void setText(String t) {
        applyText(t, false);
    }

    /**
     * if text change, or if text match, but use update request, it will do it
     */
    public void applyText(String t, boolean update) {
        setName("text - " + t);
        // Re-rendering happens only for new text or when update is true; null or empty text
        // releases the materials.
        if (t != null && !t.equals("")) {
            if (!t.equals(this.text) || update) {
                this.text = t;
                TextTexture tex = mXContext.getTextCache().getTextTexture(
                        font);
                if (tex.indexOf(t) < 0) {
                    tex.add(t);
                }
                RenderedText item = tex.createItem(t);
                // Resizes only when the rendered size differs, so repeated updates with the same
                // text keep the geometry.
                if (this.getWidthLocal() != item.width
                        || this.getHeightLocal() != item.height) {
                    resize(item.width, item.height);
                }
                // UVs run from the item's offset to offset plus ratio; uOffset 0.25 with
                // widthRatio 0.5 spans u 0.25 to 0.75.
                float[] uvs = { item.uOffset, item.vOffset, item.uOffset + item.widthRatio, item.vOffset + item.heightRatio };
                updateUVs(uvs);
                Texture texture = mXContext.getSceneLoader().getTexture(
                        item.textureName);
                // A GPU texture is built only if the scene loader has none under the item's name.
                // The bitmap is recycled right after upload. If the soft reference was cleared or
                // creation fails, it returns with text, size and UVs updated but materials
                // unchanged.
                if (texture == null) {
                    SoftReference<Bitmap> mBitmap = tex.renderBitmap(item);
                    if (mBitmap != null && mBitmap.get() != null) {
                        Bitmap bitmap = mBitmap.get();
                        texture = mXContext.getSceneLoader().createTexture(bitmap,
                                item.textureName, false);
                        bitmap.recycle();
                        mBitmap.clear();
                        if (texture == null) {
                            return;
                        }
                    } else {
                        return;
                    }
                }

                // Existing materials are cleared before the text shader is applied, and the
                // DrawAlpha uniform becomes alpha slot 0.
                materials().clear();
                String UniformID = "DrawAlpha";
                setAlphaMaterialId(0, MaterialHelper.applyTexture(this, "shader/Light/TextView.j3md",
                        "DiffuseMap", texture, null).getUniformID(UniformID));

            }
            } else {
            text = null;

            materials().release();
        }
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        // Alpha above 0.1 is drawn and 0.1 or below is hidden, matching SpriteAccessor's ALPHA
        // tween.
        if (alpha > 0.1) {
            setDrawAble(true);
        } else {
            setDrawAble(false);
        }
    }

    @Override
    public void onUpdate() {
        // Forces a re-render of the current text; if there is none, the materials are released.
        applyText(text, true);
    }

    @Override
    public void destroy() {
        // Unregisters from the texture before the base class tears down, so later texture changes
        // no longer reach this sprite.
        mXContext.getTextCache().getTextTexture(this.font).removeListener(this);
        super.destroy();
    }
}
