/*
 * Exposes a static entry point over WebServiceUtils, which does all the network work. init writes
 * the product id, bduss, cuid and client id into WebServiceUtils' shared static fields. The ad,
 * task and ubc requests read those fields when they build their query string or Cookie header, so
 * init should run before those calls. Each fetch or report method forwards to one asynchronous
 * WebServiceUtils request, which later hands its outcome to a ResultCallback. reportGdtStatistics
 * first posts a ubc event matching the request's subtype and then sends the statistics request
 * itself.
 */
package com.baidu.adsdk.sdkpackage;

import android.content.Context;

import com.baidu.adsdk.sdkpackage.entity.BaseGdtStatisticsReq;
import com.baidu.adsdk.sdkpackage.entity.GdtClickUpdateReq;
import com.baidu.adsdk.sdkpackage.entity.GdtImpressionUpdateReq;
import com.baidu.adsdk.sdkpackage.entity.GdtResp;
import com.baidu.adsdk.sdkpackage.entity.GdtVideoViewUpdateReq;
import com.baidu.adsdk.sdkpackage.entity.GetAdMaterialsResp;
import com.baidu.adsdk.sdkpackage.entity.GetTaskRewardResp;
import com.baidu.adsdk.sdkpackage.entity.TaskActiveResp;
import com.baidu.adsdk.sdkpackage.entity.UbcResp;
import com.baidu.adsdk.sdkpackage.util.AdLogger;

public class AdSdkApi {
    /**
     * Overwrites shared static state. A later call changes only requests built after it, because
     * each request copies these values into its URL and headers when it is created.
     */
    public static void init(int productid, String bduss, String cuid, String clientId) {
        WebServiceUtils.bduss = bduss;
        WebServiceUtils.cuid = cuid;
        WebServiceUtils.clientId = clientId;
        WebServiceUtils.productId = productid;
    }

    public static void fetchAdMaterials(Context context, String tid, String type, final ResultCallback<GetAdMaterialsResp> callback) {
        WebServiceUtils.requestAdMaterials(context, tid, type, callback);
    }

    public static void fetchTaskActive(String taskId, ResultCallback<TaskActiveResp> callback) {
        WebServiceUtils.requestTaskActive(taskId, callback);
    }

    public static void fetchTaskReward(String taskId, String subTaskId, String rewardType, String rewardVideoPkg, String rewardVideoDrawKey, String date, ResultCallback<GetTaskRewardResp> callback) {
        WebServiceUtils.requestTaskReward(taskId, subTaskId, rewardType, rewardVideoPkg, rewardVideoDrawKey, date, callback);
    }

    /**
     * ubc埋点
     */
    public static void reportUbc(int type, String actionData, ResultCallback<UbcResp> callback) {
        WebServiceUtils.postUbc(type, actionData, callback);
    }

    /**
     * 广点通渠道上报
     */
    public static void reportGdtStatistics(Context context, BaseGdtStatisticsReq baseGdtStatisticsReq, ResultCallback<GdtResp> callback) {
        // The ubc event is best effort: any exception while building or posting it is logged here,
        // and the statistics request below is still sent.
        try {
            String viewId = baseGdtStatisticsReq.getViewId();
            // Impressions send "show_clk" and video views send "end_clk", both with action type
            // -1, which leaves p3 blank. Clicks send "da_clk" with the click's type, so p3 becomes
            // "link" for 0 and "download" for any other value. Other subclasses send no event, and
            // every event passes a null callback, so its outcome is ignored.
            if (baseGdtStatisticsReq instanceof GdtImpressionUpdateReq) {
                reportUbc(1, WebServiceUtils.buildUbcPayload(context, "show_clk", -1, viewId), null);
            } else if (baseGdtStatisticsReq instanceof GdtClickUpdateReq) {
                reportUbc(1, WebServiceUtils.buildUbcPayload(context, "da_clk", ((GdtClickUpdateReq) baseGdtStatisticsReq).type, viewId), null);
            } else if (baseGdtStatisticsReq instanceof GdtVideoViewUpdateReq) {
                reportUbc(1, WebServiceUtils.buildUbcPayload(context, "end_clk", -1, viewId), null);
            }
        } catch (Exception e) {
            AdLogger.e("BdAdSdk", "gdtStatistics send ubc req failed", e);
        }
        WebServiceUtils.requestGdtStatistics(baseGdtStatisticsReq, callback);
    }

    /**
     * succ is true only when the body parsed and its error code is zero. On a network or parse
     * failure the response is null, and on a nonzero code it is the parsed bean. OkHttp runs this
     * on its background callback thread, not the main thread.
     */
    public interface ResultCallback<T> {
        void onResult(boolean succ, T response);
    }
}
