package com.baidu.barrage.util;

public class BarrageBuilder {
}
