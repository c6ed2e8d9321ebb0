/*
 * Turns a home-page scheme into an Intent for HomeActivity, copying query values into extras and
 * updating several app-wide singletons along the way. handle reads the builder's path and extras,
 * and may cut a long-video request short with an EventBus post when the home screen is alive.
 * Otherwise it decodes ext and ext_content, validates the auto-play index and starts the activity.
 * For the "index" type it also stores a Bundle in CommonConfig keyed by channel. After launching,
 * it records the builder's from value and the source in RequestBuilder2.SessionState.
 */
package com.baidu.haokan.scheme.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.fc.sdk.business.RequestBuilder2;
import com.baidu.haokan.ActivityTracker;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.base.PageTag;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.huodong.RapTaskManager;
import com.baidu.haokan.floating.FloatingManager;
import com.baidu.haokan.newhaokan.view.index.uiutils.GuideStateHolder;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.widget.dialog.DialogManager;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.UrlUtils;
import com.baidu.searchbox.process.ipc.agent.activity.MainProcessDelegateActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class HomeSchemeHandler extends BaseSchemeMatcher {

    /**
     * Returns false only when context or builder is null; otherwise it returns true unless
     * something throws, since nothing outside the JSON and number parsing is caught here.
     */
    @Override
    public boolean handle(Context context, SchemeBuilder builder) {
        if (context == null || builder == null) {
            return false;
        }
        String type = builder.getPath();
        if (!TextUtils.isEmpty(type)) {
            // Only one slash is stripped at each end: "/index/" becomes "index", while "//index"
            // keeps one slash.
            if (type.charAt(0) == '/')
                type = type.substring(1, type.length());
            if (type.charAt(type.length() - 1) == '/')
                type = type.substring(0, type.length() - 1);
        }
        // The null checks below treat single-argument reads as possibly null; tab, tag and source
        // default to "" and live_mix_type to "1", so those four extras are always added.
        String channel = builder.getExtraValue("channel");
        String vid = builder.getExtraValue("vid");
        String externalFrom = builder.getExtraValue("external_from");
        String playIndex = builder.getExtraValue("auto_play_index");
        String tab = builder.getExtraValue("tab", "");
        String tag = builder.getExtraValue("tag", "");
        String waitSource = builder.getExtraValue("source", "");
        String roomId = builder.getExtraValue("room_id");
        String liveId = builder.getExtraValue("live_id");
        String liveGameType = builder.getExtraValue("live_game_type");
        String liveFr = builder.getExtraValue("live_from");
        String liveMixType = builder.getExtraValue("live_mix_type", "1");
        String liveScheme = builder.getExtraValue("live_scheme");
        String ext = builder.getExtraValue("ext");
        String extContent = builder.getExtraValue("ext_content");
        String activityExt = builder.getExtraValue("activity_ext");
        String extra = builder.getExtraValue("extra");
        String extJson;
        boolean isRapactivity = false;
        int pIndex = -1;

        if (!TextUtils.isEmpty(externalFrom)) {
            // This global flag is set before any other check, even when the request ends in the
            // EventBus post below.
            GuideStateHolder.fromExternal = true;
        }

        if (!TextUtils.isEmpty(activityExt)) {
            try {

                JSONObject object = new JSONObject(activityExt);
                // A missing key counts as 0, and the value goes to FloatingManager whether or not
                // the shortcut below applies.
                int showBottomUI = object.optInt("longvideo_bottom", 0);
                FloatingManager.getInstance().setLongVideoBottom(showBottomUI);

                // The comparison uses the raw path, slashes included; on a match the activity_ext
                // JSON is posted as a type 19002 event, and no Intent is started.
                if (builder.getPath().equals("/long_video") && showBottomUI == 1 && ActivityTracker.isHomeActivityAlive()) {
                    EventBus.getDefault().post(new TabParamBuilder()
                            .setType(19002)
                            .setObj(activityExt));
                    return true;
                }

            } catch (Exception e) {
                // Malformed activity_ext is logged and processing continues, and the raw string is
                // still forwarded.
                e.printStackTrace();
            }
        }

        activityExt = TextUtils.isEmpty(activityExt) ? "" : activityExt;

        if (!TextUtils.isEmpty(ext)) {
            // extJson holds the URL-decoded ext, or ext itself when that is null or empty.
            extJson = UrlUtils.decodeUrl(ext);
        } else {
            extJson = ext;
        }

        if (!TextUtils.isEmpty(extContent)) {
            extContent = UrlUtils.decodeUrl(extContent);

            //解析RapTask使用
            try {
                // Both values are written to RapTaskManager as empty strings when absent,
                // replacing earlier ones; only a non-empty activity_type marks a Rap activity. A
                // parse failure is ignored and the decoded text is still forwarded.
                JSONObject jsonObject = new JSONObject(extContent);
                String activityType = jsonObject.optString("activity_type", "");
                RapTaskManager.getInstance().setActivityType(activityType);

                String token = jsonObject.optString("token", "");
                RapTaskManager.getInstance().setToken(token);
                if (!TextUtils.isEmpty(activityType)) {
                    isRapactivity = true;
                }
            } catch (Exception e) {

            }
        }

        try {
            // A missing or non-numeric auto_play_index throws here and leaves pIndex at -1.
            pIndex = Integer.parseInt(playIndex);
        } catch (Exception e) {
            LogUtils.warn("scheme parse playIndex", e.getMessage());
        }

        // 这里针对一些特殊情况没有vid时，对playIndex进行校验
        if (!(isRapactivity || !TextUtils.isEmpty(vid) || pIndex < 0 || "videohall".equals(channel))) {
            // A non-negative index survives only with a Rap activity, a non-empty vid, or channel
            // "videohall": index 3 with no vid on channel "news" becomes -1, while the same index
            // with a vid stays 3.
            pIndex = -1;
        }

        Intent i = new Intent(context, HomeActivity.class);

        if (!(context instanceof Activity) ||
                context instanceof MainProcessDelegateActivity) {
            // Starting an activity from a non-Activity context requires a new task;
            // MainProcessDelegateActivity is given the same flag.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // CLEAR_TOP with SINGLE_TOP removes activities above an existing HomeActivity and delivers
        // this Intent to it instead of creating another.
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);


        if (tab != null) {
            i.putExtra("tab", tab);
        }

        if (tag != null) {
            i.putExtra("tag", tag);
        }

        if (waitSource != null) {
            i.putExtra("source", waitSource);
        }

        if(roomId != null){
            i.putExtra("room_id", roomId);
        }
        if(liveId != null){
            i.putExtra("live_id", liveId);
        }
        if(extra != null) {
            i.putExtra("extra", extra);
        }

        // These four are added even when null; play_index is always an int, -1 when absent or
        // rejected.
        i.putExtra("type", type);
        i.putExtra("channel", channel);
        i.putExtra("vid", vid);
        i.putExtra("play_index", pIndex);

        if (!TextUtils.isEmpty(extJson)) {
            i.putExtra("ext_json", extJson);
        }

        if (!TextUtils.isEmpty(extContent)) {
            i.putExtra("ext_content_json", extContent);
        }

        if (!TextUtils.isEmpty(activityExt)) {
            // Besides the extra, a non-empty activity_ext also sets DialogManager's global
            // suppression flag.
            DialogManager.setSuppressed(true);
            i.putExtra("activity_ext", activityExt);
        }

        if (liveFr != null) {
            i.putExtra("live_from", liveFr);
        }

        if (liveGameType != null) {
            i.putExtra("live_game_type", liveGameType);
        }

        if(liveMixType != null) {
            i.putExtra("live_mix_type" ,liveMixType);
        }

        if (externalFrom != null) {
            i.putExtra("external_from", externalFrom);
        }

        // For the "index" type the same values are also saved in CommonConfig under the channel
        // key, which may be null.
        if (TextUtils.equals(type, "index")) {
            // True exactly when activity_ext was non-empty.
            boolean hasExtra = i.hasExtra("activity_ext");
            Bundle bundle = new Bundle();
            bundle.putString("action_back_index_feed_tab", channel);
            bundle.putString("action_back_index_feed_tab_vid",
                    vid);
            bundle.putInt("action_back_index_feed_tab_index", pIndex);
            bundle.putString("action_back_index_feed_tab_ext_json",
                    extJson);
            bundle.putString("action_back_index_feed_tab_ext_content_json",
                    extContent);
            if (hasExtra) {
                bundle.putString("activity_ext", i.getStringExtra("activity_ext"));
            }
            PageTag pageTag = new PageTag();
            pageTag.setPageFrom(null, null, tab);
            pageTag.setSource(waitSource);
            bundle.putSerializable("action_back_index_feed_tab_page_tag"
                    , pageTag);
            CommonConfig.getInstance().putBundle(channel, bundle);
        }

        if (liveScheme != null ) {
            i.putExtra("live_scheme", liveScheme);
        }
        context.startActivity(i);
        // Session state is recorded only after startActivity returns, so a launch that throws
        // leaves it unchanged.
        RequestBuilder2.SessionState.getInstance().setFrom(builder.getFrom());
        RequestBuilder2.SessionState.getInstance().setSchemeSource(waitSource);
        return true;
    }

}
