/*
 * A generic response class over T, with no fields or methods.
 */
package com.lorvidor.elvetor.pip.core;

public class RealRsp<T> {
}
