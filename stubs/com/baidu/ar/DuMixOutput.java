// Stand-in for the AR/beauty SDK (com.baidu.ar), which is not served: a rendering engine is not rebuilt;
// it keeps what the project's callers (rislib/BDRISLibWrapper) set and hands it back, and renders nothing.
// The engine's output: the surface it renders into, and its size (changed by
// DuMixController.changeOutputSize).
package com.baidu.ar;

public class DuMixOutput {
    private final Object outputSurface;
    private int outputWidth;
    private int outputHeight;

    public DuMixOutput(Object outputSurface, int outputWidth, int outputHeight) {
        this.outputSurface = outputSurface;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
    }

    public Object getOutputSurface() {
        return outputSurface;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    void setOutputSize(int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;
    }
}
