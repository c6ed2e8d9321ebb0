/*
 * Player settings: a debug flag, false by default, settable through Builder.
 */
package com.baidu.haokan.player.config;

public class PlayerConfig {
    public boolean isDebug = false;


    public static class Builder {
        public PlayerConfig config = new PlayerConfig();

        /**
         * Each build returns the same object, so later setters change it.
         */
        public PlayerConfig build() {
            return config;
        }

        public Builder setDebug(final boolean debug) {
            config.isDebug = debug;
            return this;
        }
    }
}
