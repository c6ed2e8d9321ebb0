package com.lorvidor.elvetor.commonlib;

import android.widget.TextView;

public class TextStyleUtil {
    public static void applyStyle(TextView arg0) {
    }
}
