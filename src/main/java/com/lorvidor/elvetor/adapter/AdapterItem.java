/*
 * A class with no members; only its type tells its instances apart.
 */
package com.lorvidor.elvetor.adapter;

public class AdapterItem {
}
