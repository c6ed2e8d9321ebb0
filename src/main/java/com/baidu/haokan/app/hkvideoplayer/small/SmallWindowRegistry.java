package com.baidu.haokan.app.hkvideoplayer.small;

public class SmallWindowRegistry {

    private static final SmallWindowRegistry INSTANCE = new SmallWindowRegistry();

    public static SmallWindowRegistry getInstance() {
        return INSTANCE;
    }
}
