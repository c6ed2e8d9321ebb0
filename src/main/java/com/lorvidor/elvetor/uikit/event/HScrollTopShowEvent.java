/*
 * Declares an event type with no fields, so only its type carries meaning.
 */
package com.lorvidor.elvetor.uikit.event;

public class HScrollTopShowEvent {
}
