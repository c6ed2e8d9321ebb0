/*
 * Configures the base web dialog for one audio-related page, identified by a video id read from
 * its arguments and sent as the vid query value. Its own interceptor handles the page's "copy"
 * action by putting text on the clipboard. The nested helper gates a prize: it keeps an in-memory
 * set of video ids and a per-day, per-user counter in SharedPreferences. Callers record a shown id
 * and bump the counter separately from canShowPrize.
 */
package com.lorvidor.elvetor.jsbridge.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.ActivityHelper;
import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.lorvidor.elvetor.jsbridge.action.JsAction;
import com.lorvidor.elvetor.jsbridge.callback.JsBridgeCallback;
import com.lorvidor.elvetor.jsbridge.callback.JsCallback;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.CloudConfig;
import com.zalretor.android.chocliz.repo.data.model.Chocliz;
import com.zalretor.android.lib.util.AndroidUtil;
import com.zalretor.login.base.LoginCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedAudioWebDialog extends BaseWebDialog {
    /**
     * Stays 0 when the arguments hold a null Chocliz.
     */
    private long videoId;

    /**
     * The Chocliz is stored under "web_data_key", the key readArguments looks up.
     */
    public static FeedAudioWebDialog newInstance(Chocliz chocliz) {
        FeedAudioWebDialog dialog = new FeedAudioWebDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("web_data_key", chocliz);
        dialog.setArguments(bundle);
        return dialog;
    }

    public FeedAudioWebDialog() {
        super();
        // Dialog setup starts in the constructor, so every instance, including those made by
        // newInstance, is configured before it is shown.
        initDialog();
    }

    @Override
    protected void readArguments() {
        Bundle bundle = getArguments();
        // A missing bundle or key closes the dialog before the page is loaded.
        if (null == bundle || !bundle.containsKey("web_data_key")) {
            dismiss();
            return;
        }
        Chocliz chocliz = (Chocliz) bundle.getSerializable("web_data_key");

        if (null == chocliz) {
            return;
        }
        videoId = chocliz.cid;
    }

    @Override
    protected String getPageQuery() {
        // Example: videoId 123 gives "?vid=123"; the leading "?" is needed because buildUrl
        // appends the package parameters with "&".
        return String.format("?vid=%d", videoId);
    }

    @Override
    protected JsAction createSelfAction() {
        return new JsAction() {
            @Override
            public boolean chain(Activity activity, JSONObject jsonObject, String action,
                                 JsCallback<String> returnValueCallback, String pageTag,
                                 LoginCallback loginCallback, JsBridgeCallback presenter)
                    throws JSONException {
                // The "data" field is itself a JSON string whose "context" value is copied to the
                // clipboard; parse failures are only printed.
                if ("copy".equals(action)) {
                    String strData = jsonObject.optString("data");
                    if (TextUtils.isEmpty(strData)) {
                        return false;
                    }
                    try {
                        JSONObject jsonData = new JSONObject(strData);
                        AndroidUtil.copyToClipboard(activity,
                                jsonData.getString("context"),
                                "已复制到剪贴板");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The action returns false on every path, including after a successful copy.
                return false;
            }
        };
    }

    @Override
    protected String getPageTag() {
        return null;
    }

    @Override
    protected LoginCallback getLoginCallback() {
        return null;
    }

    @Override
    protected void onPageLoadSuccess() {

    }

    @Override
    protected void onPageLoadStart() {

    }

    @Override
    protected String getPagePath() {
        return "one-arm-bandit";
    }

    @Override
    protected String getPageUrl() {
        return "mainhost.example/one-arm-bandit/game";
    }

    /**
     * The base dialog treats any page title that lacks this text as a load failure and closes.
     */
    @Override
    protected String getErrorKeyword() {
        return "微叭";
    }


    public static class FeedAudioWebDialogHelper {

        /**
         * Held only in memory, so the set of shown ids lasts as long as the process.
         */
        private static HashSet<Long> showedVids = new HashSet<>();

        public static void recordVideoShown(long vid) {
            showedVids.add(vid);
        }

        /**
         * The key joins today's date in yyyy-MM-dd format, in the default time zone, with the
         * account uid, so the count restarts each day and for each user.
         */
        private static int getDailyCount() {
            SharedPreferences sharedPreferences = AppContextHolder.getContext().getSharedPreferences("FeedAudioWebDialogHelper", Context.MODE_PRIVATE);
            String key = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())) + AccountUtils.getUid(AppContextHolder.getContext());
            int result = sharedPreferences.getInt(key, -1);
            // When today's key is absent, all stored counts, including those of other days and
            // users, are erased and the count reads as 0.
            if (result == -1) {
                sharedPreferences.edit().clear().apply();
                result = 0;
            }
            return result;
        }

        /**
         * The toasts shown on refusal are part of the result, so callers should call this only
         * when the prize would be shown.
         */
        public static boolean canShowPrize(long vid) {
            // A status of 1 or a prize switch other than 1 refuses without a toast.
            if (ActivityHelper.getStatus() == 1) {
                return false;
            }

            if (CloudConfig.getAudioPrizeSwitch() != 1) {
                return false;
            }

            // Five prizes per day: with a count of 4 the prize is still allowed, and once
            // incrementDailyCount makes it 5, every later check refuses.
            if (getDailyCount() < 5) {
                // Each video id gets at most one prize while the process lives, once the caller
                // records it with recordVideoShown.
                if (showedVids.contains(vid)) {
                    ToastUtil.show("语音发布成功，同一个视频下发语音只有一次抽奖机会",
                            ToastUtil.LENGTH_LONG);
                    return false;
                }
                return true;
            }

            ToastUtil.show("语音发布成功，明天可继续领现金~", ToastUtil.LENGTH_LONG);
            return false;
        }

        /**
         * Unlike getDailyCount, a missing key starts from 0 here without clearing other entries.
         */
        public static void incrementDailyCount() {
            int result;
            String key;
            SharedPreferences sharedPreferences = AppContextHolder.getContext().getSharedPreferences("FeedAudioWebDialogHelper", Context.MODE_PRIVATE);
            key = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())) + AccountUtils.getUid(AppContextHolder.getContext());
            result = sharedPreferences.getInt(key, -1);
            if (result == -1) {
                result = 0;
            }
            // The stored value is one more than what was read; two callers racing could both write
            // the same number.
            sharedPreferences.edit().putInt(key, ++result).apply();
        }
    }
}
