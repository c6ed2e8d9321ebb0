package com.lorvidor.elvetor.share;

import android.app.Activity;

import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.login.wechat.WXShareManager;

/** The QQ share listener of the video screens (see QQShareListener); onShare is told the target. */
public class ShareListener extends QQShareListener {
    public ShareListener(Activity activity, VideoData videoData) {
        super(activity, videoData);
    }

    /** A share target was picked; the screens that care override it. */
    public void onShare(WXShareManager.ShareType shareType) {
    }
}
