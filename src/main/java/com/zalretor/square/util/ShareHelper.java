/*
 * Opens the share sheet for a post. When a channel is picked, it logs a share event with the post
 * id, the post's kind from PostTypeUtil, the channel name and the page the share came from. For
 * every channel but QR, the post's text, or a fixed line when the text is empty, is then shared as
 * text through the shared share manager.
 */
package com.zalretor.square.util;

import android.app.Activity;
import android.text.TextUtils;

import com.lorvidor.elvetor.log.EventLogger;
import com.zalretor.login.wechat.WXShareManager;
import com.zalretor.square.network.entity.post.ListBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Shares a square post: the share sheet lets the member pick WeChat friends or moments, and the
 * post's text goes there; each share is logged with the page it came from.
 */
public class ShareHelper {

    private static final ShareHelper INSTANCE = new ShareHelper();

    public static ShareHelper getInstance() {
        return INSTANCE;
    }

    public void share(final ListBean post, final String from, Activity activity) {
        if (post == null || activity == null || activity.isFinishing()) {
            return;
        }
        com.zalretor.share.ShareHelper.with(activity)
                .setShareListener(type -> onSharePicked(post, from, type))
                .build()
                .show();
    }

    private void onSharePicked(ListBean post, String from, WXShareManager.ShareType type) {
        Map<String, Object> params = new HashMap<>();
        params.put("post_id", post.getPost_id());
        params.put("post_type", PostTypeUtil.getPostType(post));
        params.put("channel", type.name());
        EventLogger.getInstance().log("square_post_share", from, params);
        // QR is logged, but nothing is shared from here.
        if (type == WXShareManager.ShareType.QR) {
            return;
        }
        String text = post.getContent() == null ? null : post.getContent().getText();
        if (TextUtils.isEmpty(text)) {
            text = "分享一条广场动态";
        }
        // The same text fills all three text slots.
        WXShareManager.getInstance().shareText(text, text, text, type, null);
    }
}
