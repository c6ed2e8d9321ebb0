/*
 * A loading dialog built on DialogFragment that the user cannot dismiss. onCreateView hides the
 * title, makes the window background transparent, blocks cancel, outside touch and the back key,
 * and then inflates a layout whose text view shows a fixed loading label. onStart then removes the
 * dimming behind the window, and onResume clears the not-focusable flag, so these window changes
 * are made once the dialog exists.
 */
package com.baidu.haokan.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lorvidor.elvetor.R;

public class CommonLoadingDialog extends DialogFragment {
    public TextView mTextView;

    /**
     * Hook for a custom Dialog. It returns null here, so onCreateDialog falls back to the default
     * DialogFragment dialog.
     */
    public
    @Nullable
    Dialog createDialog(){
        return null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = createDialog();
        return dialog == null ? super.onCreateDialog(savedInstanceState) : dialog;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Dialog setup runs only when a dialog exists; the layout below is inflated either way.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes the back key, for both key down and key up, so back
                    // cannot close the dialog; other keys return false and pass through.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
        View view = inflater.inflate(R.layout.common_loading_dialog_layout, container, false);
        // -1 is MATCH_PARENT, so the content fills the window in both directions.
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // mTextView is public, so callers can replace the default label once the view exists.
        mTextView = (TextView) view.findViewById(R.id.tv_common_loading_dialog_text);
        mTextView.setText(R.string.my_works_modify_submit_loading_label);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // 0.0f means the content behind the transparent window is not darkened at all.
            windowParams.dimAmount = 0.0f;
            window.setAttributes(windowParams);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Clearing FLAG_NOT_FOCUSABLE lets the window take focus and receive key events such
            // as the back key handled above.
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Null-safe: it returns false before the dialog is created or after it is gone.
     */
    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }
}
