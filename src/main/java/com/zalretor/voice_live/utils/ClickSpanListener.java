package com.zalretor.voice_live.utils;

/** Told when the tappable part of a comment line is tapped. */
public interface ClickSpanListener {
    void click();
}
