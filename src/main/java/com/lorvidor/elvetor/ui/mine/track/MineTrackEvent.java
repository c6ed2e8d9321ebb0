package com.lorvidor.elvetor.ui.mine.track;

public class MineTrackEvent {
    public static Object flowersClick() {
        return null; // GEN
    }

    public static Object focusClick() {
        return null; // GEN
    }

    public static Object followersClick() {
        return null; // GEN
    }

    public static Object iconClick() {
        return null; // GEN
    }

    public static Object worksClick() {
        return null; // GEN
    }

    public static Object create(String arg0) {
        return null; // GEN
    }
}
