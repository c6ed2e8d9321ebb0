/*
 * Shows a title, a message and three stacked buttons in one of two ways. When the context is an
 * Activity that is not finishing, they appear in an AlertDialog; for any other context, the view
 * is added straight to the WindowManager as a full-screen overlay. The private constructor
 * displays the content at once, so Builder.create returns an object that is already visible, and
 * then attaches the button listeners. hide tears down whichever path was used.
 * DialogUtils.isDialogShowing is maintained only on the AlertDialog path.
 */
package com.baidu.haokan.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.haokan.utils.DialogUtils;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

/**
 * 三个按钮的dialog
 */
public class ThreeButtonDialog {

    public static Interceptable $ic;
    public TextView titleView;
    public TextView messageView;
    public TextView topButton;
    public TextView middleButton;
    public TextView bottomButton;
    public AlertDialog dialog;
    public View contentView;
    public WindowManager windowManager;
    public Context mContext;

    /**
     * Null or empty texts leave the layout's own text in place. Only Builder.create calls this
     * constructor, and display happens here rather than in a separate show step.
     */
    private ThreeButtonDialog(Context context, String title, String msg, String topText, String middleText, String bottomText) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        contentView = inflater.inflate(R.layout.three_vertical_button_dialog, null);

        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        messageView = (TextView) contentView.findViewById(R.id.tv_message);
        topButton = (TextView) contentView.findViewById(R.id.btn_top);
        middleButton = (TextView) contentView.findViewById(R.id.btn_middle);
        bottomButton = (TextView) contentView.findViewById(R.id.btn_bottom);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            messageView.setText(msg);
        }
        if (!TextUtils.isEmpty(topText)) {
            topButton.setText(topText);
        }
        if (!TextUtils.isEmpty(middleText)) {
            middleButton.setText(middleText);
        }
        if (!TextUtils.isEmpty(bottomText)) {
            bottomButton.setText(bottomText);
        }

        // A finishing Activity goes to the overlay path, the same as a non-Activity context.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            dialog = new AlertDialog.Builder(mContext).create();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    DialogUtils.isDialogShowing = false;
                }
            });
            // The window is configured after show(). Its content is replaced by contentView, and
            // its width is set to ViewUtils.getWindowWidth().
            dialog.show();
            // This flag is set only on the dialog path and cleared whenever the dialog is dismissed.
            DialogUtils.isDialogShowing = true;

            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setContentView(contentView);
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = ViewUtils.getWindowWidth();
                dialog.getWindow().setAttributes(params);
            }

        } else {
            // The overlay fills the screen. The window type depends on the API level:
            // TYPE_APPLICATION_OVERLAY from Android O onward and TYPE_SYSTEM_ALERT before it, and
            // both need the app's overlay permission.
            windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.format = 1;
            params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            windowManager.addView(contentView, params);

            // The view must be focusable in touch mode to receive the back key. The listener
            // returns false, so the key event is still passed on after hide runs.
            contentView.setFocusableInTouchMode(true);
            contentView.setOnKeyListener(new View.OnKeyListener() { // 监听返回键
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        hide();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * A null listener is ignored, so any listener already set stays in place. The same rule
     * applies to the middle and bottom setters.
     */
    public void setTopButtonListener(View.OnClickListener listener) {
        if (listener != null) {
            topButton.setOnClickListener(listener);
        }
    }

    public void setMiddleButtonListener(View.OnClickListener listener) {
        if (listener != null) {
            middleButton.setOnClickListener(listener);
        }
    }

    public void setBottomButtonListener(View.OnClickListener listener) {
        if (listener != null) {
            bottomButton.setOnClickListener(listener);
        }
    }

    /**
     * Only a non-null, non-empty text replaces the message. The content is already visible, so the
     * change shows at once on either path.
     */
    public void setMessage(SpannableString msg) {
        if (msg != null && msg.length() > 0) {
            messageView.setText(msg);
        }
    }

    /**
     * On the overlay path, contentView and windowManager are set to null, so a second call skips
     * removeView. On the dialog path, the dialog field is kept, so each call dismisses it again
     * and clears the flag.
     */
    public void hide() {
        if (dialog != null) {
            dialog.dismiss();
            DialogUtils.isDialogShowing = false;
        }
        if (windowManager != null) {
            if (contentView != null) {
                windowManager.removeView(contentView);
                contentView = null;
            }
            windowManager = null;
        }
    }

    /**
     * Collects texts through chained setters; the listener fields are assigned directly, and any
     * left null are skipped by create.
     */
    public static class Builder {

        public transient /* synthetic */ FieldHolder $fh;
        public Context mContext;
        public View.OnClickListener topListener;
        public View.OnClickListener middleListener;
        public View.OnClickListener bottomListener;
        public String title, msg, topText, middleText, bottomText;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder setTopText(String text) {
            this.topText = text;
            return this;
        }

        public Builder setMiddleText(String text) {
            this.middleText = text;
            return this;
        }

        public Builder setBottomText(String text) {
            this.bottomText = text;
            return this;
        }

        /**
         * The dialog is already on screen when the listeners are attached, because the constructor
         * displays it.
         */
        public ThreeButtonDialog create() {
            ThreeButtonDialog dialog = new ThreeButtonDialog(mContext, title, msg, topText, middleText, bottomText);
            dialog.setTopButtonListener(topListener);
            dialog.setMiddleButtonListener(middleListener);
            dialog.setBottomButtonListener(bottomListener);
            return dialog;
        }

    }
}
