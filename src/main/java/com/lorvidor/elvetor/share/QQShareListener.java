/*
 * Each QQ result callback shows one toast on the stored activity: success, failure or
 * cancellation. The video is kept only so that getVideoData can tell callers and subclasses which
 * video the result belongs to.
 */
package com.lorvidor.elvetor.share;

import android.app.Activity;

import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

/** What a share of a video through QQ tells the user when QQ hands back. */
public class QQShareListener implements IUiListener {
    private final Activity activity;
    private final VideoData videoData;

    public QQShareListener(Activity activity, VideoData videoData) {
        this.activity = activity;
        this.videoData = videoData;
    }

    public VideoData getVideoData() {
        return videoData;
    }

    @Override
    public void onComplete(Object response) {
        // The response object is not inspected; any completion counts as success.
        ToastUtil.show(activity, "分享成功");
    }

    @Override
    public void onError(UiError error) {
        // The UiError's code and message are not shown to the user.
        ToastUtil.show(activity, "分享失败");
    }

    @Override
    public void onCancel() {
        ToastUtil.show(activity, "分享已取消");
    }
}
