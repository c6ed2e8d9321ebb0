/*
 * Builds and sends the video-list feed ad request and hands the parsed ad models to an
 * AdLoadListener. requestFeed and dispatchRequest both lead to doRequest, which uses the loading
 * flag to keep one request pending at a time, builds the request through buildRequest, addAdParam
 * and buildAdParam, and enqueues it. The response callback parses the result and then clears
 * loading directly, through resetTiming or through startTiming. The singleton's time and loading
 * fields are plain shared fields, and pageStates keeps per-tab exposure and click counters in a
 * static map.
 */
package com.baidu.fc.sdk.immersive.feed;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.fc.devkit.ExpSwitch;
import com.baidu.fc.devkit.network.NetworkState;
import com.baidu.fc.devkit.network.Request;
import com.baidu.fc.devkit.network.ResponseCallback;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdEnvironment;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AdLoadListener;
import com.baidu.fc.sdk.AdRequest;
import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.DeviceInfoProvider;
import com.baidu.fc.sdk.TemplateResolver;
import com.baidu.fc.sdk.VideoStatInfo;
import com.baidu.fc.sdk.business.AdResponseParser2;
import com.baidu.fc.sdk.business.ParseError;
import com.baidu.fc.sdk.router.IntentRouter;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedRequester {

    /**
     * Created lazily by getInstance with double-checked locking; volatile so other threads see a
     * fully constructed instance.
     */
    public volatile static FeedRequester instance;

    /**
     * Start timestamp from SystemClock.currentThreadTimeMillis; 0 means timing has not started,
     * which doRequest checks before starting it.
     */
    public long time = 0;

    /**
     * True while a request is pending; doRequest returns early when set, and the callback clears
     * it on success, empty result, parse error and network failure.
     */
    public boolean loading = false;

    /**
     * Per-tab counters keyed by tab id, filled on first access by getPageState; static, so shared
     * by every caller.
     */
    public static Map<String, PageState> pageStates = new HashMap<>();

    /**
     * Mutable counters for one tab; both start at 0.
     */
    private static class PageState {
        public int exposureCount = 0;
        public int clickCount = 0;
    }

    /**
     * Static entry used by FeedRequestTask; unlike requestFeed it does no null check on info and
     * does not reset the click count.
     */
    public static void dispatchRequest(FeedRequester requester, AdEnvironment environment, VideoStatInfo info,
                                       String pid, AdLoadListener listener) {
        requester.doRequest(environment, info, pid, listener);
    }

    private FeedRequester() {
    }

    public static FeedRequester getInstance() {
        if (instance == null) {
            synchronized (FeedRequester.class) {
                if (instance == null) {
                    instance = new FeedRequester();
                }
            }
        }

        return instance;
    }

    /**
     * Records the start time and clears loading; called on the first request and again after parse
     * errors or network failures, so time stays non-zero afterwards.
     */
    public void startTiming() {
        time = SystemClock.currentThreadTimeMillis();
        loading = false;
    }

    /**
     * Clears time and loading; used when a response holds no ads, so the next doRequest starts
     * timing afresh.
     */
    public void resetTiming() {
        time = 0;
        loading = false;
    }

    /**
     * Ignores a null info, resets the tab's click count to 0, then requests for info.mPid with the
     * global environment.
     */
    public void requestFeed(final VideoStatInfo info, final AdLoadListener listener) {
        if (info == null) {
            return;
        }
        setClickCount(info.mTabId, 0);
        doRequest(AdEnvironment.instance.get(), info, info.mPid, listener);
    }

    private void doRequest(AdEnvironment environment, final VideoStatInfo info,
                           final String pid, final AdLoadListener listener) {
        // The flag is set before enqueue, so a second call made before the response arrives
        // returns here without sending anything.
        if (loading) {
            return;
        }
        if (time == 0) {
            startTiming();
        }

        loading = true;
        // Same page tag for parsing and for error reporting.
        final Als.Page page = Als.Page.VIDEO_LIST;
        buildRequest(environment, info, pid).build().asString().enqueue(new ResponseCallback() {
            @Override
            public void onResponse(int status, Object ret) {
                handleResponse(status, (String) ret);
            }

            // Parses ads for this pid only; zero models count as no fill and reset timing without
            // calling the listener at all.
            public void handleResponse(int paramInt, String result) {
                try {
                    AdBaseModel[] models = AdResponseParser2.parseAddPFeedWithSwitch(
                            result, new String[]{pid}, page, false);
                    if (models.length < 1) {
                        resetTiming();
                    } else {
                        listener.onLoaded(models);
                        loading = false;
                    }
                } catch (ParseError e) {
                    // Parse errors restart timing, are reported with the parser's extra parameter,
                    // and reach the listener through onError.
                    startTiming();
                    AdEventReporter.reportParseError(e, pid, 0, e.mExtraParam, page);
                    listener.onError(e);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Network failures restart timing and notify the listener; only socket timeouts
                // are also reported as a discard for the pid.
                startTiming();
                listener.onError(throwable);
                reportTimeout(throwable, pid);
            }
        });
    }

    private void reportTimeout(Throwable throwable, String pid) {
        if (throwable instanceof SocketTimeoutException) {
            AdEventReporter.reportDiscardWithReason(pid);
        }
    }

    /**
     * Targets the resolved addpfeed URL and sends one addpfeed parameter holding the key=value
     * pairs from addAdParam joined by '&'; since the map only holds adparam, the value is adparam=
     * followed by the JSON text.
     */
    private Request.Builder buildRequest(AdEnvironment environment, final VideoStatInfo info, String pid) {
        Request.Builder reqBuilder = new Request.Builder(environment.getContext(),
                TemplateResolver.instance.get().resolveUrl("addpfeed"));

        Map<String, String> addParams = addAdParam(new HashMap<String, String>(), info, environment, pid);

        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : addParams.entrySet()) {
            builder.append(entry.getKey()).append("=")
                    .append(entry.getValue()).append('&');
        }
        // Drops the trailing '&' left by the loop; skipped when the map is empty.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }

        reqBuilder.addParam("addpfeed", builder.toString());
        reqBuilder.addHeader("User-Agent", environment.userAgent());
        return reqBuilder;
    }

    private Map<String, String> addAdParam(
            Map<String, String> params, final VideoStatInfo info, AdEnvironment environment, String pid) {
        // A null map is replaced by a new one, so the result is never null.
        if (params == null) {
            params = new HashMap<>();
        }
        String adParam = buildAdParam(environment, info, pid);
        params.put("adparam", adParam);

        return params;
    }

    /**
     * Packs device, app, network, location and video context into one JSON string; a JSON or
     * encoding error discards the partial object and the method returns an empty string.
     */
    public String buildAdParam(AdEnvironment environment, final VideoStatInfo info, String pid) {
        String adParam = "";
        AdRequest request = AdSdkFacade.getManager();

        JSONObject jo = new JSONObject();
        try {
            jo.put("screen_type", AdEnvironment.instance.get().isTestMode() ? "1" : "0");
            jo.put("pid", pid);
            jo.put("ac", info.ac);
            jo.put("install_timestamp", environment.getImei(environment.getContext()));
            // ext is a JSON array of {k, v} objects: the manager's request params first, then the
            // video fields added by appendExt.
            jo.put("ext", appendExt(environment, toJsonArray(request), info));
            // Headers become top-level keys, so a header with the same name as a key set above
            // replaces that value, and keys set below replace a header.
            Map<String, String> requestHeaders = request.getRequestHeaders();
            for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                jo.put(entry.getKey(), entry.getValue());
            }


            jo.put("ver", environment.getAppVersion());
            jo.put("mod", environment.getScreenSize());
            jo.put("ov", environment.getAppName());
            // Added only when the experiment switch does not disable it.
            if (!ExpSwitch.isImeiDisabled()) {
                jo.put("imei", environment.getNetworkType());
            }
            jo.put("od", environment.getCarrier());
            jo.put("os_br", Build.BRAND);
            jo.put("os_mafa", Build.MANUFACTURER);
            jo.put("cuid", environment.getPackageName());
            jo.put("baiduId", environment.getLanguage());
            jo.put("fmt", "json");
            jo.put("apna", environment.getSdkVersion());

            jo.put("eid", environment.getCityCode());
            jo.put("ot", "2");
            jo.put("ct", "2");
            jo.put("nt", String.valueOf(new NetworkState(environment.getContext()).getNetworkType()));

            jo.put("android_id", environment.getUserId());

            jo.put("iad", IntentRouter.getIad());
            jo.put("ua", environment.getOsVersion());

            String deviceInfo = DeviceInfoProvider.instance.get().getDeviceInfo(environment.getContext());
            jo.put("apinfo", deviceInfo);

            // Always sent, as an empty array when info.svIds is null.
            JSONArray svIdsArray = new JSONArray();
            if (info.svIds != null) {
                for (String svID : info.svIds) {
                    svIdsArray.put(svID);
                }
            }
            jo.put("sv_ids", svIdsArray);

            String locationJsonStr = DeviceInfoProvider.instance.get().getLocationJson();
            String latitude = "";
            String longitude = "";
            // Location text that does not parse as a JSON object leaves latitude and longitude as
            // empty strings.
            try {
                JSONObject locationJson = new JSONObject(locationJsonStr);
                latitude = locationJson.optString("latitude");
                longitude = locationJson.optString("longitude");
            } catch (JSONException e) {
                //ignore
            }
            jo.put("latitude", latitude);
            jo.put("longitude", longitude);
            jo.put("source", info.source);

            // vids and refresh_count are left out when null or empty.
            if (!TextUtils.isEmpty(info.vids)) {
                jo.put("vids", info.vids);
            }

            if (!TextUtils.isEmpty(info.refreshCount)) {
                jo.put("refresh_count", info.refreshCount);
            }
            // Re-decodes the JSON text as UTF-8 from its default-charset bytes; Android's default
            // charset is UTF-8, so the text comes out unchanged.
            adParam = new String(jo.toString().getBytes(), "utf-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            //ignore
        }

        return adParam;
    }

    /**
     * Parses the array from toJsonArray and appends {k, v} entries for each non-empty video field,
     * an iad entry every time, and device_characteristic when the environment has a token; if
     * oldExt does not parse, oldExt is returned as given.
     */
    private String appendExt(AdEnvironment environment, String oldExt, final VideoStatInfo info) {
        JSONArray ext = null;
        try {
            ext = new JSONArray(oldExt);
            if (!TextUtils.isEmpty(info.vid)) {
                ext.put(newKeyValue("video_vid", info.vid));
            }
            if (!TextUtils.isEmpty(info.videoTitle)) {
                ext.put(newKeyValue("video_title", info.videoTitle));
            }
            if (!TextUtils.isEmpty(info.frontAttachSessionId)) {
                ext.put(newKeyValue("front_attach_session_id", info.frontAttachSessionId));
            }
            if (!TextUtils.isEmpty(info.requestType)) {
                ext.put(newKeyValue("request_type", info.requestType));
            }
            if (!TextUtils.isEmpty(info.position)) {
                ext.put(newKeyValue("video_current_position", info.position));
            }
            ext.put(newKeyValue("iad", String.valueOf(IntentRouter.getIad())));
            if (environment != null) {
                String token = environment.getSessionToken();
                if (!TextUtils.isEmpty(token)) {
                    ext.put(newKeyValue("device_characteristic", token));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ext != null ? ext.toString() : oldExt;
    }

    /**
     * Turns each request param into a {k, v} object, so a map holding a=1 becomes
     * [{"k":"a","v":"1"}].
     */
    private String toJsonArray(AdRequest request) {
        JSONArray array = new JSONArray();
        Map<String, String> requestParams = request.getRequestParams();
        for (Map.Entry<String, String> entry : requestParams.entrySet()) {
            array.put(newKeyValue(entry.getKey(), entry.getValue()));
        }
        return array.toString();
    }

    /**
     * Returns null instead of throwing when a put fails.
     */
    private JSONObject newKeyValue(String key, String value) {
        JSONObject result = new JSONObject();
        try {
            result.put("k", key);
            result.put("v", value);
        } catch (JSONException e) {
            result = null;
        }

        return result;
    }

    /**
     * Counter accessors create the tab's PageState on first use, so an unknown tab reads 0.
     */
    public int getExposureCount(String tabId) {
        PageState pageState = getPageState(tabId);
        return pageState.exposureCount;
    }

    public void setExposureCount(String tabId, int exposureCount) {
        PageState pageState = getPageState(tabId);
        pageState.exposureCount = exposureCount;
    }

    public void setClickCount(String tabId, int clickCount) {
        PageState pageState = getPageState(tabId);
        pageState.clickCount = clickCount;
    }

    /**
     * Inserts a fresh PageState when none exists; a null tabId is a valid HashMap key and gets its
     * own entry.
     */
    private PageState getPageState(String tabId) {
        PageState pageState = pageStates.get(tabId);
        if (pageState == null) {
            pageState = new PageState();
            pageStates.put(tabId, pageState);
        }
        return pageState;
    }
}
