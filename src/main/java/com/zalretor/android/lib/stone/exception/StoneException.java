/*
 * Unchecked exception with a message and an optional cause, so callers need no throws clause.
 */
package com.zalretor.android.lib.stone.exception;

public class StoneException extends RuntimeException {
    public StoneException(String msg) {
        super(msg);
    }

    public StoneException(String msg, Throwable tr) {
        super(msg, tr);
    }
}
