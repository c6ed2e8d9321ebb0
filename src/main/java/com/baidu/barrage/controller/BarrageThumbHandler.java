package com.baidu.barrage.controller;

public interface BarrageThumbHandler {
}
