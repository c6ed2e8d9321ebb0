/*
 * Handles a scheme that opens a video detail page. It needs at least one of "url_key" or "vid",
 * copies the other scheme extras into an explicit Intent for VideoDetailActivity, and turns the
 * numeric fields into ints with a fallback of zero. It returns true only after starting the
 * activity.
 */
package com.baidu.haokan.scheme.handler2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

/**
 * 打开视频详情页
 */
public class VideoDetailHandler extends BaseSchemeMatcher {

    @Override
    public boolean handle(Context context, SchemeBuilder schemeBuilder) {
        if (context == null || schemeBuilder == null) {
            return false;
        }

        String urlKey = schemeBuilder.getExtraValue("url_key");
        String vid = schemeBuilder.getExtraValue("vid");
        String rainFlag = schemeBuilder.getExtraValue("rain_flag", "0");
        Bundle extra = schemeBuilder.getExtra();
        // The playback start position comes from the scheme's Bundle rather than its query extras;
        // with no Bundle it becomes an empty string.
        String currentPosition = extra != null ? extra.getString("currentPosition") : "";
        // A scheme with neither identifier is rejected, since the "url" extra would have nothing
        // to carry.
        if (TextUtils.isEmpty(urlKey) && TextUtils.isEmpty(vid)) {
            return false;
        }
        // When only vid is given it also serves as the url key: vid "123" with no url_key puts
        // "123" into both "url" and "vid".
        if (TextUtils.isEmpty(urlKey)) {
            urlKey = vid;
        }
        String tab = schemeBuilder.getExtraValue("tab", "");
        String tag = schemeBuilder.getExtraValue("tag", "");
        String source = schemeBuilder.getExtraValue("source", "");
        String extContent = schemeBuilder.getExtraValue("ext_content");
        String infrombox = schemeBuilder.getExtraValue("infrombox");
        String coin = schemeBuilder.getExtraValue("coin");
        String activityExt = schemeBuilder.getExtraValue("activity_ext");
        String back_url = schemeBuilder.getExtraValue("back_url");
        Intent videoDetailIntent = new Intent(context, VideoDetailActivity.class);
        // On Android, starting an activity from a non-Activity context such as the application
        // context requires FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            videoDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (!TextUtils.isEmpty(extContent)) {
            videoDetailIntent.putExtra("ext_content", extContent);
        }
        String isColumnStr = schemeBuilder.getExtraValue("is_column", "0");
        String orderSource = schemeBuilder.getExtraValue("order_source");
        int isColumn = 0;
        // A missing or non-numeric "is_column" leaves isColumn at 0. For example, "abc" throws,
        // the exception is ignored, and 0 is sent.
        try {
            isColumn = Integer.valueOf(isColumnStr);
        } catch (Exception e) {

        }
        String panelType = schemeBuilder.getExtraValue("panel_type");
        videoDetailIntent.putExtra("url", urlKey);
        videoDetailIntent.putExtra("vid", vid);
        videoDetailIntent.putExtra("tab", tab);
        videoDetailIntent.putExtra("tag", tag);
        videoDetailIntent.putExtra("source", source);
        videoDetailIntent.putExtra("infrombox", infrombox);
        videoDetailIntent.putExtra("coin", coin);
        videoDetailIntent.putExtra("activity_ext", activityExt);
        int rainFlagValue = 0;
        // "rain_flag" has the same fallback: its default "0" parses to 0, and any unparsable text
        // also yields 0.
        try {
            rainFlagValue = Integer.parseInt(rainFlag);
        } catch (NumberFormatException e) {

        }
        videoDetailIntent.putExtra("rain_flag", rainFlagValue);
        videoDetailIntent.putExtra("back_url", back_url);
        videoDetailIntent.putExtra("is_column", isColumn);
        videoDetailIntent.putExtra("order_source", orderSource);
        videoDetailIntent.putExtra("start_time", currentPosition);
        videoDetailIntent.putExtra("is_from_scheme", true);
        videoDetailIntent.putExtra("panel_type", panelType);
        context.startActivity(videoDetailIntent);

        return true;
    }
}
