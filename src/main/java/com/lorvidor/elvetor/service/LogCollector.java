package com.lorvidor.elvetor.service;

public class LogCollector {
    public void stop() {
        // GEN
    }

    public void start() {
        // GEN
    }
}
