/*
 * Holds nothing: the integer constructor argument is not retained.
 */
package com.lorvidor.elvetor.eventbus;

public class RefreshEvent {
    public RefreshEvent(int arg0) {
    }
}
