package com.baidu.haokan.app.feature.mylive.entity;

public class MyLiveEntity {
}
