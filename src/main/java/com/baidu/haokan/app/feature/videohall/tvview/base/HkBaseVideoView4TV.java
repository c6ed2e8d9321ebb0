package com.baidu.haokan.app.feature.videohall.tvview.base;

public class HkBaseVideoView4TV {
}
