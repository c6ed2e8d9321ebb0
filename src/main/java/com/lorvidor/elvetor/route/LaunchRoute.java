package com.lorvidor.elvetor.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Where a start from outside (a push) goes: the main screen's feed, opened on the pushed video.
 */
public class LaunchRoute {
    private final long vid;

    public LaunchRoute(long vid) {
        this.vid = vid;
    }

    public long getVid() {
        return vid;
    }

    /** The pushed video's id: the "vid" extra (a String, as the push's click sends it), else the data uri's "vid" parameter; 0 for none. */
    public static long getPushVid(Intent intent) {
        if (intent == null) {
            return 0L;
        }
        Uri data = intent.getData();
        String value = intent.getStringExtra("vid");
        if (value == null) {
            value = data == null || data.isOpaque() ? null : data.getQueryParameter("vid");
        }
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public void launch(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "push");
        bundle.putLong("vid", vid);
        ARouter.getInstance().build("/act/main")
                .withString("moduleName", "feed")
                .withParcelable("goto", bundle)
                .navigation(context);
    }
}
