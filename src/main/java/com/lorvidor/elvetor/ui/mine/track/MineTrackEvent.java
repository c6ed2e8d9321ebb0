package com.lorvidor.elvetor.ui.mine.track;

public class MineTrackEvent {
    public static Object flowersClick() {
        return null;
    }

    public static Object focusClick() {
        return null;
    }

    public static Object followersClick() {
        return null;
    }

    public static Object iconClick() {
        return null;
    }

    public static Object worksClick() {
        return null;
    }

    public static Object create(String arg0) {
        return null;
    }
}
