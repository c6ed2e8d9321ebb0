/*
 * Feed view for an auto-playing video ad, built on AdFeedVideoNewView. After binding, it hides the
 * flag text under auto-play type four or six and places the brand flag layout to the left of the
 * command button's container. Player-related behaviour works only when mContext is a HomeActivity
 * with a shared HkVideoView; in any other context the view never counts as playing and nothing is
 * hidden. A click starts this ad's video unless the shared player is already playing it. An ad
 * click or a post click schedules the shared player to hide 500 ms later.
 */
package com.baidu.haokan.ad.video;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AdFeedVideoModel;
import com.baidu.fc.sdk.Als;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.lorvidor.elvetor.R;

/**
 * 自动播放广告.
 */

public class AdFeedSoftVideoNewView extends AdFeedVideoNewView {
    public AdFeedSoftVideoNewView(Context context) {
        super(context);
    }

    @Override
    public void bindContent(AdBaseModel adModel, String imgUrl) {
        // The parent binds the model first, so the layout changes below act on the views as bound
        // for this ad.
        super.bindContent(adModel, imgUrl);

        updateCommandButtonLayout();
    }

    // 将品牌标识布局放在操作按钮左侧
    private void updateCommandButtonLayout() {
        // The flag text is hidden only when auto-play type four or six applies; otherwise its
        // visibility is left unchanged.
        if (shouldHideAutoPlayFlag() && flagNameText != null) {
            flagNameText.setVisibility(View.GONE);
        }


        // If the command button is missing or has no parent, no layout rule is changed.
        View commandButton = feedHelper.getRootView().findViewById(R.id.command_button);
        if (commandButton != null && commandButton.getParent() != null) {
            if (brandFlagLayout != null) {
                View cmmandButtonContainer = (View) commandButton.getParent();
                // The container is given a fixed id so RelativeLayout rules can point at it; any
                // id it had before is replaced.
                cmmandButtonContainer.setId(R.id.ad_command_btn_container);
                // Rules are added only when the brand flag uses RelativeLayout params; other
                // params types leave it in place. Both LEFT_OF and START_OF are set so placement
                // holds under left/right and start/end resolution.
                if (brandFlagLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) brandFlagLayout.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.LEFT_OF, cmmandButtonContainer.getId());
                    layoutParams.addRule(RelativeLayout.START_OF, cmmandButtonContainer.getId());
                    brandFlagLayout.setLayoutParams(layoutParams);
                }
            }

        }
    }

    @Override
    public boolean isVideoMode() {
        // This is true only if the player is non-null, is playing and isAdFlagB accepts this
        // view's vid; every other case returns false.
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
    public void onVideoClick(final AdFeedVideoModel adModel) {
        // Continued auto-play is switched off on every click, in both branches.
        adModel.isContinueAutoPlay = false;
        // If the shared player is not showing this ad, playback starts and a click is reported
        // with mPage and inViewArea; otherwise the parent handles the click.
        if (!isVideoMode()) {
            playAdVideo(true);
            dispatchAdClick(new AdEventReporter(adModel), mPage, null, inViewArea);
        } else {
            super.onVideoClick(adModel);
        }
    }

    @Override
    public boolean isOperatorCheckEnabled(AdBaseModel adBaseModel) {
        return true;
    }

    @Override
    public boolean shouldJumpToDeepLink(AdFeedVideoModel adModel, boolean isClickOnPoster) {
        return true;
    }

    @Override
    public void openAdClick(AdFeedVideoModel mAdModel, boolean isClickOnPoster, Als.Area clickArea) {
        super.openAdClick(mAdModel, isClickOnPoster, clickArea);
        postHideVideoView();
    }

    @Override
    public void onPostClick() {
        super.onPostClick();
        postHideVideoView();
    }

    /**
     * Needs a HomeActivity context and a non-null player. The hide is posted on the player's
     * queue, so it runs 500 ms later on the UI thread, after the current click handling has
     * finished.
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

    /**
     * This is true under either AutoPlayHelper type four or type six.
     */
    private boolean shouldHideAutoPlayFlag() {
        return AutoPlayHelper.isAutoPlayTypeFour() || AutoPlayHelper.isAutoPlayTypeSix();
    }
}
