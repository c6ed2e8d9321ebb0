package com.baidu.haokan.app.feature.basefunctions.commonconfig;

public class UnloginPopConfigHandler {
}
