package com.baidu.haokan.app.hkvideoplayer.fullscreen.config;

public class FullscreenPlayerConfig {
}
