package com.baidu.haokan.external.share;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The popup window that holds the share panels. dismiss() lets the panel play its exit first: with
 * a DismissListener set, that listener runs the exit and calls realDismiss() when it ends; without
 * one the window closes at once. The PopupDismissListener hears the window shown and closing.
 */
public class ShareDialog extends PopupWindow {
    public PopupDismissListener popupDismissListener;
    public DismissListener dismissListener;
    public boolean dismissing;

    public ShareDialog(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public void setPopupDismissListener(PopupDismissListener listener) {
        popupDismissListener = listener;
    }

    public void setOnDialogDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        dismissing = false;
        if (popupDismissListener != null) {
            popupDismissListener.onShow();
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        dismissing = false;
        if (popupDismissListener != null) {
            popupDismissListener.onShow();
        }
    }

    @Override
    public void dismiss() {
        if (!isShowing() || dismissing) {
            return;
        }
        if (popupDismissListener != null) {
            popupDismissListener.onDismiss();
        }
        if (dismissListener != null) {
            dismissing = true;
            dismissListener.onDismiss();
        } else {
            realDismiss();
        }
    }

    /**
     * Closes the window now, without the exit.
     */
    public void realDismiss() {
        dismissing = false;
        if (isShowing()) {
            super.dismiss();
        }
    }

    /**
     * The panel's exit has ended.
     */
    public void onPopupFinish() {
        realDismiss();
    }

    public void dismissDialog() {
        if (isShowing() && popupDismissListener != null && !dismissing) {
            popupDismissListener.onDismiss();
        }
        realDismiss();
    }

    public void dismissPopup() {
        dismissDialog();
    }

    public void release() {
        popupDismissListener = null;
        dismissListener = null;
    }

    public interface PopupDismissListener {
        void onDismiss();

        void onShow();
    }

    public interface DismissListener {
        void onDismiss();
    }
}
