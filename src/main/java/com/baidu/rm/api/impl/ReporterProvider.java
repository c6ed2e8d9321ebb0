/*
 * Lazily creates one shared LogReporter, guarded by a class lock, and returns it.
 */
package com.baidu.rm.api.impl;

public class ReporterProvider {
    public volatile static LogReporter instance;

    public static synchronized LogReporter getInstance(){
        if (instance==null){
            instance=new LogReporter();
        }
        return instance;
    }
}
