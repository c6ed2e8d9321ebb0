package com.lorvidor.elvetor.util;

public class ShareUtil {
    public static Object getShareFormat(boolean arg0) {
        return null;
    }

    public enum ShareChannel {
        ;
    }
}
