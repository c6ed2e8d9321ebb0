package com.baidu.fc.sdk;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * How the landing page charges: the referrer the page is opened with, and the deferred charge
 * URL with the seconds after which it is pinged (0 or less: once the page finished rendering).
 */
public class LpParams implements Serializable {
    private static final long serialVersionUID = 1L;

    public String referUrl;
    public String deferChargeUrl;
    public double deferChargeTime;

    public static LpParams toModel(JSONObject json) {
        LpParams params = new LpParams();
        if (json != null) {
            params.referUrl = json.optString("refer_url");
            params.deferChargeUrl = json.optString("defer_charge_url");
            params.deferChargeTime = json.optDouble("defer_charge_time", 0);
        }
        return params;
    }

    public boolean hasDeferCharge() {
        return deferChargeUrl != null && deferChargeUrl.length() > 0;
    }

    /** Charged a fixed time after the page opened. */
    public boolean shouldDeferCharge() {
        return hasDeferCharge() && deferChargeTime > 0;
    }

    /** Charged when the page finished rendering. */
    public boolean shouldRenderFinishCharge() {
        return hasDeferCharge() && deferChargeTime <= 0;
    }
}
