package com.baidu.haokan.app.feature.topic;

public interface ResponseCallback<T> {
}
