/*
 * Fetches the mini video detail for each vid once and hands the parsed result to a single
 * listener. addReport stores a ReportTask by vid in pendingReports and sends its request at once.
 * A vid already in the map is skipped, and entries are removed only when destroy clears the map.
 * Each response is parsed into a MiniVideoEntity, and its landDetail is also copied onto the
 * caller's payload when that payload is a BaseEntity. Once destroy has set its flag, later
 * responses no longer reach the listener.
 */
package com.baidu.haokan.app.feature.land;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.entity.BaseEntity;
import com.baidu.haokan.app.entity.PhoneInfoEntity;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.minivideo.index.entity.MiniVideoEntity;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.GsonUtil;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.rm.utils.PreferenceUtils2;

import java.util.HashMap;

import org.json.JSONObject;

public class DetailLogReporter {
    public Context mContext;
    /**
     * Maps each vid to its ReportTask and is touched only under this object's lock, in addReport
     * and destroy.
     */
    public HashMap<String, Object> pendingReports = new HashMap<>();
    /**
     * Read by deliver without the lock; volatile makes destroy's write visible to whichever thread
     * delivers a response.
     */
    public volatile boolean destroyed = false;
    public Listener listener;

    /**
     * Told when the detail of a reported item arrives (entity = the detail, or null when it could
     * not be had).
     */
    public interface Listener {
        default void onInteractionChanged(BaseEntity entity, String addition) {
        }
    }

    public DetailLogReporter(Context context) {
        this.mContext = context;
    }

    public void addReport(String vid, Object payload, String extContent) {
        // The check and the insert share one lock, so two calls with the same vid start only one
        // request.
        synchronized (this) {
            if (!this.pendingReports.containsKey(vid)) {
                ReportTask reportTask = new ReportTask(vid, payload, extContent);
                this.pendingReports.put(vid, reportTask);
                reportTask.send();
            }
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void destroy() {
        // The flag is set before the map is cleared, so any response that arrives from then on is
        // already suppressed.
        this.destroyed = true;
        synchronized (this) {
            this.pendingReports.clear();
        }
    }

    private class ReportTask {
        public Object payload;
        public String mVid;
        public String mExtContent;

        public ReportTask(String vid, Object payload, String extContent) {
            this.mVid = vid;
            this.payload = payload;
            this.mExtContent = extContent;
        }

        /**
         * Asks the mini API's videodetail for the item ({"tplName", "content"}, as the feed gives
         * it, its content carrying the page's detail: shareInfo, commentInfo, countInfo, ...). The
         * detail becomes the payload's landDetail; the listener gets the item, or null.
         */
        public void send() {
            StringBuilder sb = new StringBuilder();
            // Produces a query such as vid=v1&ext_content=x&mobileOperator=y, and the whole string
            // becomes the value of the videodetail parameter.
            sb.append("vid=" + this.mVid);
            if (!TextUtils.isEmpty(this.mExtContent)) {
                sb.append("&ext_content=" + this.mExtContent);
                // Emptied after use, so a later send of the same task would leave ext_content out.
                this.mExtContent = "";
            }
            String phoneInfoJson = PreferenceUtils2.getString("phone_info");
            // The operator is added only for a logged-in user whose stored phone_info JSON parses
            // to an entity.
            if (!TextUtils.isEmpty(phoneInfoJson) && UserEntity.get().isLogin()) {
                PhoneInfoEntity phoneInfoEntity = GsonUtil.fromJson(phoneInfoJson, PhoneInfoEntity.class);
                if (phoneInfoEntity != null) {
                    sb.append("&mobileOperator=" + phoneInfoEntity.mobileOpertor);
                }
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("videodetail", sb.toString());
            HttpPoolManager.request(ApiConstant.getMiniApiBase(), params, new JsonListener() {
                @Override
                public void onLoad(JSONObject json) {
                    // A null response or a missing videodetail or data object leaves data null,
                    // and result is checked before anything is applied.
                    JSONObject answer = json == null ? null : json.optJSONObject("videodetail");
                    JSONObject data = answer == null ? null : answer.optJSONObject("data");
                    MiniVideoEntity result = MiniVideoEntity.parseItem(data);
                    if (result != null) {
                        result.landDetail = GsonUtil.fromJson(data.optJSONObject("content").toString(), LandDetailData.class);
                        if (payload instanceof BaseEntity) {
                            ((BaseEntity) payload).landDetail = result.landDetail;
                        }
                    }
                    // Reached on success and on failure alike, so the listener gets null both for
                    // a failed request and for an item that did not parse.
                    deliver(result);
                }

                @Override
                public void onFailed(String msg) {
                    deliver(null);
                }
            });
        }

        void deliver(BaseEntity result) {
            if (!destroyed && listener != null) {
                listener.onInteractionChanged(result, mVid);
            }
        }
    }
}
