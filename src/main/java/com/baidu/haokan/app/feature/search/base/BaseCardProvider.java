package com.baidu.haokan.app.feature.search.base;

public class BaseCardProvider<T0, T1> {
}
