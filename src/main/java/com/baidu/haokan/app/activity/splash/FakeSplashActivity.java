/*
 * Opens HomeActivity with the MAIN action and finishes in onCreate without setting any layout. It
 * also turns off the transition animation, so the hop is not seen.
 */
package com.baidu.haokan.app.activity.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.compat.ScreenOrientationCompat;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

/**
 * 不显示内容，直接跳转到首页
 */
public class FakeSplashActivity extends Activity {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public FakeSplashActivity() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048576, this, bundle) != null) {
            return;
        }
        // The orientation is released before super.onCreate and its value restored right after, in
        // the same order as the other activities here.
        int orientationType = ScreenOrientationCompat.releaseFixedOrientation(this);
        super.onCreate(bundle);
        ScreenOrientationCompat.fixedOrientation(this, orientationType);
        try {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setAction("android.intent.action.MAIN");
            // 603979776 is FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP, so an existing
            // HomeActivity in the task is reused and the activities above it are cleared, instead
            // of a new copy being stacked.
            intent.addFlags(603979776);
            this.startActivity(intent);
            overridePendingTransition(0, 0);
        } catch (Throwable er) {
            // ignore
        }
        // Because the catch swallows any Throwable, this activity closes whether or not the launch
        // succeeded.
        this.finish();
    }

}
