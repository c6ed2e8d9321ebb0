/*
 * Stand-in for the RongCloud IM SDK (io.rong), which no registry serves: only the members that the
 * project calls.
 */
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE, DISCUSSION, GROUP, CHATROOM, CUSTOMER_SERVICE, SYSTEM
    }
}
