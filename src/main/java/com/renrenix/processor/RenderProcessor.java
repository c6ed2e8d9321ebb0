/*
 * Wraps four native detection calls in plain Java methods that pass their arguments straight
 * through and return the native result unchanged.
 */
package com.renrenix.processor;

import com.sensetime.stmobile.model.STHumanAction;

import java.nio.ByteBuffer;

public class RenderProcessor{

    public int initDetect(int maxSize, int model){
        return nativeInitDetect( maxSize,  model);
    }

    public long getTexDataHandle(ByteBuffer outputBuffer,int outputTextureID){
        return nativeGetTexDataHandle(outputBuffer,outputTextureID);
    }

    /**
     * Takes a long handle, the same type getTexDataHandle returns, and yields the detection result
     * as an STHumanAction.
     */
    public STHumanAction convertDetectResult(long handle){
        return nativeConvertDetectResult(handle);
    }

    public int releaseDetect(){
        return nativeReleaseDetect();
    }

    public native int nativeInitDetect(int maxSize, int model);
    public native long nativeGetTexDataHandle(ByteBuffer outputBuffer,int outputTextureID);
    public native STHumanAction nativeConvertDetectResult(long handle);
    public native int nativeReleaseDetect();
}
