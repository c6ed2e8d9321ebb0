/*
 * Coordinates a second verification step: a caller passes a link, usually read from response
 * headers by getCertificationLink, to doSecondCertification, which queues a wrapped callback and
 * opens a web page through TransitActivity. When the page closes or fails, notifyClearAllListener
 * gives every queued callback the outcome once and empties the queue. A token received on success
 * is kept in memory and persisted through SPUtils, and getCertificationToken reads the memory copy
 * first. CUID, user agent and event logging go to the SecondCertification instance from
 * CertificationHolder, and each of those calls returns null or does nothing when that instance is
 * null.
 */
package com.baidu.certification;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.certification.activity.TransitActivity;
import com.baidu.haokan.app.feature.certification.CertificationHolder;
import com.baidu.searchbox.common.runtime.AppRuntime;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class SecondCertificationSdk {

    /**
     * Header name whose first value getCertificationLink returns; the map lookup uses this exact
     * key.
     */
    public static String CERTIFICATION_RESPONSE_LINK_NAME = "X-BD-" + "SVLK";
    public static String CERTIFICATION_REQUEST_TOKEN_NAME = "X-BD-" + "SVTK";

    /**
     * Static switch read by logD, so setLogStatus on the singleton turns logging on or off for
     * every caller at once.
     */
    public static boolean isOpenLog = false;

    public static String LOG_CERTIFICATION_SHOW = "verify_show";
    public static String LOG_CERTIFICATION_SUCCESS = "verify_success";
    public static String LOG_CERTIFICATION_FAILED = "verify_fail";

    public static String CERTIFICATION_TOKEN = "certification_token";
    public static String CERTIFICATION_TYPE = "second_certification";

    /**
     * Double-checked locking singleton; volatile makes the fully built instance visible to threads
     * that skip the synchronized block in get.
     */
    public static volatile SecondCertificationSdk instance = null;
    /**
     * Callbacks waiting for the current verification outcome; created lazily under the class lock,
     * and copy-on-write so the loop in notifyClearAllListener walks a snapshot.
     */
    public List<CertificationCallback> mCertificationCallbackList;

    public Context getContext() {
        return mContext;
    }

    /**
     * In-memory copy of the last saved token; null until saveCertificationToken accepts one, after
     * which getCertificationToken stops reading storage.
     */
    public String mToken;
    public Context mContext;

    /**
     * Starts from the process application context so the SDK works even if init is never called.
     */
    private SecondCertificationSdk() {
        mContext = AppRuntime.getAppContext();
    }

    public static SecondCertificationSdk get() {
        if (instance == null) {
            synchronized (SecondCertificationSdk.class) {
                if (instance == null) {
                    instance = new SecondCertificationSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps only the application context so no Activity is held by the singleton; a null argument
     * leaves the current context in place.
     */
    public void init(Context context) {
        if (context != null) {
            logD("SecondCertificationSdk init success");
            mContext = context.getApplicationContext();
        }
    }

    public void registerCertificationListener(CertificationCallback callback) {
        synchronized (SecondCertificationSdk.class) {
            if (mCertificationCallbackList == null) {
                mCertificationCallbackList = new CopyOnWriteArrayList<CertificationCallback>();
            }
            mCertificationCallbackList.add(callback);
        }
    }

    /**
     * Each queued callback gets exactly one outcome call, then the list is cleared, so the next
     * verification starts with an empty queue and no callback fires twice.
     */
    public void notifyClearAllListener(boolean isSuccess, String token) {
        logD(" notifyClearAllListener  isSuccess:" + isSuccess);
        synchronized (SecondCertificationSdk.class) {
            if (mCertificationCallbackList != null) {
                for (CertificationCallback callback : mCertificationCallbackList) {
                    if (isSuccess) {
                        callback.isCertificationSuccess();
                    } else {
                        callback.isCertificationFailed();
                    }
                }
                mCertificationCallbackList.clear();
            }
        }
    }

    /**
     * An empty url fails at once, without opening a screen or logging a show event. Otherwise the
     * wrapper below forwards the outcome to the caller's callback first and then logs success or
     * failure.
     */
    public void doSecondCertification(final String url, final CertificationCallback callback) {
        logD("doSecondCertification start");
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.isCertificationFailed();
            }
            return;
        }
        registerCertificationListener(new CertificationCallback() {
            @Override
            public void isCertificationSuccess() {
                if (callback != null) {
                    callback.isCertificationSuccess();
                }
                sendCertificationLog(LOG_CERTIFICATION_SUCCESS);
            }

            @Override
            public void isCertificationFailed() {
                if (callback != null) {
                    callback.isCertificationFailed();
                }
                sendCertificationLog(LOG_CERTIFICATION_FAILED);
            }
        });
        // getContext may be an application context; TransitActivity.start adds NEW_TASK in that
        // case.
        TransitActivity.start(getContext(), url);
        sendCertificationLog(LOG_CERTIFICATION_SHOW);
    }

    /**
     * Returns the first value of the link header, or an empty string when the map is null or the
     * header is absent or empty; for example, values ["a", "b"] yield "a".
     */
    public String getCertificationLink(Map<String, List<String>> heads) {
        if (heads == null) {
            return "";
        }
        List<String> links = heads.get(CERTIFICATION_RESPONSE_LINK_NAME);
        if (links != null && links.size() != 0) {
            return links.get(0);
        }
        return "";
    }

    /**
     * Ignores empty tokens and a missing context, so a stored token is never replaced by a blank
     * one.
     */
    public void saveCertificationToken(String token) {
        if (mContext == null) {
            return;
        }
        if (TextUtils.isEmpty(token)) {
            return;
        }
        logD(" saveCertificationToken");
        mToken = token;
        SPUtils.saveCertificationToken(mContext, token);
    }

    /**
     * Returns "" without a context; otherwise the in-memory token wins, and storage is read only
     * when none was saved in this process.
     */
    public String getCertificationToken() {
        if (mContext == null) {
            return "";
        }
        if (mToken != null) {
            return mToken;
        }
        return SPUtils.getCertificationToken(mContext);
    }

    public static void logD(String msg) {
        if (isOpenLog) {
            Log.d("SecondCertification", msg);
        }
    }

    public void setLogStatus(boolean open) {
        isOpenLog = open;
    }


    public JSONObject getCUID() {
        if (getSecondCertification() == null) {
            return null;
        }
        return getSecondCertification().getCuid();
    }

    public String getUserAgent() {
        if (getSecondCertification() == null) {
            return null;
        }
        return getSecondCertification().getUserAgent();
    }


    public void sendCertificationLog(String status) {
        if (getSecondCertification() == null) {
            return;
        }
        getSecondCertification().sendCertificationLog(status);
    }


    /**
     * Source for CUID, user agent and logging; the wrappers above treat a null result as not
     * available.
     */
    public static SecondCertification getSecondCertification() {
        return CertificationHolder.getInstance();
    }


}
