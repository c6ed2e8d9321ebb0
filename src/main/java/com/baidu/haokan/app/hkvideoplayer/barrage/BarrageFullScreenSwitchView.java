package com.baidu.haokan.app.hkvideoplayer.barrage;

public interface BarrageFullScreenSwitchView {
}
