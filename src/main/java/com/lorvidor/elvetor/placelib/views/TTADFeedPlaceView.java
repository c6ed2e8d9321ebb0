/*
 * Shows a TTDrawFeedAd from placeAd in adContainer and turns its clicks and video events into
 * reports. renderAd swaps in the ad's own view and collects the clickable views allowed by the
 * AdConfig click flags. It then sets a VideoEventHandler, registers the views through
 * pausePlayback and installs one global layout listener that keeps hooking matching text views.
 * AdInteractionHandler and VideoEventHandler hold this view only through a WeakReference.
 * onPlaybackStopped and onAdReset detach the layout listener, and onAdReset also nulls both view
 * lists, which renderAd and bindClickViews recreate when needed.
 */
package com.lorvidor.elvetor.placelib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeDrawVideoTsView;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import com.lorvidor.elvetor.placelib.AdPosition;
import com.lorvidor.elvetor.placelib.PlaceAd;
import com.lorvidor.elvetor.placelib.R;
import com.lorvidor.elvetor.placelib.manager.AdConfig;
import com.lorvidor.elvetor.placelib.click.AdClickHandler;
import com.lorvidor.elvetor.placelib.report.AdEventReporter;
import com.lorvidor.elvetor.placelib.report.AdLogger;
import com.lorvidor.elvetor.placelib.utils.NetStateChecker;
import com.zalretor.libs.glide.ImageLoader2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class TTADFeedPlaceView extends BaseFeedPlaceView {

    /**
     * At most one listener is installed; renderAd adds a new one only after onPlaybackStopped or
     * onAdReset has removed and nulled this one.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Views registered with the ad for click handling; renderAd checks contains before adding, so
     * repeated renders do not add duplicates.
     */
    private List<View> clickableViews = new ArrayList<>();
    private List<View> creativeViews = new ArrayList<>();
    /**
     * Ids of the views passed to bindClickViews; AdInteractionHandler reports clicks on these ids
     * as "avatar".
     */
    Set<Integer> clickableIds = new HashSet<>();
    /**
     * Time of the last completion report triggered by finding the button label; it starts at 0, so
     * the first match always reports.
     */
    private long lastButtonClickTime = 0;

    public TTADFeedPlaceView(Context context) {
        super(context);
        AdLogger.log("ad TTADFeedPlaceView");
    }

    public TTADFeedPlaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TTADFeedPlaceView(Context context, PlaceAd placeAd) {
        super(context);
        AdLogger.log("ad TTADFeedPlaceView");

        // Only this constructor takes an ad; the others leave placeAd to the base class.
        initAd(context, placeAd);
    }

    public TTADFeedPlaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initAd(Context context, PlaceAd placeAd) {
        this.placeAd = placeAd;
        AdLogger.log("TTAD ad init");

        // Renders at construction only in feed ad mode 0; in other modes the first render comes
        // from bindClickViews.
        if (AppConfig2.getFeedAdMode() == 0)
            renderAd(this.placeAd);
    }

    private void renderAd(PlaceAd placeAd) {
        try {
            // A payload of another type throws here and is caught at the end, so nothing is
            // rendered.
            TTDrawFeedAd nativeDrawAd = (TTDrawFeedAd)placeAd.getAd();
            if (nativeDrawAd == null)
                return;

            // Lets the SDK interrupt video only on connections NetStateChecker rates as 4G or
            // better.
            if (NetStateChecker.is4GPlus(getContext())) {
                nativeDrawAd.setCanInterruptVideoPlay(true);
            } else {
                nativeDrawAd.setCanInterruptVideoPlay(false);
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            View view = nativeDrawAd.getAdView();
            if (null != view) {
                // The container is cleared before the ad view goes in at index 0, so repeated
                // renders replace the view instead of stacking it.
                adContainer.removeAllViews();
                adContainer.addView(view, 0, params);
            }

            AdLogger.log("addView==" + nativeDrawAd.getTitle());

            // These lists can be null after onAdReset, so they are recreated here.
            if (clickableViews == null)
                clickableViews = new ArrayList<>();//可点击的view
            if (creativeViews == null)
                creativeViews = new ArrayList<>();

            // Click flags: 2 = title and card, 1 = action button, 4 = avatar
            if ((AdConfig.getInstance().getClickFlags(this.placeAd.getPosition()) & 2) != 0) {
                if (!clickableViews.contains(bottomDetail)) {
                    clickableViews.add(bottomDetail);
                }
                if (!clickableViews.contains(popupContent)) {
                    clickableViews.add(popupContent);
                }
            }

            if ((AdConfig.getInstance().getClickFlags(this.placeAd.getPosition()) & 1) != 0) {
                // Only focusView is null-checked before it is added.
                if (!clickableViews.contains(focusView) && focusView != null) {
                    clickableViews.add(focusView);
                }
            }

            if ((AdConfig.getInstance().getClickFlags(this.placeAd.getPosition()) & 4) != 0) {
                if (!clickableViews.contains(popupAuthor)) {
                    clickableViews.add(popupAuthor);
                }
            }
            // A new handler is set on each render and holds this view only weakly.
            nativeDrawAd.setVideoAdListener(new VideoEventHandler(new WeakReference<>(this)));

            // Registration runs after the click list is complete, so it covers every view
            // collected above.
            pausePlayback();

            if (layoutListener == null) {
                layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Each layout pass walks the whole container again. setOnTouchListener
                        // replaces any earlier hook, so views are not hooked twice.
                        bindTextClickListeners(adContainer);
                    }
                };
                adContainer.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAdBound(PlaceAd feedAd) {
        try {
            // The cover is loaded only on connections weaker than 4G, the same case in which
            // renderAd forbids video interruption.
            if (!NetStateChecker.is4GPlus(getContext())) {
                AdLogger.log("!NetUtils.is4GPlus");
                if (feedAd.getAd() instanceof TTDrawFeedAd) {
                    TTDrawFeedAd drawAd = (TTDrawFeedAd) feedAd.getAd();
                    ImageLoader2.with(getContext()).load(drawAd.getVideoCoverImage().getImageUrl()).into(coverView);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void bindClickViews(final List<View> clickViews) {
        AdLogger.log("ad playVideo");
        // Without a bound ad, nothing is registered or rendered.
        if (placeAd == null) return;
        try {
            if (clickableViews == null)
                clickableViews = new ArrayList<>();
            if (creativeViews == null)
                creativeViews = new ArrayList<>();
            // Extra views are added only when avatar flag 4 is set and at least one of them is not
            // already present. An empty list counts as present.
            if ((AdConfig.getInstance().getClickFlags(placeAd.getPosition()) & 4) != 0
                    && !clickableViews.containsAll(clickViews)) {
                for (View view : clickViews) {
                    clickableIds.add(view.getId());
                }
                // Ids are recorded before the views are added, so the avatar classification covers
                // them once they are registered.
                clickableViews.addAll(clickViews);
                pausePlayback();
            }
            // renderAd runs on every bind, whatever the flags, and rebuilds the container and the
            // click list.
            renderAd(placeAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pausePlayback() {
        try {
            TTDrawFeedAd nativeDrawAd = (TTDrawFeedAd)placeAd.getAd();
            // Registration is skipped while the list is empty, and adContainer is passed as the
            // container for interaction.
            if (clickableViews.size() != 0)
                nativeDrawAd.registerViewForInteraction(adContainer, clickableViews, creativeViews,
                        new AdInteractionHandler(new WeakReference<TTADFeedPlaceView>(this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recurses depth-first through nested groups and checks only leaf TextViews. A TextView
     * subclass that is also a ViewGroup is recursed into, not hooked.
     */
    public void bindTextClickListeners(ViewGroup parentView) {
        final int count = parentView.getChildCount();
        for (int i = 0; i < count; ++i) {
            final View tchild = parentView.getChildAt(i);
            if (null == tchild) {
                continue;
            }

            if (tchild instanceof ViewGroup) {
                bindTextClickListeners((ViewGroup) tchild);
            } else if (tchild instanceof TextView) {
                TextView childText = (TextView) tchild;
                final String text = childText.getText().toString();
                final TTDrawFeedAd drawAd = (TTDrawFeedAd) placeAd.getAd();
                // Matches the ad's own button text or either of the two fixed labels.
                if (drawAd.getButtonText().equals(text) || "\u67e5\u770b\u8be6\u60c5".equals(text)
                        || "\u7acb\u5373\u4e0b\u8f7d".equals(text)) {
                    AdLogger.log("TextView=" + text);
                    if (drawAd.getButtonText().equals(text)) {
                        long current = System.currentTimeMillis();
                        // Finding the button label reports a completion at most once per 10 s of
                        // layout passes. Example: matches at 0 s, 4 s and 12 s report at 0 s and
                        // 12 s.
                        if (current - lastButtonClickTime > 10000L) {
                            reportPlayCompletion("default", -1);
                            lastButtonClickTime = current;
                        }
                    }

                    tchild.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                AdLogger.log("ACTION_UP=" + text);
                                TextView subText = (TextView) v;
                                // The text is compared at touch time, so a fixed-label view
                                // reports a "button_2" click only when its text equals the ad's
                                // button text.
                                if (drawAd.getButtonText().equals(subText.getText().toString())) {
                                    AdClickHandler.getInstance().onAdClick(getContext(), placeAd);
                                    long playDuration = playedDuration;
                                    if (startTime != 0) {
                                        playDuration += (System.currentTimeMillis() - startTime);
                                    }
                                    AdEventReporter.reportClick("button_2",
                                            playDuration / 1000, placeAd);
                                }
                            }
                            // Returns false so the SDK and the view still receive the touch.
                            return false;
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onPlaybackStopped() {
        try {
            if (layoutListener != null) {
                // The listener is detached first, so no layout pass hooks views while the video
                // views are being removed.
                adContainer.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                layoutListener = null;
            }

            // Only NativeDrawVideoTsView children are removed; other children stay in the
            // container.
            for (int i = 0; i < adContainer.getChildCount(); i++) {
                View view = adContainer.getChildAt(i);
                if (view instanceof NativeDrawVideoTsView) {
                    adContainer.removeView(view);
                    AdLogger.log("removeView==" + view);
                }
            }
            AdLogger.log("ad stopVideo");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPlaybackResumed() {
    }

    @Override
    public void onPlaybackPaused() {
        // Only the base pause flag is set; nothing on the ad is called.
        setPause(true);
    }

    @Override
    public void setVideoMute(boolean isMute) {
    }

    @Override
    protected void onAdPositionChanged(AdPosition position) {
        // Both titles come from getTitle. The bottom description is built as a span from
        // getDescription, and the popup gets it truncated.
        TTDrawFeedAd drawAd = (TTDrawFeedAd) placeAd.getAd();
        bottomTitle.setText(drawAd.getTitle());
        popupTitle.setText(drawAd.getTitle());

        bottomDesc.setText(buildTitleSpan(drawAd.getDescription()));
        popupDesc.setText(truncateDesc(drawAd.getDescription()));

        bottomButton.setText(drawAd.getButtonText());
        actionText.setText(drawAd.getButtonText());

        // When offline the icon requests are skipped; the labels above are still set.
        if (!NetworkUtils2.isConnected(getContext())) return;

        if (popupAuthor != null) {
            RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .transform(new RoundedCorners(30));
            ImageLoader2.with(getContext()).load(drawAd.getIcon().getImageUrl()).apply(requestOptions)
                        .placeholder(R.drawable.v8_author_avatar_default).into(popupAuthor);
        }

        if (bgImage != null) {
            RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .transform(new RoundedCorners(300));
            ImageLoader2.with(getContext()).load(drawAd.getIcon().getImageUrl()).apply(requestOptions)
                        .placeholder(R.drawable.v8_author_avatar_default).into(bgImage);
        }
    }

    @Override
    protected void onAdViewShown(View view) {
    }

    @Override
    public void onAdReset() {
        // release runs before the container and lists are torn down.
        release();
        if (adContainer != null) {
            if (layoutListener != null) {
                adContainer.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                layoutListener = null;
            }

            adContainer.removeAllViews();
            // With bgImage nulled, later calls to onAdPositionChanged skip the background icon
            // load.
            bgImage = null;
        }

        if (rootView instanceof ViewGroup) {
            ((ViewGroup) rootView).removeAllViews();
        }

        if (placeAd != null) {
            // Clears the video listener so the ad no longer calls back into this view.
            if (placeAd.getAd() != null)
                ((TTDrawFeedAd) placeAd.getAd()).setVideoAdListener(null);
        }

        // Both lists are nulled; renderAd and bindClickViews create them again.
        if (creativeViews != null) {
            creativeViews.clear();
            creativeViews = null;
        }
        if (clickableViews != null) {
            clickableViews.clear();
            clickableViews = null;
        }
    }

    /**
     * Turns SDK interaction callbacks into click reports for a weakly held view; callbacks after
     * the view is collected do nothing.
     */
    static class AdInteractionHandler implements TTNativeAd.AdInteractionListener {

        private final WeakReference<TTADFeedPlaceView> viewRef;

        public AdInteractionHandler(WeakReference<TTADFeedPlaceView> view) {
            viewRef = view;
        }

        @Override
        public void onAdClicked(View view, TTNativeAd ad) {
            AdLogger.log("onAdClicked");
        }

        /**
         * Checks the view id in order: title detail, the action text view, the recorded avatar
         * ids, then the card. A match on none is not reported but still pauses the view and goes
         * to AdClickHandler.
         */
        @Override
        public void onAdCreativeClick(View view, TTNativeAd ad) {
            TTADFeedPlaceView placeView = viewRef.get();
            if (placeView != null) {
                // While playing, the span since startTime is added to playedDuration; otherwise
                // playedDuration alone is used. Both are reported in whole seconds.
                long playDuration = placeView.playedDuration;
                if (placeView.startTime != 0) {
                    playDuration += (System.currentTimeMillis() - placeView.startTime);
                }

                if (view.getId() == R.id.rl_bottom_detail) {
                    AdEventReporter.reportClick("title",
                            playDuration / 1000, placeView.placeAd);
                } else if (view.getId() == placeView.actionTextView.getId()) {
                    AdEventReporter.reportClick("button_1",
                            playDuration / 1000, placeView.placeAd);

                    //点击头像
                } else if (placeView.clickableIds.contains(view.getId())) {
                    AdEventReporter.reportClick("avatar",
                            playDuration / 1000, placeView.placeAd);
                } else if (placeView.popupContent.getId() == view.getId()) {
                    AdEventReporter.reportClick("card",
                            playDuration / 1000, placeView.placeAd);
                }

                viewRef.get().setPause(true);
                AdClickHandler.getInstance().onAdClick(placeView.getContext(), placeView.placeAd);
            }
        }

        @Override
        public void onAdShow(TTNativeAd ad) {
            AdLogger.log("onAdShow");
        }
    }

    /**
     * Turns SDK video callbacks into error, play and play-next handling for a weakly held view.
     */
    static class VideoEventHandler implements TTFeedAd.VideoAdListener {

        private final WeakReference<TTADFeedPlaceView> viewRef;

        public VideoEventHandler(WeakReference<TTADFeedPlaceView> view) {
            viewRef = view;
        }

        @Override
        public void onVideoLoad(TTFeedAd ad) {
            AdLogger.log("onVideoLoad");
        }

        @Override
        public void onVideoError(final int errorCode, final int extraCode) {
            try {
                if (viewRef.get() != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("videoError1", errorCode);
                    jsonObject.put("videoError2", extraCode);
                    viewRef.get().placeAd.setErrorInfo(jsonObject.toString());
                    AdEventReporter.reportVideoError(viewRef.get().placeAd);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AdLogger.log("onVideoError");
        }

        @Override
        public void onVideoAdComplete(TTFeedAd ad) {
            // Playback moves to the next item only when the ad allows auto-play next and the
            // shared static videoManager exists.
            if (viewRef.get() != null && viewRef.get().placeAd.isAutoPlayNext()
                    && BaseFeedPlaceView.videoManager != null)
                BaseFeedPlaceView.videoManager.playNext();
        }

        @Override
        public void onVideoAdStartPlay(TTFeedAd ad) {
            AdLogger.log("onVideoAdStartPlay");
            TTADFeedPlaceView view = viewRef.get();
            if (view != null) {
                // Same once-per-show duration as the first-frame case: the time since showTime, or
                // -1 when it was already used.
                long duration = -1;
                if (view.showTime != -1) {
                    duration = System.currentTimeMillis() - view.showTime;
                    view.showTime = -1;
                }

                AdEventReporter.reportPlay("normal", duration, view.placeAd);
                if (view.adLoadListener != null)
                    view.adLoadListener.onVideoStart();
            }
        }

        @Override
        public void onVideoAdPaused(TTFeedAd ad) {
            AdLogger.log("onVideoAdPaused");
        }

        @Override
        public void onVideoAdContinuePlay(TTFeedAd ad) {
        }

        @Override
        public void onProgressUpdate(long current, long duration) {
        }
    }
}
