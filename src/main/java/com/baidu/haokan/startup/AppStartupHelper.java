package com.baidu.haokan.startup;

public class AppStartupHelper {
}
