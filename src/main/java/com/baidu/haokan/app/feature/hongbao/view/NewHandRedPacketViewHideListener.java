package com.baidu.haokan.app.feature.hongbao.view;

public class NewHandRedPacketViewHideListener {
}
