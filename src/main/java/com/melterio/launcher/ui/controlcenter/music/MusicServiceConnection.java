/*
 * ServiceConnection used by ReflectiveMusicController.bind. On connect it turns the binder into
 * the player's AIDL proxy through the reflected asInterface and stores it in owner.service, which
 * switches the controller's commands from broadcasts to direct calls. On disconnect it clears
 * service, so those commands go back to broadcasts.
 */
package com.melterio.launcher.ui.controlcenter.music;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.lang.reflect.InvocationTargetException;

class MusicServiceConnection implements ServiceConnection {
    final ReflectiveMusicController owner;

    MusicServiceConnection(ReflectiveMusicController s) {
        owner = s;
    }

    @Override
    public void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder) {
        try {
            // If init could not find asInterface, service stays null and the controller keeps
            // using broadcasts, but the listener is still notified.
            if (owner.asInterfaceMethod != null) {
                this.owner.asInterfaceMethod.setAccessible(true);
                this.owner.service = this.owner.asInterfaceMethod.invoke(null, paramIBinder);
            }
            if (this.owner.listener != null) {
                // The listener first gets onPlaybackStopped, then notifyListener sends the state
                // read from the newly connected service.
                this.owner.listener.onPlaybackStopped();
                this.owner.notifyListener();
                return;
            }
        } catch (InvocationTargetException localInvocationTargetException) {
            localInvocationTargetException.printStackTrace();
            return;
        } catch (IllegalAccessException localIllegalAccessException) {
            localIllegalAccessException.printStackTrace();
            return;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName paramComponentName) {
        // With service null, getState returns 1, and playPause, next and the other commands send
        // broadcast intents.
        this.owner.service = null;
        this.owner.listener.onPlaybackStopped();
    }
}
