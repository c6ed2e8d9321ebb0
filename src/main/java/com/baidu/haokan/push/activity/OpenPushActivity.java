/*
 * Activity with no visible content that exists to run PushController.openPush from an activity
 * context and then close itself. The static openPush starts it in a new task with page type 0.
 * onCreate shrinks and hides its window, and both onCreate and onNewIntent pass the intent to
 * handleIntent, which reads the page type, calls openPush for type 0 and finishes. If starting the
 * activity throws, the static openPush calls PushController directly with the caller's context.
 */
package com.baidu.haokan.push.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.haokan.push.PushController;
import com.baidu.haokan.push.permission.PushLogger;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class OpenPushActivity extends Activity {
    /**
     * handleIntent and openPush use the same "page_type" literal directly rather than this
     * constant, so the two must stay in step.
     */
    public static final String KEY_PAGE_TYPE = "page_type";
    /**
     * The only page type acted on; any other value just finishes the activity.
     */
    public static final int PAGE_TYPE_START_PUSH = 0;
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Page type read by the latest handleIntent call, overwritten each time an intent arrives.
     */
    public int mType;

    public OpenPushActivity() {
        super();
        // Titan hook: a patch may take over the constructor body.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
            }
        }
    }

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, bundle) == null) {
            super.onCreate(bundle);
            // Moves the window to x 0, y 0, sizes it 1 by 1 with alpha 0, so the activity shows
            // nothing on screen. A failure here is only logged in debug builds and does not stop
            // handleIntent from running.
            try {
                Window window = getWindow();
                window.setGravity(51);
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.x = 0;
                attributes.y = 0;
                attributes.width = 1;
                attributes.height = 1;
                attributes.alpha = 0.0f;
                window.setAttributes(attributes);
            } catch (Throwable th) {
                if (PushController.isDebug()) {
                    PushLogger.info("OpenPushActivity e = " + th.toString());
                }
            }
            handleIntent(getIntent());
        }
    }

    @Override // android.app.Activity
    public void onNewIntent(Intent intent) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, intent) == null) {
            super.onNewIntent(intent);
            handleIntent(intent);
        }
    }

    private void handleIntent(Intent intent) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65537, this, intent) == null) {
            // A missing extra defaults to 0, so an intent without page_type still triggers
            // openPush.
            this.mType = intent.getIntExtra("page_type", 0);
            if (PushController.isDebug()) {
                PushLogger.info("PushConfig OpenPushActivity handleIntent mType = " + this.mType);
            }
            if (this.mType == 0) {
                PushController.getInstance().openPush(this);
            }
            // finish runs for every page type, so the activity never stays open after one intent.
            finish();
        }
    }

    public static void openPush(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65538, null, context) == null) {
            try {
                Intent intent = new Intent(context, OpenPushActivity.class);
                intent.setFlags(268435456);
                intent.putExtra("page_type", 0);
                context.startActivity(intent);
            } catch (Throwable th) {
                if (PushController.isDebug()) {
                    PushLogger.info("PushConfig OpenPushActivity openPush e = " + th.toString());
                }
                // Fallback when the activity cannot be started: push is opened with the caller's
                // context instead, so the request is not lost.
                PushController.getInstance().openPush(context);
            }
        }
    }
}
