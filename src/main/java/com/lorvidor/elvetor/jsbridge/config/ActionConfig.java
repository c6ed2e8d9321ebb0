package com.lorvidor.elvetor.jsbridge.config;

public class ActionConfig {
    /** The routes that the profile page asks the app to open, as read with the slash removed. */
    public static final class Actions {
        public static final String ACCOUNT_CENTER_ACTION = "account_center";
        public static final String PROFILE_INFO_ACTION = "profile_info";

        private Actions() {
        }
    }

    /** The routes that pages ask the app to open, as they read with their slashes removed. */
    public static final class Urls {
        public static final String PRIVATE_CHAT = "private_chat";

        private Urls() {
        }
    }
}
