/*
 * Lazily creates one shared NetClientProvider; each call takes the class lock, so concurrent first
 * calls through getInstance create only one.
 */
package com.baidu.haokan.net;

/**
 * 延迟创建共享的 NetClientProvider
 */
public class NetClientSingleton {

    public static volatile NetClientProvider instance;

    public static NetClientProvider getInstance() {
        synchronized (NetClientSingleton.class) {
            if (instance == null) {
                instance = new NetClientProvider();
            }
            return instance;
        }
    }
}
