/*
 * Empty marker event carrying no data or behaviour.
 */
package com.lorvidor.elvetor.events;

public class UserHeadUpdateEvent {
}
