/*
 * No members; implementing it marks a type and nothing more.
 */
package com.lorvidor.elvetor.ui.core;

public interface PageLifecycleOwner {
}
