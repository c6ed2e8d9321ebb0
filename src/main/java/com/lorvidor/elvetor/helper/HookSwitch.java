package com.lorvidor.elvetor.helper;

import android.content.Intent;

public class HookSwitch {
    public static boolean canResolve(Intent arg0) {
        return false;
    }
}
