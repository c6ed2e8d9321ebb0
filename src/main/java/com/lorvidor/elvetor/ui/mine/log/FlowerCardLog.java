package com.lorvidor.elvetor.ui.mine.log;

public class FlowerCardLog {
    public static Object instructionClick() {
        return null; // GEN
    }

    public static Object share() {
        return null; // GEN
    }

    public static Object rankListClick() {
        return null; // GEN
    }
}
