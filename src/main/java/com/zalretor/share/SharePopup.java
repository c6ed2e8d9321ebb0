package com.zalretor.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalretor.login.wechat.WXShareManager;

/**
 * A bottom popup that asks where to share (WeChat session or timeline) and hands the pick to a
 * ShareListener. Built with with(context)...build(), shown with show().
 */
public class SharePopup {
    private final Context context;
    private ShareListener shareListener;
    private PopupWindow.OnDismissListener dismissListener;
    private PopupWindow popupWindow;

    private SharePopup(Context context) {
        this.context = context;
    }

    public static SharePopup with(Context context) {
        return new SharePopup(context);
    }

    public SharePopup setShareListener(ShareListener listener) {
        this.shareListener = listener;
        return this;
    }

    public SharePopup setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public SharePopup build() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(dismissListener);
        addRow(content, "微信好友", WXShareManager.ShareType.SCENESESSION);
        addRow(content, "朋友圈", WXShareManager.ShareType.SCENETIMELINE);
        addRow(content, "取消", null);
        return this;
    }

    private void addRow(LinearLayout content, String text, final WXShareManager.ShareType target) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(Color.BLACK);
        row.setGravity(Gravity.CENTER);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setOnClickListener(v -> {
            dismiss();
            if (target != null && shareListener != null) {
                shareListener.onShare(target);
            }
        });
        content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void show() {
        if (popupWindow == null) {
            build();
        }
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        View anchor = ((Activity) context).getWindow().getDecorView();
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public interface ShareListener {
        void onShare(WXShareManager.ShareType target);
    }
}
