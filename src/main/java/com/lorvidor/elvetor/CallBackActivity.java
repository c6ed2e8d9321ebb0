/*
 * Forwards the intent that launched this screen to SplashScreenActivity. onCreate hands off to
 * TaskExecutor, whose task holds MainApplication.lock only while posting launchSplash to the main
 * thread, so the post waits for the lock but launchSplash runs without it. PushIntentChecker may
 * consume the intent first; otherwise it is tracked, flagged isFromPush and redirected.
 */
package com.lorvidor.elvetor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lorvidor.elvetor.commonlib.DebugLog;
import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.push.PushIntentChecker;
import com.lorvidor.elvetor.util.AppRouter;
import com.lorvidor.elvetor.util.IntentTracker;

public class CallBackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super so no enter animation plays.
        overridePendingTransition(0,0);
        super.onCreate(savedInstanceState);
        try {
            DebugLog.log("CallBackActivity onCreate");
            TaskExecutor.getInstance().execute(() -> postToMain());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postToMain() {
        synchronized (MainApplication.lock) {
            new Handler(Looper.getMainLooper()).post(() -> {
                launchSplash();
            });
        }
    }

    private void launchSplash() {
        // A handled intent ends here without starting the splash screen.
        if (PushIntentChecker.handleIntent(getIntent(), this)) {
            overridePendingTransition(0,0);
            finish();
            return;
        }
        Intent intent = getIntent();
        if (intent == null) {
            intent = new Intent();
        }
        if ("".equals(intent.getScheme())) {
            AppRouter.onSchemeLaunch();
        }
        // Tracks the launch intent before the isFromPush extra is added.
        IntentTracker.track(getIntent());
        // The launch intent itself is reused, so its data and extras reach the splash screen;
        // setClass only swaps the target.
        intent.putExtra("isFromPush", true);
        if (TextUtils.equals(intent.getStringExtra("from"), "")) {
            intent.setClass(CallBackActivity.this, SplashScreenActivity.class);
        } else {
            intent.setClass(CallBackActivity.this, SplashScreenActivity.class);
        }
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();

    }

}
