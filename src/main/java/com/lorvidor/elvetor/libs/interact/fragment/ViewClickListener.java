/*
 * Empty listener interface with no methods to implement.
 */
package com.lorvidor.elvetor.libs.interact.fragment;

public interface ViewClickListener {
}
