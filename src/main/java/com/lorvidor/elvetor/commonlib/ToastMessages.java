package com.lorvidor.elvetor.commonlib;

public class ToastMessages {
    public static Object deleteFailedMessage() {
        return null; // GEN
    }

    public static Object deleteSuccessMessage() {
        return null; // GEN
    }
}
