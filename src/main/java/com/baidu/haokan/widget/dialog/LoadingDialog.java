/*
 * Shows a modal, transparent loading indicator: a 16dp Lottie spinner centred in a FrameLayout,
 * with an optional text line added on demand. The animation runs only between show and dismiss,
 * which start and cancel it around the base Dialog calls.
 */
package com.baidu.haokan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

public class LoadingDialog extends Dialog {

    public LottieAnimationView mLoadingProgressBar;
    public TextView mMessageView;

    public LoadingDialog(Context context) {
        super(context, R.style.TransparentDialog);
        FrameLayout rootView = new FrameLayout(context);
        mLoadingProgressBar = new LottieAnimationView(context);
        // Both sides go through the same dp-to-pixel conversion, which gives the spinner a square
        // area.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DisplayUtils.dip2px(context, 16.0f), DisplayUtils.dip2px(context, 16.0f));
        lp.gravity = Gravity.CENTER;
        mLoadingProgressBar.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mLoadingProgressBar.setDuplicateParentStateEnabled(true);
        rootView.addView(mLoadingProgressBar, lp);
        setContentView(rootView);
        // Lottie loads the animation from the app assets by file name, but playback starts only in
        // show.
        mLoadingProgressBar.setAnimation("ugc_red_loading.json");
    }

    /** A line under the spinner (the chat's "loading..." texts); there is none until one is set. */
    public void setMessage(CharSequence message) {
        // The TextView is created once and reused. It is attached to the spinner's parent, which
        // is the root layout, so later calls only change the text.
        if (mMessageView == null) {
            mMessageView = new TextView(getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            // With CENTER gravity, FrameLayout adds topMargin to the centred position, so the text
            // sits 32dp below the point where the spinner is centred.
            lp.topMargin = DisplayUtils.dip2px(getContext(), 32.0f);
            ((FrameLayout) mLoadingProgressBar.getParent()).addView(mMessageView, lp);
        }
        mMessageView.setText(message);
    }

    @Override
    public void show() {
        super.show();
        // playAnimation is called after super.show, so the animation starts once the window is up.
        mLoadingProgressBar.playAnimation();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // cancelAnimation stops the spinner after the window is gone, so a dismissed dialog does
        // not keep animating.
        mLoadingProgressBar.cancelAnimation();
    }

}
