/*
 * Wraps a ShareCallback so that every outcome first finishes the given Activity and then passes
 * the same call and arguments to the wrapped listener, if one exists. The activity must be
 * non-null, because each method calls finish() before the listener check. With a null listener the
 * activity still closes but no one is told.
 */
package com.baidu.haokan.external.share;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareCallbackWrapper implements ShareCallback {

    public Activity activity;
    public ShareCallback listener;

    public ShareCallbackWrapper(Activity activity, ShareCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onError(BaiduException e) {
        activity.finish();
        if (listener != null) {
            listener.onError(e);
        }
    }

    @Override
    public void onComplete() {
        activity.finish();
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public void onResult2(JSONArray jsonResults) {
        activity.finish();
        if (listener != null) {
            listener.onResult2(jsonResults);
        }
    }

    @Override
    public void onComplete(JSONObject values) {
        activity.finish();
        if (listener != null) {
            listener.onComplete(values);
        }
    }

    @Override
    public void onCancel() {
        activity.finish();
        if (listener != null) {
            listener.onCancel();
        }
    }

}
