package com.lorvidor.elvetor.jsbridge.local;

public class H5Path {
    public static Object rootPath; // GEN
}
