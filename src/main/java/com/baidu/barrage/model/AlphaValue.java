package com.baidu.barrage.model;

/** The alpha values that a barrage is drawn with. */
public class AlphaValue {
    public static final int TRANSPARENT = 0;
    public static final int MAX = 255;
}
