/*
 * Keeps the personalized recommendation switch and two related config strings in preferences, and
 * adds a flag that turns off personalization to outgoing request queries. The switch is an int
 * under KEY_PERSONALIZED_RECOMMENDATION. A stored 1 means personalization is off, and any other
 * value, including 0 when nothing is stored, means it is on. closePersonalIfNeed reads that switch
 * through getPersonalize each time it runs. The personal config and the switch live in
 * PreferenceUtils2, while the ad-info config lives in a separate PrefsCache store and is parsed
 * with Gson when read.
 */
package com.baidu.haokan.utils;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.subscribe.author.AuthorSwitchInfo;
import com.baidu.haokan.net.GsonUtil;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.rm.utils.PrefsCache;

public class PersonalHelper {

    public static final String KEY_PERSONALIZED_RECOMMENDATION = "key_personalized_recommendation";
    public static final String KEY_PERSONALIZED_CONFIG = "key_personalized_config";
    public static final String KEY_AUTO_AD_INFO_CONFIG = "key_auto_ad_info_config";

    public static String TAG = "personal_switch";

    public static String TYPE_RECOMMEND = "recommend";

    public static String TYPE_LIVE = "type_live";
    public static String TYPE_SUBCRIBE = "type_subcribe";
    public static String TYPE_MINI = "type_mini";
    public static String TYPE_TELEVISION = "type_television";
    public static String TYPE_DONGTAI = "type_dongtai";
    public static String TYPE_LONG_VIDEO = "type_long_video";

    /**
     * Query parameter name. It is added with the value "1" only when the switch is off.
     */
    public static String CLOSE_INDIVIDUAL = "is_close_individual";

    /**
     * Name of the PrefsCache store that holds the ad-info config, separate from the
     * PreferenceUtils2 store the other keys use.
     */
    public static String SP_PRIVACY_SET_CONFIG = "privacy_set";

    /**
     * builder is untyped. Only a QueryBuilder, StringBuilder or StringBuffer gets the flag. Null
     * returns early, and any other type is left untouched without notice.
     */
    public static void closePersonalIfNeed(Object builder, String type) {
        if (builder == null) {
            return;
        }

        if (builder instanceof QueryBuilder) {
            QueryBuilder build = (QueryBuilder)builder;
            // The switch is read on every call, so a value saved through setPersonalize affects
            // the next request that is built.
            if (!getPersonalize()) {
                build.appendParam(CLOSE_INDIVIDUAL, "1");
                LogUtils.info(TAG, "添加关闭推荐参数，位置：" + type);
            }
        } else if (builder instanceof StringBuilder) {
            StringBuilder build = (StringBuilder)builder;
            if (!getPersonalize()) {
                // "&" is always put first, so the builder should already hold at least one
                // parameter. For example, "a=1" becomes "a=1&is_close_individual=1".
                build.append("&").append(CLOSE_INDIVIDUAL).append("=1");
                LogUtils.info(TAG, "添加关闭推荐参数，位置：" + type);
            }
        } else if (builder instanceof StringBuffer) {
            StringBuffer build = (StringBuffer)builder;
            if (!getPersonalize()) {
                build.append("&").append(CLOSE_INDIVIDUAL).append("=1");
                LogUtils.info(TAG, "添加关闭推荐参数，位置：" + type);
            }
        }
    }

    public static void setPersonalConfig(String config) {
        PreferenceUtils2.putString(KEY_PERSONALIZED_CONFIG,config);
    }

    public static String getPersonalConfig() {
        // The default JSON is returned until setPersonalConfig saves a value. The string is
        // returned raw, and parsing is left to the caller.
        return PreferenceUtils2.getString(KEY_PERSONALIZED_CONFIG,"{\"show_personal_btn\":1,\"switch_status\":1,\"tip\":\"个性化推荐\"}");
    }

    public static void setAutoAdInfoConfig(String config) {
        PrefsCache.putString2(SP_PRIVACY_SET_CONFIG, PersonalHelper.KEY_AUTO_AD_INFO_CONFIG,config);
    }

    public static AuthorSwitchInfo getAutoAdInfoConfig() {
        // An empty default stands for "never saved". A config that was never saved and one saved
        // as empty both return null.
        String config = PrefsCache.getString2(SP_PRIVACY_SET_CONFIG, PersonalHelper.KEY_AUTO_AD_INFO_CONFIG, "");
        if (TextUtils.isEmpty(config)) {
            return null;
        }

        AuthorSwitchInfo model = GsonUtil.fromJson(config, AuthorSwitchInfo.class);
        return model;
    }

    /**
     * True unless the stored int is exactly 1. Nothing stored reads as 0, which means on, and a
     * stored 2 also counts as on.
     */
    public static boolean getPersonalize() {
        return PreferenceUtils2.getInt(KEY_PERSONALIZED_RECOMMENDATION, 0) != 1;
    }

    /**
     * Returns the raw stored value, or 0 when nothing has been stored.
     */
    public static int getPersonalizeStatus() {
        return PreferenceUtils2.getInt(KEY_PERSONALIZED_RECOMMENDATION, 0);
    }

    /**
     * Any int is stored without checks. Only 1 turns personalization off.
     */
    public static void setPersonalize(int status) {
        PreferenceUtils2.putInt(KEY_PERSONALIZED_RECOMMENDATION, status);
    }
}
