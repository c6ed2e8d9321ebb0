package com.baidu.haokan.app.hkvideoplayer.utils;

public class PlayerPreferenceUtils {
}
