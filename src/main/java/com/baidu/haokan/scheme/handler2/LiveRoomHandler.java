/*
 * Opens a live room from a scheme. It collects selected query values into a map, adds the
 * remaining Bundle extras without overwriting those, and calls LiveRouter.openLiveRoom with the
 * room id, a flag derived from userrec, and the open_giftlist value. Young mode blocks the room
 * with a toast but still reports the scheme as handled.
 */
package com.baidu.haokan.scheme.handler2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.live.LiveRouter;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

import java.util.HashMap;
import java.util.Map;

public class LiveRoomHandler extends BaseSchemeMatcher {

    @Override
    public boolean handle(Context context, SchemeBuilder schemeBuilder) {
        if (context == null || schemeBuilder == null) {
            return false;
        }
        if (YoungModeManager.getInstance().isYoungMode()) {
            MToast.showToastMessage(R.string.youngmode_live_notice);
            return true;
        }
        openLiveRoom(context, schemeBuilder);
        return true;
    }

    /**
     * Builds the parameter map in two passes, so the named keys read through getExtraValue take
     * priority over the raw Bundle copy added afterwards.
     */
    private void openLiveRoom(Context context, SchemeBuilder schemeBuilder) {
        /**
         * 配置收集的Host参数
         */
        Map<String, String> initMap = new HashMap<>();
        String tab = schemeBuilder.getExtraValue("tab", "");
        String tag = schemeBuilder.getExtraValue("tag", "");

        String usource = schemeBuilder.getExtraValue("source", "");
        String extra = "";

        // Empty values are left out, so a key such as tab is only placed here when the scheme gave
        // it a non-empty value.
        if (!TextUtils.isEmpty(tab)) {
            initMap.put("tab", tab);
        }
        if (!TextUtils.isEmpty(tag)) {
            initMap.put("tag", tag);
        }
        if (!TextUtils.isEmpty(usource)) {
            initMap.put("source", usource);
        }

        String liveId = schemeBuilder.getExtraValue("room_id", "");
        String isSign = schemeBuilder.getExtraValue("userrec", "0");
        String cover = schemeBuilder.getExtraValue("cover", "");
        String liveUrl = schemeBuilder.getExtraValue("live_url", "");
        String keepShow = schemeBuilder.getExtraValue("open_giftlist", "0");

        if(!TextUtils.isEmpty(cover)) {
            initMap.put("cover", cover);
        }

        if(!TextUtils.isEmpty(liveUrl)) {
            initMap.put("live_url", liveUrl);
        }
        extra = schemeBuilder.getExtraValue("extra", "");
        if (!TextUtils.isEmpty(extra)) {
            initMap.put("extra", extra);
        }
        try {
            Bundle outerMap = schemeBuilder.getExtra();
            // Keys already in the map are skipped, so the values set above win. Keys left out
            // above for being empty can still arrive here from the Bundle.
            if (outerMap != null && outerMap.size() > 0) {
                for (String key : outerMap.keySet()) {
                    if(!initMap.containsKey(key)) {
                        initMap.put(key, outerMap.getString(key));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtils.d("AnchorView: ", "gift: " + keepShow);
        // A userrec of exactly "1" passes false as the third argument. Any other value, including
        // the default "0", passes true.
        if (TextUtils.equals(isSign, "1")) {
            LiveRouter.openLiveRoom(context, liveId, false, keepShow, initMap);
        } else {
            LiveRouter.openLiveRoom(context, liveId, true, keepShow, initMap);
        }
    }
}
