/*
 * A 1x1 fully transparent activity with two modes, chosen by the "page_type" extra. In start-push
 * mode it calls PushController.openPush2 with itself and finishes at once. In keep-screen mode it
 * stays open until the screen is found on, which is checked on each new intent and each resume.
 * EventBus events of type 15072 or 15073 also close it. It is subscribed to EventBus from onCreate
 * until onDestroy. The static openPush and openKeepActive start it in a new task.
 */
package com.baidu.haokan.external.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.compat.ScreenOrientationCompat;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.external.kpi.KPILog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OpenPushActivity extends Activity {
    public static final String KEY_PAGE_TYPE = "page_type";
    public static final int PAGE_TYPE_START_PUSH = 0;
    public static final int PAGE_TYPE_KEEP_SCREEN = 1;

    public int mType;
    public boolean mScreenOnHandled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned by releaseFixedOrientation is handed back to fixedOrientation, so the
        // two calls must stay paired around super.onCreate.
        int temp = ScreenOrientationCompat.releaseFixedOrientation(this);
        super.onCreate(savedInstanceState);
        ScreenOrientationCompat.fixedOrientation(this, temp);
        try {
            Window window = getWindow();
            // Shrinks the window to one transparent pixel at the top-left corner. Any failure is
            // ignored so the intent is still handled.
            window.setGravity(Gravity.LEFT | Gravity.TOP);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = 1;
            lp.height = 1;
            lp.alpha = 0f;
            window.setAttributes(lp);
        } catch (Throwable e) {
        }

        handleIntent(getIntent());

        EventBus.getDefault().register(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // A missing extra means start-push mode. Any value other than PAGE_TYPE_KEEP_SCREEN is
        // also treated as start push.
        mType = intent.getIntExtra(KEY_PAGE_TYPE, PAGE_TYPE_START_PUSH);
        // Every intent is logged, including those delivered through onNewIntent.
        KPILog.sendKeepAlivePageLog(mType);

        if (mType == PAGE_TYPE_KEEP_SCREEN) {
            checkScreen();
        } else {
            PushController.getInstance().openPush2(this);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked again on every resume, so returning to this activity once the screen is on
        // closes it.
        if (mType == PAGE_TYPE_KEEP_SCREEN) {
            checkScreen();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Finishes when the screen is on and returns whether it was.
     */
    private boolean checkScreen() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean screenOn = powerManager.isScreenOn();
        if (screenOn) {
            finishByScreenOn();
        }

        return screenOn;
    }

    private void finishByScreenOn() {
        finish();
    }

    @Subscribe
    public void onEventMainThread(TabParamBuilder event) {
        // For type 15072, mScreenOnHandled makes finishByScreenOn run at most once per instance.
        // Type 15073 finishes with no guard.
        if (event.type == 15072) {
            if (!mScreenOnHandled) {
                mScreenOnHandled = true;
                finishByScreenOn();
            }
        } else if (event.type == 15073) {
            finish();
        }
    }

    /**
     * Starts the start-push mode. FLAG_ACTIVITY_NEW_TASK lets a non-activity context launch it.
     */
    public static void openPush(Context context) {
        try {
            Intent intent = new Intent(context, OpenPushActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(KEY_PAGE_TYPE, PAGE_TYPE_START_PUSH);
            context.startActivity(intent);
        } catch (Throwable e) {
            // If the launch throws, openPush2 runs directly with the caller's context, so the push
            // is still opened.
            PushController.getInstance().openPush2(context);
        }
    }

    /**
     * Starts the keep-screen mode. A launch failure is ignored with no fallback.
     */
    public static void openKeepActive(Context context) {
        try {
            Intent intent = new Intent(context, OpenPushActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(KEY_PAGE_TYPE, PAGE_TYPE_KEEP_SCREEN);
            context.startActivity(intent);
        } catch (Throwable e) {
        }
    }
}
