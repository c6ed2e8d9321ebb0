/*
 * An interface that declares no methods.
 */
package com.lorvidor.elvetor.bar;

public interface OnItemActionListener {
}
