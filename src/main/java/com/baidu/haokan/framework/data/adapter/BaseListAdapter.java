package com.baidu.haokan.framework.data.adapter;

public class BaseListAdapter {
}
