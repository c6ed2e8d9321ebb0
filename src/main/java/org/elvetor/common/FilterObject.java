package org.elvetor.common;

/**
 * The preview's colour effects, as filter rules for the frame renderer; effect n (from 1) is
 * EFFECT_CONFIGS[n - 1].
 */
public class FilterObject {
    public static final String[] EFFECT_CONFIGS = {
            "@adjust brightness 0.1",
            "@adjust contrast 1.25",
            "@adjust saturation 0",
            "@adjust saturation 1.5",
            "@adjust exposure 0.4",
            "@adjust hue 30",
            "@adjust sharpen 1.5",
            "@adjust whitebalance 0.3 0",
    };
}
