/*
 * Handles the response to the halo message list request made by HaloMsgActivity.loadData. A usable
 * response, meaning non-null with status 0 and a non-null "data" object that Gson maps to
 * HaloMsgDataEntity, updates the activity's paging state and passes the page to onLoadFinish.
 * Every other outcome, including transport failures, goes to handleError with a short reason. It
 * also stores the returned begin and end times in Preference under key 5.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.activity;

import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.net.GsonUtil;
import com.baidu.haokan.newhaokan.view.personalcenter.bean.HaloMsgDataEntity;
import com.baidu.haokan.preference.Preference;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.json.JSONObject;

public class HaloMsgActivity$3 implements JsonListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HaloMsgActivity activity;

    public HaloMsgActivity$3(HaloMsgActivity activity2) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = activity2;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.activity = activity2;
    }

    @Override // com.baidu.haokan.net.api.JsonListener
    public void onLoad(JSONObject response) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048577, this, response) != null) {
            return;
        }
        if (response == null) {
            this.activity.handleError("response is null");
            return;
        }
        // A missing "status" defaults to -1, so it is treated as an error, like any other non-zero
        // value.
        if (response.optInt("status", -1) != 0) {
            this.activity.handleError("request status != 0");
        } else {
            JSONObject data = response.optJSONObject("data");
            if (data == null) {
                this.activity.handleError("response data is null");
                return;
            }
            HaloMsgDataEntity haloMsgDataEntity = GsonUtil.fromJson(data.toString(), HaloMsgDataEntity.class);
            if (haloMsgDataEntity != null) {
                // hasMore and nextPageBeginId must be set before onLoadFinish, which reads
                // hasMore, and before the next loadData, which sends nextPageBeginId; for example,
                // getHasMore() 1 with id 120 makes the next request send index_id=120.
                this.activity.hasMore = haloMsgDataEntity.getHasMore() != 0;
                this.activity.nextPageBeginId = haloMsgDataEntity.getNextPageBeginId();
                this.activity.onLoadFinish(haloMsgDataEntity.getHaloMsgInfoList());
                long nextBeginTime = haloMsgDataEntity.getNextBeginTime();
                long nextEndTime = haloMsgDataEntity.getNextEndTime();
                // A zero begin time is not written, so a previously stored value is kept.
                if (nextBeginTime != 0) {
                    Preference.putLoadMessageBeginTime(5, String.valueOf(nextBeginTime));
                }
                // The end time is stored only when it is non-zero and more pages remain;
                // nextEndTime 500 with hasMore false stores nothing.
                if (!(nextEndTime == 0 || !this.activity.hasMore)) {
                    Preference.putLoadMessageEndTime(5, String.valueOf(nextEndTime));
                }
            } else {
                this.activity.handleError("json format error");
            }
        }
    }

    @Override // com.baidu.haokan.net.api.JsonListener
    public void onFailed(String error) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048576, this, error) != null) {
            return;
        }
        // Transport failures take the same handleError path as bad responses.
        this.activity.handleError(error);
    }
}
