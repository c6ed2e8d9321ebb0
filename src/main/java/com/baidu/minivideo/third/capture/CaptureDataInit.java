/*
 * Merges three stored config values into one JSON string and caches it in mUpdateData on a single
 * eagerly created instance; init only triggers the first merge.
 */
package com.baidu.minivideo.third.capture;

import android.text.TextUtils;

import com.baidu.minivideo.plugin.capture.UgcSharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合并拍摄相关配置，结果缓存在mUpdateData中
 */
public final class CaptureDataInit {

    public void init() {
        getMergedUpdateData();
    }

    public static final CaptureDataInit sInstance = new CaptureDataInit();
    public String mUpdateData;

    private CaptureDataInit() {
    }

    public String getMergedUpdateData() {
        // Only a non-empty result is reused; after a parse failure the stored empty string makes
        // the next call merge again.
        if (!TextUtils.isEmpty(mUpdateData)) {
            return mUpdateData;
        }
        String captureConfig = UgcSharedPreferences.getCaptureConfig();
        String syncVideoPublishConfig = UgcSharedPreferences.getSyncVideoPublishConfig();
        String goodsUrlConfig = UgcSharedPreferences.getGoodsUrlConfig();

        String result = "";
        try {
            // The capture config is the base object; the other two settings go under
            // videoPublishAsync and goods_url, replacing same-named keys.
            JSONObject json = new JSONObject(captureConfig);
            json.put("videoPublishAsync", syncVideoPublishConfig);
            json.put("goods_url", goodsUrlConfig);
            result = json.toString();
        } catch (JSONException e) {
        }
        mUpdateData = result;
        return mUpdateData;
    }
}
