/*
 * Shows a DialogFragment as a borderless, undimmed panel 450dp wide and full height, pinned to the
 * top-right corner. onCreateDialog takes the subclass's getCustomDialog or the default dialog and
 * makes its window unfocusable. onCreateView removes the title and background, sets the animation,
 * makes Back dismiss, and asks the subclass for content. onStart removes dimming. onResume places
 * and sizes the window, hides system UI and only then clears the unfocusable flag.
 */
package com.baidu.haokan.app.feature.comment.feature.fullscreen;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.comment.feature.fullscreen.analytics.CommentDialogs;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

/**
 * 样式为占右半个屏幕的全屏弹窗，使用DialogFragment管理声明周期
 */
public abstract class FullScreenBaseDialog extends DialogFragment {


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog customDialog = getCustomDialog();
        // getCustomDialog returns null by default, so the dialog comes from DialogFragment unless
        // a subclass supplies one.
        if (customDialog == null) {
            customDialog = super.onCreateDialog(savedInstanceState);
        }

        if (customDialog.getWindow() != null) {
            customDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        return customDialog;
    }

    /**
     * Hook for subclasses to provide their own Dialog; null falls back to the default.
     */
    public Dialog getCustomDialog() {
        return null;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getDialog() != null) {
            // 去掉弹窗title
            Dialog dialog = getDialog();
            // requestWindowFeature must run before content is set on the dialog, which
            // DialogFragment does after onCreateView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window win = getDialog().getWindow();
            if (win != null) {
                // 去掉Dialog产生的padding
                win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                win.setWindowAnimations(R.style.animate_fullscreen_dialog);
            }

            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only ACTION_DOWN of Back is acted on; returning true consumes it so the
                    // default cancel does not also run, and every other key returns false.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                        // The state-loss variant lets the dismiss go through even after the
                        // fragment's state has been saved.
                        dismissAllowingStateLoss();
                        return true;
                    }
                    return false;
                }
            });
        }
        View contentView = createContentView(inflater, container, savedInstanceState);
        return contentView != null ? contentView : super.onCreateView(inflater, container, savedInstanceState);

    }


    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            if (getDialog().getWindow()!=null) {
                Window window = getDialog()
                        .getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                // 去掉透明背景
                lp.dimAmount = 0;
                window.setAttributes(lp);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() != null) {
            if (getDialog().getWindow()!=null) {
                Window window = getDialog()
                        .getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                // With RIGHT|TOP gravity, x and y of 0 are offsets from the top-right corner, so
                // the panel sits flush there.
                window.setGravity(Gravity.RIGHT | Gravity.TOP);
                lp.x = 0; // 新位置X坐标
                lp.y = 0; // 新位置Y坐标
                // 450dp is converted to pixels, e.g. 900px at a density of 2.0.
                lp.width = DisplayUtils.dip2px(Application.get(), 450.0F); // 宽度
                lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度

                window.setAttributes(lp);
                // System UI is hidden before focus is allowed, so the window stays unfocusable
                // until this point.
                CommentDialogs.hideSystemUi(getDialog().getWindow().getDecorView());
                getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }

    }

    // 由子类提供弹窗内容，返回null时使用默认视图
    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
