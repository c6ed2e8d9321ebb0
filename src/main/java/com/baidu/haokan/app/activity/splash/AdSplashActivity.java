/*
 * Shows one splash ad from SplashUtils, for a cold or a hot start, as either an image loaded by
 * Glide or a BVideoView video. onCreate reads the entity's id, urls and show time, wires the skip
 * button and the ad taps, then picks video or image. The player and image callbacks feed back into
 * prepared, info, error and showAdViewFadeAnimation. Every exit goes through jump2HomeActivity,
 * which the mJumped flag lets run only once; a tap sets that flag itself and posts a
 * ClickRunnable. All delayed work is posted on mHandler, and both jump2HomeActivity and onDestroy
 * clear it.
 */
package com.baidu.haokan.app.activity.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.cyberplayer.sdk.BVideoView;
import com.baidu.cyberplayer.sdk.CyberPlayerManager;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.splash.SplashUI;
import com.baidu.haokan.app.feature.splash.SplashUIController;
import com.baidu.haokan.app.feature.splash.SplashUtils;
import com.baidu.haokan.app.feature.splash.entity.SplashImageEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.player.VideoPlayer2;
import com.baidu.rm.utils.LogUtils;
import com.bumptech.glide.Glide;
import com.lorvidor.elvetor.R;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * The splash ad: the cached splash entity's image or video, with a count-down "skip" button.
 * When the time is up, the user skips, the ad fails, or after a tap on the ad (which opens its
 * link), the home page follows (a hot splash just closes, the page below is there already).
 */
public class AdSplashActivity extends Activity implements SplashUI {

    private static final String TAG = "AdSplashActivity";
    private static final int DEFAULT_SHOW_SECONDS = 3;

    /**
     * Held weakly so that whatever keeps this reference does not keep the activity alive after it
     * ends.
     */
    public WeakReference<Context> wContext;
    public SplashImageEntity mEntity;
    public String activityId;
    public String[] mShowUrl;
    public String[] mClickUrl;
    public String jumpUrl;
    /**
     * True when the intent's "is_hot_splash" extra is set; a hot splash finishes without starting
     * HomeActivity.
     */
    public boolean mIsHotSplash;
    public int skipAd;
    public int isAd;
    public int contentType;
    public View mAdJumpLayout;
    public TextView mAdJumpTimerTV;
    public TextView mAdJumpTextTv;
    public View mSmallLogoView;
    public View mSplashLogoLayout;
    public View mAdCoverView;
    public ImageView mAdImageView;
    public TextView mFloatNoticeView;
    /**
     * Bound to the main looper, so the count-down, the core-load fallback and the float notice all
     * run on the UI thread and can be dropped together with removeCallbacksAndMessages(null).
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    public BVideoView mVideoView;
    public VideoPlayer2 mVideoPlayer;
    public Uri mUri;
    public boolean isLoadSysRun;
    public final Runnable mLoadSysRunnable = new LoadSysRunnable(this);
    public int mRemainSeconds;
    /**
     * Set by the first exit, either jump2HomeActivity or a tap; after that, further exits and taps
     * return early.
     */
    public boolean mJumped;
    /**
     * Stays 0 until an interaction time is recorded; later calls keep the first value.
     */
    public long mInteractTime;

