/*
 * A screen without UI that passes the verification URL on to CertificationActivity and closes at
 * once. start accepts any Context, and a non-Activity context gets FLAG_ACTIVITY_NEW_TASK because
 * Android needs a task to launch into. The forward uses REORDER_TO_FRONT so an existing
 * CertificationActivity is brought forward rather than stacked, and the zero transition hides the
 * hop.
 */
package com.baidu.certification.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.certification.utils.ScreenOrientationCompat;

public class TransitActivity extends Activity {
    public String url;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, TransitActivity.class);
        intent.putExtra(CertificationActivity.INTENT_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final int requestedOrientation = ScreenOrientationCompat.releaseFixedOrientation(this);
        super.onCreate(savedInstanceState);
        ScreenOrientationCompat.fixedOrientation(this, requestedOrientation);
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra(CertificationActivity.INTENT_URL);
        }
        Intent targetIntent = new Intent(this, CertificationActivity.class);
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        targetIntent.putExtra(CertificationActivity.INTENT_URL, url);
        startActivity(targetIntent);
        overridePendingTransition(0, 0);
        finish();

    }
}
