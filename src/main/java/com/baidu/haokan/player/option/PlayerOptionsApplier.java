package com.baidu.haokan.player.option;

import com.baidu.cyberplayer.sdk.CyberPlayer;

import java.util.Map;

/** Hands the options that come with a source to the player, before the source is set. */
public class PlayerOptionsApplier {
    public static void apply(CyberPlayer player, Map<String, String> options) {
        if (player == null || options == null) {
            return;
        }
        for (Map.Entry<String, String> option : options.entrySet()) {
            if (option.getKey() != null && option.getValue() != null) {
                player.setOption(option.getKey(), option.getValue());
            }
        }
    }
}
