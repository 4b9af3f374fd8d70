/*
 * Observer for the mobile_data setting. Both onChange overloads queue a scene action that
 * refreshes the tile and then request a render, so the refresh is deferred to the scene's action
 * queue.
 */
package com.melterio.launcher.ui.controlcenter;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

class MobileDataObserver extends ContentObserver {

    final ConnectionModel owner;

    MobileDataObserver(ConnectionModel outer, Handler handler) {
        super(handler);
        owner = outer;
    }

    @Override
    public void onChange(boolean selfChange) {
        owner.getContext().getScene().queueAction(new MobileDataSelfChangeAction(this));
        owner.getContext().requestRender();
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        owner.getContext().getScene().queueAction(new MobileDataUriChangeAction(this));
        owner.getContext().requestRender();
    }
}
