/*
 * Throwable carrying only a message; its package-private constructor limits creation to this
 * package.
 */
package com.lorvidor.elvetor.chatgroup.im;

public class RongClientError extends Throwable {
    RongClientError(String message) {
        super(message);
    }
}
