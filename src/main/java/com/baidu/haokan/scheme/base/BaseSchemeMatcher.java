/*
 * Provides the shared base for scheme handlers. It holds an optional target activity class and
 * gives subclasses helpers to send results to a JS callback, start intents and apply the builder's
 * transition. The lifecycle hooks are empty and supportsUrl returns false, so a subclass overrides
 * only what it needs, while handle stays abstract.
 */
package com.baidu.haokan.scheme.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.scheme.dispatch.ResultCallback;
import com.baidu.haokan.scheme.util.SchemeLog;
import com.baidu.haokan.scheme.util.SchemeUtils2;

import org.json.JSONObject;

public abstract class BaseSchemeMatcher implements SchemeHandler {

    /**
     * Null when built with the no-arg constructor, which makes ActivitySchemeMatcher return false.
     */
    public Class<? extends Activity> activityClass;

    public BaseSchemeMatcher() {
    }

    public BaseSchemeMatcher(Class<? extends Activity> activityClass) {
        this.activityClass = activityClass;
    }

    /**
     * Sends the result as JS to the callback whose name is the extra stored under the given key.
     */
    public void dispatchCallback(SchemeBuilder builder, int status, String message, JSONObject data,
                                    String key) {
        // The extra under key holds the JS callback name; nothing is sent when that name is empty
        // or the builder has no ResultCallback.
        String callback = builder.getExtraValue(key);
        ResultCallback mCallback = builder.getCallback();
        if (mCallback != null && !TextUtils.isEmpty(callback)) {

            try {
                // The payload always carries status and message, and carries data only when it is
                // non-null. For example, status 0 and message "ok" give an object with just those
                // two fields, which is wrapped with the callback name.
                JSONObject json = new JSONObject();
                json.put("status", status);
                json.put("message", message);
                if (data != null) {
                    json.put("data", data);
                }
                String js = SchemeUtils2.format2Js(callback, json.toString());
                mCallback.onResult(builder, js);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void sendResult(SchemeBuilder builder, int status, String message, JSONObject data) {
        // This sends through the extra named "callback"; use dispatchCallback for another key.
        dispatchCallback(builder, status, message, data, "callback");
    }

    /**
     * Returns the same object it was given, so several calls can be chained.
     */
    public JSONObject addParam(JSONObject json, String key, Object value) {
        SchemeUtils2.putJsonData(json, key, value);
        return json;
    }

    public boolean startIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        try {
            // Only a non-Activity context needs NEW_TASK; an Activity starts the page in its own
            // task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Throwable tr) {
            SchemeLog.error(SchemeUtils2.TAG, tr.toString());
            return false;
        }
    }

    public void applyTransition(Context context, SchemeBuilder builder) {
        if (context == null || builder == null) {
            return;
        }

        // Transitions apply only to an Activity context, and only when both animations differ from
        // -1.
        if (context instanceof Activity) {

            if (builder.getEnterAnim() != -1 && builder.getExitAnim() != -1) {
                ((Activity) context).overridePendingTransition(builder.getEnterAnim(),
                        builder.getExitAnim());
            }

        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public boolean supportsUrl(String url) {
        // By default a matcher claims no URL on its own.
        return false;
    }
}
