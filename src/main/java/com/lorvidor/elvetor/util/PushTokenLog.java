package com.lorvidor.elvetor.util;

public class PushTokenLog {
    public PushTokenLog(int arg0, String arg1) {
    }

    public PushTokenLog(int arg0, String arg1, String arg2) {
    }
}
