/*
 * Builds app scheme URLs for opening live rooms and dispatches them. The home and index builders
 * ask BottomBarManager whether a live tab exists. With one, both produce the same home/live URL
 * carrying the room id and an encoded live scheme. Without it, the home builder falls back to
 * appending entry parameters to the raw live scheme, while the index builder targets home/index
 * with a fixed haokan_live channel.
 */
package com.baidu.haokan.live.scheme;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.home.BottomBarManager;
import com.baidu.haokan.live.LivePluginProvided;
import com.baidu.haokan.newhaokan.logic.live.LiveDataCache;
import com.baidu.haokan.newhaokan.view.constants.ViewConstants;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.rm.utils.UrlUtils;

public class LiveSchemeHelper {
    public static String bundleSetted = "bunddle_setted";

    public static String buildHomeLiveUrl(String roomId, String tab, String tag, String source, String mixType, String liveScheme) {
        if (BottomBarManager.getInstance().hasLiveTab()) {
            // The live scheme is wrapped as {'params':'...'} and URL-encoded so its own separators
            // stay inside one query value; the other values are concatenated unencoded.
            String result = "baidulazymelon://home/live/?room_id=" + roomId
                    + "&tab=" + tab
                    + "&tag=" + tag
                    + "&source=" + source
                    + "&live_scheme=" + UrlUtils.encodeUrl("{'params':'" + liveScheme + "'}")
                    + "&live_mix_type=" + mixType;
            return result;
        } else {
            // Without a live tab, roomId and mixType are dropped and vid is passed as empty.
            return appendLiveParams(liveScheme, tab, tag, source, "");
        }

    }

    public static String buildIndexLiveUrl(String roomId, String tab, String tag, String source, String mixType, String liveScheme) {
        if (BottomBarManager.getInstance().hasLiveTab()) {
            String result = "baidulazymelon://home/live/?room_id=" + roomId
                    + "&tab=" + tab
                    + "&tag=" + tag
                    + "&source=" + source
                    + "&live_scheme=" + UrlUtils.encodeUrl("{'params':'" + liveScheme + "'}")
                    + "&live_mix_type=" + mixType;
            return result;
        } else {

            String result = "baidulazymelon://home/index/?room_id=" + roomId
                    + "&tab=" + tab
                    + "&tag=" + tag
                    + "&channel=haokan_live"
                    + "&source=" + source
                    + "&live_scheme=" + UrlUtils.encodeUrl("{'params':'" + liveScheme + "'}")
                    + "&live_mix_type=" + mixType;
            return result;
        }
    }

    public static String buildBaseLiveUrl(String liveScheme, String tab, String tag, String source) {
        return appendLiveParams(liveScheme, tab, tag, source, "");
    }

    public static String appendLiveParams(String liveScheme, String tab, String tag, String source, String vid) {
        // Joins with '&' only, so liveScheme must already carry a query part. For example,
        // scheme?x=1 with tab a gives scheme?x=1&tab=a&tag=…; a null argument becomes the text
        // null.
        String result = liveScheme
                + "&tab=" + tab
                + "&tag=" + tag
                + "&source=" + source
                + "&extra=" + vid;
        return result;
    }

    public static void openLiveScheme(Context context, String tab, String tag, String source, String extra, String liveScheme) {
        if (context == null || TextUtils.isEmpty(liveScheme)) {
            return;
        }
        // The cache index is set before the URL is handled, so it is already in place when the
        // scheme opens.
        LiveDataCache.getInstance().setCurrentIndex(ViewConstants.MODE_TWO);
        String liveUrl = appendLiveParams(liveScheme,tab,tag,source,extra);
        new SchemeBuilder(liveUrl).handle(context);
    }

    public static void requestCloseLiveSWindow() {
        LivePluginProvided.requestCloseLiveSWindow();
    }

}
