/*
 * Builds analytics events as org.json objects and hands them to the UBCManager service looked up
 * through ServiceManager. Most reporters produce an envelope with from, page, type and value keys
 * plus a nested ext object, and send it under event id 1836, 1878, 2411 or 2413. The helpers
 * buildApiParamsFull, addNetParams and buildVideoParams fill ext with the network type and fixed
 * fields, and orDash turns empty values into "-". A JSONException is caught and printed, which in
 * most methods skips the send. The only shared state is the public static non-final key fields, so
 * reassigning one changes every later payload.
 */
package com.baidu.ubc;

import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.external.kpi.KpiUtils;
import com.baidu.haokan.external.push.guide2.PushGuideHelper;
import com.baidu.pyramid.runtime.service.ServiceManager;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.engine.GlideException;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UbcEventReporter {
    /**
     * Keys of the outer envelope. TAG writes the JSON key "page", not "tag".
     */
    public static String EXT = "ext";
    public static String KEY_TIME = "time";
    public static String KEY_URL = "url";
    public static String TAG = "page";
    public static String TYPE = "type";
    public static String VALUE = "value";
    public static String KEY_FROM = "from";

    public static String PLAY_START = "play_start";
    public static String PLAY_DEFAULT = "play_default";
    public static String PLAY_ERROR = "play_error";
    public static String PLAY_TIME_CLARITY = "play_time_clarity";
    public static String PLAY_TIME_AUTO_CLARITY = "play_time_auto_clarity";
    public static String PLAY_TIME = "play_time";
    public static String PLAY_START_ALL = "play_start_all";
    public static String PLAY_SMOOTH_TIME = "play_smooth_time";
    public static String PLAY_DECODE_TIME = "play_decode_time";
    public static String PLAY_RENDER_TIME = "play_render_time";
    public static String PLAY_PREPARE_TIME = "play_prepare_time";
    public static String PLAY_PROCESS_DIE = "play_process_die";
    public static String PLAY_UI_ERROR = "play_ui_error";
    /**
     * TOO_LARGE is the value reportTooLarge sends under the memory type.
     */
    public static String TOO_LARGE = "too_large";
    public static String TOO_SLOW = "too_slow";
    public static String H5 = "H5";
    public static String DOWNLOAD = "download";
    public static String SUC = "suc";
    public static String FAIL = "fail";
    public static String LIVE = "live";
    public static String WEBVIEW = "webview";
    public static String CLARITY = "clarity";
    public static String AB_TEST = "ab_test";
    /**
     * FROM_WEIBA also serves as the fallback that defaultIfEmpty puts in place of an empty from,
     * tag or value.
     */
    public static String FROM_WEIBA = "weiba";
    public static String TAG_WEIBA = "weiba";
    /** The app start event (the one the launch logs report under). */
    public static String APP_LAUNCH_EVENT_ID = "1746";
    /**
     * Routing as used below: 1836 for reportEventWithExt, reportSchemeEvent, reportTooLarge and
     * reportLiveEvent; 1878 for image, weiba, app-active and push events; 2413 for
     * reportSafeEvent; 2411 for download results.
     */
    public static String EVENT_ID_1836 = "1836";
    public static String EVENT_ID_1878 = "1878";
    public static String EVENT_ID_1951 = "1951";
    public static String EVENT_ID_2413 = "2413";
    public static String EVENT_ID_2411 = "2411";


    public static String API = "api";

    public static String TYPE_PIC = "pic";
    public static String TYPE_SCHEME = "scheme";
    public static String TYPE_PLAYER = "player";
    public static String TYPE_MEMORY = "memory";

    /**
     * These hold the same strings as SUC and FAIL, but the download reports write them under the
     * type key rather than value.
     */
    public static String SUC_TYPE = "suc";
    public static String FAIL_TYPE = "fail";

    public static String RE_VERIFY = "re_verify";
    public static String APP_ACTIVE_MODE = "app_active_mode";
    public static String PUSH_BIND = "push_bind";

    public static String SELF_PUSH_PULL = "self_push_pull";
    public static String SELF_PUSH_SHOW = "self_push_show";

    public static String API_ERROR= "api_error";
    public static String API_REQUEST_ERROR= "api_request_error";
    public static String EMPTY_RESULT= "empty_result";
    public static String PARSE_ERROR= "parse_error";
    public static String PIC_ERROR= "pic_error";
    public static String PLAY_FAILED= "play_failed";
    public static String PLAY_NOT_SMOOTH= "play_not_smooth";


    /**
     * Sends the envelope under 1836 with the arguments as given. A null argument leaves its key
     * out, because org.json's put with a null value removes the mapping. Only a JSONException is
     * caught, so a runtime failure in the service cast or in onEvent reaches the caller.
     */
    public static void reportEventWithExt(String from, String tag, String type, String value, JSONObject object) {
        UBCManager service = (UBCManager) ServiceManager.getService(UBCManager.SERVICE_REFERENCE);
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(KEY_FROM, from);
            jsonObject.put(TAG, tag);
            jsonObject.put(TYPE, type);
            jsonObject.put(VALUE, value);

            jsonObject.put(EXT, object);
            service.onEvent(EVENT_ID_1836, jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportPlayError(String type, String value) {
        // addNetParams(null) yields a fresh ext that holds the net type and all nine other fields
        // set to "-".
        JSONObject ext = addNetParams(null);
        reportEventWithExt(FROM_WEIBA, TAG_WEIBA, type, orDash(value), ext);

    }

    public static void reportApiRequestError(String apiName, int httpCode) {
        // Only apiName and the HTTP code carry data; every other field becomes "-". For example, a
        // 503 appears as http_code "503".
        JSONObject ext = buildApiParams("",apiName,"", String.valueOf(httpCode),"","","","");
        reportEventWithExt(FROM_WEIBA,FROM_WEIBA,API,API_REQUEST_ERROR,ext);
    }

    /**
     * This adds the fixed value PIC_ERROR and nothing else.
     */
    public static void reportImageError(String from, String tag, String picUrl, String vid, int httpCode,String error){
        reportImageFailure(from, tag, picUrl, vid, PIC_ERROR, httpCode, error);
    }

    public static void reportImageFailure(String from, String tag, String picUrl, String vid, String value, int httpCode,
                                          String extra){
        // The HTTP code goes to http_code, picUrl to url, vid to vid and extra to error_msg, while
        // the remaining fields become "-".
        String errorno = String.valueOf(httpCode);
        JSONObject ext = buildApiParamsFull("", "", "", errorno, "", "", picUrl, vid, extra);
        reportImageEvent(from, tag, value, ext);
    }

    /**
     * The type is always "pic" and the event id is always 1878. An empty value is sent as "-", and
     * the caller's ext is attached as it stands.
     */
    public static void reportImageEvent(String from, String tag, String value, JSONObject jsonObject){
        UBCManager service = (UBCManager) ServiceManager.getService(UBCManager.SERVICE_REFERENCE);
        JSONObject json = new JSONObject();

        try {
            json.put(KEY_FROM, from);
            json.put(TAG, tag);
            json.put(TYPE, TYPE_PIC);
            json.put(VALUE, orDash(value));
            json.put(EXT, jsonObject);
            service.onEvent(EVENT_ID_1878, json);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Weiba events share the image envelope, so they also carry type "pic".
     */
    public static void reportWeibaEvent(String value,JSONObject jsonObject){
        reportImageEvent(FROM_WEIBA,TAG_WEIBA,value,jsonObject);
    }

    /**
     * Each entry must have String keys and values, because the unchecked cast only fails when
     * getKey or getValue is used. Entries that are null or have an empty key are skipped. A
     * repeated key overwrites the earlier one: [("size","12"), ("size","")] ends with size "-".
     */
    public static void reportNetworkInfo(String value, List<? extends Map.Entry> keys){
        JSONObject json = new JSONObject();
        try {
            json.put("net_type", KpiUtils.getNetType(Application.get().getApplicationContext()));

            if (keys != null && !keys.isEmpty()){
                for (int i = 0;i < keys.size(); i++){
                    Map.Entry<String,String> entry = keys.get(i);
                    if(entry != null && !TextUtils.isEmpty(entry.getKey())){
                        json.put(entry.getKey(),orDash(entry.getValue()));
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs even after a JSONException, sending whatever keys were added before the
        // failure.
        reportWeibaEvent(value,json);
    }



    /**
     * A null exception reports code 490 with a fixed message. Otherwise the first HttpException
     * among the root causes supplies the status and message; for example, causes [IOException,
     * HttpException 404] report 404. If there is no HttpException, 491 is sent with the outer
     * exception's message.
     */
    public static void reportGlideError(String from, String tag, String picUrl, String vid, GlideException e){
        if (e == null){
            reportImageError(from, tag, picUrl, vid, 490,"Load Image Failed");
            return;
        }

        List<Throwable> list = e.getRootCauses();
        for (Throwable throwable : list) {
            if(throwable instanceof HttpException){
                HttpException httpException = (HttpException) throwable;
                reportImageError(from, tag, picUrl, vid, httpException.getStatusCode(),throwable.getMessage());
                return;
            }
        }
        reportImageError(from, tag, picUrl, vid, 491,e.getMessage());
    }

    /**
     * The caller's from becomes the tag, FROM_WEIBA becomes from, and videoType becomes the value.
     */
    public static void reportScheme(String scheme, String videoType,String from){
        reportSchemeEvent(FROM_WEIBA, from, scheme, videoType);
    }

    public static void reportSchemeEvent(String from, String tag, String scheme, String type){
        // The scheme string is carried in the url field of ext, and every other field is "-".
        JSONObject ext = buildApiParams("", "", "", "", "", "", scheme, "");
        UBCManager service = (UBCManager) ServiceManager.getService(UBCManager.SERVICE_REFERENCE);
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_FROM, from);
            json.put(TAG, tag);
            json.put(TYPE, TYPE_SCHEME);
            json.put(VALUE, type);
            json.put(EXT, ext);
            service.onEvent(EVENT_ID_1836, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty from or from2 becomes "weiba". The type, value and ext pass through unchanged to
     * event 2413.
     */
    public static void reportSafeEvent(String from,String from2,String type,String value,JSONObject ext){
        UBCManager service = (UBCManager) ServiceManager.getService(UBCManager.SERVICE_REFERENCE);
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_FROM, defaultIfEmpty(from));
            json.put(TAG, defaultIfEmpty(from2));
            json.put(TYPE, type);
            json.put(VALUE,value);
            json.put(EXT,ext);
            service.onEvent(EVENT_ID_2413,json);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /**
     * Null or "" yields FROM_WEIBA, and any other string is returned as is.
     */
    public static String defaultIfEmpty(String value) {
        return TextUtils.isEmpty(value) ? FROM_WEIBA : value;
    }

    /**
     * This matches buildApiParamsFull with an empty error message, so error_msg is always "-".
     */
    public static JSONObject buildApiParams(String videoType, String apiName, String apiErrno, String httpCode, String apiErrorField, String logId, String url, String vid) {
        return buildApiParamsFull(videoType, apiName, apiErrno, httpCode, apiErrorField, logId, url, vid, "");
    }

    /**
     * Every field passes through orDash, so the result always has all ten keys, with "-" where
     * input was null or empty. The key strings are emitted verbatim, and consumers match on them.
     */
    public static JSONObject buildApiParamsFull(String videoType, String apiName, String apiErrno, String httpCode, String apiErrorField, String logId, String url, String vid, String errorMsg) {
        JSONObject json = new JSONObject();
        try {
            json.put("net_type", KpiUtils.getNetType(Application.get().getApplicationContext()));
            json.put("video_type", orDash(videoType));
            json.put("api_name", orDash(apiName));
            json.put("api_errno", orDash(apiErrno));
            json.put("http_code", orDash(httpCode));
            json.put("api_error_filed", orDash(apiErrorField));
            json.put("log_id", orDash(logId));
            json.put("url", orDash(url));
            json.put("vid", orDash(vid));
            json.put("error_msg", orDash(errorMsg));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * This mutates and returns the object passed in, creating one only for null. net_type is
     * always overwritten. Any other field keeps a non-empty existing value; a missing or empty one
     * becomes "-", since optString returns "" for an absent key. A numeric value such as 404 comes
     * back as the string "404".
     */
    public static JSONObject addNetParams(JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        try {
            json.put("net_type", KpiUtils.getNetType(Application.get().getApplicationContext()));
            json.put("video_type", orDash(json.optString("video_type")));
            json.put("api_name", orDash(json.optString("api_name")));
            json.put("api_errno", orDash(json.optString("api_errno")));
            json.put("http_code", orDash(json.optString("http_code")));
            json.put("api_error_filed", orDash(json.optString("api_error_filed")));
            json.put("log_id", orDash(json.optString("log_id")));
            json.put("url", orDash(json.optString("url")));
            json.put("vid", orDash(json.optString("vid")));
            json.put("error_msg", orDash(json.optString("error_msg")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * A lighter ext with only net_type, video_type, url and vid.
     */
    public static JSONObject buildVideoParams(String videoType, String url, String vid) {
        JSONObject json = new JSONObject();
        try {
            json.put("net_type", KpiUtils.getNetType(Application.get().getApplicationContext()));
            json.put("video_type", orDash(videoType));
            json.put("url", orDash(url));
            json.put("vid", orDash(vid));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Only null and "" are replaced, so a blank "  " passes through unchanged.
     */
    public static String orDash(String s) {
        return TextUtils.isEmpty(s) ? "-" : s;
    }

    /**
     * The service is looked up on each call, and nothing here guards against a failed lookup.
     */
    public static void sendEvent(String eventId, JSONObject event) {
        UBCManager service = (UBCManager) ServiceManager.getService(UBCManager.SERVICE_REFERENCE);
        service.onEvent(eventId, event);
    }

    /**
     * If building the envelope fails, the method returns before sending, so no partial event goes
     * out.
     */
    public static void reportTooLarge(String page, String tag) {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_FROM, page);
            json.put(TAG, tag);
            json.put(TYPE, TYPE_MEMORY);
            json.put(VALUE, TOO_LARGE);
            JSONObject ext = addNetParams(null);
            json.put(EXT, ext);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        sendEvent(EVENT_ID_1836, json);
    }

    /**
     * There are no from or page keys here: only type "suc", the value and an ext built from the
     * net type plus the entries, which are merged under the same rules as in reportNetworkInfo.
     */
    public static void reportDownloadSuccess(String value,List<? extends Map.Entry> keys){
        JSONObject json = new JSONObject();
        JSONObject ext = new JSONObject();
        try {
            json.put(TYPE,SUC_TYPE);
            json.put(VALUE,value);
            ext.put("net_type", KpiUtils.getNetType(Application.get().getApplicationContext()));
            if (keys != null && !keys.isEmpty()){
                for (int i = 0;i < keys.size(); i++){
                    Map.Entry<String,String> entry = keys.get(i);
                    if(entry != null && !TextUtils.isEmpty(entry.getKey())){
                        ext.put(entry.getKey(),orDash(entry.getValue()));
                    }
                }
            }
            json.put(EXT,ext);
            sendEvent(EVENT_ID_2411,json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * This mirrors reportDownloadSuccess with type "fail".
     */
    public static void reportDownloadFail(String value,List<? extends Map.Entry> keys){
        JSONObject json = new JSONObject();
        JSONObject ext = new JSONObject();
        try {
            json.put(TYPE,FAIL_TYPE);
            json.put(VALUE,value);
            ext.put("net_type", KpiUtils.getNetType(Application.get().getApplicationContext()));
            if (keys != null && !keys.isEmpty()){
                for (int i = 0;i < keys.size(); i++){
                    Map.Entry<String,String> entry = keys.get(i);
                    if(entry != null && !TextUtils.isEmpty(entry.getKey())){
                        ext.put(entry.getKey(),orDash(entry.getValue()));
                    }
                }
            }
            json.put(EXT,ext);
            sendEvent(EVENT_ID_2411,json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * A null object sends nothing. The tab field feeds from. An empty tag or value becomes
     * "weiba", while an empty type becomes "-".
     */
    public static void reportLiveEvent(JSONObject object) {
        if (object == null) return;
        JSONObject ext = object.optJSONObject("ext");
        // addNetParams fills the caller's own nested ext in place, so the object passed in also
        // gains these fields.
        JSONObject extParams = addNetParams(ext);
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_FROM, defaultIfEmpty(object.optString("tab")));
            json.put(TAG, defaultIfEmpty(object.optString("tag")));
            json.put(TYPE, orDash(object.optString("type")));
            json.put(VALUE, defaultIfEmpty(object.optString("value")));
            if (ext != null) {
                // vid falls back to live_id when room_id is empty or "0". For example, room_id "0"
                // with live_id "abc" gives "abc"; if both are missing the result is "-".
                String vid = ext.optString("room_id");
                if (TextUtils.isEmpty(vid)) {
                    vid = ext.optString("live_id");
                } else if (TextUtils.equals(vid, "0")) {// a room_id of "0" also falls back to live_id
                    vid = ext.optString("live_id");
                }

                // Without an ext, vid keeps the "-" that addNetParams set.
                extParams.put("vid", orDash(vid));
            }
            // This always overwrites any video_type supplied by the caller.
            extParams.put("video_type", LIVE);
            json.put(EXT, extParams);

            sendEvent(EVENT_ID_1836, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The mode goes in raw, so a null mode drops the value key. ext is sent empty.
     */
    public static void reportAppActive(String mode){
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_FROM,FROM_WEIBA);
            json.put(TAG,TAG_WEIBA);
            json.put(TYPE,APP_ACTIVE_MODE);
            json.put(VALUE, mode);
            JSONObject ext = new JSONObject();
            json.put(EXT,ext);
            sendEvent(EVENT_ID_1878,json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * getPushToken is expected to return [String token, Long time]. A different shape throws
     * inside the try and is caught by the broad Exception handler, so nothing is sent.
     */
    public static void reportPushBind(int errorCode,int bindType,String cid){
        try {
            String token = "";
            Long token_time = 0L;
            Object[] result = PushGuideHelper.getPushToken(Application.get(),bindType);
            if (result != null){
                token = (String) result[0];
                token_time = (Long) result[1];
            }
            String value;
            // these bind types only count as success when a token was returned
            if (bindType == 2 || bindType == 3 || bindType == 4 || bindType == 6){
                if (errorCode == 0 && !TextUtils.isEmpty(token)){
                    value = SUC;
                }else {
                    value = FAIL;
                }
            }else {
                if (errorCode ==0){
                    value = SUC;
                }else {
                    value = FAIL;
                }

            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(KEY_FROM,FROM_WEIBA);
            jsonObject.put(TAG,TAG_WEIBA);
            jsonObject.put(TYPE,PUSH_BIND);
            jsonObject.put(VALUE,value);
            JSONObject ext = new JSONObject();
            ext.put("error_code",errorCode);
            ext.put("bind_type",bindType);
            if (!TextUtils.isEmpty(cid)){
                ext.put("cid",cid);
            }
            if (!TextUtils.isEmpty(token)){
                ext.put("token",token);
            }
            // When no result came back, token_time stays 0 and is still sent. It is left out only
            // when the result held a null time.
            if(token_time != null){
                ext.put("token_time",token_time);
            }
            jsonObject.put(EXT,ext);
            sendEvent(EVENT_ID_1878,jsonObject);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The value is "suc" only when both flags are true. data is 1 or 0. error_code holds apiError
     * when the status failed, otherwise "no_data" when data is missing; for example, (true, false)
     * sends fail, data 0, error_code "no_data".
     */
    public static void reportPushPull(boolean isStatusSuc,boolean hasData,String apiError){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_FROM,FROM_WEIBA);
            jsonObject.put(TAG,TAG_WEIBA);
            jsonObject.put(TYPE,SELF_PUSH_PULL);
            jsonObject.put(VALUE, isStatusSuc && hasData ? SUC : FAIL);
            JSONObject ext = new JSONObject();
            ext.put("data",hasData ? 1 : 0);
            if (!isStatusSuc){
                ext.put("error_code",apiError);
            }else if (!hasData){
                ext.put("error_code","no_data");
            }
            jsonObject.put(EXT, ext);
            sendEvent(EVENT_ID_1878, jsonObject);

        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    /**
     * Always sends value "suc" under 1878 with an empty ext. No state is checked before sending.
     */
    public static void reportSelfPushShow(){
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_FROM,FROM_WEIBA);
            json.put(TAG,TAG_WEIBA);
            json.put(TYPE, SELF_PUSH_SHOW);
            json.put(VALUE,SUC);
            JSONObject ext = new JSONObject();
            json.put(EXT, ext);
            sendEvent(EVENT_ID_1878, json);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
