// Stand-in for the AR/beauty SDK (com.baidu.ar), which is not served: a rendering engine is not rebuilt;
// it keeps what the project's callers (rislib/BDRISLibWrapper) set and hands it back, and renders nothing.
package com.baidu.ar;

public class DefaultParams {
    private String faceAlgoModelPath;
    private boolean useTextureIO = true;
    private boolean logEnabled;

    public void setFaceAlgoModelPath(String path) {
        this.faceAlgoModelPath = path;
    }

    public String getFaceAlgoModelPath() {
        return faceAlgoModelPath;
    }

    public void setUseTextureIO(boolean useTextureIO) {
        this.useTextureIO = useTextureIO;
    }

    public boolean isUseTextureIO() {
        return useTextureIO;
    }

    public void enableLog(boolean enable) {
        this.logEnabled = enable;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }
}
