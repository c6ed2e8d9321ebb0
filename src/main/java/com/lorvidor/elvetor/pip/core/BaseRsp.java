/*
 * A response class with no fields or methods of its own.
 */
package com.lorvidor.elvetor.pip.core;

public class BaseRsp {
}
