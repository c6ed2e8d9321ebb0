package com.baidu.barrage.model;

public class ScrollBarrage {
}
