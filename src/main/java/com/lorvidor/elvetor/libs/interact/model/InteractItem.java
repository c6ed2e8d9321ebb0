package com.lorvidor.elvetor.libs.interact.model;

public class InteractItem {
    public InteractItem(int arg0, int arg1, String arg2) {
        // GEN
    }
}
