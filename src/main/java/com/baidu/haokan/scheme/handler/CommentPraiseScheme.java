/*
 * Handles a praise action that comes from a comment page. It first closes the calling web page
 * activity, if the context is one. Then, depending on the "is_comment" extra and a stored
 * preference, it either opens the video detail screen or posts a sticky tab event of type 10031.
 * It always reports the scheme as handled.
 */
package com.baidu.haokan.scheme.handler;

import android.content.Context;
import android.os.Bundle;

import com.baidu.haokan.activity.WebViewActivity;
import com.baidu.haokan.activity.sailor.SailorWebViewActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

import org.greenrobot.eventbus.EventBus;

/**
 * 评论内点赞
 */
public class CommentPraiseScheme extends BaseSchemeMatcher {

    public CommentPraiseScheme() {

    }

    @Override
    public boolean handle(Context context, SchemeBuilder schemeRequest) {

        Bundle data = schemeRequest.getExtra();
        // Only the exact string "1" counts as a comment praise; a missing key defaults to "0", so
        // absent or other values take the non-comment branch.
        boolean isComment = data.getString("is_comment", "0").equals("1");

        String vid = data.getString("vid");
        // The hosting web page is closed before any navigation or event; a context of neither web
        // view type is left open.
        if (context instanceof WebViewActivity) {
            WebViewActivity webView = (WebViewActivity) context;
            webView.finish();
        }
        if (context instanceof SailorWebViewActivity) {
            ((SailorWebViewActivity) context).finish();
        }
        if (isComment) {
            // When the preference is set, a sticky event carrying true is posted instead of
            // starting a new detail screen; being sticky, it still reaches a subscriber that
            // registers later.
            if (Preference.isPraiseFromVideoDetail()) {
                EventBus.getDefault().postSticky(new TabParamBuilder().setType(10031).setObj(true));
            } else {
                VideoDetailActivity.startVideoDetailActivity(context, vid, true, true);
            }
        } else {
            // Outside a comment, nothing happens unless the preference is set, and then the posted
            // value is false.
            if (Preference.isPraiseFromVideoDetail()) {
                EventBus.getDefault().postSticky(new TabParamBuilder(10031, false));
            }
        }

        return true;
    }

}
