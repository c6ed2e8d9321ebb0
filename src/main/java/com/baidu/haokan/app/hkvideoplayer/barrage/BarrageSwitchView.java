package com.baidu.haokan.app.hkvideoplayer.barrage;

public interface BarrageSwitchView {
}
