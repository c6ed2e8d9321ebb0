// Stand-in for the maker's digital-human (cloud avatar) SDK settings, which no registry serves:
// the debug switch, the mode and the avatar service's socket and server addresses.
package com.baidu.digitalhuman.simple.config;

public class DigitalHumanSimpleSettings {
    public final boolean debugMode;
    public final int mode;
    public final String socketUrl;
    public final String serverUrl;

    private DigitalHumanSimpleSettings(Builder builder) {
        debugMode = builder.debugMode;
        mode = builder.mode;
        socketUrl = builder.socketUrl;
        serverUrl = builder.serverUrl;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean debugMode;
        private int mode;
        private String socketUrl;
        private String serverUrl;

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setSocketUrl(String socketUrl) {
            this.socketUrl = socketUrl;
            return this;
        }

        public Builder setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public DigitalHumanSimpleSettings build() {
            return new DigitalHumanSimpleSettings(this);
        }
    }
}
