/*
 * Empty class with no fields or methods.
 */
package com.lorvidor.elvetor.libs.interact;

public class InteractionSource {
}
