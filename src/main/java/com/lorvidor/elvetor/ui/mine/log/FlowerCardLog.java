/*
 * Three flower-card log factories; each returns null and builds no event.
 */
package com.lorvidor.elvetor.ui.mine.log;

public class FlowerCardLog {
    public static Object instructionClick() {
        return null;
    }

    public static Object share() {
        return null;
    }

    public static Object rankListClick() {
        return null;
    }
}
