package com.lorvidor.elvetor.uikit.widget.toast;

public class Toast {
    public static void show(String arg0) {
    }
}
