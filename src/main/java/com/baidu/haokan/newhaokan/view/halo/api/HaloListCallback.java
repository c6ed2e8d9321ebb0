/*
 * Parses the halo list reply to a request sent by HaloListApi and reports one outcome to the
 * listener: onLoaded with a filled entity, or onFailed with a fixed reason string. Every error
 * path goes through HaloListApi.fetchList on the owner instance, which skips a null listener. The
 * data object is read twice. Gson fills the act entity, then HaloListEntity.parseHaloListData
 * reads the same JSON for the list part.
 */
package com.baidu.haokan.newhaokan.view.halo.api;

import com.baidu.haokan.net.GsonUtil;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloListActEntity;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloListEntity;

import org.json.JSONObject;

public class HaloListCallback implements JsonListener {

    public final HaloListApi owner;
    public final HaloListApi.HaloListListener listener;

    public HaloListCallback(HaloListApi owner, HaloListApi.HaloListListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onLoad(JSONObject response) {
        if (response == null) {
            HaloListApi.fetchList(owner, "response is null", listener);
        } else {
            // A missing status defaults to -1, so a reply without it is reported as a failure.
            int status = response.optInt("status", -1);
            if (status != 0) {
                HaloListApi.fetchList(owner, "request status != 0", listener);
                return;
            }
            JSONObject json = response.optJSONObject("data");
            if (json == null) {
                HaloListApi.fetchList(owner, "response data is null", listener);
                return;
            }
            // Json数据处理Bean
            HaloListActEntity entity = GsonUtil.fromJson(json.toString(), HaloListActEntity.class);
            // The list part is attached only after Gson returns an entity, so onLoaded never
            // receives an entity on which setHaloListEntity was skipped.
            if (entity != null) {
                entity.setHaloListEntity(HaloListEntity.parseHaloListData(json));
                if (listener != null) {
                    listener.onLoaded(entity);
                }
            } else {
                HaloListApi.fetchList(owner, "json format error", listener);
            }
        }
    }

    @Override
    public void onFailed(String error) {
        // The transport error text is discarded, and the listener gets only the fixed reason
        // "request onFailed".
        HaloListApi.fetchList(owner, "request onFailed", listener);
    }

}
