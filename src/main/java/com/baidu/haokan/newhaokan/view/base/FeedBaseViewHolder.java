/*
 * Feed list item holders that switch one slot between an ad overlay and the video's own title,
 * depending on which serial player is currently attached. The player arrives through
 * setVideoPlayer, directly or via onSerialChanged and onSerialStopped. It records the ad entity,
 * builds the ad view with loadAdView, then calls showAdView or showVideoTitle. titleText is the
 * shared flag for ad mode, and adView and container hold the overlay. Subclasses supply binding,
 * click handling and the setOverlayVisible hook.
 */
package com.baidu.haokan.newhaokan.view.base;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.fc.sdk.AwarenessManager;
import com.baidu.fc.sdk.Als;
import com.baidu.haokan.ad.video.AdVideoAttachController;
import com.baidu.haokan.ad.video.AdVideoPresenter;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.index.entity.IndexPageState;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.AdAttachEntity;
import com.baidu.haokan.app.feature.video.detail.VideoTitleView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.advideo.AbstractAdVideoController;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialPlayable;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialSwitcher;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;

public abstract class FeedBaseViewHolder<T> extends BaseViewHolder implements SerialSwitcher.SerialSwitchListener {
    public static String emptyText = "";
    public View adView;

    public VideoDBEntity videoEntity;

    public ImageView coverImage;

    public VideoTitleView titleView;

    public ViewGroup container;

    public SerialPlayable videoPlayer;

    public AdAttachEntity adAttachEntity;

    // Title shown while an ad is attached; null when no ad is attached.
    public String titleText;

    /**
     * Reused buffer for getRootLocation, so every caller receives this same array and its values
     * are overwritten on the next call.
     */
    public int[] location2 = new int[2];

    /**
     * Starts true; only setShown changes it.
     */
    public boolean shown = true;
    public int mPos;

    public FeedBaseViewHolder(Context context, View v) {
        super(context, v);
    }

    /**
     * Returns the shown flag as set by setShown, not the view's real visibility.
     */
    public boolean isShown2() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    @Override
    public int[] getRootLocation() {
        // With no root view, the last coordinates stay in place, which is {0, 0} before the first
        // successful call.
        if (mRoot != null) {
            mRoot.getLocationInWindow(location2);
        }
        return location2;
    }

    abstract public void bindData();

    /**
     * While an ad title is displayed, taps on titleView are swallowed. For example, with titleText
     * "Sale" and v == titleView, handleClick is not called, but taps on any other view still reach
     * it.
     */
    public void onClick(View v) {
        if (!hasTitleText() || v != titleView) {
            handleClick(v);
        }
    }

    abstract public void handleClick(View v);

    abstract public void recycle();

    abstract public void onPlayStateChanged(boolean isPlaying);

    abstract public void bindEntity(final IndexPageState state, boolean isFirst);

    abstract public void setCoverVisible(boolean visible);

    public boolean isAdSupported() {
        return false;
    }

    /**
     * Returns early when the same player is passed again, so the ad view is not torn down and
     * rebuilt.
     */
    public void setVideoPlayer(SerialPlayable video) {
        if (videoPlayer == video) {
            return;
        }
        this.videoPlayer = video;
        // Captured before the branches reset titleText, so a change from ad mode to no ad can be
        // detected below.
        boolean hadTitle = hasTitleText();
        if (video instanceof AdVideoPresenter) {
            adAttachEntity = ((AdVideoPresenter) video).getAdAttachEntity();
            if (adAttachEntity != null) {
                loadAdView((AbstractAdVideoController) video);
            } else {
                titleText = null;
            }
        } else if (video instanceof AdVideoAttachController) {
            adAttachEntity = ((AdVideoAttachController) video).getCurrentAdEntity();
            if (adAttachEntity != null) {
                loadAdView((AbstractAdVideoController) video);
            } else {
                titleText = null;
            }
        } else if (video instanceof HkVideoPlayer) {
            titleText = null;
            handlePlayer(video);
        } else {
            titleText = null;
        }
        // Example: an AdVideoPresenter with an entity left titleText "X", then onSerialStopped
        // passes null. The else branch clears titleText, hadTitle is true, so the video title is
        // restored.
        if (hasTitleText()) {
            showAdView();
        } else if (hadTitle) {
            showVideoTitle();
        }
    }

    public void handlePlayer(SerialPlayable video) {
    }

