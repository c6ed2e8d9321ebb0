/*
 * Shows a passing hint over a video container while a touch gesture runs: a seek line, a cancel
 * notice or a scale percentage. Each public show method builds its text and calls showHint with a
 * type code. The first time, showHint inflates the hint layout into an OverlayContainer. After
 * that it switches between the seek panel and the icon panel. dismiss fades the overlay out and
 * drops it, so the next hint inflates a fresh one.
 */
package com.baidu.haokan.app.hkvideoplayer.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.haokan.app.hkvideoplayer.OverlayContainer;
import com.lorvidor.elvetor.R;

public class TouchOverlay {
    public Context mContext;
    public FrameLayout mContainer;
    public OverlayContainer touchDialog;
    public View insideView;
    public ImageView iconView;
    public ProgressBar progressBar;
    public TextView percentText;
    public View progressView;
    public TextView progressText;
    public float initialBrightness = -1.0f;

    public TouchOverlay(Context context, FrameLayout container) {
        this.mContext = context;
        this.mContainer = container;
    }

    private Context getContext() {
        return this.mContext;
    }

    /**
     * type picks the content: 0 is volume and 1 is brightness, both of which set the icon and bar
     * from level. 2 is the seek text, 3 the cancel notice and 4 the scale text. Any other value
     * only shows the overlay with the icon panel.
     */
    private void showHint(int type, int level, boolean toNextEp, String text) {
        // The cached view fields belong to the current overlay; after dismiss they are looked up
        // again from a newly inflated layout.
        if (this.touchDialog == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.video_touch_dialog, null);
            this.insideView = view.findViewById(R.id.touch_inside_view);
            this.iconView = (ImageView) view.findViewById(R.id.touch_icon_iv);
            this.progressBar = (ProgressBar) view.findViewById(R.id.touch_progressbar);
            this.percentText = (TextView) view.findViewById(R.id.touch_percent_tv);
            this.progressView = view.findViewById(R.id.view_touch_progress);
            this.progressText = (TextView) view.findViewById(R.id.touch_progress_tv);
            this.touchDialog = new OverlayContainer(this.mContainer);
            this.touchDialog.setOverlay(view);
        }
        if (!this.touchDialog.isShowing()) {
            this.touchDialog.show();
        }
        // Seek hints use their own panel, and every other type, unknown ones included, shows the
        // icon panel.
        if (type == 2) {
            this.progressView.setVisibility(View.VISIBLE);
            this.insideView.setVisibility(View.GONE);
        } else {
            this.progressView.setVisibility(View.GONE);
            this.insideView.setVisibility(View.VISIBLE);
        }
        switch (type) {
            case 0:
                // level goes straight into the bar; zero or below picks the muted icon.
                this.iconView.setImageResource(level > 0 ? R.drawable.video_volume_icon : R.drawable.video_volume_zero_icon);
                if (this.progressBar.getVisibility() != View.VISIBLE) {
                    this.progressBar.setVisibility(View.VISIBLE);
                }
                this.progressBar.setProgress(level);
                this.percentText.setText(text);
                return;
            case 1:
                this.iconView.setImageResource(R.drawable.video_brightness_icon);
                if (this.progressBar.getVisibility() != View.VISIBLE) {
                    this.progressBar.setVisibility(View.VISIBLE);
                }
                this.progressBar.setProgress(level);
                this.percentText.setText(text);
                return;
            case 2:
                // An empty seek text leaves the previous text and background in place.
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                // The direction background is reset only when the text differs from what is
                // already shown.
                boolean equals = text.equals(this.progressText.getText());
                this.progressText.setText(text);
                if (!equals) {
                    this.progressText.setBackgroundResource(toNextEp ? R.drawable.iv_touch_progress_next : R.drawable.iv_touch_progress_prev);
                    return;
                }
                return;
            case 3:
                this.iconView.setImageResource(R.drawable.video_touch_outside_icon);
                if (this.progressBar.getVisibility() == View.VISIBLE) {
                    this.progressBar.setVisibility(View.GONE);
                }
                this.percentText.setText(text);
                return;
            case 4:
                this.iconView.setImageResource(R.drawable.video_scale_icon);
                if (this.progressBar.getVisibility() == View.VISIBLE) {
                    this.progressBar.setVisibility(View.GONE);
                }
                this.percentText.setText(text);
                return;
            default:
                return;
        }
    }

    public void dismiss() {
        if (this.touchDialog != null) {
            // Clearing the field means the next showHint builds and shows a new overlay rather
            // than reusing the fading one.
            this.touchDialog.fadeOut();
            this.touchDialog = null;
        }
    }

    public void showProgress(boolean toNextEp, String tip, int duration, String current, int totalTime) {
        // Float division means a totalTime of zero yields infinity or NaN instead of throwing; for
        // example, a duration of 30 with a total of 120 gives 25.
        float rate = (duration * 100.0f) / totalTime;
        // For a tip of 5 and a current of 9, the shown text is "5 / 9".
        String percentStr = tip + " / " + current;
        showHint(2, (int) rate, toNextEp, percentStr);
    }

    public void showCanceled() {
        showHint(3, 0, false, getContext().getString(R.string.touch_outside_canceled));
    }

    /**
     * The scale is passed as the format argument of a string resource, and no range is checked
     * here.
     */
    public void showScale(int scale) {
        showHint(4, 0, false, getContext().getString(R.string.video_scale_tip, new Object[]{Integer.valueOf(scale)}));
    }

    /**
     * Ending a gesture removes the overlay with a fade.
     */
    public void onGestureEnd() {
        dismiss();
    }
}
