package com.baidu.haokan.app.hkvideoplayer.autoclarity;

public class AutoClarityHelper {
}
