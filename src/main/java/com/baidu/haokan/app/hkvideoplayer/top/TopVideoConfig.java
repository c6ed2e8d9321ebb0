package com.baidu.haokan.app.hkvideoplayer.top;

public enum TopVideoConfig {
}
