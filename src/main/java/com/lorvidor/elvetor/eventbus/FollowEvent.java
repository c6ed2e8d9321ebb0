/*
 * Holds nothing: the category id and follow flag are not retained.
 */
package com.lorvidor.elvetor.eventbus;

public class FollowEvent {
    public FollowEvent(int categoryId, boolean isFollow) {
    }
}
