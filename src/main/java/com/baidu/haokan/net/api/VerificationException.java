package com.baidu.haokan.net.api;

/**
 * The second verification of a request did not pass.
 */
public class VerificationException extends Exception {
    public VerificationException() {
        super("verification failed");
    }
}
