/*
 * Read-only holder of a state value typed as Object.
 */
package com.lorvidor.elvetor.eventbus;

public class LoginStateEvent {
    private Object state;

    public Object getState() {
        return state;
    }
}
