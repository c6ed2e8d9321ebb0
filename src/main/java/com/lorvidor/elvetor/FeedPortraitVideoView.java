/*
 * Renders a portrait ad from an ad SDK response inside a RelativeLayout. Image ads show a cover
 * picture and record one impression. Video ads get a VideoPlayerView child that plays a locally
 * cached file when one exists and the remote URL otherwise. For each non-null response, setAdData
 * first releases the previous player and per-ad state. play, pause, resume, mute and the position
 * getters do nothing without a player. showEndFrame lays a translucent overlay with an action
 * button and a replay button, sized from the view's current size, and hideEndFrame hides them
 * before each play. Clicks reach the ad only after setCanClickVideo(true).
 */
package com.lorvidor.elvetor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.XAdNativeResponse;
import com.baidu.mobads.interfaces.utils.IXAdLogger;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.baidu.mobads.utils.j;

import java.io.File;

/**
 * 竖版视频
 */
public class FeedPortraitVideoView extends RelativeLayout implements View.OnClickListener {

    Context context;

    // real video player
    VideoPlayerView player;

    // feed响应对象
    XAdNativeResponse adResponse;

    FeedPortraitListener feedListener; //视频流事件接口

    /**
     * All three constructors store the context. createPlayer, showEndFrame and resolveVideoPath
     * use it to build children and locate the cache directory.
     */
    public FeedPortraitVideoView(Context context) {
        super(context);
        this.context = context;
    }

    public FeedPortraitVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public FeedPortraitVideoView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    // 设置流事件监听
    public void setFeedPortraitListener(FeedPortraitListener listener) {
        this.feedListener = listener;
    }

    // 控制是否能够点击视频打开落地页
    private boolean clickable;

    // 查看aar日志，百度移动联盟SDK
    public IXAdLogger logger = XAdSDKFoundationFacade.getInstance().getAdLogger();

    /*
     * 设置广告数据，图片类型显示封面图，视频类型创建播放器并加载视频
     */
    public void setAdData(XAdNativeResponse response) {
        // A null response is only logged, and the current ad and player stay in place.
        if (response == null) {
            logger.i("FeedPortraitVideoView", "广告响应内容为空，无法播放");
            return;
        }
        // Releasing first clears the previous player, views and flags, so a reused view carries no
        // state from the prior ad.
        release();

        adResponse = response;
        NativeResponse.MaterialType materialType = adResponse.getMaterialType();
        if (materialType == NativeResponse.MaterialType.NORMAL) {
            // 显示封面图
            showCoverImage(adResponse);
            // The flag, cleared by release above, limits impression recording to once per bound
            // ad.
            if (adResponse != null && !impressionRecorded) {
                impressionRecorded = true;
                adResponse.recordImpression(this);
            }
        } else if (materialType == NativeResponse.MaterialType.VIDEO) {
            // The new player gets this view as its click listener, so taps on the video go through
            // onClick and its clickable gate.
            createPlayer();
            player.setOnClickListener(this);
            if (player != null) {
                String path = resolveVideoPath();
                player.setSource(path);
                com.baidu.mobads.utils.a_2.a(context, "play_start\u00f8", adResponse.getAdLogInfo());
            }
        }
    }

    /**
     * A single listener instance built around this view. createPlayer attaches it to every new
     * player.
     */
    private VideoPlayerListener playerListener = new VideoPlayerListenerImpl(this);

    /**
     * 开始播放视频
     */
    public void play() {
        // Needs both a player and a response. The path is resolved again here, so a file cached
        // since setAdData is picked up.
        if (player != null && adResponse != null) {
            // 隐藏尾帧
            hideEndFrame();
            String path = resolveVideoPath();
            player.start(path);
        }
    }

    /**
     * 本地已缓存视频文件则返回本地路径，否则返回视频url
     */
    final String resolveVideoPath() {
        // The local path is the result of j.a followed directly by j.b of the URL. If that file
        // exists it is returned, otherwise the URL itself, so playback works before anything is
        // cached. adResponse must be non-null here.
        String url = adResponse.getVideoUrl();
        String prodCacheDir = j
                .a(context.getApplicationContext());
        final String localPath = prodCacheDir + j.b(url);
        File localFile = new File(localPath);
        if (localFile.exists()) {
            return localPath;
        } else {
            // 没有缓存下载，也播放
            return url;
        }
    }

