/*
 * Older-style feed view for an auto-playing video ad, built on AdFeedVideoView. After binding, it
 * recolours the flag text and places the flag frame to the left of the command button's container.
 * A click starts in-place playback and jumps with the flag unless the shared HkVideoView of a
 * HomeActivity context is already playing this ad, in which case the parent handles it. Opening
 * the detail page and the ad being displayed both schedule the shared player to hide 500 ms later.
 * Operator checks and deep links are always enabled.
 */
package com.baidu.haokan.ad.video;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AdFeedVideoModel;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.lorvidor.elvetor.R;

/**
 * 自动播放广告.
 */

public class AdFeedSoftVideoView extends AdFeedVideoView {
    public AdFeedSoftVideoView(Context context) {
        super(context);
    }

    @Override
    public void bindContent(AdBaseModel adModel, String imgUrl) {
        // The parent binds the model first, so the changes below act on the bound views.
        super.bindContent(adModel, imgUrl);

        updateCommandButtonLayout();
    }

    // 将品牌标识布局放在操作按钮左侧
    private void updateCommandButtonLayout() {
        if (flagNameText != null) {
            // The flag text always gets the auto-play flag colour whenever the text view exists.
            flagNameText.setTextColor(mContext.getResources().getColor(R.color.ad_feed_test_auto_play_flag_text_color));
        }


        // A missing or detached command button leaves the flag frame's layout unchanged.
        View commandButton = feedHelper.getRootView().findViewById(R.id.command_button);
        if (commandButton != null && commandButton.getParent() != null) {
            if (mFlagFrame != null) {
                View cmmandButtonContainer = (View) commandButton.getParent();
                // The container is given a fixed id so it can be referenced by the RelativeLayout
                // rules; any earlier id is replaced.
                cmmandButtonContainer.setId(R.id.ad_command_btn_container);
                // Rules are applied only for RelativeLayout params. LEFT_OF and START_OF are both
                // set so the frame sits left of the container under either rule scheme.
                if (mFlagFrame.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFlagFrame.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.LEFT_OF, cmmandButtonContainer.getId());
                    layoutParams.addRule(RelativeLayout.START_OF, cmmandButtonContainer.getId());
                    mFlagFrame.setLayoutParams(layoutParams);
                }
            }

        }
    }

    @Override
    public boolean isVideoMode() {
        // This is false unless the context is a HomeActivity whose player is non-null, is playing
        // and passes isAdFlagB for this vid.
        boolean isPlaying = false;
        if (mContext instanceof HomeActivity) {
            HkVideoView hkVideoView = ((HomeActivity) mContext).getHkVideoView();
            if (hkVideoView != null && hkVideoView.isPlaying() && hkVideoView.isAdFlagB(getVid())) {
                isPlaying = true;
            }
        }
        return isPlaying;
    }

    @Override
    public void handleAdClick(final AdFeedVideoModel adModel) {
        // Continued auto-play is turned off on every click, before either branch runs.
        adModel.isContinueAutoPlay = false;
        // When this ad isn't the one playing, the video plays in place and the jump is made with
        // mPage and inViewArea.
        if (!isVideoMode()) {
            playVideoInPlace(true);
            jumpWithFlag(new AdEventReporter(adModel), mPage, inViewArea);
        } else {
            super.handleAdClick(adModel);
        }
    }

    @Override
    public boolean isOperatorCheckEnabled(AdBaseModel adBaseModel) {
        return true;
    }

    @Override
    public boolean canDeepLink(AdFeedVideoModel adModel, boolean isClickOnPoster) {
        return true;
    }

    @Override
    public void openDetailPage(AdFeedVideoModel mAdModel, boolean isClickOnPoster) {
        super.openDetailPage(mAdModel, isClickOnPoster);
        postHideVideoView();
    }

    @Override
    public void onAdDisplayed() {
        super.onAdDisplayed();
        postHideVideoView();
    }

    /**
     * Acts only in a HomeActivity context with a non-null player; the hide is posted on the
     * player's queue and runs 500 ms later on the UI thread.
     */
    private void postHideVideoView() {
        if (mContext instanceof HomeActivity) {
            final HkVideoView hkVideoView = ((HomeActivity) mContext).getHkVideoView();
            if (hkVideoView != null) {
                hkVideoView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (hkVideoView != null) {
                            hkVideoView.hideVideoView();
                        }
                    }
                }, 500);
            }
        }
    }
}
