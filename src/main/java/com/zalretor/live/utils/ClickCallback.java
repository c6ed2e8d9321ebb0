package com.zalretor.live.utils;

/**
 * A tap on a clickable part of a comment line.
 */
public interface ClickCallback {
    void click();
}
