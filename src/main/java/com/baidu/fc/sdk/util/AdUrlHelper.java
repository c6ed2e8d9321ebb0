/*
 * Rewrites URLs held in an AdBaseModel's common data. applyExtraParams swaps placeholder tokens in
 * the jump URL for the extra parameter, URL-encoded 0 to 3 times as each token says, and
 * applyChargeUrls swaps a referUrl that is exactly a charge placeholder for the matching charge
 * URL. Both change the model in place and return early when the needed fields are null or empty.
 */
package com.baidu.fc.sdk.util;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.fc.sdk.AdBaseModel;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

public class AdUrlHelper {

    /**
     * Maps each placeholder token to how many times the value goes through Uri.encode before it is
     * substituted.
     */
    public static final HashMap<String, Integer> ENCODE_PARAMS = new HashMap<>();

    static {
        ENCODE_PARAMS.put("__AD_EXTRA_PARAM_ENCODE_0__", 0);
        ENCODE_PARAMS.put("__AD_EXTRA_PARAM_ENCODE_1__", 1);
        ENCODE_PARAMS.put("__AD_EXTRA_PARAM_ENCODE_2__", 2);
        ENCODE_PARAMS.put("__AD_EXTRA_PARAM_ENCODE_3__", 3);
    }

    /**
     * Each token present is replaced through a regex, and quoteReplacement keeps any '$' or '\' in
     * the value literal; e.g. extraParam "a b" becomes a%20b for token 1 and a%2520b for token 2.
     */
    public static String replaceEncodedParams(String url, String extraParam) {
        for (Map.Entry<String, Integer> entry : ENCODE_PARAMS.entrySet()) {
            if (url.contains(entry.getKey())) {
                String encodeParam = encodeRepeatedly(extraParam, entry.getValue());
                url = url.replaceAll(entry.getKey(), Matcher.quoteReplacement(encodeParam));
            }
        }
        return url;
    }

    /**
     * Zero or a negative count returns origin unchanged.
     */
    public static String encodeRepeatedly(String origin, int times) {
        if (times > 0) {
            for (int i = 0; i < times; i++) {
                origin = Uri.encode(origin);
            }
        }
        return origin;
    }

    /**
     * 若存在 extraParam, 则对jumpUrl进行拼装
     */
    public static void applyExtraParams(AdBaseModel model) {
        if (model.mCommon == null) {
            return;
        }
        String extraParam = model.mCommon.extraParam;
        String url = model.mCommon.jumpUrl;
        if (!TextUtils.isEmpty(extraParam) && !TextUtils.isEmpty(url)) {
            url = replaceEncodedParams(url, extraParam);
            model.mCommon.jumpUrl = url;
        }
    }

    /**
     * referUrl 为扣费占位符时, 替换为对应的扣费地址
     */
    public static void applyChargeUrls(AdBaseModel model) {
        if (model == null || model.mCommon == null || model.mCommon.lpParams == null) {
            return;
        }
        String referUrl = model.mCommon.lpParams.referUrl;
        if (TextUtils.isEmpty(referUrl)) {
            return;
        }
        // Only an exact match is replaced, so the whole referUrl becomes the charge URL; a
        // placeholder inside a longer URL stays as it is.
        if (TextUtils.equals("DEFER_CHARGE_URL", referUrl)) {
            referUrl = referUrl.replace("DEFER_CHARGE_URL", model.mCommon.lpParams.deferChargeUrl);
            model.mCommon.lpParams.referUrl = referUrl;
        } else if (TextUtils.equals("CHARGE_URL", referUrl)) {
            referUrl = referUrl.replace("CHARGE_URL", model.mCommon.chargeUrl);
            model.mCommon.lpParams.referUrl = referUrl;
        }
    }
}
