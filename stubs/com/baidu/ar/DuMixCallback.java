// Stand-in for the AR/beauty SDK (com.baidu.ar), which is not served: a rendering engine is not rebuilt;
// it keeps what the project's callers (rislib/BDRISLibWrapper) set and hands it back, and renders nothing.
package com.baidu.ar;

public interface DuMixCallback {
    void onSetup(boolean result, DuMixInput input, DuMixOutput output);

    void onCaseCreate(boolean result, String caseName, String caseId);

    void onCaseDestroy();

    void onRelease();

    void onError(DuMixErrorType type, String message, String detail);
}
