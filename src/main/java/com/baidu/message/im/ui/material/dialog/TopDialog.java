/*
 * Shows a short-lived Dialog pinned below the title bar, with optional icon and text, which is
 * dismissed after a given duration. A lazily created singleton holds the current dialog, a handler
 * and one shared dismiss Runnable. show checks that the Activity window is live and dismisses any
 * dialog already showing. It then builds a new dialog whose show listener schedules the timed
 * dismissal and whose dismiss listener cancels it. The handler is created on the first show from
 * that context's main looper and reused afterwards.
 */
package com.baidu.message.im.ui.material.dialog;

import com.baidu.message.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.imsdk.utils.LogUtils;
/**
 * @description: im弹窗
 */


public class TopDialog {

    public TopDialogView dialog;
    public TextView tipsText;
    public ImageView tipsImage;
    public Handler handler;

    public static TopDialog instance;

    /**
     * Reads the dialog field when it runs, so it acts on whichever dialog is current at that
     * moment, not the one that scheduled it.
     */
    public Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public static TopDialog getInstance() {
        if (instance == null) {
            instance = new TopDialog();
        }
        return instance;
    }

    public void show(final Context context, int resId, String tips, final int duration) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if (activity == null || activity.isFinishing() || activity.getWindow().peekDecorView() == null || activity.getWindow().peekDecorView().getVisibility() != View.VISIBLE) {
            return;
        }

        // Dismissing the earlier dialog fires its dismiss listener, which removes the pending
        // dismissTask before a new one is scheduled.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Created once from the first caller's main looper and shared by every later dialog.
        if (handler == null) {
            handler = new Handler(context.getMainLooper());
        }
        dialog = new TopDialogView(context, resId, tips);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The timer starts when the dialog appears, not when show is called; for example a
                // duration of 2000 closes it two seconds after it appears, unless it is dismissed
                // earlier.
                handler.postDelayed(dismissTask, duration);
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Because dismissTask is shared and reads the current dialog, a task left pending
                // after a touch-outside dismissal would close the next dialog early; removing it
                // here prevents that.
                handler.removeCallbacks(dismissTask);
            }
        });
        if (activity != null && !activity.isFinishing()) {
            try {
                // Failures from showing, such as a window token that is no longer valid, are
                // logged instead of thrown.
                dialog.show();
            } catch (Exception e) {
                LogUtils.e("IMTopDialog", e.getMessage());
            }
        }
    }

    private class TopDialogView extends Dialog {
        public Context context;
        public int imageRes;
        public String message;

        public TopDialogView(Context context, int imageRes, String message) {
            super(context, R.style.im_DialogStyle);
            this.context = context;
            this.imageRes = imageRes;
            this.message = message;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.im_audio_speaker_dialog);
            Window window = getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Full screen width, top gravity, and a downward offset equal to the title bar height.
            wl.width = dm.widthPixels;
            wl.gravity = Gravity.TOP;
            wl.y = (int) context.getResources().getDimension(R.dimen.im_chat_title_bar);
            window.setAttributes(wl);
            // These views are stored in the outer singleton's fields and replaced each time a
            // dialog is created.
            tipsImage = findViewById(R.id.tipsImage);
            tipsText = findViewById(R.id.tipsText);
            if (!TextUtils.isEmpty(message)) {
                tipsText.setText(message);
            }
            // A resource id of 0 or below means no image, and the icon is hidden.
            if (imageRes > 0) {
                tipsImage.setVisibility(View.VISIBLE);
                tipsImage.setImageResource(imageRes);
            } else {
                tipsImage.setVisibility(View.GONE);
            }
        }
    }
}
