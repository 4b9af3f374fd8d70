/*
 * When run, applies the stored volume level through the panel's AudioManager, passing the stream
 * and flags as fixed codes.
 */
package com.melterio.launcher.ui.controlcenter;

class VolumeRunnable implements Runnable {
    final VolumePanel owner;
    final int volume;

    VolumeRunnable(VolumePanel volumepanel, int i) {
        super();
        owner = volumepanel;
        volume = i;
    }

    @Override
    public void run() {
        owner.audioManager.setStreamVolume(3, volume, 1);
    }
}
