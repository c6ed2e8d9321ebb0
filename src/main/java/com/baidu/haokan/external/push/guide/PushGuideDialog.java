/*
 * Builds the push-permission guide dialog from a GuideScene and its GuideConfig, choosing its look
 * by popup type. Type 1 hides the standard content and shows a clickable operation image with a
 * close icon. Type 2 uses the new-style layout, a narrower window and a looping animated image.
 * Type 0 keeps the base GuideDialog look. Confirm clicks report a positive result to the scene,
 * dismiss and log, while close clicks log, report a negative result and cancel. Cancelling
 * finishes a hosting Activity, destroys the scene and stops the animation.
 */
package com.baidu.haokan.external.push.guide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.haokan.app.context.ScreenInfo;
import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.haokan.app.feature.skin.resources.SkinChangeListener;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.push.guide2.PushGuideHelper;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.dialog.GuideDialog;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

public class PushGuideDialog extends GuideDialog {

    /**
     * Set to null by cancel, which makes later clicks skip the scene callbacks.
     */
    public GuideScene mGuideScene;

    // 0: default dialog, 1: image only, 2: new-style dialog
    public int popupType;
    public ImageView handleImageView;

    public PushGuideDialog(Context context, final GuideScene guideScene) {
        super(context);

        mGuideScene = guideScene;
        // With no scene or config, the dialog keeps whatever the base class built and popupType
        // stays 0.
        if (mGuideScene == null || mGuideScene.getConfig() == null) {
            return;
        }

        popupType = mGuideScene.getConfig().getPopupType();
        // Any other type returns early, so no title, message or icon is set.
        if (popupType != 0 && popupType != 1 && popupType != 2) {
            return;
        }

        if (popupType == 1) {
            mContentView.setVisibility(View.GONE);

            View onlyImageView = LayoutInflater.from(context).inflate(R.layout.widget_only_image, null);
            ImageView onlyImage = onlyImageView.findViewById(com.sdk.R.id.image);
            Button confirm = onlyImageView.findViewById(R.id.button);
            ImageView close = onlyImageView.findViewById(R.id.close_image);

            // An image click reaches the com.sdk.R.id.image case in onClick, which handles it like
            // a confirm.
            onlyImage.setOnClickListener(this);
            // The confirm button is hidden, which leaves the image as the only positive action.
            confirm.setVisibility(View.GONE);

            close.setOnClickListener(this);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rl.addRule(RelativeLayout.CENTER_IN_PARENT);
            guideRoot.addView(onlyImageView, rl);

            // GuideConfig already downgrades type 1 to 0 when this URL is empty, but the check
            // still guards the load.
            if (!TextUtils.isEmpty(mGuideScene.getConfig().getOperImageUrl())) {
                HaokanGlide.with(mContext).load(mGuideScene.getConfig().getOperImageUrl()).into(onlyImage);
            }

            // Returning here skips the title, message, icon and skin listener set up below.
            return;
        }

        if (popupType == 2) {
            // initViews runs after popupType is set, so getLayoutId, which reads it, can return
            // the new-style layout in which the animated image is then found.
            initViews();
            handleImageView = guideRoot.findViewById(R.id.guide_handle_iv);
        }

        setTitle(mGuideScene.getTitle());
        setMessage(mGuideScene.getContent());
        String popupButtonText = mGuideScene.getConfig().getPopupButtonText();
        if (!TextUtils.isEmpty(popupButtonText)) {
            setButtonText(popupButtonText);
        }

        int buttonColor = mGuideScene.getConfig().getButtonColor();
        // A custom color is applied only when it is nonzero and the app is in day mode; night mode
        // keeps the default text color.
        if (buttonColor != 0 && !SkinManager.getInstance().isNightMode()) {
            confirmButton.setTextColor(buttonColor);
        }

        loadGuideImage();

        // Reloads the icon on a skin change so it switches between the dark and light image URLs.
        setSkinListener(new SkinChangeListener() {
            @Override
            public void changeSkin(boolean isNightMode) {
                loadGuideImage();
            }
        });
    }

