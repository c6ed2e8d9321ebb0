/*
 * Holds nothing: none of the three constructor arguments are retained.
 */
package com.lorvidor.elvetor.eventbus;

public class UpdateEvent {
    public UpdateEvent(int arg0, int arg1, Object arg2) {
    }
}
