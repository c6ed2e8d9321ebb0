package com.lorvidor.elvetor.util;

public class CharmLevelUtils {
    public static int getCharmLevelIcon(int arg0) {
        return 0; // GEN
    }

    public static int getLevelIcon(int arg0) {
        return 0; // GEN
    }
}
