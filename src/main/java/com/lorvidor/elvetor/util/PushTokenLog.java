/*
 * Two constructors take a number, a type and, in one of them, error info; nothing is stored.
 */
package com.lorvidor.elvetor.util;

public class PushTokenLog {
    public PushTokenLog(int arg0, String type) {
    }

    public PushTokenLog(int arg0, String type, String errorInfo) {
    }
}
