/*
 * Unchecked IllegalArgumentException subtype with no message, so getMessage returns null.
 */
package com.lorvidor.elvetor.chatgroup.error;

public class TextMessageNotSafeException extends IllegalArgumentException {
}
