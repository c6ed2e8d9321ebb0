/*
 * Requests one real-time splash ad from the bes/realtimebes endpoint and pulls out the ad object
 * as a JSON string. load marks the model busy, builds parameters from the ad environment, and
 * hands a SplashAdCallback to the HTTP pool. That callback later calls parseResponse and clears
 * isLoading, unless the cancelled flag is set.
 */
package com.baidu.haokan.app.feature.splash.cache;

import android.content.Context;

import com.baidu.fc.devkit.NetworkUtils;
import com.baidu.fc.sdk.AdEnvironment;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.http.HttpPoolManager;

import java.util.HashMap;

import org.json.JSONObject;

public class SplashAdModel extends SubscribeModel.BaseRequest {

    /**
     * Both checks read the same cancelled flag, which cancel() sets.
     */
    public static boolean isStopped(SplashAdModel model) {
        return model.cancelled;
    }

    public static boolean isStoppedOnFailure(SplashAdModel model) {
        return model.cancelled;
    }

    public SplashAdModel() {
        apiPath = "bes/realtimebes";
    }

    @Override
    public HashMap<String, String> buildParams() {
        int operatorType = NetworkUtils.getOperatorType(AdEnvironment.instance.get().getContext());
        String androidId = AdEnvironment.instance.get().getUserId();
        HashMap<String, String> params = new HashMap<>();
        // All values travel packed in one "data" parameter; for example, user id abc on operator
        // type 2 gives "method=post&android_id=abc&operator_type=2".
        params.put("data", "method=post&android_id=" + androidId + "&operator_type=" + operatorType);
        return params;
    }

    @Override
    public <T> T parseResponse(Object object) throws Exception {
        JSONObject data = (JSONObject) object;
        if (data != null) {
            // org.json's getJSONObject throws if "ad" is missing, and the callback reports that as
            // a failure.
            JSONObject ad = data.getJSONObject("ad");
            if (ad != null
                    && ad.has("id")) {
                return (T)ad.toString();
            }
        }

        // A null data object, or an ad without an id, yields an empty string rather than null.
        return (T)"";
    }

    @Override
    public void load(Context context, SubscribeModel.SubscribeCallback subscribeListener) {
        // isLoading is set before the parameter check, so a null parameter map returns with the
        // flag still set.
        isLoading = true;
        HashMap<String, String> params = buildParams();
        if (params == null) {
            return;
        }

        HttpPoolManager.get(ApiConstant.getApiBase(apiPath), params, new SplashAdCallback(this, subscribeListener));
    }
}