    /**
     * Uses the dark URL in night mode and the normal URL otherwise, and falls back to the bundled
     * drawable when the chosen URL is empty or there is no scene.
     */
    private void loadGuideImage() {
        String imageUrl = null;
        if (mGuideScene != null) {
            if (SkinManager.getInstance().isNightMode()) {
                imageUrl = mGuideScene.getConfig().getSysDarkImageUrl();
            } else {
                imageUrl = mGuideScene.getConfig().getSysImageUrl();
            }
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            setIconUrl(imageUrl);
        } else {
            setIconRes(R.drawable.image_30);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_btn:
                if (mGuideScene != null) {
                    mGuideScene.onGuideResult(true);
                }
                PushGuideHelper.canShowPushGuide(v.getContext());
                // Dismissing rather than calling cancel means the cancel override below, with its
                // Activity finish and scene destroy, does not run on confirm.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                logConfirmClick();
                break;
            case R.id.guide_close_rl:
                KPILog.sendOpenPushPermissionLog("click_close",
                        "sys_notice_pop", mGuideScene.getSource());
                if (mGuideScene != null) {
                    mGuideScene.onGuideResult(false);
                }
                // Goes through the override below, which finishes the Activity and destroys the
                // scene.
                cancel();
                break;
            // Tapping the operation image of a type 1 popup counts as confirm.
            case com.sdk.R.id.image:
                // 点击图片则也是确定
                if (mGuideScene != null) {
                    mGuideScene.onGuideResult(true);
                }
                PushGuideHelper.canShowPushGuide(v.getContext());
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                logConfirmClick();
                break;
            case R.id.close_image:
                KPILog.sendOpenPushPermissionLog("click_close",
                        "sys_notice_pop", mGuideScene.getSource());
                if (mGuideScene != null) {
                    mGuideScene.onGuideResult(false);
                }
                cancel();
                break;

            default:
                break;
        }
    }

    private void logConfirmClick() {
        KPILog.sendClickLog("sys_notice_pop", "", mGuideScene.getSource(), "");
    }

    @Override
    public void cancel() {
        super.cancel();
        // A hosting Activity is closed together with the dialog.
        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
        if (mGuideScene != null) {
            mGuideScene.destroy();
        }
        mGuideScene = null;
        // Stops the endless animation loop started in show.
        if (handleImageView != null) {
            handleImageView.clearAnimation();
        }
    }

    @Override
    public int getLayoutId() {
        // Type 2 uses its own layout; all other types use the base layout.
        if (popupType == 2) {
            return R.layout.widget_push_guide_new_dialog;
        }
        return super.getLayoutId();
    }

    @Override
    public AlertDialog show() {
        AlertDialog dialog = super.show();

        if (popupType == 2
                && dialog != null && dialog.getWindow() != null) {
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // The window is 116dp narrower than the screen: on a 1080px-wide screen at density 3
            // that is about 1080 - 348 = 732px.
            layoutParams.width = ScreenInfo.getScreenWidth(mContext) - DisplayUtils.dip2pix(mContext, 116);
            dialog.getWindow().setAttributes(layoutParams);
            // The animation starts only after the window is shown and resized.
            startHandleAnimation();
        }

        return dialog;
    }

    @Override
    public GuideDialog setIconUrl(String icon) {
        if (popupType == 2) {
            // Type 2 loads the icon through the round-image helper instead of the base
            // implementation.
            ImageLoaderUtil.displaySingleRoundImage(mContext, icon, mIconIv,
                    16, true, true, false, false, null);
        } else {
            super.setIconUrl(icon);
        }
        return this;
    }

    private void startHandleAnimation() {
        if (handleImageView == null) {
            return;
        }

        // Moves the view from its resting place up by 15dp, since a negative y delta points up.
        final TranslateAnimation animationDown = new TranslateAnimation(
                0, 0,
                0, -DisplayUtils.dip2pix(mContext, 15));
        animationDown.setDuration(500);
        animationDown.setInterpolator(new DecelerateInterpolator());

        final TranslateAnimation animationUp = new TranslateAnimation(
                0, 0,
                -DisplayUtils.dip2pix(mContext, 15), 0);
        animationUp.setDuration(500);
        animationUp.setInterpolator(new DecelerateInterpolator());

        // Each animation starts the other when it ends, giving an endless one-second up-and-down
        // loop until clearAnimation in cancel.
        animationDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handleImageView.startAnimation(animationUp);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });

        animationUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handleImageView.startAnimation(animationDown);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });

        // The first downward call starts the loop.
        handleImageView.startAnimation(animationDown);
    }

}
