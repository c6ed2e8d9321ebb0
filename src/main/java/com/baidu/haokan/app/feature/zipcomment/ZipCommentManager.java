/*
 * Reads a JSON comment embedded in the installed APK through ApkCommentReader and uses it for two
 * one-shot jobs. handleZipComment routes the user to a scheme target, the home screen or a video
 * detail page, with dispatchZipComment doing the routing and recording the vid it found.
 * sendZipCommentInit posts an activation report built from the comment's tag and ext fields plus
 * the MAC address and the current time. Each job is guarded by a static flag that is loaded lazily
 * from Preference and written back once the job is done, so the Preference read happens once per
 * process.
 */
package com.baidu.haokan.app.feature.zipcomment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.apk.comment.ApkCommentReader;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.external.kpi.KpiUtils;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.rm.utils.DeviceUtils;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.UrlUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ZipCommentManager {
    /**
     * success tells whether a page was started, comment holds the raw APK comment, and vid holds
     * the video id from whichever dispatch branch ran.
     */
    public static class ZipCommentResult {
        public boolean success;
        public String vid;
        public String comment;
    }

    /**
     * Boxed so that null means it has not yet been loaded from Preference; sendZipCommentInit
     * fills it on its first call.
     */
    public static Boolean zipCommentInitSent;

    /**
     * sInitialized records that zipCommentUsed has already been loaded from Preference, so the
     * preference is read only on the first call.
     */
    public static boolean sInitialized;
    public static boolean zipCommentUsed;

    /**
     * 判断渠道包评论是否已被使用
     */
    public static boolean shouldShowZipComment(Context context) {
        if (!sInitialized) {
            zipCommentUsed = Preference.isZipCommentUsed();
            sInitialized = true;
        }

        if (LogUtils.sDebug) {
            LogUtils.info("apkCommentManager", "showIfNecessary: " + !zipCommentUsed);
        }
        // Returns true once the comment has been consumed; handleZipComment acts only when this is
        // false.
        return zipCommentUsed;
    }

    /**
     * 渠道化包导流
     *
     * @return 导流结果，success 为 true 表示已导流，false 表示继续原来流程
     */
    public static ZipCommentResult handleZipComment(Context context) {
        ZipCommentResult result = new ZipCommentResult();
        result.success = false;
        // The used flag is set whether or not dispatch succeeded, so a comment that is empty,
        // malformed or unroutable is not tried again.
        if (!shouldShowZipComment(context)) {
            String comment = getZipComment(context);
            result.comment = comment;
            result.success = dispatchZipComment(context, result);
            // Persisting the flag keeps later launches from dispatching the comment again.
            if (!zipCommentUsed) {
                zipCommentUsed = true;
                Preference.setZipCommentUsed(true);
            }
        }
        return result;
    }

    public static String getZipComment(Context context) {
        return ApkCommentReader.readComment(context);
    }

    public static boolean dispatchZipComment(Context context, ZipCommentResult result) {
        if (result == null)
            return false;
        String comment = result.comment;
        // Starting from an empty string means callers see "" rather than null when no branch finds
        // a vid.
        result.vid = "";

        // A null or empty comment skips parsing and the method returns false.
        if (!TextUtils.isEmpty(comment)) {
            try {
                JSONObject commentJson = new JSONObject(comment);
                String pSrcTab = commentJson.optString("tab");
                String pSrcTag = commentJson.optString("tag");
                String pSrcSource = commentJson.optString("source");
                JSONObject scheme = commentJson.optJSONObject("scheme");
                String uri = commentJson.optString("uri");
                // A uri starting with baidulazymelon takes precedence over the scheme and vid
                // fields; this branch returns whether the scheme was handled.
                if (!TextUtils.isEmpty(uri) && uri.startsWith("baidulazymelon")) {
                    try {
                        Uri data = Uri.parse(uri);
                        SchemeBuilder builder = new SchemeBuilder(data);
                        String vid = builder.getExtraValue("vid", "");
                        result.vid = vid;
                        return builder.handle(context);
                    } catch (Exception e) {
                        // A parse or handling failure is logged, and control reaches the final
                        // return false; vid may already hold the extracted value.
                        LogUtils.warn("warn", "uri parse faild. " + e.getMessage());
                    }
                } else {
                    // Without a scheme object, a non-empty top-level vid opens the detail page;
                    // for example {"vid":"123","tab":"t"} opens video 123 with tab t, while a
                    // missing vid returns false.
                    if (scheme == null) {
                        String vid = commentJson.optString("vid");
                        result.vid = vid;
                        if (!TextUtils.isEmpty(vid)) {
                            VideoDetailActivity.startVideoDetailActivity(context, null, vid, pSrcTab, pSrcTag, pSrcSource, false);
                            return true;
                        }
                    } else {
                        // A host of "home" opens HomeActivity and a host of "video" with path
                        // "/details" opens the detail page; an empty or other host returns false.
                        String host = scheme.optString("host");
                        String path = scheme.optString("path");
                        if (!TextUtils.isEmpty(host)) {
                            if ("home".equals(host)) {
                                String channel = scheme.optString("channel");
                                String vid = scheme.optString("vid");
                                // optInt gives 0 when auto_play_index is absent.
                                int autoPlayVideoIndex = scheme.optInt("auto_play_index");
                                String extJsonString = commentJson.optString("ext");
                                result.vid = vid;
                                Intent intent = new Intent(context, HomeActivity.class);
                                // Starting an activity from a non-Activity context requires
                                // FLAG_ACTIVITY_NEW_TASK.
                                if (!(context instanceof Activity)) {
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                // SINGLE_TOP together with CLEAR_TOP brings an existing
                                // HomeActivity to the front and clears the activities above it.
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // optString returns an empty string rather than null for a missing
                                // key, so these extras are always put, possibly as empty strings.
                                if (pSrcTab != null) {
                                    intent.putExtra("tab", pSrcTab);
                                }

                                if (pSrcTag != null) {
                                    intent.putExtra("tag", pSrcTag);
                                }

                                if (pSrcSource != null) {
                                    intent.putExtra("source", pSrcSource);
                                }
                                // The scheme path travels under the extra name "type".
                                intent.putExtra("type", path);
                                intent.putExtra("channel", channel);
                                intent.putExtra("vid", vid);
                                intent.putExtra("play_index", autoPlayVideoIndex);
                                if (!TextUtils.isEmpty(extJsonString)) {
                                    intent.putExtra("ext_json", extJsonString);
                                }
                                context.startActivity(intent);
                                return true;
                            } else if ("video".equals(host)) {
                                if ("/details".equals(path)) {
                                    String vid = scheme.optString("vid");
                                    result.vid = vid;
                                    if (!TextUtils.isEmpty(vid)) {
                                        VideoDetailActivity.startVideoDetailActivity(context, null, vid, pSrcTab, pSrcTag, pSrcSource, false);
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                // Malformed JSON is logged and the method returns false.
                LogUtils.warn("apkCommentManager", e.getMessage());
            }
        }
        return false;
    }

    /**
     * 渠道化包激活上报
     */
    public static void sendZipCommentInit(Context context) {
        if (zipCommentInitSent == null) {
            zipCommentInitSent = Preference.isZipCommentInitSent();
        }

        if (zipCommentInitSent)
            return;

        // The application context is used for the MAC lookup.
        Context appContext = context.getApplicationContext();

        String comment = getZipComment(context);
        String tag = null, ext = null;
        boolean isSucc = false;
        if (!TextUtils.isEmpty(comment)) {
            try {
                JSONObject commentJson = new JSONObject(comment);
                // 评论能解析为JSON即视为需要上报
                isSucc = true;
                String tab = commentJson.optString("tab");
                tag = commentJson.optString("tag");
                String source = commentJson.optString("source");
                String uri = commentJson.optString("uri");
                // For a baidulazymelon uri, ext comes from the uri's URL-decoded ext query
                // parameter; otherwise it comes from the comment's top-level ext field.
                if (!TextUtils.isEmpty(uri) && uri.startsWith("baidulazymelon")) {
                    Uri data = Uri.parse(uri);
                    String extEncode = data.getQueryParameter("ext");
                    if (!TextUtils.isEmpty(extEncode)) {
                        ext = UrlUtils.decodeUrl(extEncode);
                    }
                } else {
                    ext = commentJson.optString("ext");
                }
            } catch (Exception e) {
                // An exception thrown after isSucc was set leaves it true, so the report still
                // goes out with whatever tag and ext were read before the failure.
                LogUtils.warn("warn", "zipComment initSend " + e.getMessage());
            }
        }

        // With no comment, or one that is not JSON, the job is marked done and persisted without
        // any network request, so it is never attempted again.
        if (!isSucc) {
            zipCommentInitSent = true;
            Preference.setZipCommentInitSent(zipCommentInitSent);
            return;
        }

        // Builds a query-style string; for a tag of t it begins
        // "method=post&sessionid=...&tag=t&mac=..." and then adds conv_time and the ext pairs.
        StringBuilder sb = new StringBuilder();
        sb.append("method=post");
        sb.append("&sessionid=").append(KpiUtils.getResetTime());
        if (!TextUtils.isEmpty(tag)) {
            sb.append("&tag=").append(tag);
        }
        String mac = DeviceUtils.getMacAddress(appContext);
        // A null MAC becomes empty so that toUpperCase does not throw, and the mac key is always
        // sent.
        if (mac == null) {
            mac = "";
        }
        sb.append("&mac=").append(mac.toUpperCase());
        // conv_time is in whole seconds since the epoch.
        sb.append("&conv_time=").append(System.currentTimeMillis() / 1000);
        // Each ext key is appended as &key=value without encoding, so ext {"a":"1","b":"2"} adds
        // "&a=1&b=2" in the key iterator's order. Because eb is appended only after the loop
        // finishes, any failure drops all of the ext pairs.
        if (!TextUtils.isEmpty(ext)) {
            try {
                JSONObject extJson = new JSONObject(ext);
                Iterator<String> keys = extJson.keys();
                StringBuilder eb = new StringBuilder();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = extJson.getString(key);
                    eb.append('&').append(key).append('=').append(value);
                }
                sb.append(eb);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The whole assembled string is sent as the single "params" value.
        HashMap<String, String> params = new HashMap<>();
        params.put("params", sb.toString());
        HttpPoolManager.get(ApiConstant.getZipCommentSent(), params,
                new JsonListener() {
                    @Override
                    public void onLoad(JSONObject data) {
                        // Only errno 0 marks the report as sent and persists it; any other
                        // response leaves the flag false, so the next call sends the report again.
                        if (data != null && data.optInt("errno") == 0) {
                            setZipCommentInitSent(true);
                            Preference.setZipCommentInitSent(getZipCommentInitSent());
                        }
                    }

                    @Override
                    public void onFailed(String errinfo) {
                        // A failed request only logs, so the flag stays false and a later call
                        // retries.
                        LogUtils.warn("warn", "zipcomment init send " + errinfo);
                    }
                });
    }

    /**
     * Returns the value it was given, which lets onLoad store the flag and persist it.
     */
    public static Boolean setZipCommentInitSent(Boolean zipCommentInitSent) {
        ZipCommentManager.zipCommentInitSent = zipCommentInitSent;
        return zipCommentInitSent;
    }

    public static Boolean getZipCommentInitSent() {
        return zipCommentInitSent;
    }

}
