/*
 * Renders a feed ad whose data is a NativeUnifiedADData inside the base feed layout. initAdView
 * adds a media view and a replay overlay to adContainer, bindClickViews gathers clickable views
 * and starts the video, and onAdPositionChanged fills titles, descriptions, labels and icons from
 * the ad data. Which views take clicks depends on the bit flags that AdConfig.getClickSwitch
 * returns for the ad's place id, and the chosen views build up in clickViews across calls. SDK
 * callbacks report clicks, play starts and video errors through AdEventReporter and pass clicks to
 * AdClickHandler. When a video completes, the overlay is shown so the user can replay it.
 */
package com.lorvidor.elvetor.placelib.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.placelib.AdPosition;
import com.lorvidor.elvetor.placelib.PlaceAd;
import com.lorvidor.elvetor.placelib.R;
import com.lorvidor.elvetor.placelib.manager.AdConfig;
import com.lorvidor.elvetor.placelib.click.AdClickHandler;
import com.lorvidor.elvetor.placelib.report.AdEventReporter;
import com.lorvidor.elvetor.placelib.report.AdLogger;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.zalretor.libs.glide.ImageLoader2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class TXFeedPlaceView extends BaseFeedPlaceView {

    private TextView replayButton;
    private RelativeLayout overlayLayout;
    private NativeAdContainer adContainer2;
    private TextView clickButton;
    /**
     * Inflated from view_feed_tx_adview in initAdView and given to bindMediaView only for ads
     * whose pattern type is 2. It sits at index 0 of adContainer, so the overlay added later draws
     * above it.
     */
    private MediaView mediaView;

    private boolean inited;


    /**
     * Views passed to the SDK's bindAdToView. Flag checks and bindClickViews add to it, and
     * nothing here removes entries, so the list only grows while this view lives.
     */
    private List<View> clickViews = new ArrayList<>();

    /**
     * Filled in bindClickViews with the ids of views supplied while flag 4 is set.
     */
    Set<Integer> clickViewIds = new HashSet<>();

    private boolean isPaused = false;

    public TXFeedPlaceView(Context context) {
        super(context);
        AdLogger.log("ad TXFeedPlaceView");
    }

    /**
     * Only this constructor sets placeAd and builds the media view, overlay and buttons. Views
     * made with the other constructors leave overlayLayout, mediaView and clickButton null.
     */
    public TXFeedPlaceView(Context context, PlaceAd placeAd) {
        super(context);
        AdLogger.log("ad TXFeedPlaceView, dispense_id: " + placeAd.getDispenseId());

        initAdView(context, placeAd);
    }

    public TXFeedPlaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TXFeedPlaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Releases the SDK ad data only when it has the expected type; any other data object is left
     * as it is.
     */
    @Override
    public void onAdReset() {
        if (placeAd.getAdData() instanceof NativeUnifiedADData) {
            NativeUnifiedADData data = (NativeUnifiedADData) placeAd.getAdData();
            data.destroy();
        }

    }

    private void initAdView(Context context, PlaceAd placeAd) {

        inited = true;
        this.placeAd = placeAd;

        // adContainer2 comes from rootView and is the container handed to the SDK binding, while
        // the media view and overlay go into adContainer.
        adContainer2 = rootView.findViewById(R.id.tx_native_ad_container);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        );
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mediaView = (MediaView) LayoutInflater
            .from(getContext()).inflate(R.layout.view_feed_tx_adview, null);
        // Index 0 puts the media view beneath every child already in adContainer, so the base
        // layout's views stay on top.
        adContainer.addView(mediaView, 0, layoutParams);

        // initial overlay layout
        RelativeLayout.LayoutParams overLayoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        );
        overLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        overlayLayout = (RelativeLayout) LayoutInflater.from(getContext())
            .inflate(R.layout.view_feed_adview_over, null);
        // This hides the overlay before it is attached, so the replay controls stay out of sight
        // until onVideoCompleted makes them visible.
        pausePlayback();
        adContainer.addView(overlayLayout, overLayoutParams);
        clickButton = overlayLayout.findViewById(R.id.adview_over_click_button);
        replayButton = overlayLayout.findViewById(R.id.adview_over_replay_button);

        // The replay button and the whole overlay share this listener, so a tap anywhere on the
        // overlay restarts the video, hides the overlay again and reports a replay with duration
        // -1.
        View.OnClickListener replayOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeUnifiedADData data = (NativeUnifiedADData) TXFeedPlaceView.this.placeAd.getAdData();
                data.startVideo();
                pausePlayback();
                AdEventReporter.reportPlay("replay", -1L, TXFeedPlaceView.this.placeAd);
                paused = true;
            }
        };
        replayButton.setOnClickListener(replayOnClickListener);
        overlayLayout.setOnClickListener(replayOnClickListener);

        AdLogger.log("TXFeedPlaceView ad init");
    }

    /**
     * Only hides the overlay; the video itself is not touched.
     */
    private void pausePlayback() {
        overlayLayout.setVisibility(GONE);
    }

    /**
     * Only shows the overlay, which holds the replay controls.
     */
    private void resumePlayback() {
        overlayLayout.setVisibility(VISIBLE);
    }

    /**
     * Gathers clickable views from the click-switch flags and binds the ad to adContainer2 with
     * them, then installs the event and media listeners and sets the action text. Any exception,
     * including a failed cast of the ad data, is caught and printed, and the view stays without a
     * binding.
     */
    private void bindAdToView(PlaceAd placeAd) {
        try {
            NativeUnifiedADData data = (NativeUnifiedADData) placeAd.getAdData();

            if (clickViews == null) {
                clickViews = new ArrayList<>();
            }

            // the configured click-switch flags decide which views are clickable
            if ((AdConfig.getInstance().getClickSwitch(this.placeAd.getPlaceId()) & 2) != 0) {
                if (!clickViews.contains(bottomDetail)) {
                    clickViews.add(bottomDetail);
                }
                if (!clickViews.contains(popupContent)) {
                    clickViews.add(popupContent);
                }
            }
            // Each bit is tested on its own. A switch value of 3 adds bottomDetail, popupContent,
            // focusView and clickButton, while 4 adds only popupAuthor. The contains checks stop
            // repeat calls from adding a view twice.
            if ((AdConfig.getInstance().getClickSwitch(this.placeAd.getPlaceId()) & 1) != 0) {
                if (!clickViews.contains(focusView)) {
                    clickViews.add(focusView);
                }
                if (!clickViews.contains(clickButton)) {
                    clickViews.add(clickButton);
                }

            }
            if ((AdConfig.getInstance().getClickSwitch(this.placeAd.getPlaceId()) & 4) != 0) {
                if (!clickViews.contains(popupAuthor)) {
                    clickViews.add(popupAuthor);
                }
            }
            for (View clickView : clickViews) {
                AdLogger.log("click view: " + clickView.toString());
            }
            // The list holds every view gathered so far, including those added by earlier calls,
            // and null is passed as the third argument.
            data.bindAdToView(getContext(), adContainer2, null, clickViews);
            setAdListener(data);
            updateButtonText(actionTextView, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs the click, exposure, error and status listener. Only for pattern type 2 does it
     * also bind mediaView with video options and a media listener; other pattern types get no
     * media binding.
     */
    private void setAdListener(final NativeUnifiedADData data) {
        data.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                AdLogger.log("onADExposed: " + data.getTitle());
            }

            @Override
            public void onADClicked() {
                // Click time: when startTime is set, the time elapsed since then is added to
                // playedDuration; it is reported in whole seconds, so 4500 ms becomes 4.
                long duration = playedDuration;

                if (startTime != 0) {
                    duration += System.currentTimeMillis() - startTime;
                }
                AdEventReporter.reportClick("default", duration / 1000L, placeAd);
                AdClickHandler.getInstance().handleClick(getContext(), placeAd);
                AdLogger.log("onADClicked: " + data.getTitle());
                // The view is marked paused only after the click has been reported and handed to
                // AdClickHandler.
                setPause(true);
            }

            @Override
            public void onADError(AdError adError) {
                AdLogger.log("onADError error code :" + adError.getErrorCode() + "  error msg: " + adError
                    .getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
                // Keeps the action text in step with the SDK's app status, for example the
                // percentage shown while a download runs.
                updateButtonText(actionTextView, data);
            }
        });
        if (data.getAdPatternType() == 2) {
            VideoOption.Builder builder = new VideoOption.Builder();
            // Autoplay policy 1 with sound on. The cover image and progress bar are shown, the SDK
            // detail page is off, and the user can control playback.
            builder.setAutoPlayPolicy(1);
            builder.setAutoPlayMuted(false);
            builder.setNeedCoverImage(true);
            builder.setNeedProgressBar(true);
            builder.setEnableDetailPage(false);

            builder.setEnableUserControl(true);
            VideoOption videoOption = builder.build();
            data.bindMediaView(mediaView, videoOption, new NativeADMediaListener() {

                @Override
                public void onVideoInit() {
                    AdLogger.log("onVideoInit: ");
                }

                @Override
                public void onVideoLoading() {
                    AdLogger.log("onVideoLoading: ");
                }

                @Override
                public void onVideoReady() {
                    AdLogger.log("onVideoReady: duration:" + data.getVideoDuration());
                }

                @Override
                public void onVideoLoaded(int i) {
                    AdLogger.log("onVideoLoaded: ");
                }

                @Override
                public void onVideoStart() {
                    AdLogger.log("onVideoStart: duration:" + data.getVideoDuration());
                    AdLogger.log("onVideoAdStartPlay");

                    // showTime is reset to -1 once used, so only the first start after the ad is
                    // shown reports elapsed time. With showTime 10000 and a start at 12500 the
                    // report carries 2500, and later starts such as replays carry -1.
                    long duration = -1L;
                    if (showTime != -1L) {
                        duration = System.currentTimeMillis() - showTime;
                        showTime = -1L;
                    }

                    AdEventReporter.reportPlay("normal", duration, placeAd);
                    // The load listener is told only when the video actually starts, not when the
                    // ad is bound.
                    if(null!=adLoadListener) adLoadListener.onLoaded();
                }

                @Override
                public void onVideoPause() {
                    AdLogger.log("onVideoPause: ");
                    // A pause on the SDK side also marks this view paused, so its state matches
                    // the player.
                    setPause(true);
                }

                @Override
                public void onVideoResume() {
                    AdLogger.log("onVideoResume: ");
                }

                @Override
                public void onVideoCompleted() {
                    AdLogger.log("onVideoCompleted: ");

                    // Shows the replay overlay first, then hands off to playVideoIfReady.
                    resumePlayback();
                    playVideoIfReady();
                }

                @Override
                public void onVideoError(AdError adError) {
                    // The SDK error code and message go into placeAd's extra info as JSON just
                    // before reportVideoError. If building the JSON fails, no report is sent, but
                    // the log line below still runs.
                    try {
                        JSONObject json = new JSONObject();
                        json.put("videoError1", adError.getErrorCode());
                        json.put("videoError2", adError.getErrorMsg());
                        placeAd.setExtraInfo(json.toString());
                        AdEventReporter.reportVideoError(placeAd);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AdLogger.log("onVideoError: ");
                }

                @Override
                public void onVideoStop() {
                    AdLogger.log("onVideoStoped");
                }

                @Override
                public void onVideoClicked() {
                    AdLogger.log("onVideoClicked");
                }
            });
        }

    }

    @Override
    public void setVideoMute(boolean on) {
    }

    /**
     * Non-app ads always get one fixed label. For app ads the label follows getAppStatus: status 4
     * shows the progress value plus a percent sign, so 37 reads 37%, and any status not listed
     * gets the same label as non-app ads.
     */
    public void updateButtonText(TextView button, NativeUnifiedADData data) {
        if (!data.isAppAd()) {
            button.setText("浏览");
        } else {
            switch (data.getAppStatus()) {
                case 0:
                    button.setText("下载");
                    break;
                case 1:
                    button.setText("启动");
                    break;
                case 2:
                    button.setText("更新");
                    break;
                case 4:
                    button.setText(data.getProgress() + "%");
                    break;
                case 8:
                    button.setText("安装");
                    break;
                case 16:
                    button.setText("下载失败，重新下载");
                    break;
                default:
                    button.setText("浏览");
                    break;
            }
        }

    }

    @Override
    protected void onAdBound(PlaceAd placeAd) {
        try {
            AdLogger.log("!NetUtils.is4GPlus");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onAdViewShown(View adView) {
        AdLogger.log("txVideoClick");
    }

    /**
     * Hides the overlay. When flag 4 is set and a supplied view is new, it merges the views into
     * clickViews and rebinds the ad. It then starts the video 50 ms later. Without flag 4 the
     * supplied views are ignored and the existing binding stays.
     */
    @Override
    protected void bindClickViews(List<View> clickViews) {
        AdLogger.log("playTxVideo");
        if (placeAd == null) {
            return;
        }
        pausePlayback();

        try {
            if ((AdConfig.getInstance().getClickSwitch(this.placeAd.getPlaceId()) & 4) != 0) {
                // If any single supplied view is missing, all supplied ids and views are added and
                // the ad is rebound in full.
                if (!this.clickViews.containsAll(clickViews)) {
                    for (View view : clickViews) {
                        clickViewIds.add(view.getId());
                    }
                    this.clickViews.addAll(clickViews);
                    bindAdToView(placeAd);
                }

            }

            // new Handler() takes the calling thread's Looper, so this must run on a thread that
            // has one, normally the main thread. The start runs 50 ms after the current message
            // finishes.
            new Handler().postDelayed( new Runnable() {
                @Override
                public void run() {
                    NativeUnifiedADData data = (NativeUnifiedADData) placeAd.getAdData();
                    data.startVideo();
                }
            } ,50);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the SDK video when ad data is present and hides the overlay. A null placeAd or a
     * failed cast lands in the catch and is only printed.
     */
    @Override
    protected void onPlaybackStopped() {
        AdLogger.log("stopTxVideo");
        try {
            NativeUnifiedADData data = (NativeUnifiedADData) placeAd.getAdData();
            if (data != null) {
                data.stopVideo();
            }
            pausePlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * There is no try block here, so a null placeAd or ad data of another type throws to the
     * caller.
     */
    @Override
    protected void onPlaybackResumed() {
        AdLogger.log("txVideoResume");
        NativeUnifiedADData data = (NativeUnifiedADData) placeAd.getAdData();
        if (data != null) {
            data.resume();
        }
    }

    /**
     * Only marks the view paused; the SDK video is not paused here.
     */
    @Override
    public void onPlaybackPaused() {
        AdLogger.log("txVideoPause");
        setPause(true);
    }


    /**
     * Copies title and description into both the bottom bar and the popup and sets labels by
     * whether the ad is an app. It then loads the ad's icon, center-cropped with 30-pixel rounded
     * corners, into popupAuthor and bgImage when each exists.
     */
    @Override
    protected void onAdPositionChanged(AdPosition position) {
        NativeUnifiedADData data = (NativeUnifiedADData) placeAd.getAdData();
        bottomTitle.setText(data.getTitle());
        popupTitle.setText(data.getTitle());
        bottomDesc.setText(buildTitleSpan(data.getDesc()));
        popupDesc.setText(buildTitleSpan(data.getDesc()));


        updateButtonText(actionTextView, data);
        // bottomButton and clickButton share one label chosen by isAppAd, apart from the
        // status-driven text in actionTextView.
        if (data.isAppAd()) {
            bottomButton.setText("立即下载");
            clickButton.setText("立即下载");
        } else {
            bottomButton.setText("查看详情");
            clickButton.setText("查看详情");
        }


        RequestOptions options = new RequestOptions().centerCrop()
            .transform(new RoundedCorners(30));
        if (popupAuthor != null) {
            ImageLoader2.with(getContext()).load(data.getIconUrl())
                .apply(options).placeholder(R.drawable.v8_author_avatar_default)
                .into(popupAuthor);
        }
        if (bgImage != null) {

            ImageLoader2.with(getContext()).load(data.getIconUrl())
                .apply(options).placeholder(R.drawable.v8_author_avatar_default)
                .into(bgImage);
        }

    }
}
