/*
 * Request holding a single scene code, set once in the constructor and exposed by no accessor.
 */
package com.zalretor.gift.network.entity;

public class GiftReq {

    public static final int SCENE_VIDEO = 1;

    public static final int SCENE_VOICE = 2;

    //场景，1：视频；2：语音
    private int scene;

    public GiftReq(int scene) {
        this.scene = scene;
    }
}
