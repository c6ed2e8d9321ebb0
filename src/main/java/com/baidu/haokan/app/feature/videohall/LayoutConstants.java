package com.baidu.haokan.app.feature.videohall;

public class LayoutConstants {
}
