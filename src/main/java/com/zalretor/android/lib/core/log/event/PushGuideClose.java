/*
 * Builds a push-guide close event whose body carries a running count of closes kept in shared
 * preferences. The Back source has its own counter, and all other sources share a second one. The
 * constructor bumps and stores the count, so each instance counts as one close.
 */
package com.zalretor.android.lib.core.log.event;

import android.content.Context;

import com.lorvidor.elvetor.commonlib.ActivityHelper;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class PushGuideClose implements ILogEvent {

    private JSONObject body;

    public PushGuideClose(Context context, EMConstant.PushGuideCloseSource source) {
        body = new JSONObject();
        try {
            // The stored string must parse as a decimal integer. For example, a stored "2" becomes
            // times 3, which is written back as "3" before the body is filled.
            int times = Integer.parseInt(ActivityHelper.getSpValue(context, "SP_PUSH_GUIDE", source
                    == EMConstant.PushGuideCloseSource.Back ? "p_g_c_b_n" : "p_g_c_c_n"), 10);
            times++;
            ActivityHelper.putSpValue(context, "SP_PUSH_GUIDE",
                    source == EMConstant.PushGuideCloseSource.Back ? "p_g_c_b_n" : "p_g_c_c_n",
                    String.valueOf(times));

            body.put("times", times);
            body.put("source", source.toString());
            // The time is in whole seconds since the epoch.
            body.put("time", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "push_guide_close";
    }
}
