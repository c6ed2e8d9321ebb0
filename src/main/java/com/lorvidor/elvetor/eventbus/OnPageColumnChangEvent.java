/*
 * Deprecated event type that adds no fields or behavior to SimpleEvent.
 */
package com.lorvidor.elvetor.eventbus;

@Deprecated
public class OnPageColumnChangEvent extends SimpleEvent {

}
