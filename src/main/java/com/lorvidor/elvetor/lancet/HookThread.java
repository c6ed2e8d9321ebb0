/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.lorvidor.elvetor.lancet;

public class HookThread {
}
