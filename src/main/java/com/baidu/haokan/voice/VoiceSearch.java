/*
 * Starts voice search through a plugin loaded by HkPluginLoader, and records in preferences
 * whether voice search has ever been used. Both launch methods mark that use, build the same JSON
 * invoke parameters, start the plugin and register one InvokeListener. When the plugin calls back
 * with JSON holding a url, only that url's host is kept as the recognised text. launchVoiceSearch
 * logs the search and opens the search results page on the top activity, while
 * launchVoiceSearchWithCallback hands the host to the caller's callback. The static
 * usedVoiceSearch flag is read from preferences once when the class loads, and after that it is
 * only ever set to true.
 */
package com.baidu.haokan.voice;

import android.app.Activity;
import android.net.Uri;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.aps.plugin.HkPluginLoader;
import com.baidu.haokan.app.feature.aps.plugin.LoadListener;
import com.baidu.haokan.app.feature.search.SearchResultActivity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiParams;
import com.baidu.haokan.framework.manager.ActivityStack;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.searchbox.plugin.api.InvokeListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音搜索工具类
 */
public class VoiceSearch {
    // 是否使用过语音搜索
    public static boolean usedVoiceSearch = PreferenceUtils2.getBoolean("used_voice_search", false);

    /**
     * 启动语音搜索，带悬浮窗
     *
     * @param voiceFrom 来源, 用于上报 KPI log
     * @param replace 透传给 SearchResultActivity.showSearchResult
     */
    public static void launchVoiceSearch(final String voiceFrom, final boolean replace) {
        // Usage is recorded before the plugin loads, so it counts even if loading or recognition
        // later fails.
        markVoiceSearchUsed();
        JSONObject invokeParams = new JSONObject();
        // A JSONException is only printed, so the plugin still gets whichever keys were put before
        // the failure.
        try {
            invokeParams.put("source_app", "baidubox");
            invokeParams.put("COOKIE", "");
            invokeParams.put("User-Agent", KpiParams.getUserAgent(Application.get()));
            invokeParams.put("show_voiceUI", 1);
            invokeParams.put("method_name", "startWeakVoiceSearch");
            invokeParams.put("voiceSource", "haokan");
            invokeParams.put("shouldUseLongSpeech", 0);
            invokeParams.put("voiceFrom", voiceFrom);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The LoadListener ignores the load outcome, so results reach this class only through the
        // InvokeListener.
        HkPluginLoader.get().load(Application.get(), "com.baidu.voicesearch.voicesearchpluginlite", "startWeakVoiceSearch", "6",
                invokeParams.toString(), new LoadListener() {
                    @Override
                    public void onResult(int code, String msg, String data) {
                        // do nothing
                    }
                }, new InvokeListener[]{new InvokeListener() {

                    @Override
                    public String onExecute(String params) {
                        try {
                            JSONObject jsonObject = new JSONObject(params);
                            if (jsonObject.has("url")) {
                                final String url = Uri.parse(jsonObject.getString("url")).getHost();
                                KPILog.sendSearchLog(voiceFrom, "", "voice_search", url, "");
                                // The top activity is cast to Activity. Any exception thrown here,
                                // or while parsing params, is caught and printed below, so the
                                // plugin callback never sees it.
                                SearchResultActivity.showSearchResult((Activity) ActivityStack.getInstance().getTopActivity(), url, "voice_search", replace);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        // The incoming params are returned unchanged, whether or not a url was
                        // found.
                        return params;
                    }
                }});

    }

    /**
     * 启动语音搜索，带悬浮窗
     *
     * @param voiceFrom 来源, 随结果一起回调
     * @param callback 语音识别结果回调
     */
    public static void launchVoiceSearchWithCallback(final String voiceFrom, final VoiceResultCallback callback) {
        markVoiceSearchUsed();
        JSONObject invokeParams = new JSONObject();
        try {
            invokeParams.put("source_app", "baidubox");
            invokeParams.put("COOKIE", "");
            invokeParams.put("User-Agent", KpiParams.getUserAgent(Application.get()));
            invokeParams.put("show_voiceUI", 1);
            invokeParams.put("method_name", "startWeakVoiceSearch");
            invokeParams.put("voiceSource", "haokan");
            invokeParams.put("shouldUseLongSpeech", 0);
            invokeParams.put("voiceFrom", voiceFrom);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The load call matches the one in launchVoiceSearch. Only the handling of the result
        // inside onExecute differs.
        HkPluginLoader.get().load(Application.get(), "com.baidu.voicesearch.voicesearchpluginlite", "startWeakVoiceSearch", "6",
                invokeParams.toString(), new LoadListener() {
                    @Override
                    public void onResult(int code, String msg, String data) {
                        // do nothing
                    }
                }, new InvokeListener[]{new InvokeListener() {

                    @Override
                    public String onExecute(String params) {
                        try {
                            JSONObject jsonObject = new JSONObject(params);
                            if (jsonObject.has("url")) {
                                final String url = Uri.parse(jsonObject.getString("url")).getHost();
                                // A null callback is allowed, and the result is then dropped.
                                // Unlike launchVoiceSearch, this path sends no KPI log and opens
                                // no result page.
                                if (callback != null) {
                                    callback.onVoiceResult(url, voiceFrom);
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        return params;
                    }
                }});

    }

    /**
     * The preference is written only on the first call, because the flag stays true afterwards.
     * Later calls cost only a field check.
     */
    public static void markVoiceSearchUsed() {
        if (!usedVoiceSearch) {
            usedVoiceSearch = true;
            PreferenceUtils2.putBoolean("used_voice_search", true);
        }
    }

    /**
     * Voice search needs a microphone on the device.
     */
    public static boolean isVoiceSearchAvailable(android.content.Context context) {
        // Returns false for a null context instead of throwing.
        return context != null && context.getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_MICROPHONE);
    }

    public static boolean hasUsedVoiceSearch() {
        // The in-memory flag already holds the preference value loaded at class init, plus any
        // marking made since then.
        return usedVoiceSearch;
    }

    /**
     * 语音识别结果
     */
    public interface VoiceResultCallback {

        /**
         * @param result 返回的 url 中的 host 部分
         * @param from 来源
         */
        void onVoiceResult(String result, String from);

    }
}
