/*
 * Turns an integer player type into a PlayerControls instance. Type 1 is built by reflection from
 * a class name, and type 4 wraps the native core. Types 2 and 3, and any unknown type, end at the
 * fallback. Any null result is replaced by the fallback player and logged as an error.
 */
package com.baidu.haokan.player.manager;

import android.content.Context;

import com.baidu.haokan.player.cyber.CyberPlayerWrapper;
import com.baidu.haokan.player.inter.PlayerControls;
import com.baidu.haokan.player.f.PlayerLog;

import java.lang.reflect.Constructor;

/**
 * 播放器创建工厂类
 */
public class PlayerFactory {

    /**
     * 创建一个播放器
     */
    public PlayerControls createPlayer(Context context, int playerType) {
        PlayerControls playerControls = null;

        // Example: type 2 leaves playerControls null, so the fallback is used and an error is
        // logged. Type 7 takes the default branch and logs nothing if the fallback succeeds.
        switch (playerType) {

            case 1:
                playerControls = createExoPlayer(context);
                break;

            case 2:
            case 3:
                // no player is created for these types; the fallback below is used
                break;

            case 4:
                playerControls = createNativePlayer(context);
                break;

            default:
                playerControls = createFallbackPlayer(context);
                break;

        }
        if (playerControls == null) {
            playerControls = createFallbackPlayer(context);
            PlayerLog.error("cannot create playerType=" + playerType + ", use default player " + playerControls + " ...");
        }

        return playerControls;
    }

    private PlayerControls createNativePlayer(Context context) {
        try {
            return new CyberPlayerWrapper(context);
        } catch (Exception e) {
            PlayerLog.error(e);
        }
        return null;
    }

    private PlayerControls createExoPlayer(Context context) {
        try {
            // Loading the class by name means it only needs to exist at runtime. A missing class,
            // a missing Context constructor or a constructor that throws is logged, and null is
            // returned, which leads to the fallback.
            Class<?> clazz = Class.forName("com.baidu.haokan.player.exo.STExoPlayer");
            Constructor<?> constructor = clazz.getConstructor(Context.class);
            return (PlayerControls) constructor.newInstance(context);
        } catch (Exception e) {
            PlayerLog.error(e);
        }
        return null;
    }

    private PlayerControls createFallbackPlayer(Context context) {
        try {
            // The fallback is the same native wrapper that type 4 builds.
            return createNativePlayer(context);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
