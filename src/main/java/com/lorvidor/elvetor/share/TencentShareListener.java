/*
 * An interface with no methods, so a class can implement it without adding any code.
 */
package com.lorvidor.elvetor.share;

public interface TencentShareListener {
}
