/*
 * Makes requests wait for a single shared second verification. needVerify asks the certification
 * SDK for a link in the response headers and stores it in verifyUrl. verify then passes the
 * request's token and callback to waitForVerify, which either runs the callback at once or queues
 * it and makes sure a certification is running. The SDK's success or failure reaches finishVerify
 * through notifyVerifyResult; finishVerify clears verifying, drains the whole queue with execute
 * or onError, and reports the outcome. These methods change verifyUrl, verifying and
 * pendingCallbacks only while holding the SecondVerifier.class lock.
 */
package com.baidu.haokan.net.certification;

import android.text.TextUtils;

import com.baidu.certification.CertificationCallback;
import com.baidu.certification.SecondCertificationSdk;
import com.baidu.haokan.net.api.VerificationException;
import com.baidu.haokan.net.TurbonetFacade;
import com.baidu.rm.utils.LogUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SecondVerifier {
    /**
     * Holds the last link that needVerify found. It is used both to start certification and as the
     * url in the reported stat, and it stays empty until needVerify first returns true.
     */
    public static volatile String verifyUrl = "";
    /**
     * True from the start of a certification until finishVerify runs. It decides whether a new
     * waiter starts a certification with a result callback.
     */
    public static volatile boolean verifying = false;

    /**
     * Callbacks waiting for the current certification, in arrival order. finishVerify polls them
     * from the front, so they run first-in, first-out.
     */
    public static LinkedList<VerifyCallback> pendingCallbacks = new LinkedList<>();

    /**
     * 收到二次验证结果
     */
    public static void notifyVerifyResult(String token) {
        finishVerify(token);
    }

    public static String getToken() {
        return SecondCertificationSdk.get().getCertificationToken();
    }

    /**
     * 检查是否要进行二次验证，需要时记录验证链接
     * @return 是否需要二次验证
     */
    public static boolean needVerify(Map<String, List<String>> dirtyPageHeader) {
        // The lock is reentrant, so verify can call this while already holding the same class
        // lock.
        synchronized (SecondVerifier.class) {
            if (dirtyPageHeader == null) {
                return false;
            }
            // A null or empty link means the headers carry no certification request, so nothing is
            // recorded.
            String link = SecondCertificationSdk.get().getCertificationLink(dirtyPageHeader);
            if (TextUtils.isEmpty(link)) {
                LogUtils.d("needVerify -> false");
                return false;
            }
            verifyUrl = link;
            LogUtils.d("needVerify -> true");
            return true;
        }
    }

    /**
     * 如果需要二次验证：Token已经不是当前Token则认为验证成功直接执行回调，
     * 否则将回调加入待执行队列，并发起验证或在已有验证任务时补偿通知。
     * @return 是否需要二次验证
     */
    public static boolean verify(Map<String, List<String>> dirtyPageHeader, String tokenString, VerifyCallback r) {
        synchronized (SecondVerifier.class) {
            if (!needVerify(dirtyPageHeader)) {
                LogUtils.d("verify -> false");
                return false;
            }

            waitForVerify(tokenString, r);
            LogUtils.d("verify -> true");
            return true;
        }
    }

    /**
     * 加入待验证队列，并且在合适的时机执行验证
     * 如果当前有验证任务则补偿通知
     * 如果没有验证任务则发起验证
     * 如果Token已经不是当前Token则直接执行回调
     */
    public static void waitForVerify(String token, VerifyCallback r) {
        synchronized (SecondVerifier.class) {
            // TextUtils.equals treats two nulls as equal, so a null request token still queues
            // when the SDK also has no token.
            if (!TextUtils.equals(getToken(), token)) {
                r.execute();
                return;
            }
            pendingCallbacks.add(r);

            // While one certification is running, the SDK is called again with the current link
            // but no callback. Only the first call's callback can ever finish the queue.
            if (verifying) {
                LogUtils.d("当前正在二次验证");
                SecondCertificationSdk.get().doSecondCertification(verifyUrl, null);
            } else {
                verifying = true;
                LogUtils.d("开始二次验证");
                // This anonymous callback is the only path from the SDK back to finishVerify.
                // Success passes the SDK's fresh token, and failure passes null.
                SecondCertificationSdk.get().doSecondCertification(verifyUrl, new CertificationCallback() {
                    @Override
                    public void isCertificationSuccess() {
                        notifyVerifyResult(SecondCertificationSdk.get().getCertificationToken());
                    }

                    @Override
                    public void isCertificationFailed() {
                        notifyVerifyResult(null);
                    }
                });
            }
        }
    }

    /**
     * 执行所有待执行任务，如果token为null说明验证失败
     */
    public static void finishVerify(String token) {
        synchronized (SecondVerifier.class) {
            verifying = false;
            if (token == null) {
                // Callbacks run while the class lock is held, on whatever thread delivered the
                // result. Any verify call on another thread blocks until the whole queue is
                // drained.
                while (pendingCallbacks.size() > 0) {
                    pendingCallbacks.pollFirst().onError(new VerificationException());
                }
                reportResult(false);
            } else {
                while (pendingCallbacks.size() > 0) {
                    pendingCallbacks.pollFirst().execute();
                }
                reportResult(true);
            }
        }
    }

    /**
     * Sends a stat of the form k=perf_certification, v=success or fail, url=verifyUrl. A
     * JSONException is only printed, so reporting never interrupts finishVerify.
     */
    public static void reportResult(boolean isSuccess) {
        try {
            JSONObject dataJson = new JSONObject();
            dataJson.put("k", "perf_certification");
            dataJson.put("v", isSuccess ? "success" : "fail");
            dataJson.put("url", verifyUrl);
            TurbonetFacade.reportStats(dataJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
