package com.meizu.media.playback.listener;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the Meizu music player's playback service
 * (com.meizu.media.music.player.PlaybackService), as the launcher's music control calls it.
 */
public interface IPlaybackService extends IInterface {
    /**
     * Sent as the interface token of every call, so it must match the name the service checks,
     * letter for letter.
     */
    String DESCRIPTOR = "com.meizu.media.playback.listener.IPlaybackService";

    // Transaction codes in declaration order, the way the aidl tool numbers them.
    int TRANSACTION_registerListener = android.os.IBinder.FIRST_CALL_TRANSACTION;
    /**
     * These codes must equal the service's own numbering; inserting or moving a method shifts
     * every code after it.
     */
    int TRANSACTION_unregisterListener = android.os.IBinder.FIRST_CALL_TRANSACTION + 1;
    int TRANSACTION_seek = android.os.IBinder.FIRST_CALL_TRANSACTION + 2;
    int TRANSACTION_isPlaying = android.os.IBinder.FIRST_CALL_TRANSACTION + 3;
    int TRANSACTION_previous = android.os.IBinder.FIRST_CALL_TRANSACTION + 4;
    int TRANSACTION_next = android.os.IBinder.FIRST_CALL_TRANSACTION + 5;
    int TRANSACTION_play = android.os.IBinder.FIRST_CALL_TRANSACTION + 6;
    int TRANSACTION_togglePlayback = android.os.IBinder.FIRST_CALL_TRANSACTION + 7;

    void registerListener(PlaybackListenerStub listener) throws RemoteException;

    void unregisterListener(PlaybackListenerStub listener) throws RemoteException;

    void seek(int position) throws RemoteException;

    boolean isPlaying() throws RemoteException;

    void previous() throws RemoteException;

    void next() throws RemoteException;

    void play(int index) throws RemoteException;

    void togglePlayback() throws RemoteException;
}
