/*
 * Builds and sends the halo list request and routes failures to a HaloListListener.
 * HaloListCallback handles the reply and calls back into this class through the static fetchList
 * to report errors. The query fields are joined into one "data" parameter and sent through
 * HttpPoolManager to the halo/list endpoint. getInstance hands out one shared instance.
 */
package com.baidu.haokan.newhaokan.view.halo.api;

import android.text.TextUtils;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloListActEntity;

public class HaloListApi {


    /**
     * The JVM initializes this holder on the first getInstance call, so INSTANCE is created lazily
     * and only once.
     */
    static class InstanceHolder {
        public static final HaloListApi INSTANCE = new HaloListApi();
    }

    /**
     * Forwards a failure to the listener through the given instance.
     */
    public static void fetchList(HaloListApi owner, String reason, HaloListListener listener) {
        // Static entry point that lets HaloListCallback reach the private notifyFailure on the
        // owner it holds.
        owner.notifyFailure(reason, listener);
    }

    public static HaloListApi getInstance() {
        return HaloListApi.InstanceHolder.INSTANCE;
    }

    /**
     * 获取halo列表
     */
    public void requestHaloList(String vid, long pn, String historyHaloId, String type, HaloListListener listener) {
        if (TextUtils.isEmpty("halo/list")) {
            notifyFailure("url is invalid", listener);
            return;
        }
        // For example, vid "v1", pn 2, historyHaloId "h" and type "t" give
        // method=post&vid=v1&pn=2&history_halo_id=h&type=t. A null argument is concatenated as the
        // text "null".
        String params = "method=post&vid=" + vid + "&pn=" + pn + "&history_halo_id=" + historyHaloId
                + "&type=" + type;
        String url = ApiConstant.getApiBase("halo/list");
        HttpPoolManager.get(url, ApiParams.buildParams("data", params), new HaloListCallback(this, listener));
    }

    /**
     * When the listener is null, the failure is dropped without any other report.
     */
    private void notifyFailure(String reason, HaloListListener listener) {
        if (listener != null) {
            listener.onFailed(reason);
        }
    }

    /**
     * 回调
     */
    public interface HaloListListener {
        /**
         * 请求成功
         */
        void onLoaded(HaloListActEntity entity);

        /**
         * 请求失败
         */
        void onFailed(String failedReason);
    }
}
