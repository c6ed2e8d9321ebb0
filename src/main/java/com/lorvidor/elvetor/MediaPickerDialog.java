package com.lorvidor.elvetor;

import android.content.Context;
import android.content.Intent;

public class MediaPickerDialog {
    public static MediaPickerDialog newBuilder(Context arg0) {
        return null; // GEN
    }

    public void handleResult(int arg0, int arg1, Intent arg2) {
        // GEN
    }

    public Object setScene(String arg0) {
        return null; // GEN
    }

    public interface PickListener {
    }
}
