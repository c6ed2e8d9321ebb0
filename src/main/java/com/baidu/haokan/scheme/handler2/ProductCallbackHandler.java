/*
 * Routes a payment scheme to LiveRouter. Without a callback value it opens payment directly.
 * Otherwise it registers a PayResultCallback that turns the result JSON into a status, a message
 * and a params object, then sends them back through dispatchCallback with the "callback" key.
 * CallbackRequest carries the callback name, the translucent flag and the from value to the
 * router.
 */
package com.baidu.haokan.scheme.handler2;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.live.LiveRouter;
import com.baidu.haokan.live.PayResultCallback;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

import org.json.JSONObject;

public class ProductCallbackHandler extends BaseSchemeMatcher {

    /**
     * schemeBuilder is final because the anonymous PayResultCallback below captures it to dispatch
     * the result later.
     */
    @Override
    public boolean handle(Context context, final SchemeBuilder schemeBuilder) {
        if (context == null || schemeBuilder == null) {
            return false;
        }
        String callback = schemeBuilder.getExtraValue("callback", "");
        String isTranslucent = schemeBuilder.getExtraValue("is_translucent", "");
        String from = schemeBuilder.getExtraValue("from", "");

        CallbackRequest request = new CallbackRequest();
        request.callback = callback;
        // Only the exact string "1" makes the request translucent; an empty or any other value
        // gives false.
        request.translucent = TextUtils.equals(isTranslucent, "1");
        request.from = from;
        if(TextUtils.isEmpty(callback)) {
            LiveRouter.openPay(context, request);
        } else {
            LiveRouter.openPayWithCallback(context, request, new PayResultCallback() {
                @Override
                public void onCallback(JSONObject jsonObject) {
                    // A null result is dropped, and nothing is dispatched.
                    if(jsonObject == null)
                        return;

                    try {
                        // Missing fields fall back to status 0 and empty strings, and empty
                        // strings keep those keys out of params. For example, a result holding
                        // only productId and status 1 dispatches status 1, an empty message, and
                        // params with just productId.
                        int status = jsonObject.optInt("status", 0);
                        String message = jsonObject.optString("message");
                        String productId = jsonObject.optString("productId");
                        String total = jsonObject.optString("total");
                        String transitionId = jsonObject.optString("transitionId");

                        JSONObject params = new JSONObject();
                        if(!TextUtils.isEmpty(productId))
                            params.put("productId", productId);
                        if(!TextUtils.isEmpty(total))
                            params.put("total", total);
                        if(!TextUtils.isEmpty(transitionId))
                            params.put("transitionId", transitionId);

                        dispatchCallback(schemeBuilder, status, message, params, "callback");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return true;
    }

    public static class CallbackRequest {
        public String callback;
        public boolean translucent;
        public String from;
    }
}
