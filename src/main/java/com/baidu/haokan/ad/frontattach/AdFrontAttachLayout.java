/*
 * Shows a front ad before a video: it picks an ad for the video's id from AdFeedManager and builds
 * a video or image ad view for it. showFrontAd must run first, because it creates the single child
 * view that the pause, resume, fullscreen, back-press and content methods forward to; those
 * methods do nothing while no view exists. Ad view events are passed on to the AdStateListener set
 * through setAdPlayCallback. release and resetPlayer both hide the layout, but only resetPlayer
 * also detaches the ad view.
 */
package com.baidu.haokan.ad.frontattach;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.ImageAd;
import com.baidu.fc.sdk.VideoContent;
import com.baidu.haokan.ad.AdStateListener;
import com.baidu.haokan.ad.video.AdFeedManager;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.PlayerSettings;
import com.baidu.haokan.app.hkvideoplayer.VideoPlayerInfo;
import com.baidu.haokan.widget.AdVideoLayout;

public class AdFrontAttachLayout extends AdVideoLayout {

    /**
     * Read when each ad event fires, so it may be set or replaced after showFrontAd; while null,
     * events are dropped.
     */
    private AdStateListener adPlayCallback;

    /**
     * The last ad view built by showFrontAd; it is never cleared here, so after resetPlayer the
     * forwarding methods still reach that detached view.
     */
    private AdFrontBaseView adView;

    public AdFrontAttachLayout(Context context) {
        super(context);
    }

    public AdFrontAttachLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdFrontAttachLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The player's mute state changed: a video front ad shows it on its mute button. */
    public void updateMuteState(boolean muted) {
        if (adView instanceof AdFrontAttachVideoView) {
            ((AdFrontAttachVideoView) adView).onMuteChanged(muted);
        }
    }

    public void setAdPlayCallback(AdStateListener adPlayCallback) {
        this.adPlayCallback = adPlayCallback;
    }

    /**
     * Returns true only when the picked ad is a VideoContent or ImageAd; a null entity, an already
     * marked entity, or any other ad type gives false.
     */
    public boolean showFrontAd(VideoEntity entity, PlayerSettings playerSettings, VideoPlayerInfo statsInfo) {

        boolean showed = false;
        // A video shows its front ad only once
        if (entity != null && !entity.isPlayedAdFrontAttach) {

            AdBaseModel adModel = AdFeedManager.getInstance().pickAd(entity.vid);
            if (adModel instanceof VideoContent || adModel instanceof ImageAd) {
                // Marked only when a showable ad was picked, so a video whose pick gave another
                // type can be tried again on a later call.
                entity.isPlayedAdFrontAttach = true;
                setVisibility(VISIBLE);
                // Clears any earlier ad view so the layout holds just the new one.
                removeAllViews();
                if (adModel instanceof VideoContent) {
                    adView = new AdFrontAttachVideoView(getContext());
                } else if (adModel instanceof ImageAd) {
                    adView = new AdFrontAttachImageView(getContext());
                } else {
                    return showed;
                }

                // Each ad view event maps to one listener call: start to onAdShow, ticks to
                // setAdCount with the seconds left, fullscreen changes to setAdFlag, and end to
                // onAdHide.
                adView.setAdFrontCallBack(new AdFrontBaseView.AdFrontCallback() {
                    @Override
                    public void onAdStart() {
                        if (adPlayCallback != null) {
                            adPlayCallback.onAdShow();
                        }
                    }

                    @Override
                    public void onAdCountDownTick(int leftTimeSecond) {
                        if (adPlayCallback != null) {
                            adPlayCallback.setAdCount(leftTimeSecond);
                        }
                    }

                    @Override
                    public void onAdFullScreenChanged(boolean fullscreen) {
                        if (adPlayCallback != null) {
                            adPlayCallback.setAdFlag(fullscreen);
                        }
                    }

                    @Override
                    public void onAdEnd() {
                        if (adPlayCallback != null) {
                            adPlayCallback.onAdHide();
                        }
                    }
                });

                addView(adView);

                // Bound after addView, passing the video's cover image along with the ad model and
                // player settings.
                adView.bindPlayer(playerSettings, statsInfo, adModel, entity.cover_src);
            }

            showed = adModel instanceof VideoContent || adModel instanceof ImageAd;
        }

        return showed;
    }

    public void pause() {
       if (adView != null) {
           adView.pause();
       }
    }

    public void resume() {
        if (adView != null) {
            adView.resume();
        }
    }

    public void release(int type) {
        if (adView != null) {
            adView.release(type);
        }

        setVisibility(GONE);
    }

    public void onFullScreenStateChanged(boolean fullscreen) {
        if (adView != null) {
            adView.onFullScreenStateChanged(fullscreen);
        }
    }

    /**
     * Returns whether the ad view consumed the back press, or false when no ad view was created.
     */
    public boolean handleBackPressed(boolean toFullScreen) {
        if (adView != null) {
            return adView.handleBackPressed(toFullScreen);
        }

        return false;
    }

    public void showAdContent() {
        if (adView != null) {
            adView.showAdContent();
        }
    }

    public void resetPlayer() {
        if (adView != null) {
            adView.resetPlayer();
        }

        removeAllViews();
        setVisibility(GONE);
    }

    public void hideAdContent() {
        if (adView != null) {
            adView.hideAdContent();
        }
    }
}
