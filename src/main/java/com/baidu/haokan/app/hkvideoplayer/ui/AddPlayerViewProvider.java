package com.baidu.haokan.app.hkvideoplayer.ui;

public class AddPlayerViewProvider {
}
