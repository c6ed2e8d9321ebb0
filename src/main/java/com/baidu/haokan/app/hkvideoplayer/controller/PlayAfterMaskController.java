/*
 * An end-of-playback overlay that shows the cover, title, duration, play count and author of a
 * video entity, and offers replay, share, back and play actions. setPlayAfterMaskViewData stores
 * the entity, flags and callback, then initData fills the views and either starts a countdown or
 * shows static text. The countdown timer is shared state: it is created once, and it is cancelled
 * by any click, by hide and by resetCountDown. When it finishes, onPlayRequested is called with
 * auto set to true. User actions are passed to the callback.
 */
package com.baidu.haokan.app.hkvideoplayer.controller;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.video.NextTipConfig;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.launch.VideoDetailLauncher;
import com.baidu.haokan.app.hkvideoplayer.PlayerKpiLogger;
import com.baidu.haokan.app.hkvideoplayer.VideoPlayerInfo;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.rm.utils.TimeUtils;
import com.bumptech.glide.load.engine.GlideException;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;

public class PlayAfterMaskController extends FrameLayout implements View.OnClickListener {
    public RelativeLayout rootLayout;
    public ImageView coverImage;
    public TextView durationText;
    public TextView titleText;
    public TextView authorText;
    public TextView playCountText;
    public ImageView backButton;
    public VideoPlayerInfo videoPlayer;
    public View imageParent;
    public View replayButton;
    public View shareButton;
    public PlayAfterMaskCallback callback;
    public VideoEntity mVideoEntity;
    public CountDownTimer countDownTimer;
    public TextView countDownNumText;
    public TextView countDownText;
    public TextView playText;
    public int position;
    public boolean countdownEnabled;

    /**
     * Unlike the other two constructors, this one does not call initView, so none of the child
     * view fields are assigned here.
     */
    public PlayAfterMaskController(Context context) {
        super(context);

    }

    public PlayAfterMaskController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PlayAfterMaskController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 绑定视频和相应的控住之间
     */
    public void setVideoPlayer(VideoPlayerInfo videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Inflating with this as the root attaches the layout's children to this FrameLayout,
        // which must happen before any findViewById below.
        LayoutInflater.from(getContext()).inflate(R.layout.play_after_mask_layout,this);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        coverImage = (ImageView) findViewById(com.sdk.R.id.image);
        durationText = findViewById(R.id.duration_text);
        titleText = findViewById(R.id.video_title);
        authorText = findViewById(R.id.video_author);
        playCountText = findViewById(R.id.video_amount);
        // The placeholder stays visible until the image loader in initData replaces it.
        coverImage.setImageResource(R.drawable.bg_video_detail_list_blank);
        imageParent = findViewById(R.id.image_parent);
        replayButton = findViewById(R.id.play_after_repaly);
        shareButton = findViewById(R.id.play_after_share);
        backButton = findViewById(R.id.back_btn);
        playText = (TextView) findViewById(R.id.tv_play);
        countDownNumText = findViewById(R.id.count_down_num);
        countDownText = findViewById(R.id.count_down_text);
        imageParent.setOnClickListener(this);
        titleText.setOnClickListener(this);
        replayButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        playText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // consumes clicks so they do not reach the views below the mask
        rootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * INVISIBLE keeps the mask's space in the layout. Cancelling the timer stops onFinish from
     * requesting auto-play while the mask is hidden.
     */
    public void hide() {
        rootLayout.setVisibility(INVISIBLE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void show() {
        rootLayout.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The timer is cancelled before dispatch, so a click of any kind stops a pending
        // auto-play.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        switch (v.getId()) {
            // These three views share one path. They pass auto as false, which tells a user's
            // choice apart from the timer's call.
            case R.id.image_parent:
            case R.id.video_title:
            case R.id.tv_play:
                if (callback != null) {
                    callback.onPlayRequested(mVideoEntity, false);
                }
                PlayerKpiLogger.sendPlayEndClick("autoplay_click");
                break;
            case R.id.play_after_repaly:
                if (callback != null) {
                    callback.replay();
                }
                PlayerKpiLogger.sendPlayEndClick("share_replay");
                break;
            case R.id.play_after_share:
                // Share goes out as an EventBus event rather than through the callback, so it
                // works even when no callback is set.
                EventBus.getDefault().post(new TabParamBuilder().setType(22004));
                PlayerKpiLogger.sendShareClick(mVideoEntity);
                break;
            case R.id.back_btn:
                // hide runs only when a callback is present, so with no callback the back button
                // leaves the mask showing.
                if (callback != null) {
                    callback.back();
                    hide();
                }
                break;
        }
    }

    /**
     * The fields are assigned before initData because initData reads all of them. The end-type
     * event is logged even when entity is null and initData returns early.
     */
    public void setPlayAfterMaskViewData(VideoEntity entity, int position, boolean countdownEnabled, PlayAfterMaskCallback callback) {
        mVideoEntity = entity;
        this.position = position;
        this.callback = callback;
        this.countdownEnabled = countdownEnabled;
        initData();
        PlayerKpiLogger.sendPlayEndType(countdownEnabled?"countdown":"block_up");
    }

    private void initData() {
        // With no entity, no view is updated, no countdown starts and onDataBound is not called.
        if (mVideoEntity == null) {
            return;
        }
        // The timer is built only on the first bind, so its length comes from the config at that
        // moment. Later binds reuse it, and onFinish reads mVideoEntity when it fires, so it plays
        // the most recently bound entity.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(NextTipConfig.getInstance().getLastTime(), 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    double temp = millisUntilFinished;
                    // Rounding up keeps the display from showing 0 before onFinish: 4300 ms left
                    // gives 5, and 800 ms gives 1.
                    int second = (int) Math.ceil(temp * 1d / 1000);
                    countDownNumText.setText(String.valueOf(second));
                }

                @Override
                public void onFinish() {
                    if (callback != null) {
                        callback.onPlayRequested(mVideoEntity, true);
                    }
                }
            };
        }
        ImageLoaderUtil.displaySingleRoundImage(getContext(), mVideoEntity.cover_src, coverImage, 5, true, true, true, true, new ImageLoaderUtil.LoadListener() {
            @Override
            public void onLoadingComplete(Drawable drawable) {

            }

            @Override
            public void onLoadingFailed(GlideException e, String imageUri) {
            }
        });
        // Long-video types show the series text in the duration slot instead of a formatted
        // length.
        if (VideoDetailLauncher.isLongVideoType(mVideoEntity.type)) {
            durationText.setText(mVideoEntity.series);
        } else {
            durationText.setText(TimeUtils.formatSecondsString(mVideoEntity.duration));
        }

