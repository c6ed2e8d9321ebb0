/*
 * Connects a UGC capture SDK to the host app by implementing UgcSdkCallback. The SDK calls in for
 * user identity, API base URLs, scheme navigation, login flows, native library loading and network
 * requests, and almost every method hands the work to a host singleton or helper.
 * executeNetworkRequest is the one network entry point: it routes a request type either to a
 * publish call, which builds a form string from SDK-supplied key/value pairs, or to an init call,
 * and it reshapes the server JSON into the layout the SDK reads. Login methods open the host login
 * screen and react to its callback by posting EventBus messages, showing toasts, sending reports
 * or notifying MiniCaptureManager, chosen by the integer tags declared here.
 */
package com.baidu.minivideo.capture;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.activity.WebViewActivity;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.publish.PublishReporter;
import com.baidu.haokan.app.feature.emotion.EmotionParser;
import com.baidu.haokan.external.kpi.download.HttpHelper2;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.external.login.LoginFromManager;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.external.lbs.LocationCacheManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.ApiServices;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.soloader.sopathadder.SysSoLoaderUtils;
import com.baidu.haokan.utils.SocialEncodeUtils;
import com.baidu.haokan.widget.dialog.authorrights.AuthorRightsInfo;
import com.baidu.megapp.ma.MAContextWrapper;
import com.baidu.minivideo.config.RecordConfig;
import com.baidu.minivideo.fresco.FrescoManager;
import com.baidu.minivideo.plugin.capture.ar.DuArSourceConfig;
import com.baidu.minivideo.plugin.capture.ar.DuArSourceItem;
import com.baidu.minivideo.plugin.capture.network.listener.NetworkContext;
import com.baidu.minivideo.third.capture.MiniCaptureManager;
import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.sofire.ac.FH;
import com.baidu.ugc.UgcMessageEvents;
import com.baidu.ugc.api.UgcSdkCallback;
import com.lorvidor.elvetor.R;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UgcSdkCallbackImpl implements UgcSdkCallback {

    public static final String TAG = "UgcSdkCallbackImpl";

    /**
     * Tags the SDK passes into toLogin to say which button started the login; tags 2, 3 and 4 get
     * no branch in the two-argument toLogin, and only 4 is reported by the three-argument one.
     */
    public static final int TYPE_LOGIN_FROM_PUBLISH_BTN = 4;
    public static final int TYPE_LOGIN_FROM_SAVE_DRAFT_BTN = 7;
    public static final int TYPE_LOGIN_FROM_PUBLISH_SAVE_DRAFT_BTN = 5;
    public static final int TYPE_LOGIN_FROM_GO_PUBLISH_BTN = 8;
    public static final int TYPE_LOGIN_FROM_STATUS_ERROR_DIALOG = 3;
    public static final int TYPE_LOGIN_FROM_VIDEO_EDIT_EXIT_SAVE_DRAFT_BTN = 6;
    public static final int TYPE_LOGIN_FROM_MUSIC = 2;

    /**
     * Value 1 differs from every TYPE_LOGIN_FROM_ tag, so toLogin can use it in the same switch
     * for the draft case.
     */
    public static final int REPORT_TYPE_LOGIN_FROM_DRAFT = 1;

    // AR SDK license data (placeholder)
    public byte[] arLicense = new byte[]{
            0
    };

    @Override
    public void startLive(Context context, List<Pair<String, Object>> extData) {
    }

    @Override
    public JSONObject executeNetworkRequest(String type, List<Pair<String, String>> extData) {
        // Nothing is sent while offline or when type is empty, so the SDK must treat a null result
        // as failure.
        if (!NetworkMonitor.getInstance().isNetworkAvailable() || TextUtils.isEmpty(type)) {
            return null;
        }
        // Publish requests build and send the vlog/publish form; config and prohibition requests
        // both share the saveinit call; any other type yields null.
        if ("publish_api_request_type".equals(type)) {
            return getPublishResponse(extData);
        } else if ("publish_config_request_type".equals(type)
                || "prohibition_api_request_type".equals(type)) {
            return isCanPublish();
        }
        return null;
    }

    @Override
    public String getUserId() {
        // A null uid becomes "" so the SDK never gets null here, unlike getCUID below.
        return UserEntity.get().uid == null ? "" : UserEntity.get().uid;
    }

    @Override
    public String getUserUK() {
        // A null login UID becomes ""; otherwise the UID is passed to SocialEncodeUtils together
        // with the "baiduuid_" argument.
        return LoginController.getUID() == null ? "" : SocialEncodeUtils.getSocialEncryption(LoginController.getUID(), "baiduuid_");
    }

    @Override
    public SpannableString parseEmotion(Context context, CharSequence text, TextView textView) {
        return EmotionParser.getInstance().parseEmotion(context, text, textView);
    }

    @Override
    public String getApiBase() {
        // The capture plugin's installed version is appended with "&" rather than "?", so a base
        // that already has a query string stays valid; version 35 gives base + "&ugcv=35".
        String base = ApiConstant.getApiBase();
        PluginCache instance = PluginCache.getInstance("com.baidu.capture");
        String version = String.valueOf(instance.getInstallVersion(Application.get()));
        base = base + "&ugcv=" + version;
        return base;
    }

    @Override
    public String getLocationJson() {
        return LocationCacheManager.getInstance(Application.get()).getLocationJson(false);
    }

    @Override
    public boolean isBadNetwork() {
        // Always false, so the SDK never sees a bad network from this callback.
        return false;
    }

    @Override
    public String getGoSettingKillProcessKey() {
        return "go_setting_kill_process";
    }

    @Override
    public void schemeJump(String schema, Context context) {
        new SchemeBuilder(schema).handle(context);
    }

    @Override
    public void schemeJump(String schema, Context context, Bundle bundle) {
        new SchemeBuilder(schema).putExtras(bundle).handle(context);
    }

    @Override
    public void schemeJumpToHome(Context context, int tabIndex) {
        // Tabs 0 and 2 both open the home index page, tab 1 opens the "my" page, and any other
        // index does nothing.
        if (tabIndex == 0
                || tabIndex == 2) {
            new SchemeBuilder("baidulazymelon://home/index/").handle(context);
        } else if (1 == tabIndex) {
            new SchemeBuilder("baidulazymelon://home/my/").handle(context);
        }
    }

    @Override
    public void releaseMiniVideoPlayer() {
    }

    @Override
    public void jumpToWebView(Context context, String url, String title) {
        WebViewActivity.start(context, url, title);
    }

    @Override
    public boolean isLogin() {
        return UserEntity.get().isLogin();
    }

    @Override
    public void login(final Context context) {
        // MiniCaptureManager learns the outcome through onLiginChanged: true on success, false on
        // cancel.
        LoginManager.openMainLogin(context, new ILoginListener() {
            @Override
            public void onSuccess() {
                MiniCaptureManager.getInstance().onLiginChanged(context, true);
            }

            @Override
            public void onCancel() {
                MiniCaptureManager.getInstance().onLiginChanged(context, false);
            }
        });
    }

    @Override
    public void toLogin(final Context context, final int tag) {
        LoginManager.openMainLogin(context, new ILoginListener() {
            @Override
            public void onSuccess() {
                // The last login type is read only after success; tags 7 and 8 send it as a string
                // in the event's obj.
                int loginType = LoginManager.getLastLoginType();
                // Each tag gets its own mix of event, report, toast and draft update; tags 2, 3
                // and 4 fall through with no action.
                switch (tag) {
                    case TYPE_LOGIN_FROM_SAVE_DRAFT_BTN:
                        EventBus.getDefault().post(new UgcMessageEvents().setObj("" + loginType).setType(TYPE_LOGIN_FROM_SAVE_DRAFT_BTN).setType("login_success"));
                        MToast.showToastMessage(R.string.ugc_draft_save_toast);
                        break;
                    case TYPE_LOGIN_FROM_PUBLISH_SAVE_DRAFT_BTN:
                        PublishReporter.getInstance().doOtherKeyReport("notice", "vlog_draft_login_suc", "vlog_release", "", null, null, null, "", null);
                        MToast.showToastMessage(R.string.ugc_draft_save_toast);
                        break;
                    case TYPE_LOGIN_FROM_GO_PUBLISH_BTN:
                        EventBus.getDefault().post(new UgcMessageEvents().setObj("" + loginType).setType(TYPE_LOGIN_FROM_GO_PUBLISH_BTN).setType("login_success"));
                        break;
                    case TYPE_LOGIN_FROM_VIDEO_EDIT_EXIT_SAVE_DRAFT_BTN:
                        PublishReporter.getInstance().doOtherKeyReport("notice", "vlog_draft_login_suc", "vlog_edit", "", null, null, null, "", null);
                        MToast.showToastMessage(R.string.ugc_draft_save_toast);
                        break;
                    case REPORT_TYPE_LOGIN_FROM_DRAFT:
                        MToast.showToastMessage(R.string.ugc_draft_save_toast);
                        // Drafts are rebound to the newly logged-in uid, or to "" if it is still
                        // null.
                        MiniCaptureManager.getInstance().updateDraftwithUserId(context, UserEntity.get().uid == null ? "" : UserEntity.get().uid);
                        break;
                }
            }

            @Override
            public void onCancel() {
                // Only the save-draft (7) and go-publish (8) flows are told about a cancel,
                // through a "login_error" event.
                switch (tag) {
                    case TYPE_LOGIN_FROM_SAVE_DRAFT_BTN:
                        EventBus.getDefault().post(new UgcMessageEvents().setType(TYPE_LOGIN_FROM_SAVE_DRAFT_BTN).setType("login_error"));
                        break;
                    case TYPE_LOGIN_FROM_GO_PUBLISH_BTN:
                        EventBus.getDefault().post(new UgcMessageEvents().setType(TYPE_LOGIN_FROM_GO_PUBLISH_BTN).setType("login_error"));
                        break;
                }
            }
        });
    }

    @Override
    public void toLogin(final Context context, final int tag, final String businessType) {
        // The click report goes out before the login screen opens, and only tag 4 produces one.
        publishVlogLoginReport(tag);
        LoginManager.openMainLogin(context, LoginFromManager.LoginFrom.VLOG_RELEASE, new ILoginListener() {
            @Override
            public void onSuccess() {
                // Success and cancel both go to the state report and then to
                // loginForFirstlyShootGuide, carrying tag and businessType, so the guide can
                // continue or stop.
                publishVlogLoginStateReport(tag, true);
                MiniCaptureManager.getInstance().loginForFirstlyShootGuide(context, true, tag, businessType);
            }

            @Override
            public void onCancel() {
                publishVlogLoginStateReport(tag, false);
                MiniCaptureManager.getInstance().loginForFirstlyShootGuide(context, false, tag, businessType);
            }
        });
    }

    private void publishVlogLoginReport(int tag) {
        switch (tag) {
            case UgcSdkCallbackImpl
                    .TYPE_LOGIN_FROM_PUBLISH_BTN:
                PublishReporter.getInstance().doOtherKeyReport("click_close", "vlog_login", "vlog_release", "", null, null, null, "", null);
                break;
        }
    }

    private void publishVlogLoginStateReport(int tag, boolean isLogin) {
        switch (tag) {
            case UgcSdkCallbackImpl
                    .TYPE_LOGIN_FROM_PUBLISH_BTN:
                PublishReporter.getInstance().doOtherKeyReport("display", isLogin ? "login_suc" : "click_close", "vlog_release", "", null, null, null, "", null);
                break;
        }
    }

    @Override
    public void logout() {
        UserEntity.get().logout();
    }

    @Override
    public void saveHasShoot() {
        RecordConfig.setHasRecordVideo(2);
    }

    @Override
    public void frescoInit() {
        FrescoManager.getInstance().initialize();
    }

    @Override
    public boolean loadSo(Context context) {
        // The wrapper is bound to the capture package, so the native-dir checks and additions
        // below apply to that package's context.
        MAContextWrapper wrapper = new MAContextWrapper(context);
        wrapper.setTargetPackagenameOnly("com.baidu.capture");
        DuArSourceItem item = DuArSourceConfig.getCaptureArSoItem();
        // With no AR source item there is nothing to load, so false is returned without touching
        // native dirs.
        if (item == null) {
            return false;
        }
        // An already registered dir returns true at once; otherwise it is added and checked again,
        // so the result tells whether the addition took effect.
        if (SysSoLoaderUtils.containsNativeDir(wrapper, item.getSourceFile())) {
            return true;
        }
        SysSoLoaderUtils.addNativeDir(wrapper, item.getSourceFile());
        return SysSoLoaderUtils.containsNativeDir(wrapper, item.getSourceFile());
    }

    @Override
    public String getCaptureSourcePath() {
        // AR resources are expected in an "arsource" folder under the AR root dir.
        return DuArSourceConfig.getArRootDir() + "/arsource";
    }

    @Override
    public NetworkContext getNetworkContext() {
        // A new NetworkContext is made on each call, and each getOkHttpClient call asks the host
        // client provider again instead of caching a client.
        return new NetworkContext() {
            @Override
            public OkHttpClient getOkHttpClient() {
                return ApiServices.getClientProvider().getOkHttpClient();
            }
        };

    }

    @Override
    public String getSofireSdkZid(Context context, String appKey) {
        return FH.xgz(context, appKey);
    }

    @Override
    public byte[] getArLicense() {
        // The field's array itself is returned, so a caller that changes it changes what later
        // calls return.
        return arLicense;
    }

    @Override
    public boolean liveNeedLoadSource() {
        return true;
    }

    @Override
    public boolean getAutoUploadStatus() {
        return false;
    }

    @Override
    public String getCartoonProgressBeanStr() {
        return "";
    }

    @Override
    public String getCUID() {
        // Unlike getUserId, a null uid is returned as null.
        return UserEntity.get().uid;
    }

    private JSONObject isCanPublish() {
        // The request is the creator base URL with the "vlog/saveinit" command appended under an
        // empty value.
        String cmd = ApiConstant.getCreatorBase();
        HashMap<String, String> params = new HashMap<>();
        String publish_text = "";
        params.put("vlog/saveinit", "");
        cmd = HttpPoolManager.appendCmd(cmd, params);
        try {
            JSONObject jsonObject = HttpHelper2.getJson(params, cmd);
            if (jsonObject == null) {
                return null;
            }
            JSONObject data = jsonObject.optJSONObject("data");
            JSONObject publishError = data.optJSONObject("publishError");
            // With no publishError the status defaults to 1 and the text to ""; publishError
            // {"status":0,"tips":"t"} gives status 0 and text "t".
            int publish = 1;
            if (publishError != null) {
                publish = publishError.optInt("status");
                publish_text = publishError.optString("tips");
            }
            // This builds
            // {"status":0,"data":{"camera":{"publish_ban_status":...,"publish_ban_text":...}}} and
            // stores it under "getAuthorStatus" in the server's data object, which is then
            // returned.
            JSONObject initApi = new JSONObject();
            JSONObject initApiData = new JSONObject();
            JSONObject dataChild = new JSONObject();
            dataChild.put("publish_ban_status", publish);
            dataChild.put("publish_ban_text", publish_text);
            initApiData.put("camera", dataChild);
            initApi.put("data", initApiData);
            initApi.put("status", 0);
            if (data != null) {
                data.put("getAuthorStatus", initApi);
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private JSONObject getPublishResponse(List<Pair<String, String>> extData) {

        // A null or empty list sends no request.
        if (extData == null || extData.size() == 0) {
            return null;
        }
        String dataUrl = ApiConstant.getCreatorBase();
        StringBuilder data = new StringBuilder();
        Map<String, String> tmpParams = new HashMap<>();
        // The pairs become a map, so for a repeated key the later value wins.
        for (int i = 0; i < extData.size(); i++) {
            Pair<String, String> entry = extData.get(i);
            tmpParams.put(entry.first, entry.second);
        }
        String videoString = tmpParams.get("video");
        String duration = "", sourceKey = "", mediaId = "", title = encode(tmpParams.get("content")), originalStatus = tmpParams.get("original_status");
        String cover_img = "";
        String width_in_pixel = "", height_in_pixel = "";
        String topic_id = ""; //话题Id

        if (tmpParams.containsKey("topic_id")) {
            topic_id = encode(tmpParams.get("topic_id"));
        }
        // A missing or unparsable video string leaves the media fields empty, and the parse error
        // is only printed.
        if (!TextUtils.isEmpty(videoString)) {
            try {
                JSONObject videoMessage = new JSONObject(videoString);
                mediaId = videoMessage.optString("mediaId");
                cover_img = videoMessage.optString("cover_img");
                duration = videoMessage.optString("duration");
                sourceKey = videoMessage.optString("source_key");
                width_in_pixel = videoMessage.optString("width_in_pixel");
                height_in_pixel = videoMessage.optString("height_in_pixel");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The form reads like "title=a+b&topicId=&coverLayout=one&originalStatus=1&content=...";
        // originalStatus is appended without encoding, so a missing value appears as "null".
        data.append("title=").append(title);
        data.append("&topicId=").append(topic_id);
        data.append("&coverLayout=").append("one");
        data.append("&originalStatus=").append(originalStatus);

        try {
            JSONObject video = new JSONObject();
            video.put("title", title);
            video.put("local", "1");
            video.put("videoName", sourceKey);
            video.put("mediaId", mediaId);
            data.append("&content=").append(encode(video.toString()));
        } catch (Exception e) {
        }
        try {
            JSONArray cover = new JSONArray();
            // coverImages is added only when a cover image exists, as a one-element array
            // [{"src":...}].
            if (!TextUtils.isEmpty(cover_img)) {
                JSONObject cover_obj = new JSONObject();
                cover_obj.put("src", cover_img);
                cover.put(cover_obj);
                data.append("&coverImages=").append(encode(cover.toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONObject videoInfo = new JSONObject();
            videoInfo.put("mediaId", mediaId);
            videoInfo.put("sourceKey", sourceKey);
            videoInfo.put("duration", duration);
            videoInfo.put("width_in_pixel", width_in_pixel);
            videoInfo.put("height_in_pixel", height_in_pixel);
            data.append("&videoInfo=").append(encode(videoInfo.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<>();
        // The whole form string becomes the value of the "vlog/publish" command in the request
        // parameters.
        params.put("vlog/publish", data.toString());
        String cmd = HttpPoolManager.appendCmd(dataUrl, params);
        // a partly filled result is still returned when a later field is missing
        JSONObject result = null;
        try {
            JSONObject jsonObject = HttpHelper2.getJson(params, cmd);
            if (jsonObject == null) {
                return null;
            }
            // getJSONObject throws rather than returning null when "data" is absent; that
            // exception is caught below and null is returned, because result is still unset.
            JSONObject resultjson = jsonObject.getJSONObject("data");
            if (resultjson == null) {
                return null;
            }
            // The result copies timestamp, logid and servLogin to the top level and nests status,
            // msg and the data object under "pubvideo".
            result = new JSONObject();
            result.put("timestamp", jsonObject.get("timestamp"));
            result.put("logid", jsonObject.get("logid"));
            result.put("servLogin", resultjson.get("servLogin"));

            JSONObject pubvideo = new JSONObject();
            pubvideo.put("status", jsonObject.get("status"));
            pubvideo.put("msg", jsonObject.get("msg"));
            pubvideo.put("data", resultjson);

            result.put("pubvideo", pubvideo);
            // Server "toastIfo" content is posted as an AuthorRightsInfo event, separately from
            // the returned JSON.
            if (resultjson.has("toastIfo")) {
                EventBus.getDefault().post(new AuthorRightsInfo(resultjson.getJSONObject("toastIfo")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private String encode(String value) {
        try {
            // Form encoding in UTF-8 turns "a b&c" into "a+b%26c"; if encoding throws, as
            // URLEncoder does for a null value, the input is returned unchanged.
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

}
