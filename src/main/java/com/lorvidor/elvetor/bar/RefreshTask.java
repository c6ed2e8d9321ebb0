/*
 * release has an empty body, so calling it has no effect.
 */
package com.lorvidor.elvetor.bar;

public class RefreshTask {
    public void release() {
    }
}
