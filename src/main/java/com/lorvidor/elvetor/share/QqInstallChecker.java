package com.lorvidor.elvetor.share;

import android.content.Context;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class QqInstallChecker {
    private static QqInstallChecker sInstance;

    public static synchronized QqInstallChecker getInstance() {
        if (sInstance == null) {
            sInstance = new QqInstallChecker();
        }
        return sInstance;
    }

    public Object packageName;

    public static Context isInstalled(Context arg0, Object arg1) {
        return null;
    }

    public static boolean isAppInstalled(Context arg0, Object arg1) {
        return false;
    }

    public Object share(Context arg0, String arg1, String arg2, String arg3, String arg4, String arg5, VideoData arg6, boolean arg7) {
        return null;
    }
}
