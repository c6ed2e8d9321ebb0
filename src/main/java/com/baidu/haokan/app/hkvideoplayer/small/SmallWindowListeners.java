package com.baidu.haokan.app.hkvideoplayer.small;

public class SmallWindowListeners {

    private static final SmallWindowListeners INSTANCE = new SmallWindowListeners();

    public static SmallWindowListeners getInstance() {
        return INSTANCE;
    }
}
