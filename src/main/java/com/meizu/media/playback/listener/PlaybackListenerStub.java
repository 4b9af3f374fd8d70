/*
 * Receives the playback service's callbacks on this process's binder. onTransact checks the code
 * and the interface token, reads each transaction's arguments from the parcel in the order the
 * sender wrote them, and calls the matching abstract method, which a subclass implements. An
 * instance reaches the service through IPlaybackService.registerListener, which writes it as a
 * strong binder. The same instance is passed to unregisterListener to stop the calls.
 */
package com.meizu.media.playback.listener;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.meizu.media.common.utils.DlnaDevice;

import java.util.List;

/**
 * Callback binder handed to the Meizu playback service: the service's one-way calls arrive as
 * transactions and are passed to these methods.
 */
public abstract class PlaybackListenerStub extends Binder {
    /**
     * Interface token the sender must write first; it is also the answer to INTERFACE_TRANSACTION
     * queries.
     */
    public static final String DESCRIPTOR = "com.meizu.media.playback.listener.IPlaybackListener";

    /**
     * Codes follow the callback declaration order upward from FIRST_CALL_TRANSACTION and must
     * match the sender's numbering, or a call reaches the wrong method and misreads its arguments;
     * onVolumeChanged is the highest code and bounds the range check in onTransact.
     */
    static final int TRANSACTION_onBufferingChanged = FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_onCompletion = FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_onDevicesChanged = FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_onErrorOccurred = FIRST_CALL_TRANSACTION + 3;
    static final int TRANSACTION_onMessage = FIRST_CALL_TRANSACTION + 4;
    static final int TRANSACTION_onPathChanged = FIRST_CALL_TRANSACTION + 5;
    static final int TRANSACTION_onPaused = FIRST_CALL_TRANSACTION + 6;
    static final int TRANSACTION_onPlayStateChanged = FIRST_CALL_TRANSACTION + 7;
    static final int TRANSACTION_onProgressChanged = FIRST_CALL_TRANSACTION + 8;
    static final int TRANSACTION_onShuffleChanged = FIRST_CALL_TRANSACTION + 9;
    static final int TRANSACTION_onStarted = FIRST_CALL_TRANSACTION + 10;
    static final int TRANSACTION_onStatusChanged = FIRST_CALL_TRANSACTION + 11;
    static final int TRANSACTION_onTrackChanged = FIRST_CALL_TRANSACTION + 12;
    static final int TRANSACTION_onVolumeChanged = FIRST_CALL_TRANSACTION + 13;

    /**
     * Registers the descriptor with no local owner object, so the binder reports this interface
     * name but queryLocalInterface does not hand back this object.
     */
    public PlaybackListenerStub() {
        attachInterface(null, DESCRIPTOR);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Answers the standard descriptor query before any token check.
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        // Codes outside the callback range, such as the framework's ping or dump codes, fall back
        // to Binder's default handling.
        if (code < FIRST_CALL_TRANSACTION || code > TRANSACTION_onVolumeChanged) {
            return super.onTransact(code, data, reply, flags);
        }
        // Throws SecurityException if the parcel does not start with this DESCRIPTOR, so no
        // callback runs for a mismatched sender.
        data.enforceInterface(DESCRIPTOR);
        switch (code) {
            case TRANSACTION_onBufferingChanged:
                onBufferingChanged(data.readInt());
                break;
            case TRANSACTION_onCompletion:
                onCompletion(data.readInt());
                break;
            case TRANSACTION_onDevicesChanged:
                onDevicesChanged(data.createTypedArrayList(DlnaDevice.CREATOR));
                break;
            case TRANSACTION_onErrorOccurred:
                onErrorOccurred(data.readInt());
                break;
            // Reading into a local first keeps the parcel consumed in the written order, the int
            // before the string.
            case TRANSACTION_onMessage: {
                int what = data.readInt();
                onMessage(what, data.readString());
                break;
            }
            case TRANSACTION_onPathChanged:
                onPathChanged(data.readString());
                break;
            case TRANSACTION_onPaused:
                onPaused(data.readInt());
                break;
            case TRANSACTION_onPlayStateChanged:
                onPlayStateChanged(data.readInt());
                break;
            case TRANSACTION_onProgressChanged: {
                int progress = data.readInt();
                onProgressChanged(progress, data.readInt());
                break;
            }
            case TRANSACTION_onShuffleChanged:
                onShuffleChanged(data.readInt());
                break;
            case TRANSACTION_onStarted:
                onStarted(data.readInt());
                break;
            case TRANSACTION_onStatusChanged: {
                String title = data.readString();
                int duration = data.readInt();
                onStatusChanged(title, duration, data.readInt());
                break;
            }
            // Four strings and then a long, in this order; reading one out of place would shift
            // every later value.
            case TRANSACTION_onTrackChanged: {
                String title = data.readString();
                String artist = data.readString();
                String album = data.readString();
                String uri = data.readString();
                onTrackChanged(title, artist, album, uri, data.readLong());
                break;
            }
            // Only onVolumeChanged reaches here, because the range check above leaves no other
            // code.
            default:
                onVolumeChanged(data.readFloat());
                break;
        }
        // The no-exception header lets the caller's readException see success; it is skipped when
        // no reply parcel is given.
        if (reply != null) {
            reply.writeNoException();
        }
        // Returning true marks every callback code as handled.
        return true;
    }

    public abstract void onBufferingChanged(int percent);

    public abstract void onCompletion(int duration);

    public abstract void onDevicesChanged(List<DlnaDevice> devices);

    public abstract void onErrorOccurred(int error);

    public abstract void onMessage(int what, String message);

    public abstract void onPathChanged(String path);

    public abstract void onPaused(int state);

    public abstract void onPlayStateChanged(int state);

    public abstract void onProgressChanged(int progress, int max);

    public abstract void onShuffleChanged(int mode);

    public abstract void onStarted(int state);

    public abstract void onStatusChanged(String trackTitle, int duration, int position);

    public abstract void onTrackChanged(String title, String artist, String album, String uri, long id);

    public abstract void onVolumeChanged(float volume);
}
