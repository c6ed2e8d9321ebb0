/*
 * Loads two native libraries when the class is first used, and passes a command count and argument
 * array to a native runner, returning its int result.
 */
package com.zalretor.ugc.sdk.core;

public class FFmpegWrapper {
    static {
        System.loadLibrary("shark");
        System.loadLibrary("ffmpegjni");
    }


    public static int execute(int cmdNum, String[] cmdLine) {
        return runCmd(cmdNum, cmdLine);
    }


    public static native int runCmd(int cmdNum, String[] cmdLine);

}
