package com.baidu.haokan.app.hkvideoplayer.small;

public class SmallWindowListenerManager {

    private static final SmallWindowListenerManager INSTANCE = new SmallWindowListenerManager();

    public static SmallWindowListenerManager getInstance() {
        return INSTANCE;
    }
}
