/*
 * Read-only pair of a list position and a follow flag, exposed by getters.
 */
package com.lorvidor.elvetor.eventbus;

public class CategoryFollowEvent {
    private int position;
    private boolean follow;

    public int getPosition() {
        return position;
    }

    public boolean isFollow() {
        return follow;
    }
}
