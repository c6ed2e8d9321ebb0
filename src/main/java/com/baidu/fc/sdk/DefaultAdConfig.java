/*
 * Holds the settings for ad requests: endpoint URL, header and parameter maps, feed placement
 * numbers, stub template name and front-ad limits, each with a default. parse overwrites them from
 * server config, reading top-level numbers first and the stub block after, and the AdRequest
 * getters hand the values out. The two maps are final and refilled in place, so a map obtained
 * earlier from a getter reflects later parses.
 */
package com.baidu.fc.sdk;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告请求配置
 */
public class DefaultAdConfig implements AdRequest {
    /**
     * 请求url
     */
    public String url = DEFAULT_URL;

    /**
     * Filled from the stub content's params list and returned by getRequestHeaders; an entry needs
     * both a non-empty key and a non-empty value to be kept.
     */
    public final Map<String, String> params = new HashMap<String, String>();

    /**
     * 额外网络请求参数
     */
    public final Map<String, String> extraParams = new HashMap<String, String>();

    public int firstFloor = 4;

    public int step = 4;

    public int prefetchStep = 4;

    public int pullUpFloor = 4;

    public String tplName = "ad_stub";

    public int delayDay = 3;

    public boolean stubEnabled = true;

    /**
     * 会话内前贴片播放次数
     */
    public int frontAdPlayCountSession = 1;

    public int frontAdPlayFirstOrder = 1;

    /**
     * 连续出两次，间隔多久。
     */
    public int frontAdPlayInterval = 1;

    /**
     * 多久关闭前贴
     */
    public int frontAdCloseDuration = 5;

    public static final String DEFAULT_URL = "https://afd.baidu.com/afd/entry";

    public final Marker emptyCallbackA = new Marker() {
    };
    public final Marker emptyCallbackB = new Marker() {
    };

    @Override
    public Map<String, String> getRequestHeaders() {
        return params;
    }


    @Override
    public Map<String, String> getRequestParams() {
        return extraParams;
    }

    @Override
    public String getUrl() {
        // An empty or null url still yields the default endpoint.
        return TextUtils.isEmpty(url) ? DEFAULT_URL : url;
    }

    /**
     * parse config
     * @param json json
     */
    @Override
    public void parse(JSONObject json) {
        // A null config is read as an empty object, so each numeric setting falls back to its
        // default instead of throwing.
        JSONObject json1 = json == null ? new JSONObject() : json;

        // Missing keys reset fields to their defaults rather than keeping earlier values; e.g. a
        // second parse without first_floor sets it back to 4.
        firstFloor = json1.optInt("first_floor", 4);
        step = json1.optInt("step", 4);
        prefetchStep = json1.optInt("prefetch_step", 4);
        pullUpFloor = json1.optInt("pull_up_floor", 4);
        delayDay = json1.optInt("delay_day", 3);

        getAdInfo().parseAdExtras(json1);
        // Without a stub block parsing stops here, so tplName, URL, both maps and the four
        // front-ad fields at the end keep their previous values; without stub.content the same
        // holds except tplName.
        JSONObject stub = json1.optJSONObject("stub");
        if (stub == null) {
            return;
        }
        tplName = stub.optString("tplName", "ad_stub");
        JSONObject contentJson = stub.optJSONObject("content");
        if (contentJson == null) {
            return;
        }

        // A blank url is ignored and the current one stays.
        String url1 = contentJson.optString("url");
        if (!TextUtils.isEmpty(url1)) {
            setUrl(url1);
        }

        // Each item is an object with k and v; non-objects and entries with an empty key or value
        // are skipped, and a repeated key keeps the last value, e.g. [{k:a,v:1},{k:a,v:2}] gives
        // a=2.
        JSONArray paramsJson = contentJson.optJSONArray("params");
        Map<String, String> paramsTemp = new HashMap<String, String>();
        int size = paramsJson == null ? 0 : paramsJson.length();
        for (int i = 0; i < size; i++) {
            JSONObject item = paramsJson.optJSONObject(i);
            if (item == null) {
                continue;
            }
            String key = item.optString("k");
            String value = item.optString("v");
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                paramsTemp.put(key, value);
            }
        }
        // The parsed map replaces the old headers entirely, so a key absent from this config is
        // dropped; setExtraParams below does the same for the ext list.
        setParams(paramsTemp);

        JSONArray extJson = contentJson.optJSONArray("ext");
        Map<String, String> extParamsTemp = new HashMap<String, String>();
        int extSize = extJson == null ? 0 : extJson.length();
        for (int i = 0; i < extSize; i++) {
            JSONObject item = extJson.optJSONObject(i);
            if (item == null) {
                continue;
            }
            String key = item.optString("k");
            String value = item.optString("v");
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                extParamsTemp.put(key, value);
            }
        }

        // When the config gives no user_source, the Android ID read through AdEnvironment.instance
        // is added instead.
        if (TextUtils.isEmpty(extParamsTemp.get("user_source"))) {
            extParamsTemp.put("user_source", AdEnvironment.instance.get().
                    getAndroidId(AdEnvironment.instance.get().getContext()));
        }

        setExtraParams(extParamsTemp);

        // These front-ad values are read only when stub.content exists, because the earlier
        // returns skip them.
        frontAdPlayCountSession = json1.optInt("front_ad_play_count_session", 1);
        frontAdPlayFirstOrder = json1.optInt("front_ad_play_first_order", 1);
        frontAdPlayInterval = json1.optInt("front_ad_play_interval", 1);
        frontAdCloseDuration = json1.optInt("front_ad_close_duration", 5);
    }

    private void setUrl(String url) {
        this.url = TextUtils.isEmpty(url) ? DEFAULT_URL : url;
    }

    /**
     * Clears and refills the existing final map rather than assigning a new one; a null argument
     * leaves it empty.
     */
    private void setParams(Map<String, String> params) {
        this.params.clear();
        if (params == null) {
            return;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            this.params.put(entry.getKey(), entry.getValue());
        }
    }

    private void setExtraParams(Map<String, String> extraParams) {
        this.extraParams.clear();
        if (extraParams == null) {
            return;
        }
        for (Map.Entry<String, String> entry : extraParams.entrySet()) {
            this.extraParams.put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public int getRetryCount() {
        return delayDay;
    }

    @Override
    public AdConfig getAdInfo() {
        return AdConfig.getInstance();
    }

    @Override
    public int getCacheTime() {
        return frontAdPlayCountSession;
    }

    @Override
    public int getPriority() {
        return frontAdPlayFirstOrder;
    }

    @Override
    public int getTimeout() {
        return frontAdPlayInterval;
    }

    @Override
    public int getType() {
        return frontAdCloseDuration;
    }
}
