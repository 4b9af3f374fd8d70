/*
 * Shows a hint panel for a PagedView using two prebuilt materials, one from a light cover texture
 * and one from a red cover texture. setActive swaps in one of them and shows the centred hint text
 * only when active. Each size change resets the hint string and re-centres it. reloadMaterials
 * rebuilds both materials from the owner's workspace container; the constructor calls it before
 * setActive can be used.
 */
package com.mitara.launcher.widget;

import com.melterio.callback.XContext;
import com.melterio.graphics.ShortColor;
import com.melterio.graphics.Vector4;
import com.melterio.product.app.LauncherConfig;
import com.melterio.product.sprite.TextSprite;
import com.melterio.render.Material;
import com.melterio.render.Texture;
import com.melterio.util.MaterialHelper;
import com.melterio.view.Rectangle;

public class TipView extends Rectangle
{
    /**
     * Both materials are built by reloadMaterials. setActive only swaps between them, so a reload
     * shows only on the next setActive call.
     */
    private Material activeMaterial;
    private Material inactiveMaterial;
    private TextSprite hintText;
    private PagedView owner;

    public TipView(PagedView owner, XContext ctx, float x, float y, float width, float height) {
        super(ctx, x, y, width, height, 1, 1, new ShortColor(255, 0, 0, 255));
        this.owner = owner;
        this.hintText = new TextSprite(ctx, 0.0f, 30.0f, 0.0f, null, LauncherConfig.iconFont);
        this.hintText.setBucket(2);
        this.setBucket(2);
        this.addChild(this.hintText);
        this.reloadMaterials();
        this.touchDelegate().setEnabled(false);
    }

    @Override
    protected void onSizeChange(float width, float height) {
        super.onSizeChange(width, height);
        // The text is set before measuring so that centring uses its new size. For example, a
        // panel 400 wide with text 100 wide gives x = 150.
        this.hintText.setText(this.mXContext.getActivity().getResources().getString(2131230742));
        this.hintText.setPosition(new Vector4((this.getWidthLocal() - this.hintText.getWidthLocal()) / 2.0f, (this.getHeightLocal() - this.hintText.getHeightLocal()) / 2.0f, 1.8000001f));
    }

    public void reloadMaterials() {
        this.loadActiveMaterial();
        this.loadInactiveMaterial();
    }

    public void loadActiveMaterial() {
        Texture texture = this.owner.mWorkspaceContainer.loadPageTitleLightCover(this.getContext(), this.owner);
        this.activeMaterial = MaterialHelper.createMaterial(this.getContext(), "shader/Light/pixmap.j3md", texture, "DiffuseMap");
    }

    public void loadInactiveMaterial() {
        Texture texture = this.owner.mWorkspaceContainer.loadPageTitleRedCover(this.getContext(), this.owner);
        this.inactiveMaterial = MaterialHelper.createMaterial(this.getContext(), "shader/Light/pixmap.j3md", texture, "DiffuseMap");
    }

    public void setActive(boolean active) {
        if (active) {
            // Clearing before adding leaves exactly one material in the list.
            this.materials().clear();
            this.materials().add(this.activeMaterial);
            this.hintText.setVisible(true);
        }
        else {
            this.materials().clear();
            this.materials().add(this.inactiveMaterial);
            this.hintText.setVisible(false);
        }
    }
}
