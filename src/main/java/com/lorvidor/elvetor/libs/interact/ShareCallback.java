/*
 * Empty callback interface; it declares no methods.
 */
package com.lorvidor.elvetor.libs.interact;

public interface ShareCallback {
}
