/*
 * Base for controllers that bind to a player's service and also listen to its broadcasts. init
 * first runs the shared setup and seeds the listener with the play state and track last stored in
 * SysMediaStateReceiver's static fields. It then calls the subclass's bind and registers one
 * receiver for the actions from getActions. release undoes both before the inherited release
 * clears the listener.
 */
package com.melterio.launcher.ui.controlcenter.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

public abstract class BroadcastMusicController extends MusicController {
    private BroadcastReceiver receiver = new ControllerStateReceiver(this);

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void init(Context context, MusicStateListener listener, String packageName) {
        super.init(context, listener, packageName);
        this.playing = SysMediaStateReceiver.playing;
        // The listener must be non-null here. Position and duration are sent as 0 because the
        // player has not reported them yet.
        this.listener.onTrackChanged(this.playing, this.title, SysMediaStateReceiver.track, 0, 0);
        bind();
        this.context.registerReceiver(this.receiver, createFilter());

    }

    @Override
    public void release() {
        // Failures are swallowed so that super.release still clears the listener. If unbind
        // throws, the unregister call is skipped.
        try {
            unbind();
            this.context.unregisterReceiver(this.receiver);
        } catch (Exception ignored) {

        }
        super.release();
    }

    /**
     * An empty array from getActions yields a filter that matches no broadcasts.
     */
    public IntentFilter createFilter() {
        IntentFilter intentFilter = new IntentFilter();
        for (String action : getActions()) {
            intentFilter.addAction(action);
        }
        return intentFilter;
    }

    public abstract String getServiceName();

    public abstract String[] getActions();

    public abstract void bind();

    public abstract void unbind();
}
