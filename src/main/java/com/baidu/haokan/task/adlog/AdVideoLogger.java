/*
 * Reports rewarded-video ad events through the ad SDK on two channels: UBC JSON events and GDT
 * statistics requests. Each UBC event starts from a fresh buildLogObject template, sets its page
 * and type under content, sometimes copies sourceTag into ext.p4, writes a debug line and hands
 * the string to postUbcLog. The static fields disabled, AD_TYPE and sourceTag are shared state
 * that callers set before logging. JSON and GDT request errors are printed rather than thrown.
 */
package com.baidu.haokan.task.adlog;

import com.baidu.adsdk.sdkpackage.AdSdkApi;
import com.baidu.adsdk.sdkpackage.entity.GdtClickUpdateReq;
import com.baidu.adsdk.sdkpackage.entity.GdtConversionUpdateReq;
import com.baidu.adsdk.sdkpackage.entity.GdtImpressionUpdateReq;
import com.baidu.adsdk.sdkpackage.entity.GdtResp;
import com.baidu.adsdk.sdkpackage.entity.GdtVideoViewUpdateReq;
import com.baidu.adsdk.sdkpackage.entity.UbcResp;
import com.baidu.haokan.Application;
import com.baidu.haokan.framework.net.NetType;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.rm.utils.AppUtils;
import com.baidu.rm.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdVideoLogger {

    /**
     * Read once when the class is initialised and sent as content.boxVersion in every UBC event.
     */
    public final static String VERSION_NAME = AppUtils.getVersionName(Application.get());

    /**
     * When true, every GDT method returns early and UBC events carry p1 "extend" instead of "ad";
     * UBC events are still sent.
     */
    public static boolean disabled = false;
    /**
     * Copied into ext.p3 of each event built after it is set; it is empty until a caller assigns
     * it.
     */
    public static String AD_TYPE = "";
    /**
     * Copied into ext.p4 only by the play start, play complete and in-play click events; all other
     * events leave p4 empty.
     */
    public static String sourceTag = "";

    /**
     * A new object is built on each call, so one event's edits never carry into the next. On a
     * JSONException, the object filled so far is returned.
     */
    public static JSONObject buildLogObject() {
        JSONObject result = new JSONObject();
        try {
            result.put("id", "10324");
            result.put("type", "0");
            result.put("timestamp", System.currentTimeMillis());
            JSONObject contentObject = new JSONObject();
            contentObject.put("boxVersion", VERSION_NAME);
            contentObject.put("platform", "android");
            // Only Wifi maps to "wifi"; any other net type is reported as "nowifi".
            contentObject.put("network", NetworkMonitor.getInstance().getNetType() == NetType.Wifi ? "wifi" : "nowifi");
            contentObject.put("inBox", 1);
            contentObject.put("from", "act");
            contentObject.put("value", "");
            contentObject.put("source", "");
            JSONObject extenObject = new JSONObject();
            extenObject.put("p1", disabled ? "extend" : "ad");
            extenObject.put("p2", "");
            extenObject.put("p3", AD_TYPE);
            extenObject.put("p4", "");
            // ext is nested inside content, so the log methods reach it via
            // content.getJSONObject("ext").
            contentObject.put("ext", extenObject);
            result.put("content", contentObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends c_pv_play for page y_adplatform_video; with sourceTag "x" and disabled false, ext
     * becomes {p1:"ad", p2:"", p3:AD_TYPE, p4:"x"}.
     */
    public static void logPlayStart() {
        try {
            JSONObject result = buildLogObject();
            // This throws if buildLogObject failed before adding content; the catch then prints it
            // and no event is posted.
            JSONObject contentObject = result.getJSONObject("content");
            contentObject.put("page", "y_adplatform_video");
            contentObject.put("type", "c_pv_play");
            JSONObject extenObject = contentObject.getJSONObject("ext");
            extenObject.put("p4", sourceTag);
            LogUtils.info("TaskAdVideoLog", "======playStartLog:" + result);
            postUbcLog(result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports an impression for url to GDT; the callback only logs the outcome, so a failed report
     * is neither retried nor returned to the caller.
     */
    public static void logGdtPlayStart(String url) {
        if (disabled) {
            return;
        }
        try {
            LogUtils.info("TaskAdVideoLog", "======gdtPlayStartLog:" + url);
            GdtImpressionUpdateReq gdtImpressionUpdateReq = new GdtImpressionUpdateReq(url);
            AdSdkApi.reportGdtStatistics(Application.get(), gdtImpressionUpdateReq, new AdSdkApi.ResultCallback<GdtResp>() {
                @Override
                public void onResult(boolean success, GdtResp response) {
                    LogUtils.d("TaskAdVideoLog", "======gdtPlayStartLog " + success + ", " + response);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends mute_clk on the video page with p4 left empty.
     */
    public static void logMuteClick() {
        try {
            JSONObject result = buildLogObject();
            JSONObject contentObject = result.getJSONObject("content");
            contentObject.put("page", "y_adplatform_video");
            contentObject.put("type", "mute_clk");
            LogUtils.info("TaskAdVideoLog", "======muteClickLog:" + result);
            postUbcLog(result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends close_clk on the video page with p4 left empty.
     */
    public static void logCloseClick() {
        try {
            JSONObject result = buildLogObject();
            JSONObject contentObject = result.getJSONObject("content");
            contentObject.put("page", "y_adplatform_video");
            contentObject.put("type", "close_clk");
            LogUtils.info("TaskAdVideoLog", "======closeClickLog:" + result);
            postUbcLog(result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The end-of-play counterpart of logPlayStart: the same page and p4 source tag, with type
     * c_pv_end.
     */
    public static void logPlayComplete() {
        try {
            JSONObject result = buildLogObject();
            JSONObject contentObject = result.getJSONObject("content");
            contentObject.put("page", "y_adplatform_video");
            contentObject.put("type", "c_pv_end");
            JSONObject extenObject = contentObject.getJSONObject("ext");
            extenObject.put("p4", sourceTag);
            LogUtils.info("TaskAdVideoLog", "======playCompleteLog:" + result);
            postUbcLog(result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The ten view fields are passed to the GDT request as given, without checks, so formatting
     * them is up to the caller.
     */
    public static void logGdtVideoView(String url, String clickId, String videoDuration, String playedMs, String audibled, String playBegin, String playEnd, String videoFenlu, String screenFenbianrenX, String screenFenbianrenY) {
        if (disabled) {
            return;
        }
        try {
            LogUtils.info("TaskAdVideoLog", "======gdtVideoInfoLog:");
            final GdtVideoViewUpdateReq gdtVideoViewUpdateReq = new GdtVideoViewUpdateReq(url, clickId, videoDuration, playedMs, audibled, playBegin, playEnd, videoFenlu, screenFenbianrenX, screenFenbianrenY);
            AdSdkApi.reportGdtStatistics(Application.get(), gdtVideoViewUpdateReq, new AdSdkApi.ResultCallback<GdtResp>() {
                @Override
                public void onResult(boolean success, GdtResp response) {
                    LogUtils.d("TaskAdVideoLog", "======gdtVideoInfoLog " + success + ", " + response);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends da_clk on the video page and, like the play events, tags it with sourceTag in p4.
     */
    public static void logInPlayAdClick() {
        try {
            JSONObject result = buildLogObject();
            JSONObject contentObject = result.getJSONObject("content");
            contentObject.put("page", "y_adplatform_video");
            contentObject.put("type", "da_clk");
            JSONObject extenObject = contentObject.getJSONObject("ext");
            extenObject.put("p4", sourceTag);
            LogUtils.info("TaskAdVideoLog", "======inPlayAdClickLog:" + result);
            postUbcLog(result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends c_pv_stay when the retain dialog is shown; the choice that follows is logged by
     * logLeaveClick or logStayClick.
     */
    public static void logRetainDialogShow() {
        try {
            JSONObject result = buildLogObject();
            JSONObject contentObject = result.getJSONObject("content");
            contentObject.put("page", "y_adplatform_video");
            contentObject.put("type", "c_pv_stay");
            LogUtils.info("TaskAdVideoLog", "======retainDialogShowLog:" + result);
            postUbcLog(result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends leave_clk on the video page.
     */
    public static void logLeaveClick() {
        try {
            JSONObject result = buildLogObject();
            JSONObject contentObject = result.getJSONObject("content");
            contentObject.put("page", "y_adplatform_video");
            contentObject.put("type", "leave_clk");
            LogUtils.info("TaskAdVideoLog", "======leaveClickLog:" + result);
            postUbcLog(result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends stay_clk on the video page.
     */
    public static void logStayClick() {
        try {
            JSONObject result = buildLogObject();
            JSONObject contentObject = result.getJSONObject("content");
            contentObject.put("page", "y_adplatform_video");
            contentObject.put("type", "stay_clk");
            LogUtils.info("TaskAdVideoLog", "======stayClickLog:" + result);
            postUbcLog(result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends btn_clk on the end page y_adplatform_end rather than the video page.
     */
    public static void logEndPlayAdClick() {
        try {
            JSONObject result = buildLogObject();
            JSONObject contentObject = result.getJSONObject("content");
            contentObject.put("page", "y_adplatform_end");
            contentObject.put("type", "btn_clk");
            LogUtils.info("TaskAdVideoLog", "======endPlayAdClickLog:" + result);
            postUbcLog(result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends c_pv on the end page; its debug line reuses the endPlayAdClickLog label, so only the
     * type field tells it apart from logEndPlayAdClick.
     */
    public static void logEndPageShow() {
        try {
            JSONObject result = buildLogObject();
            JSONObject contentObject = result.getJSONObject("content");
            contentObject.put("page", "y_adplatform_end");
            contentObject.put("type", "c_pv");
            LogUtils.info("TaskAdVideoLog", "======endPlayAdClickLog:" + result);
            postUbcLog(result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the serialized event to reportUbc and ignores the result; it does not check disabled,
     * which is why UBC events are still sent when GDT reporting is off.
     */
    public static void postUbcLog(String content) {
        AdSdkApi.reportUbc(1, content, new AdSdkApi.ResultCallback<UbcResp>() {
            @Override
            public void onResult(boolean success, UbcResp response) {

            }
        });
    }

    /**
     * When disabled, this returns before touching callback, so callback is never invoked; callers
     * must not wait on it in that case.
     */
    public static void logGdtClickUpdate(String url, int reqWidth, int reqHeight, int x, int y, int w, int h, int r, int l, int type, AdSdkApi.ResultCallback<GdtResp> callback) {
        if (disabled) {
            return;
        }
        // The debug labels differ from the parameter names: x and y print as width and height, w
        // and h as downX and downY, r and l as upX and upY.
        LogUtils.info("TaskAdVideoLog", "======gdtClickUpdateReqLog->url:" + url + ",reqWidth:" + reqWidth + ",reqHeight:" + reqHeight + ",width:" + x + ",height:" + y
                + ",downX:" + w + ",downY:" + h + ",upX:" + r + ",upY:" + l + ",type:" + type);
        try {
            // Each coordinate is turned into a string with + "" before the request is built, while
            // type stays an int; e.g. reqWidth 720 is sent as "720".
            final GdtClickUpdateReq gdtClickUpdateReq = new GdtClickUpdateReq(url, reqWidth + "", reqHeight + "", x + "", y + "", w + "", h + "", r + "", l + "", type);
            AdSdkApi.reportGdtStatistics(Application.get(), gdtClickUpdateReq, callback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Like logGdtClickUpdate, this never invokes callback when disabled, and exceptions are
     * printed rather than rethrown.
     */
    public static void logGdtConversionUpdate(String url, String conversionUrl, String downUrl, AdSdkApi.ResultCallback<GdtResp> callback) {
        if (disabled) {
            return;
        }
        // The debug line labels conversionUrl as actionId and downUrl as clickId.
        LogUtils.info("TaskAdVideoLog", "======gdtConversionUpdate->url:" + url + ",actionId:" + conversionUrl + ",clickId:" + downUrl);
        try {
            final GdtConversionUpdateReq gdtVideoViewUpdateReq = new GdtConversionUpdateReq(url, conversionUrl, downUrl);
            AdSdkApi.reportGdtStatistics(Application.get(), gdtVideoViewUpdateReq, callback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
