package com.baidu.haokan.app.hkvideoplayer.newplayer.listener;

public interface BaseVideoListener {
}
