/*
 * Asks the server for personal push messages when the network is up, shows any that come back, and
 * logs the outcome. canForwardProcess starts the request; when offline it registers a network
 * receiver instead and lets processing move on. The async callbacks parse the reply, report it
 * through KPILog and then call stopPush. The shared "personal_push_is_actived" flag is set after
 * any reply or failure, so later requests send firstfeedvisit=false.
 */
package com.baidu.haokan.app.feature.basefunctions.autopush.personal;

import android.content.Context;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.basefunctions.autopush.AutoPushLooper;
import com.baidu.haokan.app.feature.basefunctions.autopush.AutoPushManager;
import com.baidu.haokan.app.feature.basefunctions.autopush.handler.BasePushHandler;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.push.guide2.PushPrefs;
import com.baidu.haokan.external.push.server.ServerPushManager;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.net.AsyncCallback;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.rm.utils.PreferenceUtils2;
import com.lorvidor.elvetor.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonalPushTask extends BasePushHandler {
  public PersonalPushTask(Context context, String source) {
    super(context, source);
  }

  @Override
  public boolean canForwardProcess() {
    // Returns true only when offline, because no request was sent; otherwise the callbacks finish
    // the task.
    if (!fetchPersonalPush()) {
      return true;
    }
    return false;
  }

  @Override
  public void onSkip() {
    // Only the two init loop types refresh server notifications when skipped.
    if ("screenOnInit".equals(mLoopingType) || "pullNotiInit".equals(mLoopingType)) {
      //刷新服务端通知
      ServerPushManager.getInstance().refreshOnScreenOn(context);
    }
    // Offline keeps an already running looper going; online ends this push.
    if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
        if (AutoPushLooper.getInstance().isLooping()) {
            continueLoop();
        }
    } else {
        stopPush();
    }
  }

  private boolean fetchPersonalPush() {
    if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
        AutoPushManager.registerNetReceiver();
        return false;
    }
    // both flags are always read
    boolean isActive = PreferenceUtils2.getBoolean("personal_push_is_actived", false)
      | PushPrefs.getBoolean("personal_push_is_actived", false);
    // firstfeedvisit is the negation of the flag, e.g. neither pref set gives firstfeedvisit=true.
    HttpPoolManager.get(ApiConstant.getApiBase("local/push"),
       ApiParams.buildParams("data", "method=get&firstfeedvisit=" + !isActive), new AsyncCallback() {
        @Override
        public void onAsyncSuccess(JSONObject response) {
            parseResponse(response);
            stopPush();
        }

        @Override
        public void onAsyncFailed(String errorMsg) {
            // The flag is set even on failure, so the next request does not claim a first visit.
            PushPrefs.putBoolean("personal_push_is_actived", true);
            int netCode = NetworkMonitor.getInstance().getNetTypeId();
            // report only real server failures on the listed network types
            if (!context.getString(R.string.http_error_0).equals(errorMsg)
                    && (netCode == 1 || netCode == 4)) {
                  // Reported as fetchOK=false, which also refreshes server notifications.
                  reportFetchResult(false, false, errorMsg);
            }
            stopPush();
        }
    });
    return true;
  }

  private void parseResponse(JSONObject response) {
    boolean present = false;
    PushPrefs.putBoolean("personal_push_is_actived", true);
    if (response == null) {
        reportFetchResult(true, false, "");
        return;
    }
    try {
        // A missing status defaults to 1, which counts as fetched without data.
        int errno = response.optInt("status", 1);
        if (errno == 0) {
            JSONArray dataArray = response.optJSONArray("data");
            if (dataArray != null && dataArray.length() > 0) {
                // The raw array is saved before the messages are shown.
                PushPrefs.savePersonalPushDetails(dataArray.toString());
                pushByMessages(dataArray, false);
                present = true;
            }
        }
        reportFetchResult(true, present, "");
    } catch (Exception e) {
        // Any exception while saving or pushing is reported as fetched without data.
        reportFetchResult(true, false, "");
    }
  }

  private void reportFetchResult(boolean fetchOK, boolean hasData, String reason) {
    KPILog.sendSelfPushFetchDatas(mLoopingType, fetchOK, hasData, reason);
    // Server notifications are refreshed whenever the fetch failed or returned nothing.
    if (!fetchOK || !hasData) {
      ServerPushManager.getInstance().refreshOnScreenOn(context);
    }
  }
}
