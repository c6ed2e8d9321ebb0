/*
 * Routes a feedback request either to the UfoSDK feedback input form or to a help-center web page,
 * then closes itself. Callers use start, which stores only the non-empty arguments as extras.
 * onCreate reads page_name and help_center_url back, picks the target screen, launches it and
 * finishes.
 */
package com.baidu.haokan.app.activity.set;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.compat.ScreenOrientationCompat;
import android.text.TextUtils;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.ufosdk.UfoSDK;
import com.baidu.ufosdk.hybrid.base.WebLoaderActivity;

public class FeedBackUFOActivity extends Activity {
    /**
     * When a static interceptor is set and returns a non-null result, each method here returns at
     * once and skips its own body.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * Null or empty arguments are not stored, so onCreate reads null for them.
     */
    public static void start(Context context, String pageTabFrom, String page_name, String help_center_url) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLLLL(65537, null, context, pageTabFrom, page_name, help_center_url) != null) {
            return;
        }
        Intent intent = new Intent(context, FeedBackUFOActivity.class);
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which lets an application or service context
        // start this activity.
        intent.addFlags(268435456);
        if (!TextUtils.isEmpty(pageTabFrom)) {
            intent.putExtra("pageTabFrom", pageTabFrom);
        }
        if (!TextUtils.isEmpty(page_name)) {
            intent.putExtra("page_name", page_name);
        }
        if (!TextUtils.isEmpty(help_center_url)) {
            intent.putExtra("help_center_url", help_center_url);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        int orientationType;
        String page_name;
        String help_center_url;
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048576, this, bundle) != null) {
            return;
        }
        // The orientation is released before super.onCreate, and the value it returns is applied
        // again right after, so the two calls must stay around super.onCreate in this order.
        orientationType = ScreenOrientationCompat.releaseFixedOrientation(this);
        super.onCreate(bundle);
        ScreenOrientationCompat.fixedOrientation(this, orientationType);
        // With no intent, both values become empty strings, which leads to the help-center branch
        // with the fixed address.
        if (getIntent() != null) {
            page_name = getIntent().getStringExtra("page_name");
            help_center_url = getIntent().getStringExtra("help_center_url");
        } else {
            help_center_url = "";
            page_name = help_center_url;
        }
        if (TextUtils.isEmpty(help_center_url)) {
            help_center_url = "http://ufosdk.example/ufosdk/helpCenter/YOUR_HELP_CENTER_ID";
        }
        // Only the exact value "feedback_input" opens the SDK input form; any other page_name,
        // null included, opens WebLoaderActivity with the help-center address, and both paths pass
        // the source value 35455.
        if ("feedback_input".equals(page_name)) {
            startActivity(UfoSDK.getFeedbackInputIntent(this, 35455));
        } else {
            Intent intent = new Intent(this, WebLoaderActivity.class);
            intent.putExtra("help_center_url", help_center_url);
            intent.putExtra("feedback_source", 35455);
            startActivity(intent);
        }
        // Finishing right after the launch keeps this activity off the back stack.
        finish();
    }
}
