/*
 * Keeps 3-float vectors in native storage named by inNativeData, with nothing held in Java. size()
 * asks native code for the current count. The size field keeps the reserved float count that
 * capacity() and limit() report. Reads and writes go through native get, put and set calls, and
 * clear() releases the list and drops its id to -1. buffer() returns null, so a Mesh passes this
 * list to native code only by its id.
 */
package com.melterio.mesh;

import com.melterio.graphics.Vector4;

import java.nio.FloatBuffer;

public class Number3dBufferListC implements Vector3Buffer {
    public static final int BUFFER_LIST_NOUSE_VALUE = 65432;
    /**
     * Native list id; -1 after clear().
     */
    public int inNativeData=-1;

    /**
     * Reserved float count: three per vector, so 10000 vectors give 30000.
     */
    public int size=0;
    public Number3dBufferListC(int inBuff) {
        // -1 as the source asks native code for a new, empty list.
        inNativeData = nativeInit(-1, inBuff);
        size=inBuff*3;
    }

    public Number3dBufferListC(Number3dBufferListC number3dBufferListC,int count){
        // Builds the native copy from the source's id with count entries; the reserved float count
        // is taken from the source.
        inNativeData = nativeInit(number3dBufferListC.inNativeData, count);
        size=number3dBufferListC.size;
    }


    public int size(){
        return nativeSize(inNativeData);
    }

    public int capacity(){
        // Converts the reserved float count back to vectors: 30000 gives 10000.
        return (int)(size/3);
    }

    public void clear(){
        nativeClear(inNativeData);
        inNativeData=-1;
    }

    public Vector4 getAsNumber3d(int index){
        int count=3;
        float []result=new float[count];
        nativeGetArray(inNativeData,index,result,0,count);
        // Three floats are read starting at index and returned in a Vector4 built from x, y and z.
        return new Vector4(result[0],result[1],result[2]);
    }

    public float getAsNumber3d(int index,int xyz){
        int count=3;
        float []result=new float[count];
        nativeGetArray(inNativeData,index,result,0,count);
        return result[xyz];
    }

    public void add(){

    }

    public void add(Vector4 number3d) {
        nativeAdd(inNativeData, number3d.x, number3d.y, number3d.z);
    }

    @Override
    public void add(float x, float y, float z) {
        nativeAdd(inNativeData, x, y, z);
    }
    public void set(int index,Vector4 number3d){
        nativeSet(inNativeData,index,number3d.x,number3d.y,number3d.z);
    }

    @Override
    public void set(int index,float x,float y,float z){
        nativeSet(inNativeData,index,x,y,z);
    }


    public void set(int index,int xyz,float d){
         // Only the chosen component carries d; the other two are sent as BUFFER_LIST_NOUSE_VALUE.
         // An xyz outside 0 to 2 sends that value for all three.
         float x=BUFFER_LIST_NOUSE_VALUE;
         float y=BUFFER_LIST_NOUSE_VALUE;
         float z=BUFFER_LIST_NOUSE_VALUE;
        if(xyz==0) x=d;
        else if(xyz==1) y=d;
        else if(xyz==2) z=d;

        nativeSet(inNativeData,index,x,y,z);
    }

    @Override
    public FloatBuffer buffer() {
        // No Java buffer exists; Mesh.updateVertices sends null here and uses getNativeID.
        return null;
    }

    @Override
    public void overwrite(float[] numbers){
        // Writes the whole array from the start of native storage.
        nativePutArray(inNativeData,0,numbers,0,numbers.length);
    }

    public Vector3Buffer clone(){
        // Copies as many entries as size() currently reports.
        return new Number3dBufferListC(this,this.size());
    }

    public Vector4[] convertToArray(){
        return new Vector4[0];
    }

    public float[] array(){
        int count=size();
        // The array's length equals size(), and it is filled from native index 0.
        float []result=new float[count];
        nativeGetArray(inNativeData,0,result,0,result.length);
        return result;
    }

    @Override
    public int limit(){
        // Returns the reserved float count, not the number stored.
        return size;
    }


    @Override
    public void getArray(int index,float[] result){
        nativeGetArray(inNativeData,index,result,0,result.length);
    }

    @Override
    public void putArray(int index, float[] data, int offset, int count) {
        nativePutArray(inNativeData,index,data,offset,count);
    }

    @Override
    public int getNativeID() {
        return inNativeData;
    }

    //==========
    //native
    //==========
    public native int nativeInit(int numberIn,int size);

    public native int nativeSize(int id);

    public native void nativeClear(int id);

    public native void nativeAdd(int id, float x, float y,float z);

    public native void nativeSet(int id, int idx, float x, float y,float z);

    public native void nativeGetArray(int id, int idx,float[] result,int offset,int count);

    public native void nativePutArray(int id, int idx,float[] data,int offset,int count);
}
