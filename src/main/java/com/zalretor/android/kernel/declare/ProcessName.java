package com.zalretor.android.kernel.declare;

/**
 * The app's processes: the main one, the core process (":shark_core") that holds the shared
 * services, the video-editing child (":shark_kin"), and any other.
 */
public enum ProcessName {
    MAIN,
    CORE,
    CHILD_UGC,
    OTHER
}
