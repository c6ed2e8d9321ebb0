/*
 * Turns the mood access reply for HaloPermissionApi.fetchMoodAccess into a HaloShareStyle and
 * hands it to the listener. onLoaded runs only when the reply exists, its status reads as 0 and it
 * contains a data object. In the other reply cases the method returns without calling the
 * listener, so onFailed comes only from the transport failure path.
 */
package com.baidu.haokan.newhaokan.view.halo.api;

import com.baidu.haokan.newhaokan.view.halo.entity.HaloShareStyle;
import com.baidu.haokan.net.api.JsonListener;

import org.json.JSONObject;

public final class MoodAccessCallback implements JsonListener {
    public final HaloPermissionApi.MoodAccessListener listener;

    public MoodAccessCallback(HaloPermissionApi.MoodAccessListener l) {
        listener = l;
    }

    @Override
    public void onLoad(JSONObject response) {
        if (response == null) {
            return;
        } else {
            try {
                // optInt returns 0 for a missing status, so a reply without one passes this check.
                int status = response.optInt("status");
                if (status != 0) {
                    return;
                }
            } catch (Exception e) {

            }

            JSONObject json = response.optJSONObject("data");
            if (json == null) {
                return;
            }

            HaloShareStyle shareStyle = new HaloShareStyle();
            // These flags are true only for the exact value 1; 0, a missing field or any other
            // number gives false.
            shareStyle.isCompact = json.optInt("mood_switch") == 1;
            shareStyle.linkUrl = json.optString("mood_create_url");
            shareStyle.isShareable = json.optInt("has_publish") == 1;
            shareStyle.posterUrl = json.optString("button_type");
            shareStyle.titleText = json.optString("button_text");


            // share_img is read from data.halo_info.ext.mood_info. If any level is absent,
            // shareImg keeps its default.
            JSONObject halInfo = json.optJSONObject("halo_info");
            if (halInfo != null) {
                JSONObject extInfo = halInfo.optJSONObject("ext");
                if (extInfo != null) {
                    JSONObject moodInfo = extInfo.optJSONObject("mood_info");
                    if (moodInfo != null) {
                        shareStyle.shareImg = moodInfo.optString("share_img");
                    }
                }
            }

            if (listener != null) {
                listener.onLoaded(shareStyle);
            }
        }
    }

    @Override
    public void onFailed(String error) {
        if (listener != null) {
            listener.onFailed();
        }
    }
}
