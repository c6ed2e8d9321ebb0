/*
 * Shows an image ad in a feed card, sizes the image area and can run a timed progress bar that
 * tells the caller when a recommended image has been shown long enough. bindAd builds on the base
 * binding and applies host-dependent corners, margins and padding. It routes clicks on the root,
 * show area, title, image and helper root to onClick, and resets any running countdown. onClick
 * reports the click for the tapped area and ad kind, then jumps or starts a download.
 * sharedImageHeight is static, so a height set by one instance through setDisplayMode is reapplied
 * by other instances on two specific device models.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.fc.res.R;

public class AdBigImageView extends AdFeedBaseView implements View.OnClickListener {

    public ImageView showAreaImage;
    public ProgressBar mProgressBar;
    public static int sharedImageHeight;
    public RelativeLayout showAreaLayout;
    /**
     * Holds the running countdown; it is cancelled and cleared on rebind, on restart and on some
     * detaches.
     */
    public CountDownTimerWithTick countDownTimer = null;

    /**
     * Lets startAutoPlay check whether playback is still going when the countdown ends, and tell
     * the caller that the image finished.
     */
    public interface PlayStateListener {
        boolean isPlaying();

        void onCompleted();
    }

    public AdBigImageView(Context context) {
        super(context);
    }

    public AdBigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdBigImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View createRootView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ad_big_image, this);
    }

    @Override
    public void initSubViews(Context context) {
        super.initSubViews(context);
        showAreaImage = (ImageView) findViewById(R.id.ad_show_area_image);
        showAreaLayout = (RelativeLayout) findViewById(R.id.ad_show_area);
        mProgressBar = (ProgressBar) findViewById(R.id.bottom_progressbar);
    }

    @Override
    public void bindContent(AdBaseModel rawAd, String page) {
        super.bindContent(rawAd, page);
        // The stored height is reapplied here only on these two device models, and only after some
        // instance has set a nonzero height.
        if (sharedImageHeight != 0 && ("SM-F9000".equalsIgnoreCase(Build.MODEL) || "TAH-AN00".equalsIgnoreCase(Build.MODEL))) {
            setDisplayMode(sharedImageHeight);
        }
        // The bound model must be an ImageAdModel; other kinds throw on this cast.
        ImageAdModel imageAd = (ImageAdModel) rawAd;
        imageLoader.displayGif(imageAd.imageUrl, showAreaImage);
    }

    public void startAutoPlay(final PlayStateListener listener) {
        // Autoplay runs only for recommended models that still allow continued autoplay; any click
        // clears that flag.
        if(model.recommend && model.isContinueAutoPlay){
            mProgressBar.setVisibility(View.VISIBLE);
            // The configured show time is in seconds and is converted to milliseconds, so a value
            // of 5 gives a bar max and countdown length of 5000.
            final int recommendImageShowTime = AdConfig.getInstance().getRecommendImageShowTime() * 1000;
            mProgressBar.setMax(recommendImageShowTime);
            // The previous countdown is cancelled first so that two timers never drive the same
            // bar.
            if(countDownTimer != null){
                countDownTimer.cancel();
                countDownTimer = null;
            }
            countDownTimer = new CountDownTimerWithTick(recommendImageShowTime,30);
            countDownTimer.setTickCallback(new CountDownTimerWithTick.TickCallback() {
                @Override
                public void onFinish() {
                    mProgressBar.setProgress(recommendImageShowTime);
                    // Completion fires only if no click stopped autoplay in the meantime and the
                    // listener reports that it is not playing.
                    if (model.isContinueAutoPlay && !listener.isPlaying()) {
                        listener.onCompleted();
                    }
                }

                @Override
                public void onTick(long l) {
                    // The tick value is treated as time remaining: with 5000 in total and 3200
                    // left, the bar shows 1800.
                    int progress = (int) (recommendImageShowTime - l);
                    mProgressBar.setProgress(progress);
                }
            });
            countDownTimer.start();
        }
    }

    @Override
    public void bindAd(AdBaseModel rawAd, String page) {
        super.bindAd(rawAd, page);
        // The show area must be an AdRoundCornerRelativeLayout; on platform levels up to KitKat
        // the corner image is shown or hidden instead of setting a corner radius.
        AdRoundCornerRelativeLayout relativeLayout = (AdRoundCornerRelativeLayout) findViewById(R.id.ad_show_area);
        ImageView view = (ImageView) findViewById(R.id.ad_cover_corner_big_image);
        if (AdConfig.getInstance().isHostEnabled()) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                view.setVisibility(View.VISIBLE);
            } else {
                relativeLayout.setCornerRadius(8);
            }
            relativeLayout.setMargins(12, 0, 12, 0);
            // Bottom padding of 6 dp, converted to pixels for the current density.
            operateView.setPadding(0, 0, 0, DensityUtils.dip2px(getContext(), 6));
        } else {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                view.setVisibility(View.GONE);
            } else {
                relativeLayout.setCornerRadius(0);
            }
            relativeLayout.setMargins(0, 0, 0, 0);
            operateView.setPadding(0, 0, 0, 0);
        }
        // This replaces any root listener set by super.bindAd, so every root click goes to onClick
        // instead.
        mRootView.setOnClickListener(this);
        adShowArea.setOnClickListener(this);
        titleText.setOnClickListener(this);
        showAreaImage.setOnClickListener(this);
        feedHelper.getRootView().setOnClickListener(this);
        // Reset so a reused view does not show the previous ad's progress or keep its countdown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        mProgressBar.setProgress(0);
    }

    @Override
    public void onClick(View view) {
        // The interval values stay empty strings unless the model implements AdIntervalConfig.
        AdEventReporter eventSender = new AdEventReporter(model);
        String upAds = "";
        String downAds = "";
        if (model instanceof AdIntervalConfig) {
            upAds = String.valueOf(((AdIntervalConfig) model).getUpAdInterval());
            downAds = String.valueOf(((AdIntervalConfig) model).getDownAdInterval());
        }
        // Any click stops continued autoplay, which also stops a running countdown from reporting
        // completion.
        model.isContinueAutoPlay = false;
        if (model.isMarketDownload()) {
            // For market downloads attachListener must be a MarketDownloadButtonHolder or null;
            // when it is null the click does nothing further.
            MarketDownloadButtonHolder stubButton = (MarketDownloadButtonHolder) attachListener;
            if (stubButton != null) {
                // Inside the view area only an edge click is reported before the jump; elsewhere
                // the charge URL and click monitors fire first, and the tapped view decides which
                // area is reported.
                if(inViewArea) {
                    if (AdConfig.getInstance().isDownloadJumpOn()) {
                        reportEdgeClick(eventSender, upAds, downAds);
                        eventSender.jumpWithJumpUrl(getContext());
                    } else {
                        stubButton.handleClick(mContext, eventSender, model.operator().pkgName);
                    }
                } else {
                    eventSender.openCommonChargeUrl();
                    eventSender.sendClickMonitors();
                    if (AdConfig.getInstance().isDownloadJumpOn()) {
                        eventSender.jumpWithJumpUrl(getContext());
                        if(view == showAreaImage){
                            reportAreaClick(eventSender, Als.Area.IMAGE, upAds, downAds);
                        }else if(view == titleText){
                            reportAreaClick(eventSender, Als.Area.TITLE, upAds, downAds);
                        }else{
                            reportAreaClick(eventSender, Als.Area.HOTAREA, upAds, downAds);
                        }
                    } else {
                        stubButton.handleClick(mContext, eventSender, model.operator().pkgName);
                    }
                }
            }
        } else if (model.isOperatorDownload()) {
            final AdDownload download = model.download();
            DownloadButtonHolder2 stubButton = (DownloadButtonHolder2) attachListener;
            if (stubButton != null) {
                if(inViewArea) {
                    if (AdConfig.getInstance().isDownloadJumpOn()) {
                        reportEdgeClick(eventSender, upAds, downAds);
                        eventSender.jumpWithJumpUrl(getContext());
                    } else {
                        stubButton.startDownload(download);
                    }
                } else {
                    eventSender.openCommonChargeUrl();
                    eventSender.sendClickMonitors();
                    if (AdConfig.getInstance().isDownloadJumpOn()) {
                        eventSender.jumpWithJumpUrl(getContext());
                        if(view == showAreaImage){
                            reportAreaClick(eventSender, Als.Area.IMAGE, upAds, downAds);
                        }else if(view == titleText){
                            reportAreaClick(eventSender, Als.Area.TITLE, upAds, downAds);
                        }else{
                            reportAreaClick(eventSender, Als.Area.HOTAREA, upAds, downAds);
                        }
                    } else {
                        stubButton.startDownload(download);
                    }
                }
            }
        } else if (model.isOperatorCheck()) {
            // Operator-check ads need no holder; any other ad kind gets no action beyond stopping
            // autoplay.
            if(inViewArea) {
                reportEdgeClick(eventSender, upAds, downAds);
                eventSender.jumpWithDeferredUrl(getContext());
            } else {
                eventSender.openCommonChargeUrl();
                reportHotAreaClick(eventSender, upAds, downAds);
                eventSender.jumpPreferOperatorUrl(getContext());
            }
        }
    }

    @Override
    public void setDisplayMode(int mode) {
        if (showAreaLayout != null) {
            ViewGroup.LayoutParams layoutParams = showAreaLayout.getLayoutParams();
            layoutParams.height = mode;
            // The height goes into the static field, so every instance shares it.
            sharedImageHeight = mode;
            showAreaLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Returns early and keeps the countdown and bar when isNotVisibleOnScreen is true;
        // otherwise autoplay is stopped and the bar hidden.
        if (isNotVisibleOnScreen()) {
            return;
        }
        model.isContinueAutoPlay = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        mProgressBar.setVisibility(GONE);
    }

    private boolean isNotVisibleOnScreen() {
        Rect rect1 = new Rect();
        Rect rect2 = new Rect();
        getGlobalVisibleRect(rect1);
        getLocalVisibleRect(rect2);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        int scaledSlop = configuration.getScaledTouchSlop();
        // True when the local visible rect has top and bottom both at 0, or when the global
        // visible height is above the touch slop; with a slop of 24, a 300-pixel visible height
        // gives true and a 10-pixel one gives false.
        return (rect2.bottom == 0 && rect2.top == 0) || (rect1.bottom - rect1.top) > scaledSlop;
    }

    // 透出区上报
    private void reportEdgeClick(AdEventReporter eventSender, String upAds, String downAds){
        // Recommended ads report along with the interval values; other ads report only the area
        // and page.
        if(model.recommend){
            eventSender.reportFreeAreaClickWithParams(Als.Area.EDGE, mPage, upAds, downAds);
        }else{
            eventSender.reportFreeAreaClick(Als.Area.EDGE, mPage);
        }
    }

    // 热区上报
    private void reportHotAreaClick(AdEventReporter eventSender, String upAds, String downAds){
        // Same split as the edge report, but reports the hot area.
        if(model.recommend){
            eventSender.reportAreaClickWithParams(Als.Area.HOTAREA, mPage, upAds, downAds);
        }else{
            eventSender.reportAreaClick(Als.Area.HOTAREA, mPage);
        }
    }

    private void reportAreaClick(AdEventReporter eventSender, Als.Area area, String upAds, String downAds){
        // Recommended ads use the full report with intervals; other ads report only the area and
        // page.
        if(model.recommend) {
            eventSender.reportAreaClickFull(area, mPage, upAds, downAds);
        }else{
            eventSender.reportAreaClickOnly(area, mPage);
        }
    }
}
