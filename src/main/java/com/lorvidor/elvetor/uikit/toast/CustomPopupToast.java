package com.lorvidor.elvetor.uikit.toast;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A toast shown in a PopupWindow over an activity, so it can be placed and sized freely and
 * reports when it goes away.
 *
 * <p>The content is inflated from the given layout; the text goes into its first TextView, or
 * into a TextView added to it when it has none. {@link #show(String)} (or {@link #setText(String)})
 * shows the popup for the set duration; at dismissal the callback's onToastDismiss runs. Nothing is
 * shown once the activity is finishing.
 */
public class CustomPopupToast {
    private static final long DEFAULT_DURATION = 1800L;

    private final Activity activity;
    private final View contentView;
    private final PopupWindow popup;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissTask;
    private TextView textView;
    private long duration = DEFAULT_DURATION;
    private int x = -1;
    private int y = -1;
    private CustomToastCallback callback;
    private String text;

    public CustomPopupToast(Activity activity, int layoutId) {
        this.activity = activity;
        this.contentView = LayoutInflater.from(activity).inflate(layoutId, null, false);
        this.textView = findTextView(contentView);
        if (textView == null) {
            textView = createTextView();
            if (contentView instanceof ViewGroup) {
                ((ViewGroup) contentView).addView(textView);
            }
        }
        popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setTouchable(false);
        popup.setOnDismissListener(() -> {
            handler.removeCallbacksAndMessages(null);
            if (callback != null) {
                callback.onToastDismiss();
            }
        });
        dismissTask = this::dismiss;
    }

    public View getContentView() {
        return contentView;
    }

    public String getText() {
        return text;
    }

    /** Whether a touch outside the toast dismisses it. */
    public CustomPopupToast setCancelable(boolean cancelable) {
        popup.setTouchable(cancelable);
        popup.setOutsideTouchable(cancelable);
        return this;
    }

    public CustomPopupToast setFocusable(boolean focusable) {
        popup.setFocusable(focusable);
        return this;
    }

    /** How long the toast stays, in milliseconds. */
    public CustomPopupToast setDuration(long duration) {
        this.duration = duration > 0 ? duration : DEFAULT_DURATION;
        return this;
    }

    public CustomPopupToast setSize(int width, int height) {
        if (width > 0) {
            popup.setWidth(width);
        }
        if (height > 0) {
            popup.setHeight(height);
        }
        return this;
    }

    /** Places the toast's top-left corner at (x, y) on the screen; without it, it is centred. */
    public CustomPopupToast setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public void setCallback(CustomToastCallback callback) {
        this.callback = callback;
    }

    /** Sets the text and shows the toast. */
    public void setText(String text) {
        show(text);
    }

    public void show(String text) {
        this.text = text;
        textView.setText(text);
        if (activity == null || activity.isFinishing() || activity.getWindow() == null) {
            return;
        }
        View anchor = activity.getWindow().getDecorView();
        Runnable showTask = () -> {
            if (activity.isFinishing() || anchor.getWindowToken() == null) {
                return;
            }
            if (popup.isShowing()) {
                popup.dismiss();
            }
            if (x >= 0 && y >= 0) {
                popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
            } else {
                popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
            }
            handler.removeCallbacks(dismissTask);
            handler.postDelayed(dismissTask, duration);
        };
        if (anchor.getWindowToken() != null) {
            showTask.run();
        } else {
            anchor.post(showTask);
        }
    }

    public void dismiss() {
        handler.removeCallbacks(dismissTask);
        if (popup.isShowing()) {
            try {
                popup.dismiss();
            } catch (IllegalArgumentException ignored) {
                // The window went away with the activity.
            }
        }
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    private TextView createTextView() {
        TextView tv = new TextView(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        int h = (int) (16 * density);
        int v = (int) (10 * density);
        tv.setPadding(h, v, h, v);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(14);
        tv.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(6 * density);
        tv.setBackground(bg);
        return tv;
    }

    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Told when a toast goes away. */
    public interface CustomToastCallback {
        void onToastDismiss();
    }
}
