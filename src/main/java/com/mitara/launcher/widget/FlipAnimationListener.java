/*
 * Completes a FlipTile flip when its texture animation ends. It swaps the tile's single material
 * to the face that matches the tile's flipped state, reading the tile's package-private fields
 * directly.
 */
package com.mitara.launcher.widget;

import com.melterio.animation.FrameListener;
import com.melterio.animation.TextureAnimator;

class FlipAnimationListener implements FrameListener {
    final FlipTile tile;
    
    FlipAnimationListener(FlipTile flipTile) {
        tile = flipTile;
    }
    
    @Override
    public void onStart(TextureAnimator animator) {
    }
    
    @Override
    public void onCancel(TextureAnimator animator) {
    }
    
    @Override
    public void onEnd(TextureAnimator animator) {
        // updateMaterial plays the animation instead of switching to the front face, so the swap
        // happens here. Offsets 0 and 4 select the front and back blocks of uvs.
        if (tile.flipped){
            tile.materials().clear();
            tile.materials().add(tile.frontMaterial);
            tile.updateUVs(tile.uvs, 0);
        } else {
            tile.materials().clear();
            tile.materials().add(tile.backMaterial);
            tile.updateUVs(tile.uvs, 4);
        } 
    }
    
    @Override
    public void onRepeat(TextureAnimator animator) {
    }
}
