package com.baidu.haokan.app.hkvideoplayer.barrage;

public class BarrageManager {
}
