// Stand-in for the AR/beauty SDK (com.baidu.ar), which is not served: a rendering engine is not rebuilt;
// it keeps what the project's callers (rislib/BDRISLibWrapper) set and hands it back, and renders nothing.
// The engine's input: the SurfaceTexture that frames arrive on, and its size.
package com.baidu.ar;

import android.graphics.SurfaceTexture;

public class DuMixInput {
    private final SurfaceTexture inputSurface;
    private final int inputWidth;
    private final int inputHeight;

    public DuMixInput(SurfaceTexture inputSurface, int inputWidth, int inputHeight) {
        this.inputSurface = inputSurface;
        this.inputWidth = inputWidth;
        this.inputHeight = inputHeight;
    }

    public SurfaceTexture getInputSurface() {
        return inputSurface;
    }

    public int getInputWidth() {
        return inputWidth;
    }

    public int getInputHeight() {
        return inputHeight;
    }
}
