/*
 * Forwards a live-activity scheme to LiveRouter.openShowMaster, packing the live_activity_type and
 * extra query values into one JSON string. In young mode it only shows a notice toast.
 */
package com.baidu.haokan.scheme.handler2;

import android.content.Context;

import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.live.LiveRouter;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.lorvidor.elvetor.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveActivityHandler extends BaseSchemeMatcher {

    @Override
    public boolean handle(Context context, SchemeBuilder schemeBuilder) {
        if (context == null || schemeBuilder == null) {
            return false;
        }
        if (YoungModeManager.getInstance().isYoungMode()) {
            MToast.showToastMessage(R.string.youngmode_live_notice);
            return true;
        }
        // Missing values default to empty strings, so the JSON carries both keys even when neither
        // is in the scheme, each with an empty value.
        String live_activity_type = schemeBuilder.getExtraValue("live_activity_type", "");
        String extra = schemeBuilder.getExtraValue("extra", "");
        String extraData = "";
        try {
            JSONObject object = new JSONObject();
            object.put("live_activity_type", live_activity_type);
            object.put("extra", extra);
            extraData = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LiveRouter.openShowMaster(context, extraData);
        return true;
    }
}