    /** Counts the seconds down on the skip button; at 0 the home page follows. */
    public final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace for 3 seconds: the runs show "3s ", "2s " and "1s " a second apart, and the
            // fourth run, with 0 left, leaves for home.
            if (mRemainSeconds <= 0) {
                jump2HomeActivity();
                return;
            }
            if (mAdJumpTimerTV != null) {
                mAdJumpTimerTV.setText(mRemainSeconds + "s ");
            }
            mRemainSeconds--;
            // Reposts itself each second; jump2HomeActivity or a tap removes the pending run.
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wContext = new WeakReference<Context>(this);
        mIsHotSplash = getIntent() != null && getIntent().getBooleanExtra("is_hot_splash", false);
        mEntity = SplashUtils.getSplashImage(mIsHotSplash);
        // Without a cached entity, no layout is set and home follows at once.
        if (mEntity == null) {
            jump2HomeActivity();
            return;
        }
        setContentView(R.layout.activity_ad_splash);
        // Registers with the splash controller; onDestroy removes it.
        SplashUIController.getInstance().push(this);
        activityId = mEntity.getSplashImageId();
        mShowUrl = mEntity.getShowUrl();
        mClickUrl = mEntity.getClickUrl();
        jumpUrl = mEntity.getJumpUrl();
        skipAd = mEntity.getSkipAdvert();
        isAd = mEntity.getIsAd();
        contentType = mEntity.getContentType();
        // A show time of 5 gives a 5-second count-down; 0 or a negative value gives the 3-second
        // default.
        mRemainSeconds = mEntity.getShowTime() > 0 ? mEntity.getShowTime() : DEFAULT_SHOW_SECONDS;

        mAdJumpLayout = findViewById(R.id.ad_jump_layout);
        mAdJumpTimerTV = (TextView) findViewById(R.id.ad_jump_timer_tv);
        mAdJumpTextTv = (TextView) findViewById(R.id.ad_jump_text_tv);
        mSmallLogoView = findViewById(R.id.splash_small_logo_iv);
        mSplashLogoLayout = findViewById(R.id.splash_logo_layout);
        mAdCoverView = findViewById(R.id.ad_splash_cover);
        mAdImageView = (ImageView) findViewById(R.id.ad_splash_image);
        mFloatNoticeView = (TextView) findViewById(R.id.ad_splash_float_notice);

        mAdJumpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpOver();
            }
        });
        View.OnClickListener adClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap source tells a video ad apart from an image ad.
                onSplashClick(mEntity.isVideo() ? "video" : "image");
            }
        };
        mAdImageView.setOnClickListener(adClick);

        // A video entity with an empty video address falls back to the image.
        if (mEntity.isVideo() && !TextUtils.isEmpty(mEntity.getVideo())) {
            showVideo(adClick);
        } else {
            showImage();
        }
    }

    private void showImage() {
        String path = mEntity.getImageCachePath();
        // A cached file that exists wins over the entity's image address.
        Object source = !TextUtils.isEmpty(path) && new File(path).exists() ? new File(path) : mEntity.getImage();
        // Having nothing to show counts as a failed load, which leaves for home.
        if (source == null || TextUtils.isEmpty(source.toString())) {
            showAdViewFadeAnimation(false);
            return;
        }
        Glide.with(this).asBitmap().load(source).listener(new BitmapLoadListener(this)).into(mAdImageView);
    }

    private void showVideo(View.OnClickListener adClick) {
        mUri = Uri.parse(mEntity.getVideo());
        // The image view is hidden so that the video view, added below over the whole container,
        // takes its place.
        mAdImageView.setVisibility(View.GONE);
        mVideoView = new BVideoView(this);
        mVideoView.setOnPreparedListener(new PreparedListener(this));
        mVideoView.setOnErrorListener(new ErrorListener(this));
        mVideoView.setOnInfoListener(new InfoListener(this));
        mVideoView.setOnCompletionListener(new CyberPlayerManager.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Playing to the end leaves for home, whether or not the count-down has run out.
                jump2HomeActivity();
            }
        });
        mVideoView.muteOrUnmuteAudio(true);
        mVideoView.setOnClickListener(adClick);
        ((FrameLayout) findViewById(R.id.ad_splash_video_container)).addView(mVideoView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (HkVideoManager.getInstance().checkCoreLoaded()) {
            mVideoView.setVideoURI(mUri);
        } else {
            // The core installs first; without it after 1 s the video loads anyway.
            mHandler.postDelayed(mLoadSysRunnable, 1000);
            HkVideoManager.getInstance().loadCore(new InstallCallback(this));
        }
    }

    /** The ad is ready (true) and fades in, or it could not be loaded (false) and home follows. */
    public void showAdViewFadeAnimation(boolean success) {
        if (!success) {
            jump2HomeActivity();
            return;
        }
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(300);
        fadeIn.setAnimationListener(new AdAnimationListener(this, true));
        // The video view exists only for a video ad, so this picks the view that is being shown.
        View adView = mVideoView != null ? mVideoView : mAdImageView;
        adView.startAnimation(fadeIn);
        if (mEntity.hasAdFloatNotice()) {
            // The notice comes 500 ms after the fade starts; the fade itself lasts 300 ms.
            mHandler.postDelayed(new ShowFloatRunnable(this), 500);
        }
    }

    /** Shows the ad's notice line over the ad. */
    public void showAdFloatView() {
        // This runs 500 ms after being posted, so the activity may already be finishing; in that
        // case nothing is shown.
        if (mFloatNoticeView != null && mEntity != null && !isFinishing()) {
            mFloatNoticeView.setText(mEntity.getDefaultUrl());
            // An empty address hides the notice rather than showing an empty line.
            mFloatNoticeView.setVisibility(TextUtils.isEmpty(mEntity.getDefaultUrl()) ? View.GONE : View.VISIBLE);
        }
    }

    public void prepared() {
        if (mVideoView != null) {
            // Starts whichever of the two players has been created.
            mVideoView.start();
        }
        if (mVideoPlayer != null) {
            mVideoPlayer.start();
        }
    }

    public void info(int what, int extra, Object info) {
        // 3: the first video frame is drawn.
        if (what == 3) {
            recordInteractTimeFromStartMax3s();
            showAdViewFadeAnimation(true);
        }
    }

    public void error(int what, int extra) {
        sendPlayerPerfLog("playError " + what + "," + extra);
        // Only a local file is removed, and on a new thread so that the file work stays off the UI
        // thread.
        if (mUri != null && "file".equals(mUri.getScheme())) {
            new Thread(new DeleteFileRunnable(this, mUri.getPath())).start();
        }
        jump2HomeActivity();
    }

    public void sendPlayerPerfLog(String step) {
        LogUtils.d(TAG, "splash player: " + step + " " + activityId);
    }

    /** Leaves for the home page, once. */
    public void jump2HomeActivity() {
        // Guards against the several exits (count-down, skip, completion, error, failed load)
        // firing one after another.
        if (mJumped) {
            return;
        }
        mJumped = true;
        // Drops the pending count-down, core-load fallback and float notice, so none of them runs
        // after leaving.
        mHandler.removeCallbacksAndMessages(null);
        if (!mIsHotSplash) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            // CLEAR_TOP with SINGLE_TOP brings back an existing HomeActivity in the task instead
            // of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            // No transition animation runs between the splash and home.
            overridePendingTransition(0, 0);
        }
        finish();
    }

    @Override
    public void jumpOver() {
        jump2HomeActivity();
    }

    @Override
    public void onSplashClick(String source) {
        // Taps after leaving, or on an ad with no jump link, are ignored.
        if (mJumped || TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        // Only the count-down is stopped here; the other pending posts stay.
        mHandler.removeCallbacks(mRunnable);
        if (!mIsHotSplash) {
            startActivity(new Intent(this, HomeActivity.class).setAction(Intent.ACTION_MAIN)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
        // Set after HomeActivity starts, so a later timer, completion or error exit returns early
        // in jump2HomeActivity.
        mJumped = true;
        // Posted, so it runs after this click handling returns.
        mHandler.post(new ClickRunnable(this, source));
    }

    @Override
    public void resumeHomeFullscreenFlag() {
    }

    @Override
    public void recordInteractTimeFromStartMax3s() {
        if (mInteractTime == 0) {
            mInteractTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the push in onCreate.
        SplashUIController.getInstance().remove(this);
        // Also clears the posts when the activity ends without jump2HomeActivity, so none of them
        // touches a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        if (mVideoView != null) {
            mVideoView.destory();
        }
    }

    @Override
    public void onBackPressed() {
        // The splash cannot be left back; it ends by itself.
    }
}
