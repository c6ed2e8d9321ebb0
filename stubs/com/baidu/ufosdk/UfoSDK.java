package com.baidu.ufosdk;

public class UfoSDK {
}
