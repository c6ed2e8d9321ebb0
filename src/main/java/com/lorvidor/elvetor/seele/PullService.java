/*
 * An interface that declares no methods and so serves only as a type.
 */
package com.lorvidor.elvetor.seele;

public interface PullService {
}
