package com.zalretor.share;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalretor.login.wechat.WXShareManager;

/**
 * A bottom share sheet with a WeChat friend row and a moments row: a tap hands the chosen target
 * to the ShareListener and closes the sheet. Made through builder().
 */
public class ShareDialog extends PopupWindow {

    public interface ShareListener {
        void onShare(WXShareManager.ShareType shareType);
    }

    private final Activity activity;

    private ShareDialog(Activity activity, ShareListener listener) {
        super(activity);
        this.activity = activity;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        addRow(content, "微信好友", listener, WXShareManager.ShareType.SCENESESSION);
        addRow(content, "朋友圈", listener, WXShareManager.ShareType.SCENETIMELINE);
    }

    private void addRow(LinearLayout content, String text, ShareListener listener,
                        WXShareManager.ShareType shareType) {
        TextView row = new TextView(activity);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setOnClickListener(v -> {
            if (listener != null) {
                listener.onShare(shareType);
            }
            dismiss();
        });
        content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void show() {
        if (activity == null || activity.isFinishing() || isShowing()) {
            return;
        }
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public static Builder builder(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private ShareListener listener;
        private PopupWindow.OnDismissListener dismissListener;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setShareListener(ShareListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public ShareDialog build() {
            ShareDialog dialog = new ShareDialog(activity, listener);
            dialog.setOnDismissListener(dismissListener);
            return dialog;
        }
    }
}
