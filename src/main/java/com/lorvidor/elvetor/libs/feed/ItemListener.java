/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package com.lorvidor.elvetor.libs.feed;

public interface ItemListener {
}
