package com.lorvidor.elvetor.commonlib;

import android.os.SystemClock;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Guards against repeated taps, the digits-only key listener of the phone and code inputs, and the
 * video-chat ("vc") marks that go into click logs.
 */
public final class ClickUtil {
    private static final long DEFAULT_INTERVAL = 500L;
    private static long lastClickTime;

    public static final KeyListener digitKeyListener = DigitsKeyListener.getInstance("0123456789");
    public static final KeyListener keyListener = digitKeyListener;

    private static volatile String pushExtra;

    private ClickUtil() {
    }

    /**
     * True when the previous accepted click was less than intervalMs ago; otherwise this click is
     * accepted and false is returned.
     */
    public static synchronized boolean isFastClick(int intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < intervalMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastClick() {
        return isFastClick((int) DEFAULT_INTERVAL);
    }

    public static boolean isFastDoubleClick() {
        return isFastClick((int) DEFAULT_INTERVAL);
    }

    public static boolean isClickAllowed() {
        return !isFastClick();
    }

    public static boolean isVc(VideoData videoData) {
        return videoData != null && !TextUtils.isEmpty(videoData.getVc_id());
    }

    /**
     * Adds the vc mark and id of the video to a log body.
     */
    public static void appendVideoParams(VideoData videoData, JSONObject body) throws JSONException {
        if (videoData == null || body == null) {
            return;
        }
        body.put("vc", isVc(videoData) ? 1 : 0);
        if (isVc(videoData)) {
            body.put("vc_id", videoData.getVc_id());
        }
    }

    /**
     * Keeps the extra parameter of the push that opened the app.
     */
    public static void handleExtra(String extra) {
        pushExtra = extra;
    }

}
