/*
 * Shows an image ad attached in front of a video. bindPlayer lets the base class bind the player,
 * then showAd stores the ad model as a view tag, fills the cover, title and close label, starts a
 * count-down and scales and fades the view in. Count-down ticks rewrite the close label. When the
 * count-down ends, the close label is clicked or the view is released, hideAttach reports a close,
 * hides the view and signals callback.onAdEnd. The full-screen flag comes from
 * onFullScreenStateChanged or the orientation callback and drives back-button visibility and cover
 * height. Clicks on the parent container or title open the ad's charge and landing URLs.
 */
package com.baidu.haokan.ad.frontattach;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AdWrapper;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.CkValueImpl;
import com.baidu.fc.sdk.ImageAd;
import com.baidu.fc.sdk.ImageLoader;
import com.baidu.fc.sdk.LayoutConfig;
import com.baidu.fc.sdk.VideoAd;
import com.baidu.haokan.ad.AdTouchInfoProvider;
import com.baidu.haokan.ad.video.AdFeedManager;
import com.baidu.haokan.app.hkvideoplayer.PlayerSettings;
import com.baidu.haokan.app.hkvideoplayer.VideoPlayerInfo;
import com.baidu.haokan.app.hkvideoplayer.utils.OrientationManager;
import com.baidu.haokan.widget.TouchInterceptListener;
import com.lorvidor.elvetor.R;

public class AdFrontAttachImageView extends AdFrontBaseView implements View.OnClickListener {
    public ImageView coverView;
    public TextView mTitleView;
    public TextView closeText;
    public ImageView mBackBtn;
    public View mRootView;
    /**
     * Set by showAdContent and cleared by hideAdContent; while true, updateBackBtn keeps the back
     * button visible even outside full screen.
     */
    public boolean backBtnShown = false;
    /**
     * Last known full-screen state; it feeds close reports and stands in whenever
     * updateCoverLayout receives a null mode.
     */
    public boolean isFull;


    @Override
    public void onFullScreenStateChanged(boolean full) {
        isFull = full;
        updateBackBtn(full);
        // Passing !full means full screen always gets a MATCH_PARENT cover, while windowed mode
        // may shrink it to feed-item height.
        updateCoverLayout(full, !full);
    }

    public void updateBackBtn(boolean full) {
        // Full screen always shows the button; in windowed mode it depends on whether ad content
        // was shown.
        if (full || backBtnShown) {
            mBackBtn.setVisibility(VISIBLE);
        } else {
            mBackBtn.setVisibility(GONE);
        }
    }


    public AdFrontAttachImageView(Context context) {
        super(context);
    }

