package com.lorvidor.elvetor.uikit.dialog;

public class DialogFactory {
    public static DialogFragment create(String arg0, String arg1, String arg2) {
        return null;
    }
}
