/*
 * Gives callers an IPlaybackService for a bound binder. asInterface returns the in-process object
 * when the binder has one, and a Proxy otherwise. Each Proxy method builds a request parcel headed
 * by the interface token, writes its arguments and passes it to call. call runs the transaction
 * and waits for the reply, rethrowing any exception the service wrote. Transaction codes and
 * argument order come from IPlaybackService and must match the service side.
 */
package com.meizu.media.playback.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stub side of IPlaybackService: asInterface turns the player's bound binder into a proxy that
 * sends each call as a transaction.
 */
public abstract class PlaybackServiceStub extends Binder implements IPlaybackService {

    /**
     * Attaches this object as the local owner, so asInterface on its own binder returns it
     * directly instead of a Proxy.
     */
    public PlaybackServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * The local object when the binder lives in this process, otherwise a proxy; null for null.
     */
    public static IPlaybackService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // Non-null only when the binder lives in this process and registered this descriptor.
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof IPlaybackService) {
            return (IPlaybackService) local;
        }
        return new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    private static class Proxy implements IPlaybackService {
        /**
         * The service's binder; every method is a transaction on it.
         */
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        /**
         * Owns both parcels. data is always recycled; on failure the reply is recycled and the
         * exception rethrown; on success the reply is returned for the caller to read and recycle.
         * Flags 0 make the call wait for the reply.
         */
        private Parcel call(int code, Parcel data) throws RemoteException {
            Parcel reply = Parcel.obtain();
            try {
                remote.transact(code, data, reply, 0);
                reply.readException();
            } catch (RemoteException | RuntimeException e) {
                reply.recycle();
                throw e;
            } finally {
                data.recycle();
            }
            return reply;
        }

        private Parcel request() {
            Parcel data = Parcel.obtain();
            // The receiving side checks this token before it reads any argument.
            data.writeInterfaceToken(DESCRIPTOR);
            return data;
        }

        @Override
        public void registerListener(PlaybackListenerStub listener) throws RemoteException {
            Parcel data = request();
            // Sends the listener as a binder reference rather than its contents, so the service
            // gets an object it can call back through.
            data.writeStrongBinder(listener);
            call(TRANSACTION_registerListener, data).recycle();
        }

        @Override
        public void unregisterListener(PlaybackListenerStub listener) throws RemoteException {
            Parcel data = request();
            data.writeStrongBinder(listener);
            call(TRANSACTION_unregisterListener, data).recycle();
        }

        @Override
        public void seek(int position) throws RemoteException {
            Parcel data = request();
            data.writeInt(position);
            call(TRANSACTION_seek, data).recycle();
        }

        @Override
        public boolean isPlaying() throws RemoteException {
            Parcel reply = call(TRANSACTION_isPlaying, request());
            // The boolean travels as an int: any nonzero value means playing, so 1 gives true and
            // 0 gives false.
            boolean playing = reply.readInt() != 0;
            reply.recycle();
            return playing;
        }

        @Override
        public void previous() throws RemoteException {
            call(TRANSACTION_previous, request()).recycle();
        }

        @Override
        public void next() throws RemoteException {
            call(TRANSACTION_next, request()).recycle();
        }

        @Override
        public void play(int index) throws RemoteException {
            Parcel data = request();
            data.writeInt(index);
            call(TRANSACTION_play, data).recycle();
        }

        @Override
        public void togglePlayback() throws RemoteException {
            call(TRANSACTION_togglePlayback, request()).recycle();
        }
    }
}
