package com.baidu.haokan.app.hkvideoplayer.newplayer.controller;

public class BaseMediaController {
}
