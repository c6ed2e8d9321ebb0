/*
 * Empty marker event; only its class carries meaning.
 */
package com.lorvidor.elvetor.eventbus;

public class ChatListRefreshEvent {
}
