package com.baidu.haokan.app.feature.index;

public interface IndexChannelView {
}
