// Stand-in for the UGC capture SDK's host callback (com.baidu.ugc.api), which the capture plug-in
// (camera, editor, publisher: not served) calls back into the host app through. The members are
// the ones the host's implementation (com.baidu.minivideo.capture.UgcSdkCallbackImpl) provides.
package com.baidu.ugc.api;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Pair;
import android.widget.TextView;

import com.baidu.minivideo.plugin.capture.network.listener.NetworkContext;

import java.util.List;

import org.json.JSONObject;

public interface UgcSdkCallback {
    void startLive(Context context, List<Pair<String, Object>> extData);

    JSONObject executeNetworkRequest(String type, List<Pair<String, String>> extData);

    String getUserId();

    String getUserUK();

    SpannableString parseEmotion(Context context, CharSequence str, TextView textView);

    String getApiBase();

    String getLocationJson();

    boolean isBadNetwork();

    String getGoSettingKillProcessKey();

    void schemeJump(String schema, Context context);

    void schemeJump(String schema, Context context, Bundle bundle);

    void schemeJumpToHome(Context context, int tabIndex);

    void releaseMiniVideoPlayer();

    void jumpToWebView(Context context, String url, String title);

    boolean isLogin();

    void login(Context context);

    void toLogin(Context context, int tag);

    void toLogin(Context context, int tag, String businessType);

    void logout();

    void saveHasShoot();

    void frescoInit();

    boolean loadSo(Context context);

    String getCaptureSourcePath();

    NetworkContext getNetworkContext();

    String getSofireSdkZid(Context context, String appKey);

    byte[] getArLicense();

    boolean liveNeedLoadSource();

    boolean getAutoUploadStatus();

    String getCartoonProgressBeanStr();

    String getCUID();
}
