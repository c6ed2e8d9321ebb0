/*
 * An empty class that declares no fields or methods of its own.
 */
package com.lorvidor.elvetor.param.log;

public class UgcEditSub {
}
