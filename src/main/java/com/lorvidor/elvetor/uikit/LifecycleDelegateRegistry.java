package com.lorvidor.elvetor.uikit;

import android.content.Context;
import com.lorvidor.elvetor.uikit.app.ApkDownloadTask;
import java.util.List;

public class LifecycleDelegateRegistry {
    private static List<ApkDownloadTask> delegates;

    public static List<ApkDownloadTask> getDelegates() {
        return delegates;
    }

    public static LifecycleDelegateRegistry with(Context arg0) {
        return null; // GEN
    }

    public Object debug(boolean arg0) {
        return null; // GEN
    }
}
