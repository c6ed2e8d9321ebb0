package com.zalretor.android.lib.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

/**
 * Small view and system helpers shared by the pages.
 */
public final class AndroidUtil {
    private AndroidUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Widens the view's touch area by extra pixels on every side, through a touch delegate on its
     * parent. Runs after layout, when the view's bounds are known.
     */
    public static void setTouchDelegate(final View view, final int extra) {
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.top -= extra;
                bounds.bottom += extra;
                bounds.left -= extra;
                bounds.right += extra;
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }

    public static void enlargeViewTouchArea(View view, int extra) {
        setTouchDelegate(view, extra);
    }

    /** Whether the user lets this app post notifications. */
    public static Boolean getNotificationState(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Puts the text on the clipboard and, when a tip is given, shows it. */
    public static void copyToClipboard(Context context, String text, String tip) {
        if (context == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
        if (!TextUtils.isEmpty(tip)) {
            ToastUtil.showNormalToast(context, tip);
        }
    }

    /** A title line for a page's title switcher: one centred, white, 17sp line of text. */
    public static View getPlayTitleTextView(Context context) {
        TextView title = new TextView(context);
        title.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        return title;
    }
}
