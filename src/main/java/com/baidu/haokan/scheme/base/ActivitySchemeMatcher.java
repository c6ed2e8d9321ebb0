/*
 * Starts the activity class given at construction for a scheme, copying the builder's extras,
 * flags and request code into an explicit intent. From an Activity context it starts the activity
 * directly, for a result when a request code is set, and then applies the builder's transition.
 * From any other context it adds NEW_TASK instead. Any throwable is logged and reported as false.
 */
package com.baidu.haokan.scheme.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.scheme.util.SchemeLog;

public class ActivitySchemeMatcher extends BaseSchemeMatcher {

    public ActivitySchemeMatcher(Class<? extends Activity> activityClass) {
        super(activityClass);
    }

    @Override
    public boolean handle(Context context, SchemeBuilder builder) {
        if (context == null || activityClass == null) {
            return false;
        }
        try {
            Intent intent = new Intent(context, activityClass);
            if (builder.getExtra() != null) {
                intent.putExtras(builder.getExtra());
            }
            // -1 marks an unset value for flags, request code and both animations; setFlags
            // replaces any flags already on the intent.
            if (builder.getFlags() != -1) {
                intent.setFlags(builder.getFlags());
            }
            Activity mActivity = null;
            if (context instanceof Activity) {
                mActivity = (Activity) context;
            }
            if (mActivity != null) {
                if (builder.getRequestCode() != -1) {
                    mActivity.startActivityForResult(intent, builder.getRequestCode());
                } else {
                    mActivity.startActivity(intent);
                }

                // Both animations must be set; the override has to follow the start call to affect
                // this launch.
                if (builder.getEnterAnim() != -1 && builder.getExitAnim() != -1) {
                    mActivity.overridePendingTransition(builder.getEnterAnim(),
                            builder.getExitAnim());
                }

            } else {
                // A non-Activity context has no task of its own, so Android needs NEW_TASK to
                // start an activity from it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return true;
        } catch (Throwable tr) {
            SchemeLog.error("ActivitySchemeMatcher", tr.toString());
            return false;
        }
    }
}
