package com.baidu.haokan.app.hkvideoplayer.barrage.manage;

public class BarrageManager {
}
