/*
 * An empty interface with no methods; implementing it only marks a type.
 */
package com.zalretor.login.listener;

public interface LoginListener {
}
