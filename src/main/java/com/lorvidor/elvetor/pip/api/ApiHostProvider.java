/*
 * getHost is static, so implementers cannot override it, and it always returns null.
 */
package com.lorvidor.elvetor.pip.api;

public interface ApiHostProvider {
    public static String getHost() {
        return null;
    }
}
