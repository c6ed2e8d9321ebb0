package com.baidu.barrage.controller;

import android.view.View;

import com.baidu.barrage.model.BarrageItem;

/** Hears a tap on a barrage (to like it). Returns true when the tap is used. */
public interface BarrageThumbHandler {
    boolean onBarrageClicked(BarrageItem item, View view, float x, float y);
}
