/*
 * Builds the card once in the constructor as a vertical stack: spinner, message text and percent
 * text on a translucent dark background. It keeps the two text views so setMessage and setProgress
 * can update them in place while the card shows. show acts only when the parent is attached to a
 * window, and hide dismisses only when the card is showing, so both can be called repeatedly.
 */
package com.lorvidor.elvetor.utilView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A progress card over a screen while a file is saved or sent: a spinner, a message and the
 * percent done. Unless made cancelable, a tap outside does not close it.
 */
public class LoadingPopup extends android.widget.PopupWindow {
    private final TextView messageView;
    private final TextView progressView;
    private String message = "";

    public LoadingPopup(Context context) {
        // Wraps its content, so the card grows and shrinks with its text.
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xCC000000);
        root.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        root.addView(messageView);
        progressView = new TextView(context);
        progressView.setTextColor(Color.WHITE);
        root.addView(progressView);
        setContentView(root);
        // Transparent, so only the card's own dark background shows.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Starts neither focusable nor outside-touchable.
        setCancelable(false);
    }

    public void setCancelable(boolean cancelable) {
        // PopupWindow applies these flags on the next show or update, not to a card that is
        // already on screen.
        setFocusable(cancelable);
        setOutsideTouchable(cancelable);
    }

    /**
     * With false, touches on the card pass to the window beneath; like the flags above, this
     * applies from the next show.
     */
    public void setTouchEnabled(boolean enabled) {
        setTouchable(enabled);
    }

    public void setMessage(String message) {
        // null is stored and shown as empty text.
        this.message = message == null ? "" : message;
        messageView.setText(this.message);
    }

    public void setProgress(int progress) {
        // No clamping: 42 shows "42%", and -1 shows "-1%".
        progressView.setText(progress + "%");
    }

    public void show(View parent) {
        // A parent that is not attached has no window token to show against, so the call is
        // silently ignored.
        if (parent != null && parent.getWindowToken() != null) {
            showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    public void hide() {
        if (isShowing()) {
            dismiss();
        }
    }
}
