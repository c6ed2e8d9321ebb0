package com.lorvidor.elvetor.util;

import com.lorvidor.elvetor.util.EMConstant.LeftCornerMarkShowSource;

public class CornerMarkUtil {
    public static void showCornerMark(int arg0, LeftCornerMarkShowSource arg1) {
    }
}
