package com.baidu.haokan.app.hkvideoplayer;

public class FullModeController {

    private static final FullModeController INSTANCE = new FullModeController();

    public static FullModeController getInstance() {
        return INSTANCE;
    }
}
