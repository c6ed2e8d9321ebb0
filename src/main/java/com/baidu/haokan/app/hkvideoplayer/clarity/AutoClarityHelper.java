package com.baidu.haokan.app.hkvideoplayer.clarity;

public class AutoClarityHelper {
}
