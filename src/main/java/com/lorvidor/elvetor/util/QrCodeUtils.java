package com.lorvidor.elvetor.util;

import android.graphics.Bitmap;

public class QrCodeUtils {
    public Bitmap createQrCode(String arg0, int arg1, int arg2) {
        return null; // GEN
    }
}
