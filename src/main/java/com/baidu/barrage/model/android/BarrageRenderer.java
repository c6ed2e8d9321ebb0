package com.baidu.barrage.model.android;

public class BarrageRenderer {
}
