/*
 * An interface with no methods; implementing it adds no behaviour.
 */
package com.lorvidor.elvetor.chatgroup;

public interface MessageInterface {
}
