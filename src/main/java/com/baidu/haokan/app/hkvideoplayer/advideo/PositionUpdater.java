package com.baidu.haokan.app.hkvideoplayer.advideo;

public class PositionUpdater {
}
