/*
 * Checked Throwable with a fixed message; catch (Exception) does not catch it.
 */
package com.lorvidor.elvetor.chatgroup.error;

public class ChatGroupBlockException extends Throwable {
    public ChatGroupBlockException() {
        super("chat group block");
    }
}
