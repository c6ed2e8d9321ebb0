/*
 * SpeedyCallback turns a Retrofit BaseRsp response into an RspCall result, doing the work on
 * Speedy.EXECUTOR. It checks the HTTP status, the outer code and the data field in that order.
 * Then it either uses the fields as received or decrypts data with ApiCrypto into a JSON envelope
 * that has its own code, msg, data and time. Data is passed as a String or converted with Gson to
 * RspCall's type. Each outcome goes through speedy.onReturn or speedy.onError, which hand it to
 * the main thread. Each instance serves one request and may re-enqueue that request once after a
 * token error.
 */
package com.zalretor.android.foundation.speedy;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zalretor.android.foundation.GeneralisedAB;
import com.zalretor.android.foundation.crypto.ApiCrypto;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.foundation.ticket.TicketManager;
import com.zalretor.android.lib.utils.FoundationConfig;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 返回结果处理
 */
class SpeedyCallback implements Callback<BaseRsp> {

    final Speedy speedy;
    final RspCall rspCall;
    final Call reqCall;
    /**
     * tokenRetried is set on the first "T0001" response, so a second token error becomes an error
     * instead of another resend.
     */
    private boolean tokenRetried;

    SpeedyCallback(Speedy speedy, RspCall rspCall, Call reqCall) {
        this.speedy = speedy;
        this.rspCall = rspCall;
        this.reqCall = reqCall;
    }

