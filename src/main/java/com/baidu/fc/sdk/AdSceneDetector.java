/*
 * Gathers app, screen and playback state into one singleton and serializes it as a comma-separated
 * string. buildSceneParams refreshes some fields from AppState on each call; the rest keep their
 * defaults or whatever callers assigned to the public fields. The output starts with "v0" and
 * lists the 18 values in a fixed order, with booleans written as 1 or 0. toString gives a readable
 * dump that the debug log prints.
 */
package com.baidu.fc.sdk;

import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 广告场景探测
 */
public class AdSceneDetector {

    public static final String TAG = AdSceneDetector.class.getSimpleName();
    /**
     * When set, buildSceneParams logs the full state and encode rethrows encoding failures instead
     * of returning an empty string.
     */
    public static boolean DEBUG;
    public boolean mBackground = false; // 应用是否后台
    public int mScreenOrientation; // 屏幕方向
    public int mScreenWidth; // 屏幕宽度
    public int mScreenHeight; // 屏幕高度
    public boolean mKeyboardOpen = false; // 键盘是否打开
    public boolean mSharePanelOpen = false; // 分享面板是否打开
    public int mPlayType; // 播放类型
    public boolean mFullScreenPlaying = false; // 是否全屏播放中
    public long mPlayingProgress; // 视频播放进度
    public float mPlayingRatio; // 播放窗口屏幕占比
    public boolean mAudioMute = false; // 视频静音状态
    public int mFontSize = 0; // 字体大小
    public boolean mNightMode = false; // 夜间模式
    public boolean mUsingCamera = false; // 相机占用中
    public boolean mUsingVoice = false; // 录音占用中
    public boolean mReadingNovel = false; // 是否在小说阅读中
    public boolean mPlayingGames = false; // 是否在玩游戏
    public String mCurrentPage; // 当前页面
    private static class InstanceHolder {

        public static final AdSceneDetector INSTANCE = new AdSceneDetector();

        public static AdSceneDetector getInstance() {
            return INSTANCE;
        }
    }

    public static AdSceneDetector getInstance() {
        return InstanceHolder.getInstance();
    }

    private AdSceneDetector() {
    }

    /**
     * The order of the array is the order of the output, so any change to it changes the meaning
     * of each position. The page is URL-encoded so a comma inside it cannot split the list: a page
     * of "a,b" becomes "a%2Cb", and a null or empty page becomes an empty value.
     */
    public String buildSceneParams() {
        AppState mState = AppState.instance.get();
        mBackground = mState.isBackground(); // 应用是否后台
        mScreenOrientation = mState.getOrientation();
        mScreenWidth = mState.getWidth();
        mScreenHeight = mState.getHeight();
        mFullScreenPlaying = mState.isTablet();
        mPlayingProgress = mState.getStartTime();
        mPlayingRatio = mState.getScale();
        mCurrentPage = mState.getCarrierName();
        mAudioMute = mState.isCharging();
        mUsingCamera = mState.isScreenOn();
        String[] scene = {"v0", String.valueOf((mBackground ? 1 : 0)), String.valueOf(mScreenOrientation),
                String.valueOf(mScreenWidth), String.valueOf(mScreenHeight),
                String.valueOf((mKeyboardOpen ? 1 : 0)),
                String.valueOf((mSharePanelOpen ? 1 : 0)), String.valueOf(encode(mCurrentPage)),
                String.valueOf(mPlayType), String.valueOf((mFullScreenPlaying ? 1 : 0)),
                String.valueOf(mPlayingProgress), String.valueOf(mPlayingRatio), String.valueOf((mAudioMute ? 1 : 0)),
                String.valueOf(mFontSize), String.valueOf((mNightMode ? 1 : 0)),
                String.valueOf((mUsingCamera ? 1 : 0)), String.valueOf((mUsingVoice ? 1 : 0)),
                String.valueOf((mReadingNovel ? 1 : 0)), String.valueOf((mPlayingGames ? 1 : 0))};
        if (DEBUG) {
            Log.e(TAG, "scene：" + this.toString());
        }
        return TextUtils.join(",", scene);
    }

    /**
     * Returns "" for null or empty input. UTF-8 is a charset every Java platform must support, so
     * the catch branch is not reached in practice; in debug it would throw
     * IllegalArgumentException.
     */
    private String encode(String string) {

        try {
            if (!TextUtils.isEmpty(string)) {
                return URLEncoder.encode(string, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            if (DEBUG) {
                e.printStackTrace();
                throw   new IllegalArgumentException("Encode failed: " + string, e);
            }
        }
        return "";
    }

    /**
     * The play type is printed through AppState's label for it, not as the raw number.
     */
    @Override
    public String toString() {
        return "AdSceneDetector{" +
                "mBackground=" + mBackground +
                ", mScreenOrientation=" + mScreenOrientation +
                ", mScreenWidth=" + mScreenWidth +
                ", mScreenHeight=" + mScreenHeight +
                ", mKeyboardOpen=" + mKeyboardOpen +
                ", mSharePanelOpen=" + mSharePanelOpen +
                ", mCurrentPage='" + mCurrentPage + '\'' +
                ", mPlayType='" + AppState.instance.get().getLabel(mPlayType) + '\'' +
                ", mFullScreenPlaying=" + mFullScreenPlaying +
                ", mPlayingProgress=" + mPlayingProgress +
                ", mPlayingRatio=" + mPlayingRatio +
                ", mAudioMute=" + mAudioMute +
                ", mFontSize=" + mFontSize +
                ", mNightMode=" + mNightMode +
                ", mUsingCamera=" + mUsingCamera +
                ", mUsingVoice=" + mUsingVoice +
                ", mReadingNovel=" + mReadingNovel +
                ", mPlayingGames=" + mPlayingGames +
                '}';
    }
}
