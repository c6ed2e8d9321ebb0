/*
 * Routes live-module navigation into host screens. Playback opens the video detail screen tagged
 * "live_replay", and person-center opens the author page with an encoded uid while raising a
 * public static flag.
 */
package com.baidu.haokan.medialive.jumppage;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.utils.SocialEncodeUtils;
import com.baidu.searchbox.live.interfaces.service.ext.ExtLiveJumpPageService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LiveJumpPageServiceImpl implements ExtLiveJumpPageService {

    /**
     * Set to true just before the author page starts and reset to false only when URL encoding
     * fails; nothing here clears it afterwards.
     */
    public static boolean isJumpToPersonalCenterFromLive = false;

    @Override
    public void goToLiveShowPlayBack(Context context, String vid, String bdvid) {
        VideoDetailActivity.startVideoDetailActivity(context, vid, bdvid,
                "live_replay", "", "", false);
    }

    @Override
    public void goToPersonCenter(Context context, String uid) {
        try {
            // The uid is first transformed by SocialEncodeUtils with the "baiduuid_" prefix, then
            // URL-encoded as UTF-8.
            String encodeUid = URLEncoder.encode(SocialEncodeUtils.getSocialEncryption(uid, "baiduuid_"), "utf-8");
            // isSelf compares the raw uid, not the encoded one, with the logged-in user's id.
            boolean isSelf = TextUtils.equals(LoginController.getUID(), uid);
            isJumpToPersonalCenterFromLive = true;
            UgcActivity.startUgcActivity(context, encodeUid, "", isSelf);
        } catch (UnsupportedEncodingException e) {
            isJumpToPersonalCenterFromLive = false;
        }
    }
}
