package com.baidu.barrage.model;

/** A barrage that crosses the view from right to left at a fixed speed (px per ms). */
public class ScrollBarrage extends BarrageItem {
    public float speed;

    public ScrollBarrage() {
        type = 1;
    }

    public float getSpeed() {
        return speed;
    }
}
