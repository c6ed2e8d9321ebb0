// Stand-in for SenseTime's GL helper renderer (com.sensetime.stmobile.STGLRender), which is not served: a
// renderer is not rebuilt. It keeps the size and rotation it is set up with and hands each texture on as it
// came in (no rotation or flip is drawn), so rislib/BDRISLibWrapper's frame chain runs through.
package com.sensetime.stmobile;

import java.nio.ByteBuffer;

public class STGLRender {
    private final String tag;
    private boolean inited;
    private int width;
    private int height;
    private int rotation;
    private int bufferRotation;
    private boolean flipHorizontal;
    private boolean flipVertical;

    public STGLRender(String tag) {
        this.tag = tag;
    }

    public void init(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.inited = true;
    }

    public boolean isInited() {
        return inited;
    }

    public void adjustTextureBuffer(int rotation, boolean flipHorizontal, boolean flipVertical) {
        this.bufferRotation = rotation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
    }

    public void adjustTextureBuffer2(int rotation, boolean flipHorizontal, boolean flipVertical) {
        adjustTextureBuffer(rotation, flipHorizontal, flipVertical);
    }

    /** Returns the texture to use next: the one given, since nothing is drawn. readBack is left as it is. */
    public int preProcess(int textureId, ByteBuffer readBack, int index, Object inputType) {
        return inited ? textureId : -1;
    }

    public void destroy() {
        inited = false;
    }

    @Override
    public String toString() {
        return tag + width + "x" + height + "@" + rotation + "/" + bufferRotation
                + (flipHorizontal ? "h" : "") + (flipVertical ? "v" : "");
    }
}
