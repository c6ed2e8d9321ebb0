/*
 * Empty class with no fields or methods.
 */
package com.lorvidor.elvetor.feed;

public class ShareResult {
}
