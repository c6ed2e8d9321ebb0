package com.lorvidor.elvetor.param.interactutil;

public class InteractLoginType {
    public static Object Vote; // GEN

    public static class Vote {
    }
}
