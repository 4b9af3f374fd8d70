/*
 * Keeps UV pairs in native storage reached through the NativeBufferList bridge by nativeId, with
 * nothing held in Java. A nativeId of -1 means the list is cleared or was never allocated. Then
 * adds and sets do nothing, getUv returns null or leaves its result unchanged, and duplicate
 * returns null.
 */
package com.melterio.mesh;

import com.melterio.graphics.Vector2;

import java.nio.FloatBuffer;

public class NativeUvBufferList implements UvBuffer {
    /**
     * Reserved float count, two floats per UV; 10000 UVs give 20000.
     */
    public int floatCount=0;
    public int nativeId=-1;

    //
    //  CONSTRUCT
    //


    /**
     * Create a new empty native UV buffer
     * @param maxUseCount number of UV entries to reserve
     */
    public NativeUvBufferList(int maxUseCount) {
        // -1 as the source asks for a new, empty native list sized for maxUseCount entries.
        nativeId=NativeBufferList.nativeUVInit(-1,maxUseCount);
        floatCount=maxUseCount*2;
    }

    public NativeUvBufferList(NativeUvBufferList data, int cnt) {
        // The source's id is passed so the native side builds the new list from it, sized by cnt.
        nativeId=NativeBufferList.nativeUVInit(data.nativeId,cnt);;
        int floatCount=data.floatCount;
    }

    public Object clone() { return duplicate();  }
    public UvBuffer copy() {
        return duplicate();
    }

    @Override
    public int getCount() {
        return NativeBufferList.nativeUVSize(nativeId);
    }

    @Override
    public void clear() {
        NativeBufferList.nativeUVClear(nativeId);
        // The id is dropped after the native clear, so later calls on this object are skipped.
        nativeId=-1;
    }

    @Override
    public Vector2 getUv(int index) {
        return (nativeId==-1)? null:
                new Vector2(
                        NativeBufferList.nativeUVGetPropertyU(nativeId,index),
                        NativeBufferList.nativeUVGetPropertyV(nativeId,index));
    }

    public void getUv(int index,Vector2 result) {
        if(nativeId!=-1){
            result.x=NativeBufferList.nativeUVGetPropertyU(nativeId,index);
            result.y=NativeBufferList.nativeUVGetPropertyV(nativeId,index);
        }
    }

    @Override
    public void add(Vector2 point) {
        if(nativeId!=-1)
            NativeBufferList.nativeUVAdd(nativeId,point.x,point.y);
    }

    @Override
    public void add(float x,float y) {
        if(nativeId!=-1)
            NativeBufferList.nativeUVAdd(nativeId,x,y);
    }

    @Override
    public void set(int index, Vector2 point){
        if(nativeId!=-1)
            NativeBufferList.nativeUVSet(nativeId,index,point.x,point.y);
    }

    @Override
    public void set(int index, float x, float y) {
        if(nativeId!=-1)
        NativeBufferList.nativeUVSet(nativeId,index,x,y);
    }



    //
    //  GETTERS
    //

    @Override
    public FloatBuffer getBuffer() {
        // There is no Java buffer; callers use getNativeID instead.
        return null;
    }

    //
    //  METHODS
    //


    public NativeUvBufferList duplicate() {
        // Copies cnt = getCount() entries from the native list, or returns null once cleared.
        return (nativeId==-1)?null:new NativeUvBufferList(this, getCount());
    }

    @Override
    public int getNativeID() {
        return nativeId;
    }
}
