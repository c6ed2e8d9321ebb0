package com.lorvidor.elvetor.util;

public class CharmLevel {
    public static final int ICONS = 0; // GEN
}
