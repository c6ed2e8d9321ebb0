package com.baidu.barrage.controller;

public class BarrageEngine {
}
