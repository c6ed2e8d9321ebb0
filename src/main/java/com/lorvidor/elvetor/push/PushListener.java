/*
 * An interface with no methods; implementations are passed to PushManager.setListener.
 */
package com.lorvidor.elvetor.push;

public interface PushListener {
}
