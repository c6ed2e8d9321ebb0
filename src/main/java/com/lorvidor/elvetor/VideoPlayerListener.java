/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.lorvidor.elvetor;

public interface VideoPlayerListener {
}
