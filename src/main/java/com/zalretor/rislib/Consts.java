package com.zalretor.rislib;

/**
 * Constants of the beauty pipeline.
 */
public class Consts {

    /** The kind of texture a renderer reads: a camera (external OES) texture or a plain RGB 2D texture. */
    public enum Type {
        OES,
        RGB
    }
}
