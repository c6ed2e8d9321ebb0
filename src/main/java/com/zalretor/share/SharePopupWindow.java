package com.zalretor.share;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The video share sheet: a bottom popup with one row per action. Each row calls the matching
 * OnShareActionListener method and closes the popup (dislike closes it itself). Style 4 (ads)
 * leaves out the rows that only fit a user video (save, dislike); pop type 1 is the plain sheet,
 * any other type adds the row that shares through the hosting activity.
 */
public class SharePopupWindow extends PopupWindow {
    public static final int STYLE_DEFAULT = 1;
    public static final int STYLE_AD = 4;

    private final Activity activity;
    private final OnShareActionListener listener;
    private final int popType;
    private final LinearLayout content;
    private int style = STYLE_DEFAULT;

    public SharePopupWindow(Activity activity, OnShareActionListener listener, int popType) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.popType = popType;
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        buildRows();
    }

    public void setStyle(int style) {
        if (this.style != style) {
            this.style = style;
            buildRows();
        }
    }

    public int getStyle() {
        return style;
    }

    public void show() {
        if (activity == null || activity.isFinishing() || isShowing()) {
            return;
        }
        View anchor = activity.getWindow().getDecorView();
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private void buildRows() {
        content.removeAllViews();
        addRow("微信好友", () -> listener.onShareToSession(), true);
        addRow("朋友圈", () -> listener.onShareToTimeline(), true);
        if (popType != 1) {
            addRow("活动分享", () -> listener.onShareFromActivity(), true);
        }
        addRow("分享", () -> listener.onShareDefault(), true);
        if (style != STYLE_AD) {
            addRow("保存到相册", () -> listener.onSaveToAlbum(), true);
            addRow("不感兴趣", () -> listener.onDislike(), false);
        }
        addRow("举报", () -> listener.onReport(), true);
        addRow("更多", () -> listener.onMoreAction(), true);
        addRow("取消", null, true);
    }

    private void addRow(String text, final Runnable action, final boolean dismissAfter) {
        TextView row = new TextView(activity);
        row.setText(text);
        row.setTextColor(Color.BLACK);
        row.setTextSize(16);
        row.setGravity(Gravity.CENTER);
        int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setOnClickListener(v -> {
            if (action != null && listener != null) {
                action.run();
            }
            if (dismissAfter || action == null) {
                dismiss();
            }
        });
        content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public interface OnShareActionListener {
        void onShareDefault();

        void onSaveToAlbum();

        void onMoreAction();

        void onDislike();

        void onReport();

        void onShareFromActivity();

        void onShareToTimeline();

        void onShareToSession();
    }
}
