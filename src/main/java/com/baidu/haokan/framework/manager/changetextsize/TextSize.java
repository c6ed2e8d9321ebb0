package com.baidu.haokan.framework.manager.changetextsize;

/**
 * The user's choice of text size, smallest first.
 */
public enum TextSize {
    SMALL,
    NORMAL,
    BIG,
    LARGE
}
