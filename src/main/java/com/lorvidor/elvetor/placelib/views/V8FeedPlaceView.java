/*
 * Renders a feed ad whose data is a PlaybackCallbackParam, where the SDK supplies a ready-made ad
 * view that bindAdToView moves into adContainer and wires with a playback listener. Clickable
 * views are gathered in playClickViews from the AdConfig.getClickSwitch bit flags and from views
 * passed to bindClickViews. pausePlayback registers them with the SDK; its listener reports each
 * click under a label picked from the clicked view's id and forwards it to AdClickHandler.
 * bindClickViews binds when needed and starts playback, and onPlaybackStopped removes the ad view
 * and stops the SDK, so a later bindClickViews adds the view again.
 */
package com.lorvidor.elvetor.placelib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.lorvidor.dfn.sdk.ad.AdVideoView;
import com.lorvidor.dfn.sdk.ad.ClickParam;
import com.lorvidor.dfn.sdk.ad.PlaybackCallbackParam;
import com.lorvidor.dfn.sdk.views.V8FeedViewImpl;
import com.lorvidor.elvetor.placelib.AdPosition;
import com.lorvidor.elvetor.placelib.PlaceAd;
import com.lorvidor.elvetor.placelib.R;
import com.lorvidor.elvetor.placelib.manager.AdConfig;
import com.lorvidor.elvetor.placelib.click.AdClickHandler;
import com.lorvidor.elvetor.placelib.report.AdEventReporter;
import com.lorvidor.elvetor.placelib.report.AdLogger;
import com.zalretor.libs.glide.ImageLoader2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class V8FeedPlaceView extends BaseFeedPlaceView {

    /**
     * Views registered for clicks in pausePlayback. The click-switch flags and bindClickViews add
     * to it without duplicates from the flags, and it is never emptied.
     */
    private List<View> playClickViews = new ArrayList<>();

    private List<View> clickViews = new ArrayList<>();

    /**
     * Ids of views supplied to bindClickViews under flag 4. A click on a view with one of these
     * ids is reported as avatar, unless an earlier check in the click listener matches first.
     */
    Set<Integer> clickViewIds = new HashSet<>();

    private long startTime2 = 0;

    public V8FeedPlaceView(Context context) {
        super(context);
        AdLogger.log("ad V8ADFeedPlaceView");
    }

    /**
     * Only this constructor stores placeAd; while placeAd is null, bindClickViews returns at once.
     */
    public V8FeedPlaceView(Context context, PlaceAd placeAd) {
        super(context);
        AdLogger.log("ad V8ADFeedPlaceView");

        initAdView(context, placeAd);
    }


    public V8FeedPlaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V8FeedPlaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void initAdView(Context context, PlaceAd placeAd) {
        this.placeAd = placeAd;
        AdLogger.log("V8AD ad init");
    }

    /**
     * Does nothing when a V8FeedViewImpl child is already in adContainer or the ad data is null.
     * Otherwise it adds the SDK ad view, extends playClickViews from the flags, installs the
     * playback listener and registers clicks. Exceptions, including a failed cast, are caught and
     * printed.
     */
    private void bindAdToView(final PlaceAd placeAd) {
        try {
            boolean needAddView = true;
            for (int i = 0; i < adContainer.getChildCount(); i++) {
                View view = adContainer.getChildAt(i);
                if (view instanceof V8FeedViewImpl) {
                    needAddView = false;
                    break;
                }
            }
            if (!needAddView) {
                return;
            }
            final PlaybackCallbackParam param = (PlaybackCallbackParam) placeAd.getAdData();
            if (param == null) {
                return;
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            View adView = param.getAdView();

            if (adView != null) {
                // A View can have only one parent, and addView throws IllegalStateException if it
                // still has one, so the ad view is detached from its old parent first.
                if(adView.getParent()!=null){
                    ViewParent viewParent = adView.getParent();
                    if(viewParent!=null&&viewParent instanceof ViewGroup){
                        ((ViewGroup) viewParent).removeView(adView);
                    }
                }
                // Index 0 places the ad view beneath the children already in adContainer.
                adContainer.addView(param.getAdView(), 0, layoutParams);
            }
            if (playClickViews == null) {
                playClickViews = new ArrayList<>();
            }
            if (clickViews == null) {
                clickViews = new ArrayList<>();
            }
            // the configured click-switch flags decide which views are clickable
            if ((AdConfig.getInstance().getClickSwitch(this.placeAd.getPlaceId()) & 2) != 0) {
                if (!playClickViews.contains(bottomDetail)) {
                    playClickViews.add(bottomDetail);
                }
                if (!playClickViews.contains(popupContent)) {
                    playClickViews.add(popupContent);
                }

            }
            // Each flag adds its views only if they are not already present. With a switch value
            // of 6 the list gains bottomDetail, popupContent and popupAuthor but not focusView.
            if ((AdConfig.getInstance().getClickSwitch(this.placeAd.getPlaceId()) & 1)
                != 0 && !playClickViews.contains(focusView)) {
                playClickViews.add(focusView);
            }
            if ((AdConfig.getInstance().getClickSwitch(this.placeAd.getPlaceId()) & 4) != 0
                && !playClickViews.contains(popupAuthor)) {
                playClickViews.add(popupAuthor);
            }
            param.setPlaybackListener(new PlaybackCallbackParam.PlaybackListener() {
                @Override
                public void onVideoError(int what, int extra) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("videoError1", what);
                        json.put("videoError2", extra);
                        V8FeedPlaceView.this.placeAd.setExtraInfo(json.toString());
                        AdEventReporter.reportVideoError(V8FeedPlaceView.this.placeAd);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AdLogger.log("onVideoError");

                }

                @Override
                public void onVideoStart() {
                    AdLogger.log("onVideoAdStartPlay");
                    // showTime is reset to -1 once used, so only the first start after showing
                    // reports elapsed time. With showTime 8000 and a start at 9200 it reports
                    // 1200, and later starts report -1.
                    long duration = -1L;
                    if (showTime != -1L) {
                        duration = System.currentTimeMillis() - showTime;
                        showTime = -1L;
                    }

                    AdEventReporter.reportPlay("normal", duration, V8FeedPlaceView.this.placeAd);

                    // The cover is hidden only once the video has actually started, so it stays up
                    // while the video loads.
                    coverView.setVisibility(GONE);
                    if (null != adLoadListener) {
                        AdLogger.log("onVideoAdStartPlay  adLoadListener");
                        adLoadListener.onLoaded();
                    }

                }

                @Override
                public void onVideoPaused() {
                    AdLogger.log("onVideoAdPaused");
                }

                @Override
                public void onVideoResumed() {
                    AdLogger.log("onVideoAdContinuePlay");
                }

                @Override
                public void onVideoCompleted() {
                    // Completion goes straight to playVideoIfReady; this view shows no replay
                    // overlay.
                    playVideoIfReady();
                }

                @Override
                public void onProgressChanged(int extra) {
                }
            });

            // Registers playClickViews with the SDK now that the ad view is in place; this call
            // does the click registration and pauses nothing.
            pausePlayback();

            adContainer.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        adContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the SDK view to load its cover as soon as an ad is bound. If getAdView is not a
     * V8FeedViewImpl the cast throws, and the catch only prints it.
     */
    @Override
    protected void onAdBound(PlaceAd placeAd) {
        try {
            AdLogger.log("!NetUtils.is4GPlus");
            if (placeAd.getAdData() instanceof PlaybackCallbackParam) {
                PlaybackCallbackParam param = (PlaybackCallbackParam) placeAd.getAdData();
                ((V8FeedViewImpl) param.getAdView()).loadCover();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When flag 4 is set and any supplied view is new, records the supplied ids, adds the views
     * and registers clicks. It then makes sure the ad view is bound and starts play only when that
     * view is an AdVideoView.
     */
    @Override
    protected void bindClickViews(List<View> clickViews) {
        AdLogger.log("ad playVideo");
        if (this.placeAd == null) {
            return;
        }
        try {
            if ((AdConfig.getInstance().getClickSwitch(this.placeAd.getPlaceId()) & 4) != 0) {
                if (!this.playClickViews.containsAll(clickViews)) {
                    for (View view : clickViews) {
                        clickViewIds.add(view.getId());
                    }
                    this.playClickViews.addAll(clickViews);
                    // Registration runs here with the enlarged list. If the ad view is not yet
                    // bound, bindAdToView below registers once more after adding it.
                    pausePlayback();
                }
            }

            bindAdToView(placeAd);
            PlaybackCallbackParam param = (PlaybackCallbackParam) placeAd.getAdData();
            View adView = param.getAdView();
            if (adView instanceof AdVideoView) {
                ((AdVideoView) adView).startPlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers adContainer and playClickViews with the SDK when the list is not empty, and does
     * nothing otherwise. The listener reads clickViewIds and the timing fields when a click
     * happens, not when it is registered.
     */
    private void pausePlayback() {
        try {
            PlaybackCallbackParam param = (PlaybackCallbackParam) placeAd.getAdData();

            if (this.playClickViews.size() != 0) {
                param.registerViewForInteraction(adContainer, playClickViews,
                    new ClickParam.ClickListener() {
                        @Override
                        public void onAdClicked(View clickView, ClickParam clickParam) {
                            AdLogger.log("onAdClicked");
                            // Played time is playedDuration plus the running span since startTime
                            // when that is set, reported in whole seconds. 2000 ms played plus
                            // 3700 ms running gives 5.
                            long duration = playedDuration;
                            if (startTime != 0) {
                                duration += System.currentTimeMillis() - startTime;
                            }
                            // Checks run in order and the first match picks the label: bottom
                            // detail is title, the action text view is button_1, an id in
                            // clickViewIds is avatar, and popupContent is card. A click that
                            // matches none is not reported but still goes to AdClickHandler.
                            if (clickView.getId() == R.id.rl_bottom_detail) {
                                AdEventReporter.reportClick("title", duration / 1000L, placeAd);
                            } else if (clickView.getId() == actionTextView.getId()) {
                                AdEventReporter.reportClick("button_1", duration / 1000,
                                    placeAd);
                            } else if (clickViewIds.contains(clickView.getId())) {
                                AdEventReporter
                                    .reportClick("avatar", duration / 1000L, placeAd);
                            } else if (popupContent.getId() == clickView.getId()) {
                                AdEventReporter.reportClick("card", duration / 1000L, placeAd);
                            }

                            AdClickHandler.getInstance().handleClick(getContext(), placeAd);
                            setPause(true);
                        }
                    });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the SDK ad view from adContainer so the next bindAdToView adds it back, then stops
     * the SDK player. Exceptions are printed and swallowed.
     */
    @Override
    protected void onPlaybackStopped() {

        try {
            for (int i = 0; i < adContainer.getChildCount(); i++) {
                View view = adContainer.getChildAt(i);
                if (view instanceof V8FeedViewImpl) {
                    adContainer.removeView(view);
                    AdLogger.log("removeView==" + view);
                }

            }
            PlaybackCallbackParam param = (PlaybackCallbackParam) placeAd.getAdData();
            param.stop();
            AdLogger.log("ad stopVideo");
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
        AdLogger.log("videoResume");
        PlaybackCallbackParam param = (PlaybackCallbackParam) placeAd.getAdData();
        param.resume();
    }

    /**
     * Pauses the SDK player, then marks this view paused.
     */
    @Override
    public void onPlaybackPaused() {
        AdLogger.log("videoPause");
        PlaybackCallbackParam param = (PlaybackCallbackParam) placeAd.getAdData();
        param.pause();
        setPause(true);
    }


    @Override
    protected void onAdViewShown(View adView) {

    }


    /**
     * Fills titles and descriptions in both the bottom bar and the popup, with the popup
     * description passed through truncateDesc. Both buttons use the SDK's button text.
     */
    @Override
    protected void onAdPositionChanged(AdPosition position) {
        PlaybackCallbackParam param = (PlaybackCallbackParam) placeAd.getAdData();
        bottomTitle.setText(param.getTitle());
        popupTitle.setText(param.getTitle());
        bottomDesc.setText(buildTitleSpan(param.getDescription()));
        popupDesc.setText(truncateDesc(param.getDescription()));
        bottomButton.setText(param.getButtonText());
        actionText.setText(param.getButtonText());

        // Interaction type 3 picks ad_icon_fab_download; any other value picks
        // ad_icon_fab_lookover.
        if (param.getInteractionType() == 3) {
            feedImage.setImageResource(R.drawable.ad_icon_fab_download);
        } else {
            feedImage.setImageResource(R.drawable.ad_icon_fab_lookover);
        }
        // The icon loads only when popupAuthor exists, and the default avatar shows until it
        // arrives.
        if (popupAuthor != null) {
            ImageLoader2.with(getContext()).load(param.getIconUrl())
                .placeholder(R.drawable.v8_author_avatar_default)
                .into(popupAuthor);
        }
    }

    @Override
    public void setVideoMute(boolean on) {

    }
}
