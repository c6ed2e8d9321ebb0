package com.baidu.haokan.app.feature.mylive;

public class LiveProfitActivity {
}
