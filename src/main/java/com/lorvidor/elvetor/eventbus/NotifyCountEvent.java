/*
 * Keeps no state: the unread count argument is not retained.
 */
package com.lorvidor.elvetor.eventbus;

public class NotifyCountEvent {
    public NotifyCountEvent(int unreadCount) {
    }
}
