/*
 * start and stop both return immediately, so they can be called in any order.
 */
package com.lorvidor.elvetor.service;

public class LogCollector {
    public void stop() {
    }

    public void start() {
    }
}
