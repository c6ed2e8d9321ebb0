package com.baidu.haokan.app.feature.publish;

public class AuthPackProvider {
}
