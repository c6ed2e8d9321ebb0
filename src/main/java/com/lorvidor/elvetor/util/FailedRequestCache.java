/*
 * Offers a static save call for a request body string; the call has no effect and keeps nothing.
 */
package com.lorvidor.elvetor.util;

public class FailedRequestCache {
    public static void save(String body) {
    }
}
