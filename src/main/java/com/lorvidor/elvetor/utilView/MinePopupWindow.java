package com.lorvidor.elvetor.utilView;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

/**
 * The "me" page's pop-up over its web area: it covers the area, and a tap outside closes it; the
 * page's dismiss listener is told.
 */
public class MinePopupWindow extends PopupWindow {
    private final FragmentActivity activity;
    private final FrameLayout anchor;

    public MinePopupWindow(FragmentActivity activity, FrameLayout anchor) {
        super(new FrameLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        this.anchor = anchor;
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void show() {
        if (activity == null || activity.isFinishing() || anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        setHeight(anchor.getHeight());
        showAtLocation(anchor, Gravity.TOP | Gravity.START, 0, 0);
    }
}
