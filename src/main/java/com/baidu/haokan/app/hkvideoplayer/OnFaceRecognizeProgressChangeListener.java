package com.baidu.haokan.app.hkvideoplayer;

public interface OnFaceRecognizeProgressChangeListener {
}
