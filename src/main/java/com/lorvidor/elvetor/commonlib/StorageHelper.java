package com.lorvidor.elvetor.commonlib;

public class StorageHelper {
    public static void init(Object arg0, String arg1) {
    }
}
