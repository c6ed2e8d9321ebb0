/*
 * Wraps the two network calls of the barrage feature: Fetcher requests a page of barrages around a
 * play position and passes the parsed result to a PageCallback, while Sender posts one new barrage
 * and reports back through SendListener. Both build their query as one ampersand-joined string
 * sent under the "data" key. Both get their answers asynchronously through a JsonListener handed
 * to HttpPoolManager. Sender also shows toasts for each outcome and, on one status value, logs the
 * user out and opens the login screen.
 */
package com.baidu.haokan.app.hkvideoplayer.barrage.api;

import android.text.TextUtils;

import com.baidu.barrage.pager.data.callback.PageCallback;
import com.baidu.barrage.pager.data.BarrageData;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.setting.SettingsManager;
import com.baidu.haokan.app.hkvideoplayer.barrage.model.BarrageDataParser;
import com.baidu.haokan.app.hkvideoplayer.barrage.model.BarrageModel;
import com.baidu.haokan.external.login.LoginManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.rm.utils.UrlUtils;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;

import java.util.HashMap;

public class BarrageApi {

    /**
     * Callbacks for Sender.send: onStart fires before the request goes out, then the response
     * handler calls onSuccess or onError.
     */
    public interface SendListener {
        void onStart();
        void onSuccess(BarrageModel barrageModel);
        /**
         * errno is the server status as text, "4000" when the body, its data object or the parsed
         * model is missing, or "-1" when the request itself failed.
         */
        void onError(String errno, String errorMsg);
    }

    public static class Fetcher {
        /**
         * playAt is passed through unchanged, unlike Sender, which divides it by 1000. Transport
         * failures and bad codes both reach the callback as the same "error" string, so callers
         * can't tell them apart.
         */
        public static void fetch(String vid, long playAt, int interval,
                                 int isGuide, int needRecommend,
                                 final PageCallback callback) {
            // vid is appended as it is, without the encoding that Sender applies to content.
            StringBuffer url = new StringBuffer();
            url.append("vid=")
                    .append(vid)
                    .append("&playat=")
                    .append(playAt)
                    .append("&interval=")
                    .append(interval)
                    .append("&isGuide=")
                    .append(isGuide)
                    .append("&needRecommend=")
                    .append(needRecommend);

            HashMap<String, String> params = new HashMap<>();
            params.put("data", url.toString());

            HttpPoolManager.request(ApiConstant.getApiBase("danmu/list"), params, new JsonListener() {
                @Override
                public void onLoad(JSONObject josnObj) {
                    BarrageData<BarrageModel> data = new BarrageDataParser();
                    data.parseFromJson(josnObj);
                    // A missing code counts as failure, so only an explicit 0 reaches onSuccess.
                    if (data.getCode() == null || data.getCode() != 0) {
                        callback.onFailure("error");
                    } else {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailed(String failMsg) {
                    callback.onFailure("error");
                }
            });
        }
    }

    public static class Sender {
        /**
         * When content or vid is empty nothing happens at all, not even onStart; listener may be
         * null on every path.
         */
        public static void send(String vid, long playAt, String content, final SendListener listener) {
            if (!TextUtils.isEmpty(content)
                    && !TextUtils.isEmpty(vid)) {
                StringBuffer url = new StringBuffer();
                url.append("method=post")
                        .append("&vid=")
                        .append(vid)
                        .append("&playat=")
                        .append(playAt / 1000)
                        .append("&content=")
                        .append(UrlUtils.encodeUrl(content));

                if (listener != null) {
                    listener.onStart();
                }

                // Both messages are read before the request so the anonymous listener can use them
                // as finals; failMsg is the fallback text for the error paths below.
                final String failMsg = Application.get().getResources().getString(R.string.barrage_send_fail);
                final String successMsg = Application.get().getResources().getString(R.string.barrage_send_success);
                HttpPoolManager.request(ApiConstant.getApiBase("danmu/add"), ApiParams.of("data", url.toString()), new JsonListener() {
                    @Override
                    public void onLoad(JSONObject josnObj) {
                        if (josnObj == null) {
                            if (listener != null) {
                                listener.onError("4000", failMsg);
                            }
                            MToast.showToastMessage(failMsg);
                            return;
                        }
                        // optInt yields 0 when status is absent, so a body without status is
                        // treated as success and goes on to the data check.
                        int status = josnObj.optInt("status");
                        if (status != 0) {
                            String msg = josnObj.optString("msg");
                            if (listener != null) {
                                listener.onError("" + status, msg);
                            }

                            // Status 832 clears the local login and opens the login screen instead
                            // of toasting the server message.
                            if (status == 832) {
                                UserEntity.get().logout();
                                SettingsManager.getInstance().sendExitLogin();
                                LoginManager.openMainLogin(Application.get(),
                                        Application.get().getResources().getString(R.string.login_invalid));
                            } else {
                                MToast.showToastMessage(msg);
                            }
                            return;
                        }
                        JSONObject object = josnObj.optJSONObject("data");
                        if (object == null) {
                            if (listener != null) {
                                listener.onError("4000", failMsg);
                            }
                            MToast.showToastMessage(failMsg);
                            return;
                        }
                        BarrageModel model = BarrageModel.fromJson(object, 0);
                        if (model == null) {
                            if (listener != null) {
                                listener.onError("4000", failMsg);
                            }
                            MToast.showToastMessage(failMsg);
                        } else {
                            if (listener != null) {
                                listener.onSuccess(model);
                            }
                            MToast.showToastMessage(successMsg);
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        // An empty transport message is replaced by failMsg, so neither the toast
                        // nor onError carries blank text.
                        String msg = errorMsg;
                        if (TextUtils.isEmpty(errorMsg)) {
                            msg = failMsg;
                        }
                        if (listener != null) {
                            listener.onError("-1", msg);
                        }
                        MToast.showToastMessage(msg);
                    }
                });
            }
        }
    }

}
