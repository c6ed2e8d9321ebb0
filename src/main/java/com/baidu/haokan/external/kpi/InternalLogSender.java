/*
 * Sends internal log payloads to a remote endpoint, gated by an on/off flag kept in a private
 * SharedPreferences file. applySwitchJson parses a JSON config and stores the flag through
 * saveSwitch, and isLogSwitchOn reads it back. sendLogAsync checks the flag and gives the payload
 * to InternalLogSenderTask, which runs through ThreadManager and calls sendLog and then postLog.
 * postLog gzip-encodes raw content when needed, signs the encoded payload with an MD5 token and
 * passes the parameters to LogRequester.
 */
package com.baidu.haokan.external.kpi;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.rm.api.impl.LogReporter;
import com.baidu.rm.api.impl.LogRequester;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.Md5Utils;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.rm.utils.UrlUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内部日志处理类
 */
public class InternalLogSender {

    /**
     * 发送内部日志
     *
     * @param data
     *         当data不为空时，data为gzip压缩后的字符串
     *         当data为空时rawContent为需要gzip压缩字符串
     * @param rawContent
     *         需要gzip压缩后的字符串
     */
    public static void sendLog(String data, String rawContent) {

        // Posts without checking the switch, on the caller's thread.
        postLog(data, rawContent);

    }

    /**
     * 从内部日志开关配置中获取 内部日志开关
     */
    public static void applySwitchJson(String jsonStr) {

        if (TextUtils.isEmpty(jsonStr)) return;

        try {

            JSONObject jsonObject = new JSONObject(jsonStr);
            // optInt yields 0 for a missing or non-numeric value, so only 1 turns logging on; {}
            // and {"switch":2} both store false.
            int switchState = jsonObject.optInt("switch");

            saveSwitch(switchState == 1);

        } catch (JSONException e) {
            // Malformed JSON keeps the flag that was stored before.
            e.printStackTrace();
        }
    }

    /**
     * 存储开关状态
     */
    public static void saveSwitch(boolean close) {

        try {

            SharedPreferences preferences = getSharedPreferences();
            // isLogSwitchOn treats a stored true as on; any failure here is swallowed and leaves
            // the old value.
            preferences.edit().putBoolean("switch", close).apply();

        } catch (Exception e) {
        }
    }

    /**
     * 日志开关是否打开
     */
    public static boolean isLogSwitchOn() {

        SharedPreferences preferences = getSharedPreferences();

        // Defaults to false, so logging stays off until a config with switch 1 has been applied.
        return preferences.getBoolean("switch", false);
    }

    /**
     * 内部日志开关缓存
     */
    public static SharedPreferences getSharedPreferences() {

        return AppContext.get().getSharedPreferences("internal_log_switch",
                                                     Context.MODE_PRIVATE);

    }

    /**
     * 发送内部日志
     *
     * @param data
     *         当data不为空时，data为gzip压缩后的字符串
     *         当data为空时rawContent为需要gzip压缩字符串
     * @param rawContent
     *         需要gzip压缩后的字符串
     */
    public static void postLog(String data, String rawContent) {

        // When no encoded data is given, rawContent is gzip-encoded here.
        if (UrlUtils.isEmpty(data)) {
            data = LogReporter.gzipEncode(rawContent);
        }

        if (TextUtils.isEmpty(data)) {
            return;
        }

        // The token is the MD5 of a fixed salt followed by the exact encoded payload, so it has to
        // be computed after data is final.
        String token = "YOUR_TOKEN_SALT" + data;
        token = Md5Utils.MD5(token);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("data", data);
        params.put("appid", "YOUR_APP_ID");
        params.put("appkey", "YOUR_APP_KEY");
        params.put("token", token);
        params.put("is_dazi", "1");

        // The host can be overridden through the internal_log_host preference; the path is always
        // appended to it.
        String url = PreferenceUtils2.getString("internal_log_host", "http://hlr.example") + "/log/clientloghaokan";

        LogRequester.sendLog(url, params);

    }

    /**
     * 异步发送内部日志
     *
     * @param data
     *         当data不为空时，data为gzip压缩后的字符串
     *         当data为空时rawContent为需要gzip压缩字符串
     * @param rawContent
     *         需要gzip压缩后的字符串
     */
    public static void sendLogAsync(String data, String rawContent) {

        // The flag is read when the call is made; when it is off, no task is created.
        if (isLogSwitchOn()) {

            ThreadManager.getInstance()
                         .run(new InternalLogSenderTask(data, rawContent));
        }

    }

    /**
     * 发送内部日志，当前逻辑可以传递一个参数canSendLog，用来强制开关打开，仅作为特殊处理
     *
     * @param data
     *         当data不为空时，data为gzip压缩后的字符串
     *         当data为空时rawContent为需要gzip压缩字符串
     * @param rawContent
     *         需要gzip压缩后的字符串
     */
    public static void logIfEnabled(String data, String rawContent, boolean canSendLog) {
        // A canSendLog of true bypasses the stored flag; the post still runs synchronously.
        if (isLogSwitchOn() || canSendLog) {
            postLog(data, rawContent);
        }
    }
}
