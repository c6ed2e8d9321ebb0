/*
 * Decides when a page-supplied callback should show a video tip, using CommonConfig checks and app
 * lifecycle state. attach stores the context and callback and registers the listener.
 * onStateChanged records whether the HomeActivity video was playing in a static flag, and
 * postCheck consumes that flag. fireIfValid uses a separate long-video staleness check. destroy
 * unregisters the listener.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.basefunctions.AppLifecycleManager;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;

/**
 * 视频 tip 显示控制器。
 * <p>
 * 使用方式：
 * 1. attach(context, callback) 绑定上下文和回调
 * 2. 调用 postCheck(cmd) 或 fireIfValid(cmd) 触发 tip
 * 3. 销毁时调用 destroy() 移除生命周期回调
 */
public class VideoTipController implements AppLifecycleManager.StateListener {

    public interface Callback {
        /** 触发显示 tip，由具体页面实现展示逻辑 */
        void onTrigger();
    }

    public Context mContext;
    public Callback callback;
    public boolean isPaused = false;
    /**
     * Static, so a playing state recorded by any controller suppresses the next postCheck of any
     * controller.
     */
    public static boolean wasPlaying = false;

    public VideoTipController() {}


    /** 绑定当前上下文和回调，并注册生命周期监听 */
    public void attach(Context context, Callback callback) {
        this.mContext = context;
        this.callback = callback;
        AppLifecycleManager.getInstance().addStateListener(this);

    }

    @Override
    public void onStateChanged(int newState) {
        // 状态 4 时标记暂停，并记录视频是否正在播放
        if(newState==4){
            isPaused = true;
            HkVideoView videoView = this.getVideoView();
            if (videoView != null && videoView.isPlaying()) {
                // Only ever set to true here; postCheck resets it to false.
                wasPlaying = videoView.isPlaying();
            }
        }
    }

    private HkVideoView getVideoView() {
        // Returns null for any other context, so state 4 then records no playing state.
        return mContext instanceof HomeActivity ? ((HomeActivity)mContext).getHkVideoView() : null;
    }
    /** postCheck：延迟 100ms 后检查条件，触发 tip */
    public void postCheck(final String cmd) {
        // new Handler() binds to the calling thread's Looper, so call this on a thread that has
        // one. isPaused is cleared at once, before the Runnable runs 100 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(cmd) && CommonConfig.getInstance().needsRefresh(cmd)) {
                    if (!CommonConfig.wifiFreeFlag) {
                        // If the video was playing at state 4, this skips exactly one trigger and
                        // clears the flag so the next check can fire.
                        if(wasPlaying){
                            wasPlaying = false;
                            return;
                        }
                        if (VideoTipController.this.callback != null) {
                            VideoTipController.this.callback.onTrigger();
                        }
                    }
                }
                return;

            }
        }, 100);

        isPaused = false;
    }


    /**
     * Same conditions as postCheck without the wasPlaying check or the delay, and with no side
     * effects.
     */
    public static boolean canShow(String cmd) {
        return !TextUtils.isEmpty(cmd) && CommonConfig.getInstance().needsRefresh(cmd) && !CommonConfig.wifiFreeFlag;
    }
    /**
     * 直接触发回调。
     */
    public void fireCallback() {
        if (callback != null) {
            callback.onTrigger();
        }
    }

    /** fireIfValid：条件满足时触发回调 */
    public void fireIfValid(String cmd) {
        if (!TextUtils.isEmpty(cmd)) {
            // Unlike postCheck, ignores wifiFreeFlag and wasPlaying.
            if (CommonConfig.getInstance().isLongVideoStale(cmd)) {
                if (callback != null) {
                    callback.onTrigger();
                }
            }
        }
        isPaused = false;
    }


    /** destroy：移除生命周期监听，页面销毁时调用 */
    public void destroy() {
        AppLifecycleManager.getInstance().removeStateListener(this);
    }
}
