/*
 * Shows a centred, tappable popup whose single TextView asks the viewer to send the anchor a gift.
 * The constructor builds the view and window once. show() rewrites the text for the given anchor
 * and gift on each call, and isShowing and dismiss pass straight through to the window. A tap on
 * the text goes to the onSend listener.
 */
package com.zalretor.live.widget.gift;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalretor.gift.network.entity.Gift;
import com.zalretor.live.network.entity.CommonRoomBean;

/**
 * The reminder over a live room that asks to give the anchor a flower (the room's outside gift);
 * a tap on it sends through the click listener.
 */
public class FlowerGiftPopup {
    private final PopupWindow popup;
    private final TextView text;

    public FlowerGiftPopup(Activity activity, android.view.View.OnClickListener onSend) {
        text = new TextView(activity);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        // Twelve density-independent pixels converted to pixels and truncated: at density 2.75
        // this gives 33.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setBackgroundColor(Color.parseColor("#CCFF5A7A"));
        text.setOnClickListener(onSend);
        // Focusable, so the popup takes key events such as back while it is open.
        popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
    }

    public void show(Activity activity, CommonRoomBean.Anchor anchor, Gift gift) {
        if (activity == null || activity.isFinishing() || anchor == null) {
            return;
        }
        // A null gift falls back to a fixed default name, so the prompt always has a gift word.
        String giftName = gift == null ? "鲜花" : gift.getName();
        text.setText("送 " + anchor.getNick_name() + " 一朵" + giftName + "吧");
        // If the window is already open, this platform call returns without reshowing it, though
        // the text above has already changed.
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void dismiss() {
        popup.dismiss();
    }
}
