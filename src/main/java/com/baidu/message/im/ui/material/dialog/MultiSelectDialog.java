/*
 * Single-button dialog sized to the width of the window's visible display frame, with its title
 * and button label taken from the constructor. Tapping the button plays an exit animation; when it
 * ends, the content is hidden and the dialog is cancelled on a later pass of the UI thread.
 */
package com.baidu.message.im.ui.material.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import com.baidu.message.R;
import com.baidu.message.im.ui.material.util.AnimationUtil;

/**
 * 自定义Dialog
 *
 */
public class MultiSelectDialog extends Dialog implements DialogInterface {
    public String title;
    public String message;
    public TextView ensureButton;
    public View contentView;
    public TextView titleView;
    public AnimationSet exitAnimation;

    public MultiSelectDialog(Context context) {
        super(context, R.style.im_NoTitleDialog);
        initExitAnimation();
        setCancelable(true);
        // The back key cancels the dialog; taps outside it do not.
        setCanceledOnTouchOutside(false);
    }

    public MultiSelectDialog(Context context, String title, String text, String ensureText) {
        this(context);
        this.title = title;
        // The text argument becomes the button's label in onCreate, not a message body.
        this.message = text;
    }

    private void initExitAnimation() {
        Animation.AnimationListener l = new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                // Hidden before cancelling so the content does not reappear between the end of the
                // animation and the closing of the window.
                contentView.setVisibility(View.GONE);
                contentView.post(new Runnable() {
                    public void run() {
                        MultiSelectDialog.super.cancel();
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
        setContentView(R.layout.im_multi_select_dialog);

        contentView = getWindow()
                .getDecorView()
                .findViewById(android.R.id.content);

        Rect localRect = new Rect();
        // The dialog takes the width of the window's visible display frame; for example, a frame
        // from 0 to 1080 gives a dialog 1080 px wide.
        contentView.getWindowVisibleDisplayFrame(localRect);
        int width = localRect.width();

        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.width = width;
        contentView.setLayoutParams(params);

        ensureButton = (TextView) findViewById(R.id.bd_im_dialog_ensure);
        ensureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does not dismiss at once; it only starts the exit animation, and the
                // end of that animation cancels the dialog.
                cancelWithAnimation();
            }
        });

        titleView = (TextView) findViewById(R.id.bd_im_dialog_title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(message)) {
            ensureButton.setText(message);
        }

    }

    /**
     * Requires onCreate to have run, because contentView is set there.
     */
    public void cancelWithAnimation() {
        startExitAnimation(true);
    }

    private void startExitAnimation(boolean flag) {

        contentView.startAnimation(exitAnimation);

    }
}