    public AdFrontAttachImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdFrontAttachImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        // The view itself is the touch source handed to CkValueImpl in showAd.
        mRootView = this;
        LayoutInflater.from(getContext()).inflate(R.layout.ad_feed_front_attach_iamge_view, this);
        coverView = (ImageView) findViewById(R.id.ad_feed_front_cover);
        closeText = (TextView) findViewById(R.id.ad_front_attach_image_close_txt);
        mBackBtn = (ImageView) findViewById(R.id.ad_front_attach_image_back_btn);
        mTitleView = (TextView) findViewById(R.id.ad_front_attach_image_title);
        closeText.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mTitleView.setOnClickListener(this);
    }

    public void showAd(AdBaseModel ad, String page) {
        if (ad == null) {
            return;
        }

        if (null != callback) {
            callback.onAdStart();
        }

        setVisibility(VISIBLE);
        // Click handling and close reporting read the model back from this tag, so it must be set
        // before either can fire.
        setTag(R.id.ad_front_attach_image_model, ad);
        // A CkValueImpl is created only once per model, using this view for touch info.
        if (ad.mTrueView.ckValue == null) {
            ad.mTrueView.ckValue = new CkValueImpl(new AdTouchInfoProvider(mRootView), mRootView, ad);
        }
        updateBackBtn(isFullScreen());
        // Only ImageAd models get the cover, count-down, download button and title; any other
        // model is still made visible, counted and animated in.
        if (ad instanceof ImageAd) {
            ImageAd image = (ImageAd) ad;
            ImageLoader.instance.get().displayCircle(image.imageUrl, coverView);
            AdWrapper wrapper = AdWrapper.wrap(ad);
            if (wrapper != null) {
                startCountDown(wrapper);
                // Whole seconds come from integer division, e.g. a 5500 ms duration shows 5.
                closeText.setText(String.format(getResources().getString(R.string.ad_front_close_text), wrapper.duration() / 1000));
            }
            showOperatorView(ad, Als.Page.FRONT_ATTACH_VIDEO.value);
            downloadButton.bind(getContext(), ad);
            mTitleView.setText(image.title());
            ad.notifyAttachShow(Als.Page.FRONT_ATTACH_VIDEO.value);
        }
        AdFeedManager.getInstance().incrementAdCount();
        // Scale and alpha grow together from 0 to 1 over 500 ms.
        AnimatorSet animation = new AnimatorSet();
        ObjectAnimator log = ObjectAnimator.ofFloat(this, "scaleX", 0f, 1.0f);
        ObjectAnimator log2 = ObjectAnimator.ofFloat(this, "scaleY", 0f, 1.0f);
        ObjectAnimator log3 = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        animation.setDuration(500);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.playTogether(log, log2, log3);
        animation.start();

        // The parent container becomes a click target only when it implements
        // TouchInterceptListener, so taps outside the child views count as image clicks.
        if (getParent() instanceof TouchInterceptListener) {
            ((ViewGroup) getParent()).setOnClickListener(this);
            if (player != null) {
                player.isEnabledFor((TouchInterceptListener) getParent());
            }
        }

        OrientationManager.enable();
        OrientationManager.bind(getContext(), playerListener);
    }

    private boolean isFullScreen() {
        // A null player counts as windowed; only a screen model equal to 1 counts as full screen.
        if (player == null || player.getScreenModel() != 1) {
            return false;
        }
        return true;
    }

    private void animateHide() {
        AnimatorSet animation = new AnimatorSet();
        ObjectAnimator log = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0);
        ObjectAnimator log2 = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0);
        ObjectAnimator log3 = ObjectAnimator.ofFloat(this, "alpha", 1f, 0);
        animation.setDuration(500);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.playTogether(log, log2, log3);
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is hidden first, then scale and alpha go back to 1 so it is not left
                // collapsed; onAdEnd fires only once the shrink completes.
                setVisibility(GONE);
                setAlpha(1f);
                setScaleX(1.0f);
                setScaleY(1.0f);
                if (null != callback) {
                    callback.onAdEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animation.start();
    }

    /**
     * source is the close result: 0 from count-down finish, 1 from the close label, or release's
     * reason. Only the non-animated path calls onAdEnd at once; the animated path defers it to the
     * animation end.
     */
    private void hideAttach(int source, boolean animation) {
        reportAdEvent(Als.Page.FRONT_ATTACH_VIDEO.value, source);
        if (animation) {
            animateHide();
        } else if (null != callback) {
            callback.onAdEnd();
        }
        stopTimer();
    }

    private void reportAdEvent(String source, int result) {
        AdBaseModel model = (AdBaseModel) getTag(R.id.ad_front_attach_image_model);
        // Models that are not VideoAd produce no close report.
        if (!(model instanceof VideoAd)) {
            return;
        }
        VideoAd ad = (VideoAd) model;
        AdEventReporter reporter = new AdEventReporter(model);
        // result 0: closed when the count-down ran out
        boolean isAuto = result == 0;
        // getShowTime() is scaled by 1000 to match the millisecond durations, e.g. 3 becomes 3000;
        // 0 when no timer exists.
        int showTime = countDownTimer != null ? (countDownTimer.getShowTime() * 1000) : 0;
        // An automatic close reports the full ad duration, any other close the time actually
        // shown.
        int countsDur = isAuto ? (int) ad.duration() : showTime;
        reporter.reportCloseWithCounts(Als.Area.BUTTON, source, isFull, countsDur, result);
    }

    private void updateCoverLayout(Boolean full, boolean hasBackBtn) {
        // A null mode keeps the current isFull.
        if (full == null) {
            full = isFull;
        }
        boolean isPlaying = playerInfo.isAdPlaying();
        boolean isPlayShow = isPlaying && !full;
        boolean isLoading = playerInfo.isLoading() && full;
        // The cast below needs FrameLayout.LayoutParams, so any other parent leaves the layout
        // untouched.
        if (coverView.getParent() == null || !(coverView.getParent() instanceof FrameLayout))
            return;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) coverView.getLayoutParams();
        // Example: windowed, ad playing, back button present gives a centred cover of feed-item
        // height; loading only counts in full screen. Any other mix fills the parent.
        if (hasBackBtn && (isPlayShow || isLoading)) {
            params.height = LayoutConfig.sInstance.get().getFeedItemHeight();
            params.gravity = Gravity.CENTER;
        } else {
            // Gravity is left as previously set; only the height changes back.
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        coverView.setLayoutParams(params);
    }

    @Override
    public void bindPlayer(PlayerSettings settings, VideoPlayerInfo info, AdBaseModel ad, String videoID) {
        // The base class binds the player first, because showAd reads player and
        // playerInfo.
        super.bindPlayer(settings, info, ad, videoID);
        showAd(ad, videoID);
        startTimer();
    }

    @Override
    public void resume() {
        // Repeats showAd's parent-click and orientation binding, which pause does not undo but
        // which may have been replaced meanwhile.
        resumeTimer();
        if (getParent() instanceof TouchInterceptListener) {
            ((ViewGroup) getParent()).setOnClickListener(this);
            if (player != null) {
                player.isEnabledFor((TouchInterceptListener) getParent());
            }
        }

        OrientationManager.enable();
        OrientationManager.bind(getContext(), playerListener);
    }

    @Override
    public boolean handleBackPressed(boolean rpeCloseBtn) {
        // Back presses are never consumed here.
        return false;

    }

    @Override
    public void release(int reason) {
        // Release closes without animation, so onAdEnd fires immediately and the reason is
        // reported as the close result.
        hideAttach(reason, false);
        stopTimer();
        OrientationManager.unbind();
    }

    @Override
    public void showAdContent() {
        // The flag is set before the layout update so updateCoverLayout sees a back button.
        backBtnShown = true;
        mBackBtn.setVisibility(VISIBLE);
        updateCoverLayout(null, true);
    }

    @Override
    public void onCountDownFinish() {
        hideAttach(0, true);
    }

    @Override
    public void onCountDownTick(long l, int percent) {
        // The label reuses the initial format string, filled with the tick's percent argument.
        closeText.setText(String.format(getResources().getString(R.string.ad_front_close_text), percent));
    }

    @Override
    public void pause() {
        pauseTimer();
    }

    @Override
    public void resetPlayer() {
        // Only the orientation listener is dropped; timers and visibility are untouched.
        OrientationManager.unbind();
    }

    @Override
    public void hideAdContent() {
        if (mBackBtn != null) {
            mBackBtn.setVisibility(GONE);
            backBtnShown = false;
        }
        // backBtnShown is only cleared when the button exists, so the layout follows whatever the
        // flag holds.
        updateCoverLayout(null, backBtnShown);
    }

    @Override
    public void onClick(View v) {
        // A click on the parent container counts as an image-area click.
        if (v == getParent()) {
            AdBaseModel model = (AdBaseModel) getTag(R.id.ad_front_attach_image_model);
            if (model != null) {
                AdEventReporter reporter = new AdEventReporter(model);
                reporter.openCommonChargeUrl();
                reporter.reportAreaClick(Als.Area.IMAGE, Als.Page.FRONT_ATTACH_VIDEO.value);
                reporter.jumpPreferOperatorUrl(getContext());
            }
        } else if (v == mTitleView) {
            AdBaseModel model = (AdBaseModel) getTag(R.id.ad_front_attach_image_model);
            if (model != null) {
                AdEventReporter reporter = new AdEventReporter(model);
                reporter.openCommonChargeUrl();
                reporter.reportAreaClick(Als.Area.TITLE, Als.Page.FRONT_ATTACH_VIDEO.value);
                reporter.jumpPreferOperatorUrl(getContext());
            }
        } else if (v == closeText) {
            // A user close passes result 1 and hides with animation.
            hideAttach(1, true);
        } else if (v == mBackBtn) {
            if (callback != null) {
                // Visibility flips relative to backBtnShown, which itself stays unchanged, and the
                // callback receives the current isFull value.
                if (backBtnShown) {
                    mBackBtn.setVisibility(GONE);
                } else {
                    mBackBtn.setVisibility(VISIBLE);
                }
                callback.onAdFullScreenChanged(isFull);
                updateCoverLayout(null, backBtnShown);
            }
        }
    }

    public OrientationManager.OrientationCallback playerListener = new OrientationManager.OrientationCallback() {
        @Override
        public void onOrientationLevelChanged(int orientations) {
            // An orientation level of 0 counts as full screen; the callback hears first, then
            // local state and layout follow the same path as onFullScreenStateChanged.
            callback.onAdFullScreenChanged(orientations == 0);
            boolean fullScreen = orientations == 0;
            isFull = fullScreen;
            updateBackBtn(fullScreen);
            updateCoverLayout(fullScreen, !fullScreen);
        }
    };
}
