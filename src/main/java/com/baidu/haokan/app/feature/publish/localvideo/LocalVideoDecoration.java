package com.baidu.haokan.app.feature.publish.localvideo;

public class LocalVideoDecoration {
}
