/*
 * Strict variant of DecryptInterceptor: parseData and reparse throw a CodeThrowable for an empty
 * body, an empty data field or any code other than A0000, and the rethrow flag makes intercept
 * close the response and propagate it. On the encrypted path the body handed on is the decrypted
 * data string.
 */
package com.zalretor.android.foundation.speedy.okhttp;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalretor.android.foundation.GeneralisedAB;
import com.zalretor.android.foundation.crypto.ApiCrypto;
import com.zalretor.android.foundation.speedy.CodeThrowable;
import com.zalretor.android.foundation.speedy.Speedy;
import com.zalretor.android.lib.utils.FoundationConfig;

import org.json.JSONObject;

public class ObservableDecryptInterceptor extends DecryptInterceptor {

    public ObservableDecryptInterceptor() {
        // Makes DecryptInterceptor.intercept rethrow parse failures instead of returning the
        // original response.
        this.rethrowInterceptException = true;
    }

    @Override
    protected String parseData(String rsp) {
        if (TextUtils.isEmpty(rsp)) {
            throw CodeThrowable.NO_RESPONSE;
        }
        try {
            if (FoundationConfig.getInstance().isParamsDecrypt()) {
                return reparse(rsp);
            }
            BaseRsp br = new Gson().fromJson(rsp, BaseRsp.class);
            if (TextUtils.isEmpty(br.data)) {
                throw CodeThrowable.RESPONSE_EMPTY;
            }
            if ("U0005".equals(br.code)) {
                //需要退登
                if (Speedy.mLogoutInterface != null) {
                    Speedy.mLogoutInterface.logout();
                }
            }
            br.data = ApiCrypto.get().decrypt(br.data);
            GeneralisedAB.get().asyncSetGeneralisedAB(br.data);
            JSONObject dataJson = new JSONObject(br.data);
            // A decrypted payload without a code counts as a failure with code 3000.
            String code = dataJson.optString("code", "3000");
            if (!"A0000".equals(code)) {
                throw CodeThrowable.newInstance(code, dataJson.optString("msg", ""), br.data);
            }
            return br.data;
        } catch (Exception e) {
            // CodeThrowables raised above are rethrown as they are; any other exception, such as a
            // JSON or decrypt failure, is wrapped with its message.
            if (e instanceof CodeThrowable) {
                throw (CodeThrowable) e;
            }
            throw CodeThrowable.newAppInternalInstance(e.getMessage());
        }
    }

    @Override
    protected String reparse(String rsp) {
        if (TextUtils.isEmpty(rsp)) {
            throw CodeThrowable.NO_RESPONSE;
        }

        try {
            // Unlike the base reparse, data is not turned into a string, generalised_ab is not
            // read, and the body is returned unchanged once the code is A0000. A missing code
            // makes get throw, which ends as an app-internal error.
            JSONObject object = new JSONObject(rsp);
            String data = object.optString("data", "");
            if (TextUtils.isEmpty(data)) {
                throw CodeThrowable.RESPONSE_EMPTY;
            }

            if ("U0005".equals(object.get("code"))) {
                //需要退登
                if (Speedy.mLogoutInterface != null) {
                    Speedy.mLogoutInterface.logout();
                }
            }

            String code = object.optString("code", "");
            if (!"A0000".equals(code)) {
                throw CodeThrowable.newInstance(object.optString("code", "-1"),
                        object.optString("msg", "unknown"),
                        object.optString("data", ""));
            }
            return rsp;
        } catch (Exception e) {
            if (e instanceof CodeThrowable) {
                throw (CodeThrowable) e;
            }
            throw CodeThrowable.newAppInternalInstance(e.getMessage());
        }
    }
}
