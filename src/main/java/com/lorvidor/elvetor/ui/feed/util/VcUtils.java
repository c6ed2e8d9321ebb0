package com.lorvidor.elvetor.ui.feed.util;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads what kind of feed entry a video is, from the fields the feed sends with it.
 *
 * <p>A video of a video collection ("vc") carries a vc_id and its place in the collection
 * (cur_topic_vid_idx of cur_topic_len). Topic rows are marked by category_type "topic" or, for
 * hot topics, "hot_topic". The entry type ("type") marks covers and related videos; sub_group
 * "hot" marks a hot entry and "hidden" a topic whose title bar is not shown. These value names are
 * the ones this client uses when it asks for such rows; the server must send the same ones.
 */
public final class VcUtils {
    public static final String CATEGORY_TOPIC = "topic";
    public static final String CATEGORY_HOT_TOPIC = "hot_topic";
    public static final String TYPE_COVER = "cover";
    public static final String TYPE_RELATED = "related";
    public static final String GROUP_HOT = "hot";
    public static final String GROUP_HIDDEN = "hidden";

    private VcUtils() {
    }

    /** Part of a video collection. */
    public static boolean isVcVideo(VideoData data) {
        return data != null && !TextUtils.isEmpty(data.getVc_id());
    }

    /** A video with an author, whose profile and follow state its callers show. */
    public static boolean isAuthorVideo(VideoData data) {
        return data != null && data.getAuthorId() > 0;
    }

    /**
     * Shows the video's place in its collection, "3/10" for the third of ten (cur_topic_vid_idx
     * counts from 1), with the gravity given.
     */
    public static void bindTitleIndex(TextView view, VideoData data, int gravity) {
        if (view == null || !isVcVideo(data)) {
            return;
        }
        view.setGravity(gravity);
        view.setText(data.getCur_topic_vid_idx() + "/" + data.getCur_topic_len());
    }

    public static boolean isHotTopic(VideoData data) {
        return data != null && CATEGORY_HOT_TOPIC.equals(data.getCategory_type());
    }

    /** The last video of its collection (cur_topic_vid_idx counts from 1). */
    public static boolean isVcEnd(VideoData data) {
        return isVcVideo(data) && data.getCur_topic_len() > 0
                && data.getCur_topic_vid_idx() >= data.getCur_topic_len();
    }

    /** Belongs to a topic row (hot or not). */
    public static boolean isTopic(VideoData data) {
        return data != null && (CATEGORY_TOPIC.equals(data.getCategory_type()) || isHotTopic(data));
    }

    public static boolean isHot(VideoData data) {
        return isHotTopic(data) || (data != null && GROUP_HOT.equals(data.getSub_group()));
    }

    public static boolean isRelated(VideoData data) {
        return data != null && TYPE_RELATED.equals(data.getType());
    }

    public static boolean isCover(VideoData data) {
        return data != null && TYPE_COVER.equals(data.getType());
    }

    public static boolean isTopicHidden(VideoData data) {
        return data != null && GROUP_HIDDEN.equals(data.getSub_group());
    }

    /** Covers and entries that are not videos are not preloaded. */
    public static boolean isPreloadDisabled(VideoData data) {
        return data == null || isCover(data) || !VideoData.isVideo(data);
    }

    /** {@code url} with the collection's vc_id and category_type added as query parameters. */
    public static String appendVcParams(VideoData data, String url) {
        if (url == null || !isVcVideo(data)) {
            return url;
        }
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("vc_id", data.getVc_id())
                .appendQueryParameter("category_type", data.getCategory_type())
                .build().toString();
    }

    /** Puts the collection fields of {@code data} into {@code json}. */
    public static void fill(VideoData data, JSONObject json) {
        if (data == null || json == null) {
            return;
        }
        try {
            json.put("vc_id", data.getVc_id());
            json.put("category_type", data.getCategory_type());
            json.put("sub_group", data.getSub_group());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Puts the identity of {@code data} (vid, category, impression) and its collection fields into {@code json}. */
    public static void appendVideoParams(VideoData data, JSONObject json) {
        if (data == null || json == null) {
            return;
        }
        try {
            json.put("vid", data.getVid());
            json.put("category_id", data.getCategoryId());
            json.put("impression_id", data.getImpressionId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fill(data, json);
    }
}
