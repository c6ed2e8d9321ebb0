/*
 * Builds and shows a mobile-data warning prompt with three choices and reports the answer through
 * the caller's callback. The constructor inflates the layout, fills a title and a message with the
 * estimated data amount, and wires the buttons to the listener classes. It shows the view as an
 * AlertDialog when given a live Activity, or as a full-screen overlay window otherwise. Each
 * button reports to the callback and then calls hide(), which tears down whichever form was shown.
 * Night mode restyles the views through fixDarkMode.
 */
package com.baidu.haokan.widget.likebutton;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.lorvidor.elvetor.R;

public class NoWifiDialog {
    private Context mContext;
    private WindowManager windowManager;
    private AlertDialog dialog;
    private View dialogView;

    /**
     * flowAmount is inserted as text; null or empty selects the short title with no message line.
     * A null callback leaves the three buttons without click listeners.
     */
    public NoWifiDialog(Context context, String flowAmount, boolean isDownload, DialogCallback callback) {
        mContext = context;
        dialogView = LayoutInflater.from(context).inflate(R.layout.no_wifi_dialog, null);
        tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        messageView = (TextView) dialogView.findViewById(R.id.tv_message);
        topButton = (TextView) dialogView.findViewById(R.id.btn_top);
        middleButton = (TextView) dialogView.findViewById(R.id.btn_middle);
        bottomButton = (TextView) dialogView.findViewById(R.id.btn_bottom);
        rootView = dialogView.findViewById(R.id.root_view);
        divider1 = dialogView.findViewById(com.sdk.R.id.line1);
        divider2 = dialogView.findViewById(R.id.line2);
        divider3 = dialogView.findViewById(com.sdk.R.id.line3);
        if (TextUtils.isEmpty(flowAmount)) {
            tvTitle.setText(R.string.video_view_notify_content);
            messageView.setVisibility(View.GONE);
        } else {
            tvTitle.setText(R.string.not_wifi_environment_title);
            SpannableStringBuilder spannableString;
            if (!isDownload) {
                spannableString = new SpannableStringBuilder("本次播放约消耗" + flowAmount + "M流量");
            } else {
                spannableString = new SpannableStringBuilder("本次下载约消耗" + flowAmount + "M流量");
            }
            // Worked example: flowAmount "12.5" after the seven-character playback prefix starts
            // at index 7, so the span covers indices 7 to 12 exclusive, which is the amount plus
            // the trailing M.
            int start = spannableString.toString().indexOf(flowAmount);
            // Context.getColor exists only from API 23 (M); older versions read the color through
            // Resources.
            int colorRes = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                    mContext.getColor(R.color.net_flow_light_color) : mContext.getResources().getColor(R.color.net_flow_light_color);
            spannableString.setSpan(new ForegroundColorSpan(colorRes), start, start + flowAmount.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            messageView.setText(spannableString);
        }
        topButton.setText(isDownload ? "继续下载" : "继续播放");
        middleButton.setText(com.baidu.spswitch.R.string.cancel);
        bottomButton.setText(isDownload ? "下载且不再提示" : "播放且不再提示");
        if (null != callback) {
            topButton.setOnClickListener(new PositiveClickListener(this, callback));
            middleButton.setOnClickListener(new CancelClickListener(this, callback));
            bottomButton.setOnClickListener(new NeverAskClickListener(this, callback));
        }
        // Only a non-finishing Activity can host the AlertDialog; any other context, such as an
        // application context, takes the overlay branch.
        if (mContext instanceof Activity && null != mContext && !((Activity) mContext).isFinishing()) {
            dialog = new AlertDialog.Builder(mContext).create();
            // show() comes before setContentView, so the dialog's own layout is already installed
            // and is then replaced by dialogView; the transparent background lets the layout's own
            // background show.
            dialog.show();
            android.view.Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setContentView(dialogView);
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // Width is set to the screen width reported by ScreenManager; height keeps the
            // dialog's own value.
            layoutParams.width = ScreenManager.get().getScreenWidth();
            dialog.getWindow().setAttributes(layoutParams);
        } else {
            // no usable activity: show the view as an overlay window instead
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // -1 is MATCH_PARENT, so the overlay fills the screen in both directions.
            layoutParams.height = -1;
            layoutParams.width = -1;
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

            // API 26 (O) and later accept only TYPE_APPLICATION_OVERLAY for app overlay windows;
            // earlier versions use the system alert type. Both need the overlay permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }

            try {
                windowManager.addView(dialogView, layoutParams);
            } catch (WindowManager.BadTokenException | SecurityException e) {
                // The overlay could not be added, so there is nothing for hide() to remove.
                windowManager = null;
            }

            // The overlay has no dialog to handle the back key, so the view is made focusable to
            // receive key events and routes back presses to hide().
            dialogView.setFocusableInTouchMode(true);
            dialogView.setOnKeyListener(new BackKeyListener(this));
        }
        if (SkinManager.getInstance().isNightMode()) {
            fixDarkMode();
        }
    }

    public void fixDarkMode() {
        try {
            // Restyling is all or nothing: if any of the nine views was not found it does nothing,
            // and any exception while loading resources is swallowed, leaving the default style.
            if (rootView != null && tvTitle != null && messageView != null && topButton != null
                    && middleButton != null && bottomButton != null && divider1 != null && divider2 != null && divider3 != null) {
                rootView.setBackground(mContext.getResources().getDrawable(R.drawable.custom_dialog_bg));
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.color_tx2));
                messageView.setTextColor(mContext.getResources().getColor(R.color.color_tx4));
                topButton.setTextColor(mContext.getResources().getColor(R.color.color_tx2));
                middleButton.setTextColor(mContext.getResources().getColor(R.color.color_tx2));
                bottomButton.setTextColor(mContext.getResources().getColor(R.color.color_tx2));
                topButton.setBackground(mContext.getResources().getDrawable(R.drawable.bg_custom_dialog_btn));
                middleButton.setBackground(mContext.getResources().getDrawable(R.drawable.bg_custom_dialog_btn));
                bottomButton.setBackground(mContext.getResources().getDrawable(R.drawable.bg_custom_dialog_bottom_btn));
                divider1.setBackgroundColor(mContext.getResources().getColor(R.color.color_li2));
                divider2.setBackgroundColor(mContext.getResources().getColor(R.color.color_li2));
                divider3.setBackgroundColor(mContext.getResources().getColor(R.color.color_li2));
            }
        } catch (Exception ignored) {

        }

    }

    /**
     * Covers both display forms. After removing the overlay it clears windowManager and
     * dialogView, so a repeated call, such as a click followed by a back key, does not remove the
     * view twice.
     */
    public void hide() {
        if (null != dialog) {
            dialog.dismiss();
        }

        if (windowManager != null) {
            if (dialogView != null) {
                windowManager.removeView(dialogView);
                dialogView = null;
            }
            windowManager = null;
        }
    }

    /**
     * Views found in the constructor; fixDarkMode requires all nine to be non-null.
     */
    private TextView tvTitle;
    private TextView messageView;
    private TextView topButton;
    private TextView middleButton;
    private TextView bottomButton;
    private View rootView;
    private View divider1;
    private View divider2;
    private View divider3;

    /**
     * The top button calls onConfirm(true), the bottom button onConfirm(false) and the middle
     * button onCancel; hide() follows each call.
     */
    public interface DialogCallback {
        void onConfirm(boolean needCheck);

        void onCancel();
    }
}