    private void loadAdView(final AbstractAdVideoController controller) {
        // With the auto-play style on, no ad view is built, and titleText and adView keep their
        // earlier values.
        if (AutoPlayHelper.isAutoPlayStyleOn()) {
            return;
        }
        titleText = adAttachEntity.title;
        // Detaches any previous ad view from its parent before the reference is replaced.
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
        if (adView == null) {
            // The Runnable handed to bindAd closes the ad controller whenever the ad component
            // invokes it.
            AwarenessManager holder = new AwarenessManager(mContext);
            adView = holder.getRootView();
            holder.bindAd(adAttachEntity.model.getRawModel(), Als.Page.VIDEO_LIST.value, new Runnable() {
                @Override
                public void run() {
                    controller.close();
                }
            });
        }
    }

    @Override
    public void onSerialChanged(SerialPlayable player) {
        setVideoPlayer(player);
    }

    @Override
    public void onSerialStopped(SerialPlayable player) {
        setVideoPlayer(null);
    }

    public boolean hasTitleText() {
        return titleText != null;
    }

    /**
     * Called only when titleText is non-null, and pairs with setOverlayVisible(true).
     */
    private void showAdView() {
        if (container != null && adView != null) {
            // Re-adds the view only when it sits elsewhere, forcing MATCH_PARENT size and zero
            // padding even if it had its own layout params.
            if (adView.getParent() != container) {
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                ViewGroup.LayoutParams params = adView.getLayoutParams();
                if (params == null) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                adView.setPadding(0, 0, 0, 0);
                container.addView(adView, params);
            }
        } else if (container != null) {
            container.setVisibility(View.INVISIBLE);
        }
        if (titleView != null) {
            if (titleText == null) {
                titleText = "";
            }
            titleView.setText(Html.fromHtml(titleText));
        }
        setOverlayVisible(true);
    }

    /**
     * Removes the ad view from the container, drops the reference and shows the container again.
     * It then leaves ad mode by clearing titleText.
     */
    private void showVideoTitle() {
        if (container != null) {
            if (adView != null && adView.getParent() == container) {
                container.removeView(adView);
            }
            adView = null;
            container.setVisibility(View.VISIBLE);
        }
        titleText = null;
        String title = null;
        if (videoEntity != null && videoEntity.vEntity != null) {
            title = videoEntity.vEntity.title;
        }
        // Falls back to an empty string when the entity or its title is absent, so Html.fromHtml
        // always gets a non-null input.
        if (title == null) {
            title = "";
        }
        if (titleView != null) {
            titleView.setText(Html.fromHtml(title));
        }
        setOverlayVisible(false);
    }

    /**
     * Builds a replacement title view that copies the old one's padding, gradient, letter spacing,
     * id and layout params, with text set by the subclass. It then hands it to the home activity's
     * video view as the background view when that view is not fullscreen.
     */
    public void refreshTitleView() {
        if (AutoPlayHelper.isAutoPlayStyleOn()) {
            return;
        }
        VideoTitleView old = titleView;
        if (old != null) {
            int paddingLeft = old.getPaddingLeft();
            int paddingRight = old.getPaddingRight();
            int paddingTop = old.getPaddingTop();
            VideoTitleView nTitleView = new VideoTitleView(mContext, old.isGradientEnabled(), old.getLetterSpace(),
                    paddingLeft, paddingRight, paddingTop);
            nTitleView.setId(old.getId());
            setTitleText(nTitleView);
            nTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            ViewGroup.LayoutParams params = old.getLayoutParams();
            nTitleView.setLayoutParams(params);
            // Dereferences videoEntity.vEntity without a check, so both must be set before calling
            // this.
            nTitleView.setTag(videoEntity.vEntity.vid);
            if (mContext instanceof HomeActivity) {
                HkVideoView hkVideoView = ((HomeActivity) mContext).getHkVideoView();
                if (hkVideoView != null && !hkVideoView.isFullscreen()) {
                    hkVideoView.setBackgroundView(nTitleView);
                }
            }
        }
    }

    abstract public void setTitleText(VideoTitleView titleView);

    public void setOverlayVisible(boolean visible) {
    }

    /**
     * Forwards the guide types to HomeActivity, and does nothing when the context is any other
     * kind.
     */
    public void hinddenHomeGuideForType(String... type) {
        if (mContext != null && mContext instanceof HomeActivity) {
            HomeActivity hAct = (HomeActivity) mContext;
            if (hAct != null) {
                hAct.hinddenHomeGuideForType(type);
            }
        }
    }

    public void unBind() {
    }
}
