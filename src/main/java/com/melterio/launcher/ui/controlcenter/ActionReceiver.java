/*
 * Turns each received broadcast into a queued ActionReceiverTask, which later calls the owning
 * panel's refreshVolume, and then requests a render.
 */
package com.melterio.launcher.ui.controlcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActionReceiver extends BroadcastReceiver {
    final VolumePanel owner;

    ActionReceiver(VolumePanel volumepanel) {
        super();
        owner = volumepanel;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // While the owner's dragging flag is set, the broadcast is dropped rather than deferred.
        if(!owner.dragging) {
            owner.getContext().getScene().queueAction(new ActionReceiverTask(this));
            owner.getContext().requestRender();
        }
    }
}
