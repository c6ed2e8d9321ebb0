// Stand-in for the AR/beauty SDK (com.baidu.ar), which is not served: a rendering engine is not rebuilt;
// it keeps what the project's callers (rislib/BDRISLibWrapper) set and hands it back, and renders nothing.
// The kind of error that DuMixCallback.onError reports.
package com.baidu.ar;

public enum DuMixErrorType {
    SETUP_FAILED
}
