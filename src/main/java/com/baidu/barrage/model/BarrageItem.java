package com.baidu.barrage.model;

public class BarrageItem {
}
