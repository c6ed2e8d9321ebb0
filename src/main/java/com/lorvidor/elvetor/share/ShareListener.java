package com.lorvidor.elvetor.share;

import com.lorvidor.elvetor.ui.main.JarvisVideoActivity;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.login.wechat.WXShareManager;
import uhuh.ugc.shark.UgcSuccessActivity;

public class ShareListener {
    public ShareListener(JarvisVideoActivity arg0, VideoData arg1) {
        // GEN
    }

    public ShareListener(UgcSuccessActivity arg0, VideoData arg1) {
        // GEN
    }

    public void onShare(WXShareManager.ShareType shareType) {
        // GEN hook
    }
}
