/*
 * Holds no state; start and stop return at once without side effects.
 */
package com.lorvidor.elvetor.service;

public class LogServiceRunner {
    public void start() {
    }

    public void stop() {
    }
}
