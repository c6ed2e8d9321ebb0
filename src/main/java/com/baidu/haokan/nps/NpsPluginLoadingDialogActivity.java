/*
 * Builds in code a dim panel with a horizontal progress bar and a percentage label on a
 * transparent window, then hands itself to one of two plug-in managers picked by the intent's
 * source_from extra. Through onDialogShown the manager gets this activity and can drive
 * setRoundProgress. onDestroy reports to the same manager, chosen again from the stored source.
 */
package com.baidu.haokan.nps;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.haokan.medialive.HKLiveNPSPluginManager;
import com.baidu.haokan.medialive.HKYYLiveNPSPluginManager;

/**
 * The loading dialog shown while a live plug-in is fetched: a round progress with its percentage.
 * It tells the manager that opened it (source_from "mixLive" or "yyLive") when it shows and when it
 * goes, and the manager sets its progress.
 */
public class NpsPluginLoadingDialogActivity extends Activity {
    /**
     * Public so the manager side can reach the views; null until onCreate builds them, which
     * setRoundProgress checks for.
     */
    public ProgressBar mProgressBar;
    public TextView mProgressText;
    public String mSourceFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(0xCC000000);
        mProgressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        mProgressText = new TextView(this);
        mProgressText.setTextColor(Color.WHITE);
        mProgressText.setGravity(Gravity.CENTER);
        // 160 dp turned into pixels: at density 2.0 the bar is 320 px wide.
        int width = (int) (160 * getResources().getDisplayMetrics().density);
        root.addView(mProgressBar, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(mProgressText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        // Read once and kept so onDestroy reports to the same manager onCreate chose; a missing
        // intent or extra gives null, which picks HKLiveNPSPluginManager.
        mSourceFrom = getIntent() != null ? getIntent().getStringExtra("source_from") : null;
        // Shows 0% before the manager reports any progress.
        setRoundProgress(0);
        if ("yyLive".equals(mSourceFrom)) {
            HKYYLiveNPSPluginManager.getInstance().onDialogShown(this);
        } else {
            HKLiveNPSPluginManager.getInstance().onDialogShown(this);
        }
    }

    /** The fetch's progress, 0 to 100. */
    public void setRoundProgress(int progress) {
        // Clamped to the bar's 0..100 range so label and bar agree: 130 shows 100%, -5 shows 0%.
        int p = Math.max(0, Math.min(100, progress));
        if (mProgressBar != null) {
            mProgressBar.setProgress(p);
        }
        if (mProgressText != null) {
            mProgressText.setText(p + "%");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the stored source rather than reading the intent again, so the dismissal pairs with
        // the shown call.
        if ("yyLive".equals(mSourceFrom)) {
            HKYYLiveNPSPluginManager.getInstance().onDialogDismiss();
        } else {
            HKLiveNPSPluginManager.getInstance().onDialogDismiss();
        }
    }
}
