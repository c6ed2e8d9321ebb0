package com.baidu.haokan.app.hkvideoplayer.speed;

public class SpeedPopupWindow {
}
