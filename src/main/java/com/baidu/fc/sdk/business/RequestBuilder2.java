/*
 * Builds JSON request bodies, returned as strings, for feed, tab, session-tab and shield ad
 * requests. Each builder first calls appendCommonParams, which fills in environment, device,
 * header and location fields. It also stores an "ext" string made by buildExtraParams or
 * buildExtraParamsWithSession, which is a JSON array of {"k","v"} objects. Request-specific fields
 * are added after that. A builder returns "" when JSON building or re-encoding throws.
 * buildExtraParamsWithSession also calls into Session and syncs the SessionState singleton, so
 * each feed or shield build changes shared session state.
 */
package com.baidu.fc.sdk.business;

import android.os.Build;
import android.text.TextUtils;

import com.baidu.fc.devkit.ExpSwitch;
import com.baidu.fc.devkit.network.NetworkState;
import com.baidu.fc.sdk.AdConfig;
import com.baidu.fc.sdk.AdEnvironment;
import com.baidu.fc.sdk.AdRequest;
import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.fc.sdk.AppState;
import com.baidu.fc.sdk.DeviceInfoProvider;
import com.baidu.fc.sdk.MotionTracker;
import com.baidu.fc.sdk.PlayerState;
import com.baidu.fc.sdk.Session;
import com.baidu.fc.sdk.TimeStore;
import com.baidu.fc.sdk.router.IntentRouter;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder2 {
    
    public static String buildFeedRequest(AdRequest.Stats stats, int preFeedCount, int feedTotal, long adSession, String lastPvInfo) {
        JSONObject params = new JSONObject();
        try {
            // This path uses the session-aware extras, so building a feed request touches per-ad
            // session state in Session and SessionState.
            appendCommonParams(params, buildExtraParamsWithSession(AdSdkFacade.getManager(), stats.getAdId()));
            params.put("pid", "1510566610070");
            params.put("tabn", stats.getAdType());
            params.put("tabid", stats.getAdId());
            params.put("flr", String.valueOf(stats.getWidth()));
            // The "fc" value is clicks plus shows plus one. For example, 2 clicks and 3 shows give
            // "6".
            params.put("fc", String.valueOf(stats.getClickCount() + stats.getShowCount() + 1));
            params.put("ft", String.valueOf(stats.getImpressionCount()));
            params.put("pre_feed_count", preFeedCount);
            params.put("feed_total", feedTotal);
            // "last_pv_info" is sent only when it is non-empty.
            if (lastPvInfo != null && !TextUtils.isEmpty(lastPvInfo)) {
                params.put("last_pv_info", lastPvInfo);
            }
            String trackData = MotionTracker.getInstance().buildReport();
            // "scroll_trace" is added only when the report is longer than 5 characters.
            if (trackData != null && trackData.length() > 5) {
                params.put("scroll_trace", trackData);
            }
            // getBytes uses the platform default charset and the result is decoded as UTF-8. The
            // named charset is why UnsupportedEncodingException has to be caught.
            return new String(params.toString().getBytes(), "utf-8");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Unlike the feed request, this one uses extras without session data and sends no "pid" or
     * "scroll_trace".
     */
    public static String buildTabRequest(AdRequest.Stats stats, int preFeedCount, int feedTotal) {
        JSONObject params = new JSONObject();
        try {
            appendCommonParams(params, buildExtraParams(AdSdkFacade.getManager()));
            params.put("tabn", stats.getAdType());
            params.put("tabid", stats.getAdId());
            params.put("flr", String.valueOf(stats.getWidth()));
            params.put("fc", String.valueOf(stats.getClickCount() + stats.getShowCount() + 1));
            params.put("ft", String.valueOf(stats.getImpressionCount()));
            params.put("pre_feed_count", preFeedCount);
            params.put("feed_total", feedTotal);
            return new String(params.toString().getBytes(), "utf-8");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * This builder does not read AdRequest.Stats. Here "fc" comes straight from showCount, "ft" is
     * fixed at "3", and the session id is passed in rather than read from Session.
     */
    public static String buildSessionTabRequest(int tabFrom, String tabId, String tabName, long adSession,
            int showCount, int preFeedCount, int feedTotal, List<String> svIds, String pdN) {
        JSONObject params = new JSONObject();
        try {
            appendCommonParams(params, buildExtraParams(AdSdkFacade.getManager()));
            params.put("tabfrom", tabFrom);
            params.put("tabn", tabName);
            params.put("tabid", tabId);
            params.put("fc", String.valueOf(showCount));
            params.put("ft", String.valueOf(3));
            params.put("ad_session", adSession);
            params.put("pre_feed_count", preFeedCount);
            params.put("feed_total", feedTotal);
            if (!TextUtils.isEmpty(pdN)) {
                params.put("pd", pdN);
            }

            // The list becomes an object keyed by index: ["a","b"] becomes {"0":"a","1":"b"}, and
            // a null list sends an empty object.
            JSONObject objSvIds = new JSONObject();
            if (svIds != null) {
                for (int i = 0; i < svIds.size(); i++) {
                    objSvIds.put(String.valueOf(i), svIds.get(i));
                }
            }
            params.put("sv_ids", objSvIds);
            return new String(params.toString().getBytes(), "utf-8");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void appendCommonParams(JSONObject params, String extra) throws JSONException {
        // A null params is left untouched and nothing is read from the environment.
        if (params != null) {
            // Fields are put in a fixed order, and a later put with the same key replaces an
            // earlier one. So header keys from the config can override any common field, and
            // "screen_type", "latitude" and "longitude", which are put later, can in turn override
            // headers.
            AdRequest config = AdSdkFacade.getManager();
            AdEnvironment environment = AdEnvironment.instance.get();
            String latitude = "";
            String longitude = "";
            params.put("ac", "1");
            params.put("ver", environment.getAppVersion());
            params.put("mod", environment.getScreenSize());
            params.put("ov", environment.getAppName());
            if (!ExpSwitch.isImeiDisabled()) {
                params.put("imei", environment.getNetworkType());
            }

            params.put("od", environment.getCarrier());
            params.put("os_br", Build.BRAND);
            params.put("os_mafa", Build.MANUFACTURER);
            params.put("cuid", environment.getPackageName());
            params.put("mac", environment.getChannelId());
            params.put("fmt", "json");
            params.put("apna", environment.getSdkVersion());
            params.put("eid", environment.getCityCode());
            params.put("ot", "2");
            params.put("ct", "2");
            // The network type is queried twice, through two NetworkState instances, to fill both
            // "nt" and "network".
            params.put("nt", String.valueOf(new NetworkState(environment.getContext()).getNetworkType()));

            NetworkState fcNetworkGetter = new NetworkState(environment.getContext());
            params.put("network", String.valueOf(fcNetworkGetter.getNetworkType()));

            params.put("android_id", environment.getUserId());

            params.put("ua", environment.getOsVersion());

            params.put("install_timestamp", environment.getImei(environment.getContext()));

            params.put("iad", IntentRouter.getIad());

            params.put("from", environment.getAndroidId(environment.getContext()));

            params.put("cfrom", environment.getOaid(environment.getContext()));

            params.put("videomute", environment.isOfflineMode() ? "1" : "0");

            params.put("apinfo", DeviceInfoProvider.instance.get().getDeviceInfo(environment.getContext()));

            // "ext" is stored as a string holding a JSON array, not as a nested array.
            params.put("ext", extra);

            Map<String, String> headers = config.getRequestHeaders();
            for (Map.Entry<String, String> kv : headers.entrySet()) {
                params.put(kv.getKey(), kv.getValue());
            }

            AppState appState = AppState.instance.get();
            // "screen_type" is left out when no AppState is available; otherwise it is "1" for a
            // tablet and "0" for anything else.
            if (appState != null) {
                String screenType = "0";
                if (appState.isTablet()) {
                    screenType = "1";
                }
                params.put("screen_type", screenType);
            }

            String locationJson = DeviceInfoProvider.instance.get().getLocationJson();
            // When the location string cannot be parsed, both coordinates are sent as "".
            // optString also gives "" for a missing key.
            try {
                JSONObject locationJsonObject = new JSONObject(locationJson);
                latitude = locationJsonObject.optString("latitude");
                longitude = locationJsonObject.optString("longitude");
            } catch (JSONException e) {
                // location stays empty when it cannot be parsed
            }
            params.put("latitude", latitude);
            params.put("longitude", longitude);
        }
    }

    /**
     * Produces the config's request params as {"k","v"} entries, plus "device_characteristic" when
     * a non-empty session token exists. For example, {a=b} becomes [{"k":"a","v":"b"}].
     */
    public static String buildExtraParams(AdRequest config) {
        JSONArray jsonArrayParams = new JSONArray();
        Map<String, String> params = config.getRequestParams();
        for (Map.Entry<String, String> kv : params.entrySet()) {
            jsonArrayParams.put(toKeyValue(kv.getKey(), kv.getValue()));
        }
        AdEnvironment adEnvironment = AdEnvironment.instance.get();
        if(adEnvironment != null){
            String deviceCharacter = adEnvironment.getSessionToken();
            if(!TextUtils.isEmpty(deviceCharacter)){
                jsonArrayParams.put(toKeyValue("device_characteristic", deviceCharacter));
            }
        }

        return jsonArrayParams.toString();
    }

    public static String buildExtraParamsWithSession(AdRequest config, String adId) {
        JSONArray jsonArrayParams = new JSONArray();
        String sessionId = Session.getInstance().getSessionId();
        // The stored time is read before the refresh count is requested, so "last_refresh_time"
        // reflects the state as it was before this call.
        String lastTime = String.valueOf(Session.getInstance().getStoredTime(adId));
        String refreshCount = String.valueOf(Session.getInstance().incrementCount(adId));

        // This must run before reading the scheme origin, so that a new session id reports the
        // cleared default origin instead of the one left over from the previous session.
        SessionState.getInstance().updateSessionId(sessionId);
        String from = String.valueOf(SessionState.getInstance().getFrom());
        String source = SessionState.getInstance().getSchemeSource();

        // Entries go out in a fixed order: the session fields, then the config params, then the
        // scheme origin, the play type, the auto-play flag and the optional device token.
        jsonArrayParams.put(toKeyValue("session_id", sessionId));
        jsonArrayParams.put(toKeyValue("last_refresh_time", lastTime));
        jsonArrayParams.put(toKeyValue("session_refresh", refreshCount));
        Map<String, String> params = config.getRequestParams();
        for (Map.Entry<String, String> kv : params.entrySet()) {
            jsonArrayParams.put(toKeyValue(kv.getKey(), kv.getValue()));
        }
        jsonArrayParams.put(toKeyValue("scheme_from", from));
        jsonArrayParams.put(toKeyValue("scheme_source", source));
        
        String typeString = getImmersivePlayType();
        jsonArrayParams.put(toKeyValue("immersive_play_type", typeString));
        
        // The flag starts as "-1" when the volume is 0 and "0" otherwise. When the
        // auto_play_switch flag is on, any play type other than "0" forces it to "1": for example,
        // volume 0 in fullscreen with the flag on gives "1".
        String isAutoPlay = PlayerState.instance.get().getVolume() == 0 ? "-1" : "0";
        boolean isReqTest =
                TimeStore.instance.get().checkFlag("auto_play_ab_test", "auto_play_switch",
                        false);
        if (isReqTest) {
            if (!TextUtils.equals("0", typeString)) {
                isAutoPlay = "1";
            }
        }
        jsonArrayParams.put(toKeyValue("is_auto_play", isAutoPlay));
        
        AdEnvironment adEnvironment = AdEnvironment.instance.get();
        if (adEnvironment != null) {
            String deviceCharacter = adEnvironment.getSessionToken();
            if (!TextUtils.isEmpty(deviceCharacter)) {
                jsonArrayParams.put(toKeyValue("device_characteristic", deviceCharacter));
            }
        }

        return jsonArrayParams.toString();
    }

    /**
     * States are checked in priority order: fullscreen gives "1", then paused gives "2", then
     * completed gives "3", and anything else gives "0".
     */
    public static String getImmersivePlayType() {
        PlayerState playerState = PlayerState.instance.get();
        if (playerState.isFullscreen()) {
            return "1";
        }
        if (playerState.isPaused()) {
            return "2";
        }
        if (playerState.isCompleted()) {
            return "3";
        }

        return "0";
    }

    /**
     * Returns null if a put throws, which happens for example with a null key.
     */
    public static JSONObject toKeyValue(String key, String value) {
        JSONObject kv = new JSONObject();
        try {
            kv.put("k", key);
            kv.put("v", value);
            return kv;
        } catch (JSONException e) {
            return null;
        }
    }

    public static String buildShieldRequest(AdRequest.Stats stats, int position, int lastPositon, boolean hasDrawFeedAd) {
        JSONObject params = new JSONObject();
        try {
            // The shield request uses the session-aware extras as well, so building it also
            // changes session state.
            appendCommonParams(params, buildExtraParamsWithSession(AdSdkFacade.getManager(), stats.getAdId()));
            params.put("pid", "1565264025240");
            params.put("pid_recommend", "1566543358967");
            params.put("pid_fullscreen_recommend", "1599545865854");
            params.put("tabn", stats.getAdType());
            params.put("tabid", stats.getAdId());
            params.put("flr", String.valueOf(stats.getWidth()));
            params.put("fc", String.valueOf(stats.getClickCount() + stats.getShowCount() + 1));
            params.put("ft", String.valueOf(stats.getImpressionCount()));
            // The two positions are sent as strings under the interval keys.
            params.put("up_ad_interval", String.valueOf(position));
            params.put("down_ad_interval", String.valueOf(lastPositon));

            // "shield_ads" is sent only when the feed mutex setting is on; "suffix_ad" is 1 when a
            // draw-feed ad is present and 0 otherwise.
            if (AdConfig.getInstance().isFeedMutexAd()) {
                JSONObject shieldAdInfo = new JSONObject();
                shieldAdInfo.put("suffix_ad", hasDrawFeedAd ? 1 : 0);
                params.put("shield_ads", shieldAdInfo);
            }

            return new String(params.toString().getBytes(), "utf-8");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Singleton holding the scheme origin of the current session. Both setters ignore default or
     * empty values, so once the fields are set, only a change of session id through
     * updateSessionId resets them.
     */
    public static class SessionState{
        public static int FROM_DEFAULT = 0;
        public int from = FROM_DEFAULT;
        public String mSchemeSource = "";
        public String sessionId;
        
        public static SessionState getInstance() {
            return InstanceHolder.INSTANCE;
        }
        
        public int getFrom(){
            return from;
        }
        
        public void setFrom(int from) {
            // Passing FROM_DEFAULT is ignored, so callers cannot clear the origin this way.
            if (from == FROM_DEFAULT) {
                return;
            }
            this.from = from;
        }
        
        public String getSchemeSource() {
            return mSchemeSource;
        }

        public void setSchemeSource(String schemeSource) {
            if (TextUtils.isEmpty(schemeSource)) {
                return;
            }
            mSchemeSource = schemeSource;
        }
        
        // A new session id clears the scheme origin recorded for the previous session
        public void updateSessionId(String latestSessionId) {
            // The first id is adopted without clearing anything, so an origin set before the first
            // request survives into that session.
            if (TextUtils.isEmpty(sessionId)) {
                sessionId = latestSessionId;
                return;
            }
            if (!TextUtils.equals(latestSessionId, sessionId)) {
                from = FROM_DEFAULT;
                mSchemeSource = "";
                sessionId = latestSessionId;
            }
        }
        
        /**
         * The holder is initialised on the first getInstance call, and JVM class initialisation
         * makes that happen exactly once.
         */
        private static final class InstanceHolder {
            public static final SessionState INSTANCE = new SessionState();
        }
    }
}
