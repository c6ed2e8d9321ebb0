/*
 * Loads video-hall ads in one of two modes picked by TvAdConfig. Queue mode serves the head of
 * AdQueue and starts a background refill when fewer than two ads remain. Direct mode sends one
 * request and hands its first ad to the listener. A request passes through loadAdFromNetwork,
 * requestAdData, buildRequest, appendAdParam and buildAdParams, which packs device, app, network,
 * location and tab data into one JSON string sent as a single "ad" parameter. Responses come back
 * through AdResponseCallback, then AdBatchCallback.
 */
package com.baidu.haokan.ad.videofall;

import android.os.Build;
import android.text.TextUtils;

import com.baidu.fc.devkit.ExpSwitch;
import com.baidu.fc.devkit.network.Request;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdEnvironment;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AdRequest;
import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.DeviceInfoProvider;
import com.baidu.fc.sdk.TemplateResolver;
import com.baidu.fc.sdk.VideoStatInfo;
import com.baidu.fc.sdk.router.IntentRouter;
import com.baidu.haokan.Application;
import com.baidu.haokan.ad.feed.AdFeedHelper;
import com.baidu.haokan.app.feature.videohall.entity.VideoHallChannelEntity;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoFallAdHelper {
    /**
     * The listener always receives exactly one immediate answer in queue mode. In direct mode it
     * receives one asynchronous answer, unless the request's error is never delivered.
     */
    public static void loadAd(VideoHallChannelEntity entity, boolean isPortrait, String netWorkType, final AdLoadListener listener) {
        // With no listener, nothing happens at all, not even a queue refill.
        if (listener == null) return;
        if (TvAdConfig.getInstance().isAdTypeOne()) {
            // keep the queue topped up while serving its head
            if (AdQueue.getInstance().size() < 2) {
                // The fetch is asynchronous, so its ads only serve later calls. For example, with
                // size 0 the request starts but peek still returns null, so this call fails. With
                // size 1 a refill starts and the current head is served.
                loadAdFromNetwork(entity, listener, true, isPortrait, netWorkType);
            }
            // The head is peeked, not removed, so the same ad is served again until something
            // calls removeFirst.
            AdBaseModel adBaseModel = AdQueue.getInstance().peek();
            if (adBaseModel == null) {
                listener.onAdFailed(new NullPointerException());
            } else {
                listener.onAdLoaded(adBaseModel, entity);
            }
        } else if (TvAdConfig.getInstance().isAdTypeTwo()) {
            loadAdFromNetwork(entity, listener, false, isPortrait, netWorkType);
        } else {
            // When neither ad type is enabled, the caller gets a generic failure.
            listener.onAdFailed(new NullPointerException());
        }
    }

    public interface AdLoadListener {
        void onAdLoaded(AdBaseModel model, VideoHallChannelEntity videoHallChannelEntity);

        void onAdFailed(Throwable error);
    }

    public static void loadAdFromNetwork(VideoHallChannelEntity entity, AdLoadListener listener, boolean add, boolean isPortrait, String netWorkType) {
        AdEnvironment environment = AdEnvironment.instance.get();
        // The add flag becomes AdBatchCallback.fillQueue, which decides whether the result goes to
        // the queue or to the listener.
        requestAdData(environment, entity, isPortrait, netWorkType, new AdBatchCallback(add, listener, entity));
    }

    public static void requestAdData(AdEnvironment environment, VideoHallChannelEntity entity, boolean isPortrait, String netWorkType, final com.baidu.fc.sdk.AdLoadListener listener) {
        VideoStatInfo statInfo = new VideoStatInfo();
        // Appending "" turns the id into a string whatever its type.
        statInfo.vid = entity.id + "";
        statInfo.videoTitle = entity.title;
        statInfo.screenType = isPortrait ? 1 : 0;
        final String id = "1558686159000";
        // The same fixed id is used for both slots given to the parser and as the "pid" sent in
        // the request.
        final String[] slotIds = {id, id};
        final Als.Page page = Als.Page.VIDEO_HALL;

        Request.Builder requestBuilder = buildRequest(environment, statInfo, id, netWorkType);
        // The request runs asynchronously, and the string body goes to
        // AdResponseCallback.onResponse.
        requestBuilder.build().asString().enqueue(new AdResponseCallback(listener, slotIds, page));
    }

    public static Request.Builder buildRequest(AdEnvironment environment, VideoStatInfo info, String id, String netWorkType) {
        Request.Builder builder = new Request.Builder(environment.getContext(),
                TemplateResolver.instance.get().getCacheKey());
        Map<String, String> params = appendAdParam(new HashMap<String, String>(), info, environment, id, netWorkType);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Values are joined without URL-encoding, and the trailing '&' is removed below. For
            // example, {adparam=X} gives "adparam=X&" and then "adparam=X".
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append('&');
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        builder.addParam("ad", sb.toString());
        builder.addHeader("User-Agent", environment.userAgent());
        return builder;
    }

    public static java.util.Map<String, String> appendAdParam(java.util.Map<String, String> params,
                                                              VideoStatInfo videoStatInfo,
                                                              AdEnvironment adEnvironment,
                                                              String id,
                                                              String netWorkType) {
        // A null map is replaced, so callers may pass null and still get a map back.
        if (params == null) params = new HashMap<String, String>();

        params.put("adparam", buildAdParams(adEnvironment, videoStatInfo, id, netWorkType));
        return params;
    }

    public static String buildAdParams(AdEnvironment environment, VideoStatInfo videoStatInfo, String id, String netWorkType) {
        // This stays "" if any JSON step throws, so the request would then carry "adparam=" with
        // an empty value.
        String params = "";
        AdRequest manager = AdSdkFacade.getManager();
        // The stats supply the "tabn" and "tabid" values added near the end.
        AdRequest.Stats stats = AdFeedHelper.createChannelStats(Application.get().getApplicationContext(), netWorkType, false);
        JSONObject json = new JSONObject();
        try {
            json.put("screen_type", videoStatInfo.screenType);
            json.put("pid", id);
            json.put("ac", "1");
            json.put("install_timestamp", environment.getImei(environment.getContext()));
            json.put("ext", appendDeviceCharacteristic(environment, buildDeviceInfoArray(manager), videoStatInfo));
            // SDK request headers are copied as top-level keys. Any header named like a key put
            // after this loop is overwritten by that later put.
            Iterator<Map.Entry<String, String>> headerIterator = manager.getRequestHeaders().entrySet().iterator();
            while (headerIterator.hasNext()) {
                Map.Entry<String, String> entry = headerIterator.next();
                json.put(entry.getKey(), entry.getValue());
            }

            json.put("ver", environment.getAppVersion());
            json.put("mod", environment.getScreenSize());
            json.put("ov", environment.getAppName());
            // The "imei" key is left out entirely when ExpSwitch says to skip it.
            if (!ExpSwitch.shouldSkipImei()) {
                json.put("imei", environment.getNetworkType());
            }
            json.put("od", environment.getCarrier());
            json.put("os_br", Build.BRAND);
            json.put("os_mafa", Build.MANUFACTURER);
            json.put("cuid", environment.getPackageName());
            json.put("baiduId", environment.getLanguage());
            json.put("fmt", "json");
            json.put("apna", environment.getSdkVersion());
            json.put("eid", environment.getCityCode());
            json.put("ot", "2");
            json.put("ct", "2");
            // The numeric network type is sent as a string.
            json.put("nt", "" + new com.baidu.fc.devkit.network.NetworkState(environment.getContext()).getNetworkType());
            json.put("android_id", environment.getUserId());
            json.put("iad", IntentRouter.getIad());
            json.put("ua", environment.getOsVersion());
            json.put("apinfo", DeviceInfoProvider.instance.get().getDeviceInfo(environment.getContext()));
            json.put("idfa", "");
            String location = DeviceInfoProvider.instance.get().getLocationJson();
            String lat = "";
            String lon = "";
            // A location string that is not valid JSON leaves latitude and longitude as empty
            // strings, and optString also gives "" for a missing key.
            try {
                JSONObject jsonObject = new JSONObject(location);
                lat = jsonObject.optString("latitude");
                lon = jsonObject.optString("longitude");
            } catch (JSONException e) {

            }
            json.put("latitude", lat);
            json.put("longitude", lon);
            json.put("tabn", stats.getAdType());
            json.put("tabid", stats.getAdId());

            json.put("fc", 2);
            json.put("ft", 3);
            String strAppend = json.toString();
            // On Android the default charset is UTF-8, so this round trip yields the same text.
            params = new String(strAppend.getBytes(), "utf-8");
        } catch (JSONException e) {

        } catch (UnsupportedEncodingException e) {
            //  不可能异常
        }
        return params;
    }

    /**
     * Each SDK request parameter becomes one {"k":key,"v":value} object. For example, a map {a=1}
     * becomes [{"k":"a","v":"1"}].
     */
    public static String buildDeviceInfoArray(AdRequest request) {
        JSONArray array = new JSONArray();
        Iterator<Map.Entry<String, String>> iterator = request.getRequestParams().entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            array.put(toKeyValue(entry.getKey(), entry.getValue()));
        }
        return array.toString();
    }

    public static String appendDeviceCharacteristic(AdEnvironment environment, String params, VideoStatInfo video) {
        JSONArray array = null;
        try {
            // If params is not a JSON array, the input string is returned unchanged.
            array = new JSONArray(params);
            if (environment != null) {
                String characteristic = environment.getSessionToken();
                // The session token is appended as a "device_characteristic" entry only when it is
                // non-empty.
                if (!TextUtils.isEmpty(characteristic)) {
                    array.put(toKeyValue("device_characteristic", characteristic));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array != null ? array.toString() : params;
    }

    /**
     * This returns null only if JSONObject.put throws, and that null is then stored as an element
     * by the callers' JSONArray.put.
     */
    public static JSONObject toKeyValue(String k, String v) {
        JSONObject object = new JSONObject();
        try {
            object.put("k", k);
            object.put("v", v);
            return object;
        } catch (JSONException e) {

        }
        return null;
    }

    public static void logError(Throwable e, String netWorkType) {
        reportNetworkError(e, netWorkType);
    }

    public static void reportNetworkError(Throwable e, String netWorkType) {
        // Only socket timeouts are reported, as discards; every other error is ignored here.
        if (e instanceof SocketTimeoutException) {
            AdEventReporter.reportDiscardWithReason(netWorkType);
        }
    }
}
