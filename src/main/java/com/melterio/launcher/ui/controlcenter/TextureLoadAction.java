/*
 * Scene action queued by TexturedButton.loadTexture. When processed, it looks up a texture by name
 * in the scene loader, sets it on the button and requests a render.
 */
package com.melterio.launcher.ui.controlcenter;

import com.melterio.input.adapter.ActionTask;
import com.melterio.render.Texture;

final class TextureLoadAction implements ActionTask {
    final TexturedButton owner;
    final String name;

    TextureLoadAction(TexturedButton button, String textureName) {
        this.owner = button;
        this.name = textureName;
    }

    public boolean readyToRun() {
        return true;
    }

    public void processAction() {
        Texture texture = this.owner.getContext().getSceneLoader().getTexture(this.name);
        // A name the loader does not know leaves the button unchanged and requests no render.
        if(texture != null) {
            this.owner.setTexture(texture);
            this.owner.getContext().requestRender();
        }

    }

    public boolean isLoop() {
        return false;
    }
}
