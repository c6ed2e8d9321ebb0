package com.zalretor.square.ui.adapter.controller;

/**
 * Asked before a play starts: true lets it go on; hint tells whether the caller shows its own
 * message when the network is down.
 */
public interface NetworkGuard {
    boolean checkNetwork(boolean hint);
}
