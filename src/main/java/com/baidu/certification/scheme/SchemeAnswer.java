/*
 * Handles commands a verification page sends as bdrm URLs. parseCertificationScheme parses the
 * string with SchemeParse, normalizes scheme, host and path through SchemeUtils, and dispatches to
 * close or CUID handling, returning true only for those two commands. Replies reach the page
 * through the callback attached to the parse, as JavaScript built by SchemeUtils.format2Js from a
 * status, a message and a data object.
 */
package com.baidu.certification.scheme;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.certification.R;
import com.baidu.certification.SecondCertificationSdk;
import com.baidu.certification.activity.CertificationActivity;
import com.baidu.certification.utils.SchemeUtils;

import org.json.JSONObject;

public class SchemeAnswer {

    public static final String CLOSE_WEB = "bdrm://webview/close";
    public static final String GET_CUID = "bdrm://utils/getCUID";

    public boolean parseCertificationScheme(Context context, String scheme, SchemeParseCallBack schemeParseCallBack) {
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        SchemeParse schemeParse = new SchemeParse(scheme);
        schemeParse.callback(schemeParseCallBack);
        if (schemeParse.getUri() == null) {
            return false;
        }
        String modelName = SchemeUtils.format2SchemeStr(schemeParse.getUri().getScheme(),
                schemeParse.getUri().getHost(), schemeParse.getUri().getPath());
        if (TextUtils.equals(CLOSE_WEB, modelName)) {
            processCloseWebActivity(context, schemeParse);
            return true;
        }
        // The CUID is null when no SecondCertification instance exists; the reply still reports
        // status 0, but without a data key, since JSONObject.put with a null value removes the
        // key.
        if (TextUtils.equals(GET_CUID, modelName)) {
            JSONObject jsonObject = SecondCertificationSdk.get().getCUID();
            handleJsCallback(schemeParse, 0, context.getResources().getString(R.string.certification_get_success),
                    jsonObject);
            return true;
        }
        return false;
    }

    /**
     * Only a close sent from CertificationActivity counts: it finishes the screen and, when the
     * page's type parameter matches CERTIFICATION_TYPE, saves the token and reports success, or
     * reports failure if the token is empty. Other types close without notifying listeners. Any
     * other context gets status 902 and nothing is closed.
     */
    private void processCloseWebActivity( Context context, SchemeParse schemeParse) {
        if ( context instanceof CertificationActivity) {
            CertificationActivity activity = (CertificationActivity) context;
            activity.finish();
            if (schemeParse.getExtra() != null) {
                Bundle bundle = schemeParse.getExtra();
                String type = bundle.getString("type", "");
                if (TextUtils.equals(SecondCertificationSdk.CERTIFICATION_TYPE, type)) {
                    String token = bundle.getString(SecondCertificationSdk.CERTIFICATION_TOKEN, "");
                    if (!TextUtils.isEmpty(token)) {
                        SecondCertificationSdk.get().saveCertificationToken(token);
                        SecondCertificationSdk.get().notifyClearAllListener(true, token);
                    } else {
                        SecondCertificationSdk.get().notifyClearAllListener(false, "");
                    }
                }
            }
            handleJsCallback(schemeParse, 0, context.getResources().getString(R.string.certification_success),
                    new JSONObject());
        } else {
            handleJsCallback(schemeParse, 902,
                    context.getResources().getString(R.string.certification_is_not_web_view_call), new JSONObject());
        }
    }

    /**
     * Replies only when both a callback and a callback id, read from the page's parameters under
     * keyCallBack, exist; otherwise the page gets no answer. JSON errors are printed and
     * swallowed.
     */
    public void handleJsCallback(SchemeParse schemeParse, int status, String msg, JSONObject data, String keyCallBack) {
        String callBackId = schemeParse.getExtraValue(keyCallBack);
        SchemeParseCallBack callBack = schemeParse.getCallback();
        if (callBack == null || TextUtils.isEmpty(callBackId)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", status);
            jsonObject.put("message", msg);
            jsonObject.put("data", data);
            callBack.onResult(schemeParse, SchemeUtils.format2Js(callBackId, jsonObject.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the parameter named "callback" as the reply id.
     */
    public void handleJsCallback(SchemeParse schemeParse, int status, String msg, JSONObject data) {
        handleJsCallback(schemeParse, status, msg, data, "callback");
    }
}
