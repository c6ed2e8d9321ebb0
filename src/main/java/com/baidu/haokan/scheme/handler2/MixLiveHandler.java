/*
 * Opens a mixed live media page. It reads room_id and source, serializes the scheme extras into a
 * JSON string, and passes them with the scheme Uri to LiveRouter.openLiveMedia. Young mode shows a
 * notice toast instead and still returns true.
 */
package com.baidu.haokan.scheme.handler2;

import android.content.Context;
import android.os.Bundle;

import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.live.LiveRouter;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MixLiveHandler extends BaseSchemeMatcher {
    @Override
    public boolean handle(Context context, SchemeBuilder schemeBuilder) {
        if (context == null || schemeBuilder == null) {
            return false;
        }
        if (YoungModeManager.getInstance().isYoungMode()) {
            MToast.showToastMessage(R.string.youngmode_live_notice);
            return true;
        }
        openMixLive(context, schemeBuilder);
        return true;
    }

    private void openMixLive(Context context, SchemeBuilder schemeBuilder) {
        if (schemeBuilder != null){
            String room_id = schemeBuilder.getExtraValue("room_id");
            String source = schemeBuilder.getExtraValue("source");
            String extra = toJson(schemeBuilder.getExtra());
            // The URI string is only logged; the router receives the Uri object itself.
            String normalizedScheme = schemeBuilder.getUri().toString();
            LogUtils.d("VeloceHostImpl", "mix scheme: " + normalizedScheme);
            LiveRouter.openLiveMedia(context, room_id, source, extra,schemeBuilder.getUri());
        }
    }

    /**
     * Copies each Bundle entry into a JSON field via getString. A null or empty Bundle yields an
     * empty string rather than "{}". An entry whose value is not a String reads as null, and
     * putting null leaves that key out of the JSON.
     */
    private String toJson(Bundle bundle) {
        if (bundle == null || bundle.isEmpty()) {
            return "";
        }
        JSONObject result = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                result.put(key, bundle.getString(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }
}
