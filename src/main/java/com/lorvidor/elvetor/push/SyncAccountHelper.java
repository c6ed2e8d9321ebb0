package com.lorvidor.elvetor.push;

import android.content.Context;

public class SyncAccountHelper {
    public void addAccount(Context arg0, String arg1) {
    }
}
