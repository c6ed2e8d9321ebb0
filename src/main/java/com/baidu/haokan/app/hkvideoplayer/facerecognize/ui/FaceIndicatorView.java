package com.baidu.haokan.app.hkvideoplayer.facerecognize.ui;

public class FaceIndicatorView {
}
