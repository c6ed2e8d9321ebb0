/*
 * A class with no members; only its type tells its instances apart.
 */
package com.lorvidor.elvetor.activity;

public class GuideCloseEvent {
}
