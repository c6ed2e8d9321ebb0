package com.baidu.haokan.app.feature.mylive.adapter;

public class RecordAdapter {
}
