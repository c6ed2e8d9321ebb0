package com.baidu.ufosdk.hybrid.base;

public class WebLoaderActivity {
}
