package com.baidu.haokan.app.feature.land.comment.keyboard;

public class KeyboardWatcher {
}
