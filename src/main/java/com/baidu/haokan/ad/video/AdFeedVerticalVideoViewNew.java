/*
 * Shows a vertical-video feed ad and changes its size when playback starts. In "type four"
 * auto-play mode it inflates its own layout and restyles the title, flag, more icon and operate
 * area. In every other mode it uses the parent's layout. On bind, the thumbnail area is sized to
 * the scaled screen width, and title clicks are wired to one of three click actions. When playback
 * starts in the shared HkVideoView from HomeActivity, a 300 ms animator moves the player and the
 * thumbnail area together from that width to a height based on the ad's verticalPlayerRatio, and
 * isDoingAnimator tracks the animation.
 */
package com.baidu.haokan.ad.video;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.fc.devkit.DeviceUtils;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdFeedVideoModel;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.TextStyler;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.ad.screen.AdScreenScale;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.rm.utils.ScreenUtils;
import com.lorvidor.elvetor.R;

public class AdFeedVerticalVideoViewNew extends AdFeedVideoNewView {

    public View lineView;
    public TextView flagNameView;
    public TextView adTitleView;
    public ImageView adMoreImageView;
    /**
     * Holds the running height animator so the next playback start can cancel it before starting a
     * new one.
     */
    public ValueAnimator mValueAnimator;
    /**
     * Kept so it can be detached from the old animator once that animator is cancelled.
     */
    public Animator.AnimatorListener mAnimatorListener;
    /**
     * True from onAnimationStart until the animation ends or is cancelled; other code reads it
     * through getIsDoingAnimator.
     */
    public boolean isDoingAnimator = false;

    public AdFeedVerticalVideoViewNew(Context context) {
        super(context);
    }

    public AdFeedVerticalVideoViewNew(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AdFeedVerticalVideoViewNew(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public void bindData(Object model, String position) {
        // The cast is unchecked, so a model that is not an AdBaseModel throws ClassCastException
        // here.
        bindAd((AdBaseModel) model, position);
    }


    @Override
    public View createRootView(LayoutInflater inflater) {
        // initSubViews runs the same AutoPlayHelper check, so the layout chosen here and the view
        // lookups there must agree.
        if (AutoPlayHelper.isAutoPlayTypeFour()) {
            return inflater.inflate(R.layout.ad_feed_video_new_view, this);
        } else {
            return super.createRootView(inflater);
        }
    }

    @Override
    public void initSubViews(Context context) {
        // The parent sets up its views first; the lookups below read the layout inflated in
        // createRootView.
        super.initSubViews(context);

        if (AutoPlayHelper.isAutoPlayTypeFour()) {
            lineView = findViewById(R.id.view_line);
            flagNameView = findViewById(R.id.ad_flag_name);
            adTitleView = findViewById(R.id.common_ad_title);

            if (flagNameView != null) {
                int textColorId = getResources().getColor(R.color.color_888888);
                flagNameView.setTextColor(textColorId);
            }

            if (adTitleView != null) {
                TextStyler.instance.get().setTextStyle(titleText, false);
                // Adds 5 dp, converted to pixels, on top of the normal line height, with the
                // multiplier left at 1.0.
                int lineSpacingExtra = ScreenUtils.dip2px(mContext, 5);
                adTitleView.setLineSpacing(lineSpacingExtra, 1.0f);
            }

            adMoreImageView = findViewById(R.id.ad_more_img);
            RelativeLayout.LayoutParams avatarLayoutParams = (RelativeLayout.LayoutParams) adMoreImageView.getLayoutParams();
            adMoreImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.image_5));
            // Width and height take the same dimension, so the more icon is square.
            avatarLayoutParams.width = (int) mContext.getResources().getDimension(R.dimen.feed_operate_more_icon_width_or_height_autoplay);
            avatarLayoutParams.height = (int) mContext.getResources().getDimension(R.dimen.feed_operate_more_icon_width_or_height_autoplay);
            adMoreImageView.setLayoutParams(avatarLayoutParams);

            View mOperateRootView = findViewById(R.id.ad_function_root_view);
            RelativeLayout.LayoutParams mOperateRootLayoutParams = (RelativeLayout.LayoutParams) mOperateRootView.getLayoutParams();
            // Sets a 19 dp right margin on the operate area, converted to pixels for this density.
            mOperateRootLayoutParams.rightMargin = com.baidu.rm.utils.DensityUtils.dip2px(getContext(), 19);
            mOperateRootView.setLayoutParams(mOperateRootLayoutParams);
        }
    }

