/*
 * Declares an empty public class with no fields or methods.
 */
package com.lorvidor.elvetor.chatgroup;

public class TipsHelper {
}
