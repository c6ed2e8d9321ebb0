/*
 * Base dialog fragment that shows its content as a full-height panel on the right edge of the
 * screen. Subclasses build the content in createContentView and may supply their own Dialog
 * through createCustomDialog. onCreateDialog sets a window flag. onCreateView styles and animates
 * the window and makes back dismiss it, and onStart removes the dimming behind it. Each onResume
 * pins the window top-right at 450 dp wide, hides the system UI and clears FLAG_NOT_FOCUSABLE.
 */
package com.baidu.haokan.newhaokan.bbq.controller.comment;

import android.content.DialogInterface;
import android.app.Dialog;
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

public abstract class ImmersiveFullScreenBaseDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = this.createCustomDialog();
        // createCustomDialog returns null unless overridden, so the fragment's standard dialog is
        // used by default.
        if (dialog == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        }

        if (dialog.getWindow() != null) {
            dialog.getWindow().setFlags(8, 8);
        }

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(1);
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setWindowAnimations(R.style.animate_fullscreen_dialog);
            }

            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    // Only the key-down of back is consumed, so its key-up and all other keys go
                    // on to default handling. dismissAllowingStateLoss still closes the dialog
                    // after the host's state has been saved.
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                        dismissAllowingStateLoss();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }

        View view = createContentView(inflater, container, savedInstanceState);
        // A null content view falls back to the superclass view.
        return view == null ? super.onCreateView(inflater, container, savedInstanceState) : view;
    }

    public abstract View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState);

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // With dimAmount at zero, the content behind the panel stays at full brightness.
            params.dimAmount = 0f;
            window.setAttributes(params);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // RIGHT|TOP gravity with x and y at zero anchors the window to the top-right corner.
            window.setGravity(Gravity.RIGHT | Gravity.TOP);
            params.x = 0;
            params.y = 0;

            // The width is converted from 450 dp to pixels on each resume; at a display density of
            // 3 that is about 1350 px, while the height fills the screen.
            params.width = DisplayUtils.dip2px(Application.get(), 450f);
            params.height = WindowManager.LayoutParams.MATCH_PARENT;

            window.setAttributes(params);

            // This runs on every resume, so the system UI is hidden again each time the dialog
            // comes back. The window is left focusable afterwards.
            CommentDialogs.hideSystemUi(getDialog().getWindow().getDecorView());
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Hook for subclasses; returning null keeps the default dialog from onCreateDialog.
     */
    public Dialog createCustomDialog() {
        return null;
    }

}
