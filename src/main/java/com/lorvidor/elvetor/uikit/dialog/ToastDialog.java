/*
 * Builds the toast card's views in code instead of from a layout, adding only the parts that were
 * set. The static factories keep the FragmentManager, so show() needs no argument. The auto-close
 * timer is armed in onStart and cleared in onStop, so a dialog stopped before two seconds leaves
 * no pending dismiss, and each new start counts the full time again.
 */
package com.lorvidor.elvetor.uikit.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

/**
 * A toast-like card in the middle of the screen: an icon, a title and a smaller line under it;
 * it closes by itself after two seconds.
 */
public class ToastDialog extends DialogFragment {
    {
        // A card as wide as its words, not the base's screen-wide default.
        width = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Time from each onStart to the automatic dismiss, in milliseconds.
     */
    private static final long DURATION_MS = 2000L;

    /**
     * Set only by with or builder; a dialog made with new holds null here.
     */
    private FragmentManager manager;
    private Drawable icon;
    private String title;
    private String subtitle;
    /**
     * Runs its callbacks on the main thread. Each dialog has its own handler, so clearing it
     * affects only this dialog's timer.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ToastDialog with(FragmentManager manager) {
        ToastDialog dialog = new ToastDialog();
        dialog.manager = manager;
        return dialog;
    }

    public static ToastDialog builder(FragmentManager manager) {
        return with(manager);
    }

    public ToastDialog icon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public ToastDialog title(String title) {
        this.title = title;
        return this;
    }

    public ToastDialog subtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public ToastDialog message(String message) {
        return subtitle(message);
    }

    public void show() {
        show(manager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 16dp converted to pixels, with the fraction dropped by the cast; at density 2.0 this is
        // 32 px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        // Black at alpha 0xCC (204 of 255), about 80% opaque.
        root.setBackgroundColor(0xCC000000);
        if (icon != null) {
            ImageView image = new ImageView(inflater.getContext());
            image.setImageDrawable(icon);
            root.addView(image);
        }
        // A null or empty title adds no view, so a card without title and subtitle shows just the
        // icon.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(inflater.getContext());
            titleView.setText(title);
            titleView.setTextColor(Color.WHITE);
            titleView.setTextSize(16);
            root.addView(titleView);
        }
        if (!TextUtils.isEmpty(subtitle)) {
            TextView subtitleView = new TextView(inflater.getContext());
            subtitleView.setText(subtitle);
            // White at the same alpha as the background, so the second line reads dimmer than the
            // title.
            subtitleView.setTextColor(0xCCFFFFFF);
            root.addView(subtitleView);
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        handler.postDelayed(this::dismiss, DURATION_MS);
    }

    @Override
    public void onStop() {
        // Passing null removes every pending callback and message on this handler, so the dismiss
        // cannot run on a stopped dialog.
        handler.removeCallbacksAndMessages(null);
        super.onStop();
    }
}
