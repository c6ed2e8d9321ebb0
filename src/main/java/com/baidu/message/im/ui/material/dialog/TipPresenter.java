/*
 * Shows a tip dialog with optional image and text over an Activity, at three quarters of the
 * screen width, and forwards taps on the tip to a TipClickListener. Only the most recently shown
 * dialog is tracked, so dismissTip and isTipShowing act on that one.
 */
package com.baidu.message.im.ui.material.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.message.R;

/**
 * 提示
 *
 */

public class TipPresenter {
    public TipDialog tipDialog;
    public LinearLayout tipLayout;
    public ImageView tipImage;
    public TextView tipText;

    public void showTip(Context context, int tipImageRes, String tip, TipClickListener tipClickListener) {
        // Non-Activity contexts, finishing activities and activities whose decor view is missing
        // or not visible get no tip, and no error is raised.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if (activity == null || activity.isFinishing() || activity.getWindow().peekDecorView() == null
                || activity.getWindow().peekDecorView().getVisibility() != View.VISIBLE) {
            return;
        }
        tipDialog = new TipDialog(context, tipImageRes, tip, tipClickListener);
        // Tapping outside the dialog closes it.
        tipDialog.setCanceledOnTouchOutside(true);
        tipDialog.show();
    }

    public void dismissTip() {
        if (tipDialog != null) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
        }
    }

    public boolean isTipShowing() {
        return tipDialog != null && tipDialog.isShowing();
    }

    /**
     * An inner class, so its onCreate writes the presenter's tipLayout, tipImage and tipText
     * fields.
     */
    private class TipDialog extends Dialog {
        public Context context;
        public int imageRes;
        public String tip;
        public TipClickListener clickListener;

        public TipDialog(Context context, int imageRes, String tip, TipClickListener clickListener) {
            super(context, R.style.im_alert_dialog);
            this.context = context;
            this.imageRes = imageRes;
            this.tip = tip;
            this.clickListener = clickListener;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.im_image_save_dialog);
            Window dialogWindow = this.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            DisplayMetrics d = context.getResources().getDisplayMetrics();
            // Integer division happens before the multiplication; for example, 1080 gives 810 and
            // 1079 gives 269 * 3 = 807.
            lp.width = (d.widthPixels / 4 * 3);
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);

            tipLayout = (LinearLayout) findViewById(R.id.bd_im_tip_layout);
            tipImage = (ImageView) findViewById(R.id.bd_im_tip_image);
            tipText = (TextView) findViewById(R.id.bd_im_tip_text);
            if (!TextUtils.isEmpty(tip)) {
                tipText.setText(tip);
            }
            // Only a positive resource id shows the image; 0 or less hides it.
            if (imageRes > 0) {
                tipImage.setVisibility(View.VISIBLE);
                tipImage.setImageResource(imageRes);
            } else {
                tipImage.setVisibility(View.GONE);
            }
            tipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Called without a null check, so a listener is needed whenever the tip can be
                    // tapped.
                    clickListener.onTipClick();
                }
            });
        }
    }

    public interface TipClickListener {
        void onTipClick();
    }
}
