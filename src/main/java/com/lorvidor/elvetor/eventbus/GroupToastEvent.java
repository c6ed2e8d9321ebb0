/*
 * Read-only holder of a CharSequence message.
 */
package com.lorvidor.elvetor.eventbus;

public class GroupToastEvent {
    private CharSequence message;

    public CharSequence getMessage() {
        return message;
    }
}
