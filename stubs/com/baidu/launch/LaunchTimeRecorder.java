// Stand-in for the maker's launch-time SDK (com.baidu.launch), which no registry serves: it keeps
// the times of the launch steps that the app records, for the launch statistics.
package com.baidu.launch;

public final class LaunchTimeRecorder {

    private static volatile long sHomeCreateTime;

    private LaunchTimeRecorder() {
    }

    public static void recordHomeCreate(long time) {
        sHomeCreateTime = time;
    }
}
