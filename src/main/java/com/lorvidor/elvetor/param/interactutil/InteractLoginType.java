/*
 * Declares a static Object field and a nested class that share the name Vote.
 */
package com.lorvidor.elvetor.param.interactutil;

public class InteractLoginType {
    public static Object Vote;

    public static class Vote {
    }
}
