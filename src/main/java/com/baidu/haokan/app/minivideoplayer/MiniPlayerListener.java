package com.baidu.haokan.app.minivideoplayer;

public class MiniPlayerListener {
}
