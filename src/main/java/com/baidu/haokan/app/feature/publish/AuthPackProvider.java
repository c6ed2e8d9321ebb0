package com.baidu.haokan.app.feature.publish;

/**
 * The licence pack of the AR/beauty engine that the live plug-in asks for. No pack is shipped with
 * this build and none is made here: the engine's licence check stays in force (null = no pack).
 */
public class AuthPackProvider {
    public static byte[] getAuthPack() {
        return null;
    }
}
