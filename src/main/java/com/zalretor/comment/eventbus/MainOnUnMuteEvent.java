/*
 * Data-less event class that can be told apart from others only by its type.
 */
package com.zalretor.comment.eventbus;

public class MainOnUnMuteEvent {

}
