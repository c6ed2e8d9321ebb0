package com.zalretor.share;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.zalretor.login.wechat.WXShareManager;

/**
 * The share sheet: a titled list of where to share (WeChat friends, WeChat moments, a QR code to
 * show face to face); the listener hears the place picked, and does the sharing itself.
 */
public class ShareHelper {
    /** Hears the place that the user picked. */
    public interface ShareListener {
        void onShare(WXShareManager.ShareType type);
    }

    static final String[] LABELS = {"微信好友", "朋友圈", "面对面扫码"};
    static final WXShareManager.ShareType[] TYPES = {
            WXShareManager.ShareType.SCENESESSION,
            WXShareManager.ShareType.SCENETIMELINE,
            WXShareManager.ShareType.QR};

    private final Context context;
    private String title;
    private boolean cancelable = true;
    private ShareListener listener;
    private AlertDialog dialog;

    private ShareHelper(Context context) {
        this.context = context;
    }

    public static ShareHelper with(Context context) {
        return new ShareHelper(context);
    }

    public ShareHelper setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareHelper setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public ShareHelper setShareListener(ShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareHelper build() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setCancelable(cancelable)
                .setItems(LABELS, (d, which) -> {
                    if (listener != null) {
                        listener.onShare(TYPES[which]);
                    }
                })
                .setNegativeButton("取消", null);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        dialog = builder.create();
        return this;
    }

    public void show() {
        if (dialog == null) {
            build();
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
