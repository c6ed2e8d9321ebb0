/*
 * Declares no methods; its nested Stub is an empty static class.
 */
package com.lorvidor.elvetor.service;

public interface ILogService {
    public static class Stub {
    }
}
