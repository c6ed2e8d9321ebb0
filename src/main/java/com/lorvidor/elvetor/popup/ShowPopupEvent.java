/*
 * An event with no fields, so a subscriber can react only to its type.
 */
package com.lorvidor.elvetor.popup;

public class ShowPopupEvent {
}
