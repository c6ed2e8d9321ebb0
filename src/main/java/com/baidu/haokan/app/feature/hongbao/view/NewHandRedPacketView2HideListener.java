package com.baidu.haokan.app.feature.hongbao.view;

public class NewHandRedPacketView2HideListener {
}
