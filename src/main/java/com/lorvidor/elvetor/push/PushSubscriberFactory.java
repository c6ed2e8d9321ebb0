package com.lorvidor.elvetor.push;

public class PushSubscriberFactory {
    public static Object create() {
        return null; // GEN
    }
}
