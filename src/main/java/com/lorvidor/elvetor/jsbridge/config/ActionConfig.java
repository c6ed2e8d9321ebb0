package com.lorvidor.elvetor.jsbridge.config;

public class ActionConfig {
    public enum Actions {
        ;
    }

    public enum Urls {
        ;
    }
}
