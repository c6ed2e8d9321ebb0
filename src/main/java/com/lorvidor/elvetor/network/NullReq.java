/*
 * A request type with no fields or methods.
 */
package com.lorvidor.elvetor.network;

public class NullReq {
}
