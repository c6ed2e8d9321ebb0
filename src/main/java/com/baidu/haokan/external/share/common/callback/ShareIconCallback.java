/*
 * Turns a JSON reply into exactly one deliverIcon call. A successful reply yields its https_url,
 * or the source url when that is empty, plus its icon, or an empty string when absent, with true.
 * A null reply, a missing data object or https_url, a parse error, or any of the three failure
 * callbacks yields the source url, an empty icon and false. onSuccess is final, so subclasses only
 * decide what to do with the delivered values.
 */
package com.baidu.haokan.external.share.common.callback;

import android.text.TextUtils;

import com.baidu.haokan.external.share.common.http.handler.JsonResponseHandler2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ShareIconCallback extends JsonResponseHandler2 {
    /**
     * Fallback url passed on every failure and whenever the reply's https_url is empty.
     */
    public String sourceUrl = "";

    public ShareIconCallback(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    @Override
    public final void onSuccess(JSONObject response) {
        if (response == null) {
            deliverIcon(sourceUrl, "", false);
            return;
        }
        try {
            JSONObject data = response.getJSONObject("data");
            if (data == null) {
                deliverIcon(sourceUrl, "", false);
                return;
            }
            // getString throws JSONException when the key is missing, which sends control to the
            // catch, so a missing https_url counts as failure while an empty one still succeeds
            // with sourceUrl.
            String url = data.getString("https_url");
            if (TextUtils.isEmpty(url)) {
                url = sourceUrl;
            }
            // optString returns an empty string for a missing key, so an absent icon never fails
            // the reply.
            String iconClub = data.optString("icon");
            if (TextUtils.isEmpty(iconClub)) {
                iconClub = "";
            }
            deliverIcon(url, iconClub, true);
        } catch (JSONException e) {
            deliverIcon(sourceUrl, "", false);
        }
    }

    @Override
    public void onJsonArrayFailure(Throwable throwable, JSONArray errorResponse) {
        deliverIcon(sourceUrl, "", false);
    }

    @Override
    public void onJsonObjectFailure(Throwable throwable, JSONObject errorResponse) {
        deliverIcon(sourceUrl, "", false);
    }

    @Override
    public void onFailure(Throwable throwable, String errorResponse) {
        deliverIcon(sourceUrl, "", false);
    }

    /**
     * Receives the resolved url and icon; on any failure the source url, an empty icon and false are passed.
     */
    public abstract void deliverIcon(String url, String icon, boolean success);
}
