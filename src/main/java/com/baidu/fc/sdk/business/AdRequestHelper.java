/*
 * Builds ad requests for feed and video pages, sends them, and turns each response into a
 * callback. Each request method takes a Request.Builder from a build method and enqueues it as a
 * string request. On response, the body goes either unparsed to a ResultCallback or through
 * AdResponseParser2 into AdBaseModel arrays for an AdLoadListener. On failure, the listener or
 * callback is told first, and then reportError turns socket timeouts into discard reports. Video
 * requests carry one JSON adparam made by buildAdParam, while feed requests add device fields as
 * separate params through addCommonHeaders; switchMap is static state shared by every caller.
 */
package com.baidu.fc.sdk.business;

import android.os.Build;
import android.text.TextUtils;

import com.baidu.fc.devkit.ExpSwitch;
import com.baidu.fc.devkit.network.NetworkState;
import com.baidu.fc.devkit.network.Request;
import com.baidu.fc.devkit.network.ResponseCallback;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdCollectionUtils;
import com.baidu.fc.sdk.AdEnvironment;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AdLoadListener;
import com.baidu.fc.sdk.AdRequest;
import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.AdConfig;
import com.baidu.fc.sdk.DeviceInfoProvider;
import com.baidu.fc.sdk.TemplateResolver;
import com.baidu.fc.sdk.VideoStatInfo;
import com.baidu.fc.sdk.router.IntentRouter;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdRequestHelper {
    /**
     * setSwitch never adds keys, so an entry has to be put into this map through getSwitchMap
     * before setSwitch can change it.
     */
    public static final HashMap<String, Boolean> switchMap = new HashMap<>();

    /**
     * Uses an empty pid for the request and passes the parser a one-element pids array holding an
     * empty string. A parse failure is reported with floor 0 and then sent to listener.onError. A
     * network failure reaches the listener before reportError runs.
     */
    public static void requestVideoListDefault(AdEnvironment adEnvironment, VideoStatInfo videoStatInfo, final AdLoadListener listener) {
        final String[] pids = new String[]{""};
        AdRequestHelper.buildVideoRequest(adEnvironment, videoStatInfo, "").build().asString().enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int code, Object object) {
                handleResult(code, (String) object);
            }

            public void handleResult(int code, String body) {
                try {
                    AdBaseModel[] videoList = AdResponseParser2.parseAddPFeedAds(body, pids, Als.Page.VIDEO_LIST);
                    listener.onLoaded(videoList);
                } catch (ParseError parseError) {
                    AdEventReporter.reportParseError(parseError, "", 0, parseError.mExtraParam, Als.Page.FRONT_ATTACH_VIDEO);
                    listener.onError(parseError);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                listener.onError(throwable);
                AdRequestHelper.reportError(throwable, "");
            }
        });
    }

    /**
     * Delegates to reportTimeout, so only timeout failures produce a report; any other throwable
     * is dropped here after the caller has already notified its listener.
     */
    public static void reportError(Throwable throwable, String pid) {
        AdRequestHelper.reportTimeout(throwable, pid);
    }

    public static HashMap<String, Boolean> getSwitchMap() {
        return switchMap;
    }

    /**
     * Returns without change when feed duplicate removal is off, when the key is null or empty, or
     * when the key is not already in the map. Example: with the map {a=false}, setSwitch("a",
     * true) gives {a=true}, while setSwitch("b", true) leaves the map as it was.
     */
    public static void setSwitch(String key, boolean value) {
        AdConfig adConfig = AdConfig.getInstance();
        if (!adConfig.isFeedDuplicateRemovalOn()) {
            return;
        }
        if (!TextUtils.isEmpty((CharSequence)key)) {
            HashMap<String, Boolean> switches = AdRequestHelper.getSwitchMap();
            if (switches.containsKey(key)) {
                switchMap.put(key, value);
            }
        }
    }

    /**
     * Because this is an instanceof check, subclasses of SocketTimeoutException are reported too;
     * the pid is passed through as given, including an empty one.
     */
    public static void reportTimeout(Throwable throwable, String pid) {
        if (throwable instanceof SocketTimeoutException) {
            AdEventReporter.reportDiscardWithReason(pid);
        }
    }

    /**
     * In test mode it returns before building anything, so neither onSuccess nor onError is ever
     * called. Otherwise the raw body is handed to onSuccess whatever the response code, and
     * parsing is left to the callback.
     */
    public static void requestFeed(AdRequest adRequest, AdRequest.Stats stats, AdEnvironment adEnvironment, Map<String, String> map, final ResultCallback callback) {
        if (adEnvironment.isTestMode()) {
            return;
        }
        Request.Builder builder = AdRequestHelper.buildFeedRequest(adRequest, stats, adEnvironment, map);
        builder.build().asString().enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int code, Object object) {
                handleResult(code, (String) object);
            }

            public void handleResult(int code, String body) {
                callback.onSuccess(body);
            }

            @Override
            public void onFailure(Throwable throwable) {
                callback.onError(throwable);
                AdRequestHelper.reportError(throwable, "");
            }
        });
    }

    /**
     * pid is the first element of pidArray and is used both to build the request and to report
     * failures, while the whole array goes to the parser. naVideo selects NA_VIDEO instead of
     * VIDEO_LIST as the page for parsing and reporting.
     */
    public static void requestVideoList(AdEnvironment adEnvironment, VideoStatInfo videoStatInfo, boolean naVideo, String[] pidArray, final AdLoadListener listener) {
        final String[] pids = pidArray;
        final String pid = AdCollectionUtils.getArrayItem(pids, 0);
        final Als.Page page = naVideo ? Als.Page.NA_VIDEO : Als.Page.VIDEO_LIST;
        AdRequestHelper.buildVideoRequestWithPids(adEnvironment, videoStatInfo, pid, "").build().asString().enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int code, Object object) {
                handleResult(code, (String) object);
            }

            public void handleResult(int code, String body) {
                try {
                    AdBaseModel[] videoList = AdResponseParser2.parseAddPFeedAds(body, pids, page);
                    listener.onLoaded(videoList);
                } catch (ParseError parseError) {
                    // Parse errors carry the pid only when the paster switch is on; otherwise they
                    // are reported with an empty pid.
                    if (!AdConfig.getInstance().isPasterSwitchOn()) {
                        AdEventReporter.reportParseError(parseError, "", 0, parseError.mExtraParam, page);
                    } else {
                        AdEventReporter.reportParseError(parseError, pid, 0, parseError.mExtraParam, page);
                    }
                    listener.onError(parseError);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                listener.onError(throwable);
                AdRequestHelper.reportError(throwable, pid);
            }
        });
    }

    /**
     * Targets adRequest.getUrl() and adds, in order: fixed params, stats, the ad info JSON array
     * (the request params plus map), each request header, and then the common device params with
     * User-Agent.
     */
    public static Request.Builder buildFeedRequest(AdRequest adRequest, AdRequest.Stats stats, AdEnvironment adEnvironment, Map<String, String> map) {
        Request.Builder request = new Request.Builder(adEnvironment.getContext(), adRequest.getUrl());
        request.addParam("pid", "");
        request.addParam("", "1");
        request.addParam("tabn", stats.getAdType());
        request.addParam("tabid", stats.getAdId());
        String adInfo = AdRequestHelper.buildAdInfoArrayWithExtra(adRequest, map);
        request.addParam("", adInfo);
        request.addParam("", String.valueOf(stats.getWidth()));
        // Click and show counts are sent as one sum, e.g. 3 clicks and 5 shows send "8".
        request.addParam("", String.valueOf(stats.getClickCount() + stats.getShowCount()));
        request.addParam("", String.valueOf(stats.getImpressionCount()));
        String headerName = null;
        String headerValue = null;
        // The AdRequest's headers are added through addParam like the other fields, not through
        // addHeader.
        for (Map.Entry entry : adRequest.getRequestHeaders().entrySet()) {
            headerName = (String)entry.getKey();
            headerValue = (String)entry.getValue();
            request.addParam(headerName, headerValue);
        }
        AdRequestHelper.addCommonHeaders(request, adEnvironment);
        return request;
    }

    /**
     * The endpoint is the cache key from TemplateResolver. The params map is flattened into a
     * single key=value&key=value string with no encoding applied here. Because the map is a
     * HashMap, the order of the pairs follows hash iteration rather than insertion.
     */
    public static Request.Builder buildVideoRequest(AdEnvironment adEnvironment, VideoStatInfo videoStatInfo, String pid) {
        Request.Builder requestBuilder = new Request.Builder(adEnvironment.getContext(), TemplateResolver.instance.get().getCacheKey());
        Map<String, String> fillAdParamsMap = AdRequestHelper.fillAdParams(new HashMap<String, String>(), videoStatInfo, adEnvironment, pid);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : fillAdParamsMap.entrySet()) {
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
            sb.append('&');
        }
        // Removes the trailing '&'; the length check matters because an empty map would otherwise
        // call deleteCharAt(-1) and throw.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        requestBuilder.addParam("", sb.toString());
        requestBuilder.addHeader("User-Agent", adEnvironment.userAgent());
        return requestBuilder;
    }

    /**
     * Same flow as buildVideoRequest, but the map also carries videoStatInfo.vid under a second
     * key, and pid2 is passed on to buildAdParam.
     */
    public static Request.Builder buildVideoRequestWithPids(AdEnvironment adEnvironment, VideoStatInfo videoStatInfo, String pid, String pid2) {
        Request.Builder requestBuilder = new Request.Builder(adEnvironment.getContext(), TemplateResolver.instance.get().getCacheKey());
        Map<String, String> fillAdParamsMap = AdRequestHelper.fillAdParamsWithPids(new HashMap<String, String>(), videoStatInfo, adEnvironment, pid, pid2);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : fillAdParamsMap.entrySet()) {
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
            sb.append('&');
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        requestBuilder.addParam("", sb.toString());
        requestBuilder.addHeader("User-Agent", adEnvironment.userAgent());
        return requestBuilder;
    }

    /**
     * Fills the caller's map, or a new one when it is null, and overwrites any existing adparam
     * entry. It returns that same map so it can be used directly.
     */
    public static Map<String, String> fillAdParams(Map<String, String> params, VideoStatInfo videoStatInfo, AdEnvironment adEnvironment, String pid) {
        Map<String, String> map;
        if (params == null) {
            map = new HashMap<>();
        }
        else {
            map = params;
        }
        map.put("adparam", AdRequestHelper.buildAdParam(adEnvironment, videoStatInfo, pid, "", ""));
        return map;
    }

    /**
     * videoStatInfo must be non-null, because its vid is read before buildAdParam is called.
     */
    public static Map<String, String> fillAdParamsWithPids(Map<String, String> params, VideoStatInfo videoStatInfo, AdEnvironment adEnvironment, String pid, String pid2) {
        Map<String, String> map;
        if (params == null) {
            map = new HashMap<>();
        }
        else {
            map = params;
        }
        map.put("", videoStatInfo.vid);
        map.put("adparam", AdRequestHelper.buildAdParam(adEnvironment, videoStatInfo, pid, pid2, ""));
        return map;
    }

    /**
     * Appends "&adparam=" and the unencoded JSON to baseUrl, so baseUrl is expected to already
     * hold a query string. When stats is null, the impression count, preFeedCount and height keep
     * the defaults of the new VideoStatInfo; screenType is 1 for landscape and 0 otherwise.
     */
    public static String buildVideoUrl(String baseUrl, String videoId, String videoTitle, boolean isLandscape, AdRequest.Stats stats) {
        VideoStatInfo videoStatInfo = new VideoStatInfo();
        videoStatInfo.vid = videoId;
        videoStatInfo.videoTitle = videoTitle;
        videoStatInfo.source = "videolanding";
        AdEnvironment adEnvironment = AdEnvironment.instance.get();
        videoStatInfo.screenType = isLandscape ? 1 : 0;
        if (stats != null) {
            videoStatInfo.impressionCount = String.valueOf(stats.getImpressionCount());
            videoStatInfo.preFeedCount = stats.getDuration();
            videoStatInfo.height = stats.getHeight();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(baseUrl);
        sb.append("&adparam=");
        sb.append(AdRequestHelper.buildAdParam(adEnvironment, videoStatInfo, "", AdConfig.getInstance().isCommentRequestEnabled() ? "" : "", ""));
        String url = sb.toString();
        return url;
    }

    /**
     * Returns null if JSONObject.put throws, and callers put that result into their arrays without
     * checking it.
     */
    public static JSONObject toJsonPair(String key, String value) {
        JSONObject json = new JSONObject();
        try {
            json.put("", key);
            json.put("", value);
        }
        catch (JSONException ignored) {
            return null;
        }
        return json;
    }

    /**
     * Parses adInfoJson as a JSON array and appends a pair object for each non-empty video field,
     * then the getIad value, then the session token when env is present. If adInfoJson is not a
     * valid array, json stays null and the input string is returned unchanged. If a later put
     * throws, the array as extended so far is returned.
     */
    public static String appendVideoInfo(AdEnvironment adEnvironment, String adInfoJson, VideoStatInfo videoStatInfo) {
        JSONArray json = null;
        try {
            json = new JSONArray(adInfoJson);
            if (!TextUtils.isEmpty((CharSequence)videoStatInfo.vid)) {
                json.put(AdRequestHelper.toJsonPair("video_vid", videoStatInfo.vid));
            }
            if (!TextUtils.isEmpty((CharSequence)videoStatInfo.videoTitle)) {
                json.put(AdRequestHelper.toJsonPair("video_title", videoStatInfo.videoTitle));
            }
            if (!TextUtils.isEmpty((CharSequence)videoStatInfo.frontAttachSessionId)) {
                json.put(AdRequestHelper.toJsonPair("front_attach_session_id", videoStatInfo.frontAttachSessionId));
            }
            if (!TextUtils.isEmpty((CharSequence)videoStatInfo.requestType)) {
                json.put(AdRequestHelper.toJsonPair("request_type", videoStatInfo.requestType));
            }
            if (!TextUtils.isEmpty((CharSequence)videoStatInfo.position)) {
                json.put(AdRequestHelper.toJsonPair("video_current_position", videoStatInfo.position));
            }
            json.put(AdRequestHelper.toJsonPair("", String.valueOf(IntentRouter.getIad())));
            String deviceStatInfos;
            // The assignment inside the condition means getSessionToken2 is only called when
            // adEnvironment is non-null.
            if (adEnvironment != null && !TextUtils.isEmpty((CharSequence)(deviceStatInfos = adEnvironment.getSessionToken2()))) {
                json.put(AdRequestHelper.toJsonPair("device_characteristic", deviceStatInfos));
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        if (json != null) {
            return json.toString();
        }
        return adInfoJson;
    }

    /**
     * Builds the adparam JSON: pid is always present, even when empty, while pid2, the fullscreen
     * pid, the impression count, vids and refreshCount are added only when non-empty. The ad info
     * entry is a JSON array embedded as a string. Any JSONException or encoding error leaves the
     * method returning "", so the request then carries an empty adparam.
     */
    public static String buildAdParam(AdEnvironment env, VideoStatInfo videoStatInfo, String pid, String pid2, String fullscreenRecommendPid) {
        AdRequest instance = AdSdkFacade.getManager();
        String adHeadersJson = "";
        JSONObject json;
        json = new JSONObject();

        try {
            json.put("screen_type", videoStatInfo.screenType);
            json.put("pid", pid);
            if (!TextUtils.isEmpty(pid2)) {
                json.put("pid2", pid2);
            }
            if (!TextUtils.isEmpty(fullscreenRecommendPid)) {
                json.put("pid_fullscreen_recommend", fullscreenRecommendPid);
            }
            if (!TextUtils.isEmpty(videoStatInfo.impressionCount)) {
                json.put("",videoStatInfo.impressionCount);
            }

            json.put("", videoStatInfo.height);
            json.put("pre_feed_count", videoStatInfo.preFeedCount);
            json.put("", videoStatInfo.ac);
            json.put("install_timestamp", env.getImei(env.getContext()));
            json.put("", AdRequestHelper.appendVideoInfo(env, AdRequestHelper.buildAdInfoArray(instance), videoStatInfo));
            // Header keys become top-level fields, so a header with the same name as an earlier
            // field replaces it, and later puts can in turn replace a header.
            for (Map.Entry entry : instance.getRequestHeaders().entrySet()) {
                json.put((String)entry.getKey(), (String)entry.getValue());
            }
            json.put("", env.getProductId());
            json.put("mod", env.getScreenSize());
            json.put("", env.getOsVersion());
            // In privacy mode the imei entry is left out entirely rather than sent empty.
            if (!ExpSwitch.isPrivacyMode()) {
                json.put("imei", env.getNetworkType());
            }
            json.put("", env.getDeviceType());
            json.put("", Build.BRAND);
            json.put("os_mafa", Build.MANUFACTURER);
            json.put("cuid", env.getCuid());
            json.put("baiduId", env.getBaiduId());
            json.put("", "json");
            json.put("", env.getAppVersion());
            json.put("", env.getChannelId());
            json.put("", "2");
            json.put("", "2");
            json.put("", String.valueOf(new NetworkState(env.getContext()).getNetworkType()));
            json.put("android_id", env.getUserId());
            json.put("", IntentRouter.getIad());
            json.put("", env.getSdkVersion());
            json.put("apinfo", DeviceInfoProvider.instance.get().getDeviceInfo(env.getContext()));
            String locationInfo = DeviceInfoProvider.instance.get().getLocationJson();
            String lat = "";
            String lng = "";

            // If the location string is not a valid JSON object, lat and lng stay "" and are still
            // sent; optString also yields "" for a missing field.
            try {
                JSONObject data = new JSONObject(locationInfo);
                lat = data.optString("latitude");
                lng = data.optString("longitude");
            }
            catch (JSONException ex) {
            }

            json.put("latitude", lat);
            json.put("longitude", lng);
            json.put("source", videoStatInfo.source);
            if (!TextUtils.isEmpty(videoStatInfo.vids)) {
                json.put("vids", videoStatInfo.vids);
            }
            if (!TextUtils.isEmpty(videoStatInfo.refreshCount)) {
                json.put("refresh_count", videoStatInfo.refreshCount);
            }
            // Round-trips the text through bytes in the default charset and back from UTF-8; with
            // Android's UTF-8 default the string comes back unchanged.
            adHeadersJson = new String(json.toString().getBytes(), "utf-8");
        }
        catch (JSONException|UnsupportedEncodingException ex) {
        }

        return adHeadersJson;
    }

    /**
     * Largely mirrors the device and app fields that buildAdParam puts into JSON, but sends them
     * as separate params and adds User-Agent as a real header. In privacy mode the imei param is
     * skipped.
     */
    public static void addCommonHeaders(Request.Builder builder, AdEnvironment env) {
        builder.addParam("", env.getProductId());
        builder.addParam("uid", env.getDeviceModel());
        builder.addParam("mod", env.getScreenSize());
        builder.addParam("", env.getOsVersion());
        if (!ExpSwitch.isPrivacyMode()) {
            builder.addParam("imei", env.getNetworkType());
        }
        builder.addParam("", env.getDeviceType());
        builder.addParam("", Build.BRAND);
        builder.addParam("os_mafa", Build.MANUFACTURER);
        builder.addParam("cuid", env.getCuid());
        builder.addParam("baiduId", env.getBaiduId());
        builder.addParam("", "json");
        builder.addParam("", env.getAppVersion());
        builder.addParam("", env.getChannelId());
        builder.addParam("", "2");
        builder.addParam("", "2");
        builder.addParam("", String.valueOf(new NetworkState(env.getContext()).getNetworkType()));
        builder.addParam("android_id", env.getUserId());
        builder.addParam("", env.getSdkVersion());
        builder.addHeader("User-Agent", env.userAgent());
    }

    /**
     * Turns every request param and every extra entry into a pair object inside one JSON array
     * string; a null extraParams is skipped. Example: params {a=1} and extras {b=2} give a
     * two-element array, ordered by map iteration.
     */
    public static String buildAdInfoArrayWithExtra(AdRequest adRequest, Map<String, String> extraParams) {
        JSONArray jsonArray = new JSONArray();
        for (Map.Entry<String, String> entry : adRequest.getRequestParams().entrySet()) {
            jsonArray.put(toJsonPair(entry.getKey(), entry.getValue()));
        }
        if (extraParams != null) {
            for (Map.Entry<String, String> entry2 : extraParams.entrySet()) {
                jsonArray.put(toJsonPair(entry2.getKey(), entry2.getValue()));
            }
        }
        return jsonArray.toString();
    }

    /**
     * Same as buildAdInfoArrayWithExtra without extras; buildAdParam feeds its result into
     * appendVideoInfo.
     */
    public static String buildAdInfoArray(AdRequest adRequest) {
        JSONArray jsonArray = new JSONArray();
        for (Map.Entry<String, String> entry : adRequest.getRequestParams().entrySet()) {
            jsonArray.put(toJsonPair(entry.getKey(), entry.getValue()));
        }
        return jsonArray.toString();
    }

    /**
     * Used by requestFeed: onSuccess receives the unparsed body, and onError receives the network
     * failure before it is reported.
     */
    public interface ResultCallback {
        void onSuccess(String body);

        void onError(Throwable throwable);
    }

}
