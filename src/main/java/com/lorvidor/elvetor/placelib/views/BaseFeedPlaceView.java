/*
 * Shows one feed ad card and measures how long it plays. The public playAd, pauseAd, resumeAd and
 * stopAd calls only log and queue work on TaskExecutor, where the private playback methods keep
 * the startTime/playedDuration clock; every view change goes through a main-looper handler. Once a
 * play starts, delayed handler messages timed by AdConfig select and highlight the action view and
 * swap the default bottom bar for a popup, and stopping cancels them all. Clicks, start, resume
 * and play end go to AdEventReporter with durations in whole seconds. Subclasses fill in the
 * abstract hooks for binding, click targets and player state, and all instances share one static
 * VideoPlayer.
 */
package com.lorvidor.elvetor.placelib.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.base.ComponentProvider;
import com.lorvidor.elvetor.base.VideoPlayer;
import com.lorvidor.elvetor.placelib.AdPosition;
import com.lorvidor.elvetor.placelib.PlaceAd;
import com.lorvidor.elvetor.placelib.R;
import com.lorvidor.elvetor.placelib.manager.AdConfig;
import com.lorvidor.elvetor.placelib.manager.TaskExecutor;
import com.lorvidor.elvetor.placelib.click.AdClickHandler;
import com.lorvidor.elvetor.placelib.report.AdEventReporter;
import com.lorvidor.elvetor.placelib.report.AdLogger;
import com.lorvidor.elvetor.placelib.views.span.RoundBackgroundSpan;
import com.lorvidor.elvetor.uikit.util.NavigationBarHelper;

import java.util.List;

/**
 * Base video feed adview.
 */
public abstract class BaseFeedPlaceView extends RelativeLayout {

    /**
     * One player shared by every instance; the first constructed view fills it from
     * ComponentProvider and later views reuse it.
     */
    protected static VideoPlayer videoManager;

    /**
     * 头像显示类型
     */
    public final String avatarType = "avatar";
    /**
     * Wall-clock ms when the current playing segment began; 0 means no segment is running.
     */
    public long startTime;
    /**
     * Milliseconds from finished play segments only; the running segment since startTime is added
     * on pause, stop or click. Reset to 0 at the start of each play.
     */
    public long playedDuration;
    protected final String downloadLabel = "立即下载";
    protected final String detailLabel = "查看详情";
    protected final int typeSimple = 1;
    protected final int typeDetail = 2;
    /**
     * Bit value 4 tested against the AdConfig flags for the ad's position; handleClick reports
     * avatar clicks only when it is set.
     */
    protected final int flagClickable = 1 << 2;
    protected final int flagHidden = 1 << 7;
    protected View rootView;
    protected RelativeLayout adContainer;
    protected ImageView feedImage;
    protected TextView actionText;
    protected ImageView coverView;
    protected LinearLayout bottomContent;
    protected RelativeLayout bottomDefault;
    protected RelativeLayout bottomPopup;
    protected LinearLayout popupContent;
    protected TextView bottomButton;
    protected RelativeLayout popupClose;
    protected FrameLayout bottomDetail;
    protected TextView actionTextView;
    protected View focusView;
    protected TextView bottomTitle;
    protected TextView bottomDesc;
    protected TextView popupTitle;
    protected TextView popupDesc;
    protected ImageView popupAuthor;
    protected AdLoadListener adLoadListener;
    /**
     * Assigned only in startPlayAd, not in bindAd, so handleClick ignores clicks until the first
     * play task has run.
     */
    protected PlaceAd placeAd;
    protected boolean paused;
    /**
     * Wall-clock ms when the current play was started; cleared to 0 by stopPlayback.
     */
    protected long showTime;
    /**
     * Message codes that startPlayAd sends to handler with delays taken from AdConfig.
     */
    private final int MSG_DOWNLOAD_FOCUS = 1005;
    private final int MSG_PREPARE = 1006;
    private final int MSG_SWITCH_POPUP = 1007;
    private final int MSG_HIGHLIGHT_ACTION = 1008;
    private final int TITLE_MAX_LENGTH = 26;
    private final int DESC_MAX_LENGTH = 25;
    private final String adLabel = "广告 ";
    /**
     * Read and written from different threads: playAd checks and sets it on the caller's thread,
     * while TaskExecutor tasks set and clear it.
     */
    private volatile boolean isPlaying = false;
    protected ImageView bgImage;
    /**
     * Bound to the main Looper, so UI changes run on the main thread even when messages are sent
     * from TaskExecutor tasks.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DOWNLOAD_FOCUS:
                    setDownloadFocuse(true);
                    break;
                // Slides the default bar out and starts the popup slide-in after a 300 ms offset,
                // equal to the hide animation's 300 ms, so the two do not overlap.
                case MSG_SWITCH_POPUP:
                    hideDefaultBottom();
                    showPopup(300);
                    break;
                case MSG_HIGHLIGHT_ACTION:
                    actionText.setBackgroundResource(R.drawable.ad_view_feed_infos_yellow_bg);
                    //#FF333333
                    actionText.setTextColor(Color.parseColor("#FF333333"));
                    actionText.getPaint().setFakeBoldText(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Every constructor runs initViews, so the child views exist before any other method can reach
     * them.
     */
    public BaseFeedPlaceView(Context context) {
        super(context);
        initViews();
    }