    /**
     * pause and resume act only while this is true. resetState sets it back to true.
     */
    boolean playerReady = true;

    @Override
    public void onClick(View v) {
        // Taps are ignored until setCanClickVideo(true). The tapped view is passed on to the
        // response's click handling.
        if (!clickable) {
            return;
        }
        // 触发点击跳转
        if (adResponse != null) {
            adResponse.handleClick(v);
        }
    }

    public void pause() {
        if (player != null && playerReady) {
            // 视频暂停播放
            player.pause();
        }
    }

    public void resume() {
        logger.i("FeedPortraitVideoView", "resume");
        if (player != null && playerReady) {
            player.resume();
        }
    }

    /*
     * 重置状态并释放播放器
     */
    public void release() {
        // When a player exists, it is reset, every child view is removed and the reference is
        // dropped. resetState has already nulled the cover, overlay and button fields, so later
        // calls build new ones.
        resetState();
        if (player != null) {
            player.reset();
            removeAllViews();
            player = null;
        }
    }

    public void setVideoMute(boolean isMute) {
        if (player != null) {
            player.setMute(isMute);
        }
    }

    public long getCurrentPosition() {
        // Both getters return 0 when there is no player, for example for image ads or after
        // release.
        return player != null ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    /*
     * 设置视频是否可跳转
     */
    public void setCanClickVideo(boolean clickable) {
        this.clickable = clickable;
    }

    /*
     * 播放器
     */
    private void createPlayer() {
        // The player fills the whole view and shares the single playerListener. reset and prepare
        // run before setAdData sets the source.
        player = new VideoPlayerView(context);
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(player, lp);

        player.setPlayerListener(playerListener);
        player.reset();
        player.prepare();
    }

    private ImageView coverImage;

    /**
     * 显示封面图
     */
    public void showCoverImage(XAdNativeResponse response) {
        if (response == null) {
            return;
        }
        // The cover is created and its image URL loaded once per ad. Later calls only make it
        // visible again, without reloading.
        if (coverImage == null) {
            coverImage = new ImageView(getContext());
            coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(coverImage, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT)
            );
            com.baidu.mobads.c.a_2.a().a(coverImage, response.getImageUrl());
        } else if (coverImage.getVisibility() != View.VISIBLE) {
            coverImage.setVisibility(View.VISIBLE);
        }
    }

    private LinearLayout endFrame;

