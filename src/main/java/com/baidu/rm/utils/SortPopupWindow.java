/*
 * Shows a caller-supplied view as the content of a PopupWindow, either dropped below an anchor or
 * pinned to the window's bottom-left at full width. Each show call goes through createPopupWindow,
 * which cancels any pending dismissal, closes the current popup, detaches the content view and
 * builds a fresh transparent PopupWindow that closes on outside touch. dismiss posts the close
 * through a Handler, so the close runs later and is cancelled if a new show starts first.
 */
package com.baidu.rm.utils;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class SortPopupWindow {

    /**
     * Null until the first show, and set back to null after a queued dismissal runs. setCancelable
     * needs it non-null.
     */
    public PopupWindow popupWindow;


    /**
     * Used as the popup's content view, not as a positioning anchor.
     */
    public View anchorView;

    public SortPopupWindow(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setAnchorView(View view) {
        this.anchorView = view;
    }

    /**
     * 以下拉的方式显示，并且可以设置显示的位置
     *
     */
    public void showAsDropDown(View anchor, int xOff, int yOff) {
        createPopupWindow(0);
        popupWindow.showAsDropDown(anchor, xOff, yOff);
    }
    /**
     * Bound to the Looper of the thread that constructs this object.
     */
    public final Handler mHandler = new Handler();
    public final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                // Cleared so that a later show always builds a new window.
                popupWindow = null;
            }
        }
    };
    /**
     * 关闭popupWindow
     */
    public void dismiss() {
        if (mHandler != null) {
            mHandler.post(dismissRunnable);
        }
    }


    /**
     * 在整个Window的左下角显示，宽度充满屏幕
     */
    public void showAtLocation(View parent) {
        createPopupWindow(1);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    public void setCancelable(boolean cancelable) {
        if (cancelable) {
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
        } else {
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(false);
        }
    }

    // 0  表示 width height 宽高自适应
    // 1  表示 width 充满屏幕
    public void createPopupWindow(int type) {
        // Stops a dismissal queued earlier from closing the popup created here.
        mHandler.removeCallbacks(dismissRunnable);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // A view can have only one parent, so it is detached before the new PopupWindow takes it
        // as content.
        removeFromParent(anchorView);
        if (type == 0) {
            popupWindow = new PopupWindow(anchorView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        } else if (type == 1) {
            popupWindow = new PopupWindow(anchorView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // A non-null background lets touches outside dismiss the popup on older platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        setCancelable(true);
    }

    private void removeFromParent(View view) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
    }



}
