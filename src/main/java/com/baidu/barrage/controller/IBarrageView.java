package com.baidu.barrage.controller;

public class IBarrageView {
}
