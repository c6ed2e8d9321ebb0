/*
 * An empty interface with no methods, so it adds no behaviour.
 */
package com.zalretor.login.callback;

public interface LoginResultCallback {
}