    @Override
    public void onResponse(Call<BaseRsp> call, Response<BaseRsp> response) {
        // Parsing and decryption are moved off the thread Retrofit delivers on.
        Speedy.EXECUTOR.execute(() -> {
            if (response.isSuccessful()) {
                BaseRsp mBaseRsp = response.body();
                try {
                    // A successful HTTP status with a null body is reported as ERROR_NO_RESPONSE
                    // ("1002").
                    if (mBaseRsp == null) {
                        CodeThrowable throwable = CodeThrowable.newInstance(Speedy.SpeedyErrorCode.ERROR_NO_RESPONSE, "request failed,no response");
                        speedy.onError(rspCall, throwable);
                        return;
                    }
                    String code = mBaseRsp.code;

                    // A null outer code skips every server-code check and goes straight to the
                    // data check.
                    if (code != null) {
                        if ("T0001".equals(code)) {
                            // The token is cleared and a clone is resent once with this same
                            // callback. If the token error comes again, the caller gets an error.
                            TicketManager.get().clearToken();
                            if (!tokenRetried) {
                                tokenRetried = true;
                                // token失效后重新发起请求
                                reqCall.clone().enqueue(SpeedyCallback.this);
                                return;
                            }
                            final CodeThrowable throwable = CodeThrowable.newInstance(code, "request failed,token error");
                            speedy.onError(rspCall, throwable);
                            return;
                        } else if ("U0005".equals(code)) {
                            // The error is posted before the logout hook runs, so the caller's
                            // onError is queued first.
                            CodeThrowable throwable = CodeThrowable.newInstance(code, "need relogin!");
                            speedy.onError(rspCall, throwable);
                            if (Speedy.mLogoutInterface != null) {
                                Speedy.mLogoutInterface.logout();
                            }
                            return;
                        } else if (!"A0000".equals(code)) {
                            // Any code other than "A0000" becomes an error carrying the server's
                            // msg. "P0001" also logs the request URL.
                            if (code.equals("P0001")) {
                                Log.e("red_wolf", reqCall.request().url().toString());
                            }
                            CodeThrowable throwable = CodeThrowable.newInstance(code, mBaseRsp.msg);
                            speedy.onError(rspCall, throwable);
                            return;
                        }
                    }

                    // Even with code "A0000", null or empty data is reported as
                    // ERROR_RESPONSE_EMPTY ("1003").
                    if (TextUtils.isEmpty(mBaseRsp.data)) {
                        CodeThrowable throwable = CodeThrowable.newInstance(Speedy.SpeedyErrorCode.ERROR_RESPONSE_EMPTY
                                , "request failed,response empty ");
                        speedy.onError(rspCall, throwable);
                        return;
                    }

                    long time;
                    String decryptData, msg;

                    // When this flag is true, data, msg, code and time are taken as received.
                    // Otherwise data is decrypted and the envelope inside supplies them.
                    if (FoundationConfig.getInstance().isParamsDecrypt()) {
                        decryptData = mBaseRsp.data;
                        msg = mBaseRsp.msg;
                        code = mBaseRsp.code;

                        // code here is "A0000" or null. A null outer code is reported now as an
                        // error with a null code.
                        if (!isResponseRight(code, msg)) return;

                        time = mBaseRsp.time;
                    } else {
                        // Decryption or JSON parsing failures are caught below and reported as
                        // ERROR_APP_INTERNAL ("3000").
                        decryptData = ApiCrypto.get().decrypt(mBaseRsp.data);
                        JSONObject rTmp = new JSONObject(decryptData);
                        decryptData = rTmp.optString("data");
                        msg = rTmp.optString("msg");
                        code = rTmp.optString("code");

                        // The decrypted envelope's own "U0005" is handled like the outer one.
                        if ("U0005".equals(code)) {
                            CodeThrowable throwable = CodeThrowable.newInstance(code, "need relogin!");
                            speedy.onError(rspCall, throwable);
                            if (Speedy.mLogoutInterface != null) {
                                Speedy.mLogoutInterface.logout();
                            }
                            return;
                        }

                        // The generalised_ab value is stored before the code check, so it is
                        // stored even on error responses; optString gives "" when the key is
                        // missing.
                        GeneralisedAB.get().setGeneralisedAB(rTmp.optString("generalised_ab"));
                        if (!isResponseRight(code, msg)) return;

                        time = rTmp.optLong("time");

                        //服务器时间戳只取一次
                        if (time > 0 && (time + "").length() == 10 && Speedy.serverTime < 0) {
                            Speedy.serverTime = time;
                            Speedy.localTime = System.currentTimeMillis() / 1000l;
                            if (Speedy.openLog) {
                                Log.e("dev_user", "server time = " + time);
                            }
                        }
                    }

                    RealRsp realRsp;
                    // For a String target, data is delivered unparsed, so callers can process it
                    // themselves.
                    if (rspCall.getT() == String.class) {
                        realRsp = new RealRsp(msg, code, time, decryptData);
                        speedy.onReturn(rspCall, realRsp);
                        return;
                    }

                    /**
                     * 非String类型的Rsp在此用Gson解析，如果需要对Rsp.data做特别处理，需要把Rsp泛型处理成String类型
                     */
                    Gson gson = new Gson();
                    // A JSON mismatch with the target type throws and is reported as
                    // ERROR_APP_INTERNAL.
                    realRsp = new RealRsp(msg, code, time, gson.fromJson(decryptData, rspCall.getT()));
                    speedy.onReturn(rspCall, realRsp);
                } catch (Exception e) {
                    CodeThrowable throwable = CodeThrowable.newInstance(Speedy.SpeedyErrorCode.ERROR_APP_INTERNAL, "request failed,app internal error " + e.getMessage());
                    speedy.onError(rspCall, throwable);
                }
            } else {
                // A non-2xx response uses the HTTP status as its code, for example "404".
                CodeThrowable throwable = CodeThrowable.newInstance(response.code() + "", "request failed,http error");
                speedy.onError(rspCall, throwable);
            }
        });
    }

    boolean isResponseRight(String code, String msg) {
        // This returns true only for "A0000". Otherwise it posts the error itself, so callers only
        // need to return.
        if ("A0000".equals(code)) {
            return true;
        } else {
            CodeThrowable throwable = CodeThrowable.newInstance(code, msg);
            throwable.code = code;
            speedy.onError(rspCall, throwable);
            return false;
        }
    }

    @Override
    public void onFailure(Call<BaseRsp> call, Throwable t) {
        // onFailure runs without EXECUTOR. Any transport failure becomes ERROR_CONNECTION
        // ("2000"), with the cause's message appended.
        CodeThrowable throwable = CodeThrowable.newInstance(Speedy.SpeedyErrorCode.ERROR_CONNECTION, "request failed,network error " + t.getMessage());
        speedy.onError(rspCall, throwable);
    }

}
