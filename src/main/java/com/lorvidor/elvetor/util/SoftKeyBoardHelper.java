package com.lorvidor.elvetor.util;

import android.view.View;

public class SoftKeyBoardHelper {
    public SoftKeyBoardHelper(View arg0) {
    }
}
