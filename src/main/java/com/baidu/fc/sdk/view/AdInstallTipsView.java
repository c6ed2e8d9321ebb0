/*
 * Builds a horizontal bar (icon, a title over an optional countdown line, then two buttons) and
 * times how long it stays up. bindData fills it in, stamps the start time and runs a Runnable that
 * re-posts itself every second until the set duration has passed; at that point it hides the bar
 * and calls onCancel. Taps on either button or on the bar itself go through onAreaClick, which
 * reports the area, whether the timer was still running and the elapsed time to the callback given
 * to setAction.
 */
package com.baidu.fc.sdk.view;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.fc.res.R;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.ImageLoader;

/**
 * The tip that offers to install an app whose download finished: its icon and name, "later" and
 * "install now", and, when asked, the seconds left before the tip goes by itself.
 */
public class AdInstallTipsView extends LinearLayout {

    public interface InstallTipsCallback {
        /** The tip went away by itself. */
        void onCancel();

        /**
         * A tap on the tip.
         *
         * @param needToLog true while the tip is still counting, so the tap is its own action
         * @param shownMillis how long the tip had been showing
         * @param duration how long it shows in all
         */
        void onAction(Als.Area area, boolean needToLog, long shownMillis, long duration);
    }

    public final ImageView iconView;
    public final TextView titleView;
    public final TextView countdownView;
    public final Button laterButton;
    public final Button installButton;

    private InstallTipsCallback callback;
    private long duration;
    /**
     * Start time on the uptime clock, so changes to the wall clock don't affect the elapsed time;
     * reset by each bindData.
     */
    private long shownAt;
    private boolean showCountdown;
    /**
     * Set by dismiss and cleared by bindData; onAreaClick reports its inverse as needToLog.
     */
    private boolean dismissed;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The time left is recomputed from the clock on each tick rather than counted down, so
            // a late tick does not make the shown seconds drift.
            long left = duration - (SystemClock.uptimeMillis() - shownAt);
            // A duration of zero or less ends the tip on the first tick, which bindData runs at
            // once.
            if (left <= 0) {
                dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
                return;
            }
            if (showCountdown) {
                // Rounds up to whole seconds: 4001 ms left shows 5 and 1000 ms shows 1, so the
                // text never reads 0 while the tip is up.
                countdownView.setText(getResources().getString(R.string.ad_install_tips_countdown, (left + 999) / 1000));
            }
            // Re-arms itself; dismiss and bindData stop the chain with removeCallbacks.
            postDelayed(this, 1000);
        }
    };

    public AdInstallTipsView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dip2px(context, 10);
        setPadding(padding, padding, padding, padding);
        setBackgroundResource(R.drawable.ad_install_tips_bg);

        iconView = new ImageView(context);
        int iconSize = DensityUtils.dip2px(context, 40);
        addView(iconView, new LayoutParams(iconSize, iconSize));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        countdownView = new TextView(context);
        texts.addView(titleView);
        texts.addView(countdownView);
        LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        textParams.leftMargin = padding;
        addView(texts, textParams);

        laterButton = new Button(context);
        laterButton.setText(R.string.ad_install_tips_later);
        addView(laterButton);
        installButton = new Button(context);
        installButton.setText(R.string.ad_install_tips_now);
        addView(installButton);

        laterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAreaClick(Als.Area.INSTALL_LATER_BUTTON);
            }
        });
        installButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAreaClick(Als.Area.INSTALL_NOW_BUTTON);
            }
        });
        // A tap on the bar outside the two buttons counts as the hot area.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAreaClick(Als.Area.HOTAREA);
            }
        });
    }

    /**
     * @param duration how long the tip shows, in ms
     */
    public void bindData(String iconUrl, String appName, long duration, boolean showCountdown) {
        if (!TextUtils.isEmpty(iconUrl) && ImageLoader.instance.get() != null) {
            ImageLoader.instance.get().display(iconUrl, iconView);
        }
        // A null name shows as an empty string in the title.
        titleView.setText(getResources().getString(R.string.ad_install_tips_title, appName == null ? "" : appName));
        this.duration = duration;
        this.showCountdown = showCountdown;
        countdownView.setVisibility(showCountdown ? VISIBLE : GONE);
        shownAt = SystemClock.uptimeMillis();
        dismissed = false;
        // Drops any pending tick before running a new one, so a second bindData leaves only one
        // chain of ticks.
        removeCallbacks(tick);
        // Runs the first tick now, so the countdown text is set before the first second passes.
        tick.run();
    }

    public void setAction(InstallTipsCallback callback) {
        this.callback = callback;
    }

    private void onAreaClick(Als.Area area) {
        if (callback != null) {
            // Elapsed time comes from the same uptime clock as shownAt; with no callback set, the
            // tap is dropped.
            callback.onAction(area, !dismissed, SystemClock.uptimeMillis() - shownAt, duration);
        }
    }

    /**
     * Stops the countdown and hides the tip.
     */
    public void dismiss() {
        dismissed = true;
        removeCallbacks(tick);
        setVisibility(GONE);
    }
}
