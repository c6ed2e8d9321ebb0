/*
 * Two-button confirmation dialog that spans the display width. Its title, message and button
 * labels come from the strings given at construction, and the layout's defaults stay wherever a
 * string is null or empty. Button clicks go to the listeners passed to setButtonListeners. That
 * method needs the views created in onCreate, so it must be called after the dialog is shown.
 * cancelWithAnimation plays an exit animation; when it ends, the content is hidden and the dialog
 * is cancelled.
 */
package com.baidu.message.im.ui.material.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.message.R;
import com.baidu.message.im.ui.material.util.AnimationUtil;

/**
 * 弹窗
 *
 */
public class ConfirmDialog extends Dialog implements DialogInterface {
    public String cancelText;
    public String ensureText;
    public String title;
    public String message;

    public TextView cancelButton;
    public TextView ensureButton;
    public TextView titleView;
    public TextView messageView;
    public View secondDivider;
    public View thirdDivider;
    public View fourthDivider;
    public RelativeLayout dialogLayout;
    public View contentView;
    public Context context;
    public AnimationSet exitAnimation;

    public ConfirmDialog(Context context) {
        super(context, R.style.im_NoTitleDialog);
        // Uses the Dialog's own context from getContext, so it works before the context field
        // below is assigned.
        initExitAnimation();
        this.context = context;
        // The back key cancels the dialog, but taps outside it do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    public ConfirmDialog(Context context, String title, String message, String ensureText, String cancelText) {
        this(context);
        this.context = context;
        this.title = title;
        this.message = message;
        this.ensureText = ensureText;
        this.cancelText = cancelText;
    }

    private void initExitAnimation() {
        Animation.AnimationListener l = new Animation.AnimationListener() {

            public void onAnimationEnd(Animation animation) {
                // Hidden first so the content does not flash back between the end of the animation
                // and the closing of the window.
                contentView.setVisibility(View.GONE);
                // Posting runs the cancel on a later pass of the UI thread, after this animation
                // callback has returned.
                contentView.post(new Runnable() {
                    public void run() {
                        ConfirmDialog.super.cancel();
                    }
                });
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        };

        exitAnimation = (AnimationSet) AnimationUtil.loadAnimation(getContext(), R.anim.im_modal_out);
        exitAnimation.setAnimationListener(l);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_alert_select_dialog);

        // The window's content frame is stretched to the display's full pixel width, so the dialog
        // reaches from edge to edge.
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();

        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        params.width = dm.widthPixels;
        contentView.setLayoutParams(params);

        dialogLayout = (RelativeLayout) findViewById(R.id.searchbox_alert_dialog);
        cancelButton = (TextView) findViewById(R.id.bd_im_dialog_cancel);
        ensureButton = (TextView) findViewById(R.id.bd_im_dialog_ensure);
        titleView = (TextView) findViewById(R.id.bd_im_dialog_title);
        messageView = (TextView) findViewById(R.id.bd_im_dialog_content);
        secondDivider = findViewById(R.id.bd_im_dialog_divider2);
        thirdDivider = findViewById(R.id.bd_im_dialog_divider3);
        fourthDivider = findViewById(R.id.bd_im_dialog_divider4);


        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }

        if (!TextUtils.isEmpty(ensureText)) {
            ensureButton.setText(ensureText);

        }

        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
    }

    /**
     * Needs onCreate to have run, because the animation starts on contentView.
     */
    public void cancelWithAnimation() {
        startExitAnimation(true);
    }

    private void startExitAnimation(boolean animate) {
        contentView.startAnimation(exitAnimation);
    }

    public void setButtonListeners(final View.OnClickListener cancelListener, final View.OnClickListener ensureListener) {
        // Each listener is wrapped and called without a null check, so both must be non-null by
        // the time their button is clicked.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelListener.onClick(view);
            }
        });
        ensureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ensureListener.onClick(view);
            }
        });
    }
}
