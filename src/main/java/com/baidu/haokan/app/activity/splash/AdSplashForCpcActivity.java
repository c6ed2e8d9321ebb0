package com.baidu.haokan.app.activity.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.splash.SplashConfigManager;

/**
 * The cost-per-click splash, whose ad the ad SDK fills. It counts the day's shows (the settings
 * cap them), and as no ad SDK answers here, goes on to the home page (a hot splash just closes).
 */
public class AdSplashForCpcActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashConfigManager.getInstance().addShowCount();
        boolean hotSplash = getIntent() != null && getIntent().getBooleanExtra("is_hot_splash", false);
        if (!hotSplash) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
        finish();
    }
}