        titleText.setText(mVideoEntity.title);
        // Integer division truncates, so a configured 5999 ms displays as 5 until the first tick,
        // which rounds up.
        String second = String.valueOf(NextTipConfig.getInstance().getLastTime()/1000);
        countDownNumText.setText(second);
        // An empty play count, or the literal text "null" in any letter case, is shown as zero
        // plays. Long videos prefer the channel play count when it is non-empty.
        if (TextUtils.isEmpty(mVideoEntity.playcntText) || "null".equals(mVideoEntity.playcntText.toLowerCase())){
            playCountText.setText("0次播放");
        } else {
            if (VideoDetailLauncher.isLongVideoType(mVideoEntity.type)
                    && !TextUtils.isEmpty(mVideoEntity.channelPlaycntText)) {
                playCountText.setText(mVideoEntity.channelPlaycntText);
            } else {
                playCountText.setText(mVideoEntity.playcntText);
            }
        }
        if (!TextUtils.isEmpty(mVideoEntity.author)) {
            authorText.setVisibility(VISIBLE);
            authorText.setText(mVideoEntity.author);
        } else {
            authorText.setVisibility(GONE);
        }
        // A disabled countdown hides the number and shows the static next-video text instead of
        // the countdown text.
        if (countdownEnabled) {
            startCountDown();
        } else {
            countDownNumText.setVisibility(GONE);
            countDownText.setText(NextTipConfig.getInstance().getMaskNextText());
        }
        // onDataBound is the last step, so the callback sees the views already filled.
        if (callback != null)
            callback.onDataBound();
    }

    /**
     * Calling this again after resetCountDown restarts the timer from its full length, because
     * CountDownTimer.start begins from the original duration.
     */
    public void startCountDown() {
        countDownNumText.setVisibility(VISIBLE);
        countDownText.setText(NextTipConfig.getInstance().getMaskCountdownText());
        if (countDownTimer != null) {
            // Posting defers the start until this view's queued message runs on the UI thread,
            // after the current work finishes. If initData never created a timer, only the texts
            // change.
            post(new Runnable() {
                @Override
                public void run() {
                    countDownTimer.start();
                }
            });
        }
    }

    /**
     * Returns the mask to its non-countdown look. The timer is kept, so startCountDown can start
     * it again.
     */
    public void resetCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownText.setText(NextTipConfig.getInstance().getMaskNextText());
        countDownNumText.setVisibility(GONE);
    }
    /**
     * Only the root layout's visibility is checked, not this view's own visibility, which hide and
     * show never change.
     */
    public boolean isShowing() {
        return rootLayout.getVisibility() == View.VISIBLE;
    }
    /** The detail page's handler of the mask: the same calls as the callback. */
    public interface PlayAfterMaskListener extends PlayAfterMaskCallback {
    }

    /**
     * onPlayRequested's auto flag is true only when the countdown finishes. The three play views
     * pass false.
     */
    public interface PlayAfterMaskCallback {
        void replay();
        void onPlayRequested(VideoEntity item, boolean auto);
        void back();
        void onDataBound();
    }

}