    @Override
    public void bindAd(AdBaseModel adBaseModel, String position) {
        super.bindAd(adBaseModel, position);

        //设置视频缩略图区域的高度
        int scaleWidth = AdScreenScale.getScaledWidth(mContext);
        // At bind time the thumbnail area is as tall as the scaled width; animateVideoHeight later
        // starts from this same value.
        showAreaLayout.getLayoutParams().height = scaleWidth;
        showAreaLayout.requestLayout();

        AdBaseModel model = null;
        // A stub ad takes its real model from getRawModel. If the model is not a stub, or the stub
        // returns null, the bound model itself is used.
        if (adBaseModel.isStub()) {
            model = adBaseModel.getRawModel();
        }

        if (model == null) {
            model = adBaseModel;
        }

        // A final copy is needed so the anonymous click listener can capture it.
        final AdBaseModel finalRawModel = model;
        if (AutoPlayHelper.isAutoPlayTypeFour()) {
            adTitleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the title stops continued auto-play for this ad.
                    adBaseModel.isContinueAutoPlay = false;

                    // Checked in order: deep link first. Next, the detail page, but only when the
                    // float-video experiment is on and the jump-detail switch is off. Otherwise
                    // the generic dispatch runs, with market-download and installed flags.
                    if (shouldJumpToDeepLink((AdFeedVideoModel) finalRawModel, false)) {
                        AdFeedVerticalVideoViewNew.this.openAdClick((AdFeedVideoModel) finalRawModel, false, Als.Area.TITLE);
                    } else {
                        if (adBaseModel.mExperiment.adDetailFloatVideoOpt && adBaseModel.mExperiment.adVideoJumpDetailSwitch == false) {
                            AdFeedVerticalVideoViewNew.this.openAdDetailClick((AdFeedVideoModel) finalRawModel, false, Als.Area.TITLE);
                        } else {
                            AdFeedVerticalVideoViewNew.this.dispatchClickAction((AdFeedVideoModel) finalRawModel, false, Als.Area.TITLE, shouldMarketDownload(true, finalRawModel), isOperatorInstalled(finalRawModel));
                        }
                    }
                }
            });
        }

        // Reapplied on every bind so a recycled cell picks up the current skin colours.
        applySkin();
    }

    @Override
    public void applySkin() {
        // Each view takes its colour or image from the skin-aware ad_color resources instead of
        // fixed values.
        SkinViewUtils.setBackgroundColor(mContext, this, R.color.ad_color_bg1);
        SkinViewUtils.setBackgroundColor(mContext, lineView, R.color.ad_color_li1);
        SkinViewUtils.setTextColor2(mContext, adTitleView, R.color.ad_color_tx2);
        SkinViewUtils.setTextColor2(mContext, flagNameView, R.color.ad_color_tx2);
        SkinViewUtils.setTextColor2(mContext, brandText, R.color.ad_color_tx2);
        SkinViewUtils.setImageResource2(mContext, adMoreImageView, R.drawable.image_5);
    }

    @Override
    public void autoPlayIfNeeded() {
        super.autoPlayIfNeeded();
        // After the parent's auto-play logic runs, the shared player is resized to the scaled
        // width, but only when it is showing a vertical ad.
        updateHkVideoViewHeight();
    }

    @Override
    public void playInHkVideoView(boolean isClick) {
        super.playInHkVideoView(isClick);
        // Runs after playback has started, so the player exists before its height is animated.
        animateVideoHeight(true);
    }

    @Override
    public void getThumbVisibleRect(Rect rect) {
        // Visibility is measured on the thumbnail area, not on the whole cell.
        showAreaLayout.getGlobalVisibleRect(rect);
    }

    private void updateHkVideoViewHeight() {
        int scaleWidth = AdScreenScale.getScaledWidth(mContext);

        HkVideoView hkVideoView = ((HomeActivity) mContext).getHkVideoView();
        if (hkVideoView == null) {
            return;
        }

        // Any other video entity, or an ad that is not vertical, keeps its current height.
        if (hkVideoView.getVideoEntity() instanceof AdVideoEntity) {
            if (((AdVideoEntity) hkVideoView.getVideoEntity()).isAdVerticalVideo()) {
                hkVideoView.getLayoutParams().height = scaleWidth;
                hkVideoView.requestLayout();
            }

        }
    }

    private void animateVideoHeight(final boolean expand) {

        double verticalPlayerRatio = adEntity.model.verticalPlayerRatio;
        final int start = AdScreenScale.getScaledWidth(mContext);
        // The animation runs from the scaled width (the bind-time height) to a height based on the
        // ad's player ratio.
        final int end = AdScreenScale.getWidthByRatio(mContext, verticalPlayerRatio);

        final HkVideoView hkVideoView = ((HomeActivity) mContext).getHkVideoView();
        if (hkVideoView == null) {
            return;
        }

        // Cancelling while the old listener is still attached lets its cancel and end callbacks
        // run. Removing it afterwards stops that listener from reacting to anything later.
        if (null != mValueAnimator) {
            mValueAnimator.cancel();
            if (null != mAnimatorListener) {
                mValueAnimator.removeListener(mAnimatorListener);
            }
            mValueAnimator = null;
        }

        // An integer animation of pixel heights, lasting 300 ms.
        mValueAnimator = ValueAnimator.ofInt(start, end).setDuration(300);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Each frame gives the player and the thumbnail area the same height, so they stay
                // in step.
                hkVideoView.getLayoutParams().height = (Integer) animator.getAnimatedValue();
                hkVideoView.requestLayout();

                showAreaLayout.getLayoutParams().height = (Integer) animator.getAnimatedValue();
                showAreaLayout.requestLayout();
            }
        });
        mAnimatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isDoingAnimator = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // On expand, the thumbnail area keeps the end height only for the 1.05 ratio.
                // Otherwise it snaps back to the start height while the player stays at the end
                // height.
                if (expand) {
                    if (isVerticalPlayerRatio()) {
                        //do nothing
                    } else {
                        //把 showAreaLayout 恢复为起始高度
                        showAreaLayout.getLayoutParams().height = start;
                        showAreaLayout.requestLayout();
                    }
                }
                // Set whether or not expand is true, and also when the end callback follows a
                // cancel.
                adEntity.isVerticalStyleNow = true;
                isDoingAnimator = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancelling only clears the flag; both views keep the height of the last frame
                // drawn.
                isDoingAnimator = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };

        mValueAnimator.addListener(mAnimatorListener);
        mValueAnimator.start();
    }

    /**
     * 判断纵向播放器比例是否为 1.05
     */
    private boolean isVerticalPlayerRatio() {
        // Double.compare checks for exact equality, so a ratio such as 1.0500001 does not count.
        return Double.compare(adEntity.model.verticalPlayerRatio, 1.05) == 0;
    }

    /**
     * 判断播放器是否正在进行属性动画
     */
    public boolean getIsDoingAnimator() {
        // Lets other code check whether the player's height animation is still running.
        return isDoingAnimator;
    }
}