    public BaseFeedPlaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BaseFeedPlaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Closes the running segment: with startTime 10,000 and now 13,500, playedDuration grows by
     * 3,500 ms and startTime becomes 0, so a second pause adds nothing.
     */
    private void pausePlayback() {
        if (startTime != 0) {
            playedDuration += System.currentTimeMillis() - startTime;
            startTime = 0;
        }
        onPlaybackPaused();
        // Skips the player for a non-video ad; with placeAd still null it falls through and pauses
        // the shared player if one exists.
        if (placeAd != null && !placeAd.isVideo()) {
            return;
        }
        if (videoManager == null) {
            return;
        }
        videoManager.pause(true);
    }

    /**
     * Opens a new segment by setting startTime to now; playedDuration is left as accumulated, so
     * the next pause or stop adds only time from here.
     */
    private void resumePlayback() {
        startTime = System.currentTimeMillis();
        onPlaybackResumed();
        AdEventReporter.reportEvent("resume", -1, placeAd);
    }

    /**
     * Adds the running segment to playedDuration, clears isPlaying so playAd accepts a new ad, and
     * zeroes showTime.
     */
    private void stopPlayback() {
        if (startTime != 0) {
            playedDuration += System.currentTimeMillis() - startTime;
        }
        isPlaying = false;
        showTime = 0;
        // All in one try: if onPlaybackStopped throws, pending handler messages stay queued and
        // the play end is not reported.
        try {
            onPlaybackStopped();
            // Cancels every pending message and posted runnable (focus, prepare, popup, highlight)
            // so none fire after the stop; the cover restore is posted only afterwards.
            handler.removeCallbacksAndMessages(null);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    coverView.setVisibility(VISIBLE);
                    setDownloadFocuse(false);
                }
            });
            // Integer division reports whole seconds: 4,999 ms becomes 4.
            reportPlayCompletion("slide", playedDuration / 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs as the TaskExecutor task queued by playAd; view changes are posted to handler, while
     * timing and reporting run here.
     */
    private void startPlayAd(PlaceAd ad, List<View> clicks, ImageView bgImage) {
        // Starts a fresh clock; time from any earlier play is discarded.
        startTime = System.currentTimeMillis();
        playedDuration = 0;
        // A null bgImage keeps whatever image the field already holds.
        if (bgImage != null) {
            this.bgImage = bgImage;
        }
        // Resets the bottom area to its default state: default bar shown, popup hidden, detail
        // shown only when an ad was given.
        handler.post(new Runnable() {
            @Override
            public void run() {
                setDownloadFocuse(false);
                bottomDefault.setVisibility(VISIBLE);
                bottomPopup.setVisibility(GONE);
                if (ad != null) {
                    bottomDetail.setVisibility(VISIBLE);
                }
            }
        });
        // Set even when ad is null, before the early return below.
        showTime = System.currentTimeMillis();
        try {
            placeAd = ad;
            if (placeAd == null) {
                return;
            }
            isPlaying = true;
            bindClickViews(clicks);
            // Every delay is looked up for V8_FEED_HORIZONTAL whatever the ad's own position;
            // focus and highlight both use getFocusDelay, so they fire together.
            handler.sendEmptyMessageDelayed(MSG_DOWNLOAD_FOCUS,
                    AdConfig.getInstance().getFocusDelay(AdPosition.V8_FEED_HORIZONTAL));
            handler.sendEmptyMessageDelayed(MSG_PREPARE,
                    AdConfig.getInstance().getPrepareDelay(AdPosition.V8_FEED_HORIZONTAL));

            handler.sendEmptyMessageDelayed(MSG_HIGHLIGHT_ACTION,
                    AdConfig.getInstance().getFocusDelay(AdPosition.V8_FEED_HORIZONTAL));
            handler.sendEmptyMessageDelayed(MSG_SWITCH_POPUP,
                    AdConfig.getInstance().getPopupDelay(AdPosition.V8_FEED_HORIZONTAL));
            // Subclass hook runs before the show and start reports.
            onAdPositionChanged(placeAd.getPosition());

            AdClickHandler.getInstance().onShow(getContext(), placeAd);
            AdEventReporter.reportStart(placeAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflating with this view as root attaches the layout and returns this view, so rootView and
     * this are the same object.
     */
    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_feed_base_adview, this);
        adContainer = rootView.findViewById(R.id.feed_ad_view);
        feedImage = rootView.findViewById(R.id.iv_feed_base_adview);
        actionText = rootView.findViewById(R.id.tv_action_feed_base_adview);
        coverView = findViewById(R.id.feed_ad_coverView);

        bottomContent = rootView.findViewById(R.id.rl_bottom_detail_content);
        bottomDefault = rootView.findViewById(R.id.rl_bottom_detail_default);
        bottomPopup = rootView.findViewById(R.id.rl_bottom_detail_popup);
        popupContent = rootView.findViewById(R.id.feed_ad_base_popup_content);
        bottomButton = rootView.findViewById(R.id.feed_ad_base_tv_bottom_button);
        popupClose = rootView.findViewById(R.id.feed_ad_base_popup_close);

        bottomDetail = rootView.findViewById(R.id.rl_bottom_detail);
        // focusView and actionTextView are aliases of actionText, so setDownloadFocuse toggles the
        // selected state of actionText.
        focusView = actionText;
        actionTextView = actionText;
        bottomTitle = rootView.findViewById(R.id.feed_ad_base_tv_bottom_title);
        bottomDesc = rootView.findViewById(R.id.feed_ad_base_tv_bottom_desc);
        popupTitle = rootView.findViewById(R.id.feed_ad_base_popup_title);
        popupDesc = rootView.findViewById(R.id.feed_ad_base_popup_desc);
        popupAuthor = rootView.findViewById(R.id.feed_ad_base_popup_author);
        // Both start hidden; startPlayAd shows the detail and the MSG_SWITCH_POPUP message brings
        // the popup in.
        bottomDetail.setVisibility(GONE);
        bottomPopup.setVisibility(GONE);

        // Closing the popup slides the default bar back in and reports the close for the current
        // placeAd.
        popupClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomPopup.setVisibility(GONE);
                showDefaultBottom();
                AdEventReporter.reportPopupClose(placeAd);
            }
        });

        // Lowers both bars by the navigation bar height, editing the params in place during
        // construction: a 40 px bottom margin with a 48 px bar becomes -8 px.
        if (NavigationBarHelper.getInstance().hasNavigationBar() && adContainer != null) {
            MarginLayoutParams detailParams = (MarginLayoutParams) bottomDetail.getLayoutParams();
            MarginLayoutParams popupParams = (MarginLayoutParams) bottomPopup.getLayoutParams();
            Context appContext = adContainer.getContext();
            detailParams.bottomMargin -= NavigationBarHelper.getInstance().getNavigationBarHeight(appContext);
            popupParams.bottomMargin -= NavigationBarHelper.getInstance().getNavigationBarHeight(appContext);
        }

        if (videoManager == null) {
            videoManager = ComponentProvider.get(VideoPlayer.class);
        }
    }


    /**
     * Null ads are ignored; otherwise the cover is shown and the subclass binds the ad, while the
     * placeAd field itself is left unchanged.
     */
    public void bindAd(PlaceAd placeAd) {
        if (placeAd == null) {
            return;
        }
        coverView.setVisibility(VISIBLE);
        onAdBound(placeAd);
    }

    /**
     * Cuts to TITLE_MAX_LENGTH and appends adLabel: a 30-char title becomes 26 chars plus "..."
     * (29), so the span runs from 29 to 31 exclusive, covering adLabel without its trailing space.
     */
    protected SpannableString buildTitleSpan(String title) {
        try {
            if (title == null) {
                title = "";
            }
            int lenth = title.length();
            if (lenth > TITLE_MAX_LENGTH) {
                //title最多展示26个字符
                String subTitle = title.substring(0, TITLE_MAX_LENGTH);
                // When the full title already ends with "...", the cut text gets a space rather
                // than another ellipsis.
                if (title.endsWith("...")) {
                    subTitle += " ";
                } else {
                    subTitle += "...";
                }
                title = subTitle;
                lenth = title.length();
            }

            SpannableString spannableString = new SpannableString(title + adLabel);
            int top = getResources().getDimensionPixelSize(R.dimen.sp_10);
            RoundBackgroundSpan span = new RoundBackgroundSpan(top, getResources().getColor(
                    R.color.ad_white), getResources().getColor(
                    R.color.color_ad_dentify_new_bg));
            spannableString.setSpan(span, lenth, lenth + adLabel.length() - 1,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            return spannableString;
        } catch (Exception e) {
            e.printStackTrace();
            return new SpannableString(title);
        }
    }

    /**
     * Same cut as buildTitleSpan at DESC_MAX_LENGTH, with no label or span: a 40-char desc becomes
     * 25 chars plus "..." (28).
     */
    protected SpannableString truncateDesc(String desc) {
        try {
            if (desc == null) {
                desc = "";
            }
            if (desc.length() > DESC_MAX_LENGTH) {
                //desc最多展示25个字符
                String subDesc = desc.substring(0, DESC_MAX_LENGTH);
                if (desc.endsWith("...")) {
                    subDesc += " ";
                } else {
                    subDesc += "...";
                }
                desc = subDesc;
            }
            SpannableString spannableString = new SpannableString(desc);
            return spannableString;
        } catch (Exception e) {
            e.printStackTrace();
            return new SpannableString(desc);
        }
    }

    /**
     * The MSG_DOWNLOAD_FOCUS message turns this selected state on; startPlayAd and stopPlayback
     * turn it off.
     */
    private void setDownloadFocuse(boolean focuse) {
        if (focusView != null) {
            focusView.setSelected(focuse);
        }
    }

    /**
     * Returns early when already visible, so repeat calls do not replay the slide. It starts two
     * view heights below (2F relative to self) and ends in place over 300 ms.
     */
    private void showDefaultBottom() {
        if (bottomDefault.getVisibility() == VISIBLE) {
            return;
        }
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F,
                Animation.RELATIVE_TO_SELF,
                0F, Animation.RELATIVE_TO_SELF, 2F, Animation.RELATIVE_TO_SELF, 0F);
        anim.setDuration(300);
        bottomDefault.startAnimation(anim);
        bottomDefault.setVisibility(VISIBLE);
    }

    /**
     * Mirror of showDefaultBottom: slides from its place to two heights down, returning early when
     * already GONE.
     */
    private void hideDefaultBottom() {
        if (bottomDefault.getVisibility() == GONE) {
            return;
        }
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F,
                Animation.RELATIVE_TO_SELF,
                0F, Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 2F);
        anim.setDuration(300);
        bottomDefault.startAnimation(anim);
        bottomDefault.setVisibility(GONE);
    }

    /**
     * offset delays only the slide start; visibility changes at once, so an immediate second call
     * already sees VISIBLE and returns.
     */
    private void showPopup(int offset) {
        if (bottomPopup.getVisibility() == VISIBLE) {
            return;
        }
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F,
                Animation.RELATIVE_TO_SELF,
                0F, Animation.RELATIVE_TO_SELF, 2F, Animation.RELATIVE_TO_SELF, 0F);
        anim.setDuration(300);
        anim.setStartOffset(offset);
        bottomPopup.startAnimation(anim);
        bottomPopup.setVisibility(VISIBLE);
    }

    /**
     * Rejects null ads and overlapping plays; isPlaying is set here, before the task is queued, so
     * a second call made before startPlayAd runs is also rejected.
     */
    public void playAd(PlaceAd ad, List<View> clicks, ImageView bgImage) {
        if (ad == null || isPlaying) {
            return;
        }
        isPlaying = true;
        AdLogger.log("play----------------");
        // Restores the normal action style that MSG_HIGHLIGHT_ACTION may have left from the
        // previous play.
        if (actionText != null) {
            actionText.setBackgroundResource(R.drawable.ad_view_feed_infos_bg);
            actionText.setTextColor(Color.WHITE);
            actionText.getPaint().setFakeBoldText(false);
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                startPlayAd(ad, clicks, bgImage);
            }
        });
    }

    /**
     * Only records the flag; nothing in this class pauses playback from it.
     */
    protected void setPause(boolean pause) {
        paused = pause;
    }

    /**
     * Like playAd, pauseAd and resumeAd, this only logs and queues the work on TaskExecutor.
     */
    public void stopAd() {
        AdLogger.log("stop----------------");
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                stopPlayback();
            }
        });
    }

    /**
     * Once placeAd is set, every call sets paused, but an avatar click is reported only if the
     * position's flags include flagClickable: flags 5 (binary 101) & 4 is nonzero and is reported,
     * while flags 3 is not.
     */
    public void handleClick(View v, String desc) {
        if (placeAd == null) {
            return;
        }
        if (avatarType.equals(desc)) {
            if ((AdConfig.getInstance().getFlags(placeAd.getPosition()) & flagClickable) != 0) {
                reportClick(v, desc);
            }
        } else {
            reportClick(v, desc);
        }
        setPause(true);
    }

    /**
     * The duration includes the running segment: playedDuration 2,000 plus 1,500 ms since
     * startTime gives 3,500 ms, reported as 3 s.
     */
    private void reportClick(View v, String desc){
        try {
            long duration = playedDuration;
            if(startTime != 0){
                duration += (System.currentTimeMillis() - startTime);
            }
            // onAdViewShown runs before the click handler and the report; an exception in either
            // of the first two skips the report.
            onAdViewShown(v);
            AdClickHandler.getInstance().onClick(getContext(), placeAd);
            AdEventReporter.reportClick(desc, duration/1000,
                    placeAd);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void resumeAd() {
        AdLogger.log("resume----------------");
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                resumePlayback();
            }
        });
    }

    public void pauseAd() {
        AdLogger.log("pause----------------");
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                pausePlayback();
            }
        });
    }

    /**
     * When called from stopPlayback, playDuration is already in seconds.
     */
    protected void reportPlayCompletion(String action, long playDuration) {
        AdLogger.log("playVideoCompletion, duration = " + playDuration);
        AdEventReporter.reportPlayEnd(action, playDuration, placeAd);
    }

    protected void reportShow() {
        AdEventReporter.reportShow(placeAd);
    }

    /**
     * Empty by default; subclasses may override.
     */
    public void onAdReset() {

    }

    /**
     * Queues the stop, then releases the TaskExecutor returned by getInstance, which every
     * instance uses.
     */
    public void release() {
        stopAd();
        TaskExecutor.getInstance().release();
    }

    public abstract void setVideoMute(boolean mute);

    protected abstract void onAdViewShown(View v);

    protected abstract void onAdPositionChanged(AdPosition pos);

    /**
     * Receives the views passed to playAd; called from the startPlayAd task, not from the
     * main-looper handler.
     */
    protected abstract void bindClickViews(List<View> clicks);

    protected abstract void onAdBound(PlaceAd placeAd);

    /**
     * Called by stopPlayback before pending handler messages are cleared.
     */
    protected abstract void onPlaybackStopped();

    /**
     * Called by resumePlayback after startTime is reset and before the resume event is reported.
     */
    protected abstract void onPlaybackResumed();

    /**
     * Called by pausePlayback after the clock is closed and before the shared player is paused.
     */
    protected abstract void onPlaybackPaused();

    /**
     * Resumes the shared player only for video ads it reports as paused; placeAd must already be
     * set.
     */
    protected void playVideoIfReady() {
        if (!placeAd.isVideo()) {
            return;
        }
        if (videoManager == null) {
            return;
        }
        if (videoManager.isPaused()) {
            videoManager.resume();
        }
    }

    public void setAdLoadListener(AdLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    public interface AdLoadListener {

        void onLoaded();

    }
}
