/*
 * Declares no methods; it serves only as a type to implement.
 */
package com.lorvidor.elvetor.ui.main;

public interface VideoMenuListener {
}
