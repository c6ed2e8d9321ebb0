/*
 * Marker event with no fields; subscribers react to its type alone.
 */
package com.lorvidor.elvetor.user.growth.event;

public class PopupDismissEvent {
}
