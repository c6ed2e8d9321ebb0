/*
 * Relays a shortcut launch to SplashScreenActivity. onCreate hops to a background thread that
 * waits on MainApplication.lock and then posts back to the main thread. There the original intent
 * is forwarded and the activity finishes with no transition animation.
 */
package com.lorvidor.elvetor.activity.shortcut;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.SplashScreenActivity;
import com.lorvidor.elvetor.commonlib.DebugLog;
import com.lorvidor.elvetor.commonlib.TaskExecutor;

public class ShortcutActivity extends Activity {    

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            DebugLog.log("ShortcutActivity onCreate");
            TaskExecutor.getInstance().runInBackground(() -> postLaunchOnMain());
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private void postLaunchOnMain() {
        // The post is made only after this thread acquires MainApplication.lock, so forwarding
        // waits for any current holder of that lock.
        synchronized (MainApplication.lock) {
            //switch to main thread

            new Handler(Looper.getMainLooper()).post(() -> forwardToSplash());
        }
    }

    private void forwardToSplash() {
        Intent intent = getIntent();
        if (intent == null) {
            intent = new Intent();
        }
        String action;
        if (TextUtils.isEmpty(intent.getAction())) {
            action = "";
        } else {
            action = intent.getAction();
        }
        DebugLog.log("ShortcutActivity action="+ action);
        // The original action, or "" when absent, is kept under "shortcut_from" before the action
        // is overwritten with "from_shortcut".
        intent.putExtra("shortcut_from", action);
        intent.setAction("from_shortcut");

        intent.setClass(this, SplashScreenActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

}