    /*
     * 视频播放结束遮板
     */
    final void showEndFrame() {
        logger.i("FeedPortraitVideoView", "showEndFrame,,");
        if (endFrame == null) {
            endFrame = new LinearLayout(context);
            endFrame.setOrientation(LinearLayout.VERTICAL);
            // A semi-transparent black overlay that dims whatever is behind it.
            endFrame.setBackgroundColor(Color.parseColor("#73000000"));

            // Sized to the view's current pixel size, so the view must already be laid out. Before
            // layout both sizes are 0.
            addView(endFrame,new RelativeLayout.LayoutParams(getWidth(),getHeight()));
        } else {
            endFrame.setVisibility(View.VISIBLE);
        }

        // A fresh touch listener is set on every call, including when the overlay is reused.
        endFrame.setOnTouchListener(new EndFrameTouchListener(this));

        // Sizes come from the view. For example, 1080x1920 px at density 3 gives side margins of
        // 270 and an action top margin of 768. The height of 288 is capped to dpToPx(35) = 105,
        // and the font size is 45 px.
        int paddingH = (int) (getWidth() * .25);
        int paddingButtom = (int) (getHeight() * .4);
        int buttonBorderRadius = dpToPx(context, 21);
        int buttonHeight = (int) (getHeight() * .15);
        if (buttonHeight > dpToPx(context, 35)) {
            buttonHeight = dpToPx(context, 35);
        }
        int buttonFontSize = (int) (buttonHeight * .43);

        // Buttons are built once per ad. Later calls only make them visible, so sizes and label
        // keep the values from the first call.
        if (actionButton == null) {
            actionButton = new TextView(getContext());
            LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    buttonHeight
            );
            buttonLayoutParams.leftMargin = paddingH;
            buttonLayoutParams.rightMargin = paddingH;
            buttonLayoutParams.topMargin = paddingButtom;
            actionButton.setLayoutParams(buttonLayoutParams);
            // 使用GradientDrawable设置圆角
            GradientDrawable buttonBg = new GradientDrawable();
            buttonBg.setCornerRadius(buttonBorderRadius);
            buttonBg.setColor(Color.parseColor("#3897F0"));
            // setBackground exists only from API 16. Older versions fall back to
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < 16) {
                actionButton.setBackgroundDrawable(buttonBg);
            } else {
                actionButton.setBackground(buttonBg);
            }
            // The label depends on whether the ad is an app download.
            if (adResponse.isDownloadApp()) {
                actionButton.setText("立即下载");
            } else {
                actionButton.setText("查看详情");
            }
            actionButton.setTextColor(Color.WHITE);
            actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonFontSize);
            actionButton.setGravity(Gravity.CENTER);

            actionButton.setOnClickListener(new ActionButtonClickListener(this));
            endFrame.addView(actionButton, buttonLayoutParams);
        } else {
            actionButton.setVisibility(View.VISIBLE);
        }

        if (replayButton == null) {
            replayButton = new TextView(getContext());
            LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    buttonHeight);
            buttonLayoutParams.leftMargin = paddingH;
            buttonLayoutParams.rightMargin = paddingH;
            // The replay button sits 3% of the view height below the action button, with the same
            // side margins and height.
            buttonLayoutParams.topMargin = (int) (getHeight() * .03);
            replayButton.setLayoutParams(buttonLayoutParams);
            // 使用GradientDrawable设置圆角
            GradientDrawable buttonBg = new GradientDrawable();
            buttonBg.setCornerRadius(buttonBorderRadius);
            // The outline is 0.25 dp. dpToPx rounds that to 1 px at density 2 (0.5 + 0.5) and to 0
            // at density 1 (0.25 + 0.5 = 0.75, truncated).
            buttonBg.setStroke(dpToPx(context, .25f), Color.parseColor("#FFFFFF"));
            if (Build.VERSION.SDK_INT < 16) {
                replayButton.setBackgroundDrawable(buttonBg);
            } else {
                replayButton.setBackground(buttonBg);
            }
            replayButton.setText("点击重播");
            replayButton.setTextColor(Color.WHITE);
            replayButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonFontSize);
            replayButton.setGravity(Gravity.CENTER);

            replayButton.setOnClickListener(new ReplayButtonClickListener(this));
            endFrame.addView(replayButton, buttonLayoutParams);
        } else {
            replayButton.setVisibility(View.VISIBLE);
        }
    }

    // 尾帧相关
    final void hideEndFrame() {
        logger.i("FeedPortraitVideoView", "hideEndFrame" + endFrame);
        // Hides rather than removes the views, so showEndFrame can reuse them until release clears
        // the fields.
        if (endFrame != null) {
            endFrame.setVisibility(GONE);
        }
        if (actionButton != null) {
            actionButton.setVisibility(GONE);
        }
        if (replayButton != null) {
            replayButton.setVisibility(GONE);
        }
    }

    /**
     * Per-ad impression flag, cleared by resetState.
     */
    boolean impressionRecorded = false;

    // 尾帧
    private TextView actionButton;
    private TextView replayButton;

    /**
     * Multiplies by the display density and adds 0.5 before truncating, so the result rounds to
     * the nearest pixel. For example, 21 dp at density 2.75 gives 57.75 + 0.5 = 58.25, which
     * becomes 58.
     */
    private int dpToPx(Context context, float value) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    /**
     * Only clears references and flags. Removing child views is left to release.
     */
    private void resetState() {
        this.endFrame = null;
        this.adResponse = null;
        this.coverImage = null;
        this.actionButton = null;
        this.replayButton = null;
        this.playerReady = true;
        this.impressionRecorded = false;
    }

}
