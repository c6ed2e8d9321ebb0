package com.lorvidor.elvetor.work;

public class WebSourceWorker {
    public static Object sourceLoaded; // GEN
}
