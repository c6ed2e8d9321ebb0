package com.lorvidor.elvetor.service;

public class LogServiceRunner {
    public void start() {
        // GEN
    }

    public void stop() {
        // GEN
    }
}
