/*
 * Checked Throwable with a fixed message; catch (Exception) does not catch it.
 */
package com.lorvidor.elvetor.chatgroup.error;

public class ChatGroupNotExistException extends Throwable {
    public ChatGroupNotExistException() {
        super("chat group is not exist");
    }
}
