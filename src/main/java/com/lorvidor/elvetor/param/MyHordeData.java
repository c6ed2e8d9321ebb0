/*
 * An empty class: it declares no fields or methods of its own.
 */
package com.lorvidor.elvetor.param;

public class MyHordeData {
}
