package com.lorvidor.elvetor.jsbridge.config;

public class ActionConfig {
    public enum Actions {
        ;
    }

    /** The routes that pages ask the app to open, as they read with their slashes removed. */
    public static final class Urls {
        public static final String PRIVATE_CHAT = "private_chat";

        private Urls() {
        }
    }
}
