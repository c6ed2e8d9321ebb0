package com.baidu.haokan.app.feature.basefunctions.autopush;

public class PushMessage {
}
