/*
 * Shows a full-screen splash ad over the video player in two phases, then reports the result to a
 * listener. setAdVisible(true) shows the splash-logo layer and arms a 6-second timer. That timer,
 * or an earlier dismissAd call, hides the logo layer and calls updateFromEntity. updateFromEntity
 * copies the entity set by setVideoEntity into fields and starts a one-second countdown on
 * mHandler, which ends in a short fade and onAdDismissed. Clicks on the skip button or the whole
 * view notify the listener, and the whole-view click also opens the jump scheme; both log through
 * KPILog and SplashTopViewManager.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.fc.sdk.Als;
import com.baidu.haokan.app.feature.splash.SplashTopViewManager;
import com.baidu.haokan.app.feature.splash.entity.SplashImageEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;

public class HKFullScreenAdView extends RelativeLayout {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public String activityId;
    public FullScreenAdListener adListener;
    public RelativeLayout adLogoLayout;
    /**
     * Show time captured when the entity is applied; the skip log subtracts the current timer from
     * it to get the seconds already shown.
     */
    public int contentTime;
    /**
     * Defaults to 4; only the values 1 and 3 make updateFromEntity change the small logo's
     * visibility.
     */
    public int contentType;
    /**
     * Used only for the 6-second wait that ends the splash-logo phase, so clearing it never
     * cancels countdown ticks on mHandler.
     */
    public Handler delayHandler;
    /**
     * Set by the first dismissAd call; nothing in this class clears it, so any later call returns
     * at once.
     */
    public boolean isDismissed;
    public String jumpUrl;
    public LinearLayout mAdJumpLayout;
    public TextView mAdJumpTextTv;
    public TextView mAdJumpTimerTV;
    public String[] mClickUrl;
    /**
     * Runs the countdown ticks and the device-specific dismiss callback; setAdVisible(false)
     * clears everything pending on it.
     */
    public Handler mHandler;
    public Runnable mRunnable;
    public View mRootView;
    public ImageView smallLogoView;
    public SplashImageEntity splashEntity;
    /**
     * Seconds left in the countdown, starting from the entity's show time and lowered by one on
     * each tick.
     */
    public int timer;
    public View splashLogoLayout;
    /**
     * A value of 1 selects the full-ad skip label; it defaults to 0 until an entity is applied.
     */
    public int isAd;
    /**
     * Zero hides the skip button; any other value shows it together with the countdown number.
     */
    public int skipAd;

    /**
     * onAdDismissed can come from the end of the fade-out or from the device-specific delayed
     * callback; onSkipClick fires before any skip logging.
     */
    public interface FullScreenAdListener {
        void onAdClick();

        void onAdDismissed();

        void onSkipClick();
    }

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread posts
     * them. It holds the context only weakly, and without a handleMessage override it serves here
     * only for posting runnables.
     */
    private static class ContextHandler extends Handler {
        public static Interceptable $ic;
        public transient FieldHolder $fh;
        public WeakReference<Context> contextRef;

        public ContextHandler(Context context) {
            super(Looper.getMainLooper());
            contextRef = new WeakReference<>(context);
        }
    }

    /**
     * Each constructor sets the same defaults and builds the same countdown runnable before init.
     * The handler and runnable therefore exist before any click or visibility call can use them.
     */
    public HKFullScreenAdView(Context context) {
        super(context);
        this.contentType = 4;
        this.isAd = 0;
        this.mHandler = new ContextHandler(getContext());
        this.mRunnable = new Runnable() {
            public static Interceptable $ic;
            public transient FieldHolder $fh;

            @Override
            public void run() {
                Interceptable interceptable = $ic;
                if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
                    // Example: with timer at 3, the first tick shows "2", the second shows "1",
                    // and the third reaches 0 and fades out instead of reposting, so the chain
                    // stops on its own.
                    HKFullScreenAdView.this.timer--;
                    if (HKFullScreenAdView.this.timer <= 0) {
                        HKFullScreenAdView.this.fadeOutAdLayout();
                    } else {
                        HKFullScreenAdView.this.mAdJumpTimerTV.setText(String.valueOf(HKFullScreenAdView.this.timer));
                        // Reposting itself gives one tick per second; only clearing mHandler in
                        // setAdVisible(false) breaks the chain early.
                        HKFullScreenAdView.this.mHandler.postDelayed(HKFullScreenAdView.this.mRunnable, 1000L);
                    }
                }
            }
        };
        init(context);
    }

    /**
     * Same setup as the one-argument constructor, used when the view is inflated from XML
     * attributes.
     */
    public HKFullScreenAdView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.contentType = 4;
        this.isAd = 0;
        this.mHandler = new ContextHandler(getContext());
        this.mRunnable = new Runnable() {
            public static Interceptable $ic;
            public transient FieldHolder $fh;

            @Override
            public void run() {
                Interceptable interceptable = $ic;
                if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
                    HKFullScreenAdView.this.timer--;
                    if (HKFullScreenAdView.this.timer <= 0) {
                        HKFullScreenAdView.this.fadeOutAdLayout();
                    } else {
                        HKFullScreenAdView.this.mAdJumpTimerTV.setText(String.valueOf(HKFullScreenAdView.this.timer));
                        HKFullScreenAdView.this.mHandler.postDelayed(HKFullScreenAdView.this.mRunnable, 1000L);
                    }
                }
            }
        };
        init(context);
    }

    /**
     * Same setup again, for inflation with a default style attribute.
     */
    public HKFullScreenAdView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.contentType = 4;
        this.isAd = 0;
        this.mHandler = new ContextHandler(getContext());
        this.mRunnable = new Runnable() {
            public static Interceptable $ic;
            public transient FieldHolder $fh;

            @Override
            public void run() {
                Interceptable interceptable = $ic;
                if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
                    HKFullScreenAdView.this.timer--;
                    if (HKFullScreenAdView.this.timer <= 0) {
                        HKFullScreenAdView.this.fadeOutAdLayout();
                    } else {
                        HKFullScreenAdView.this.mAdJumpTimerTV.setText(String.valueOf(HKFullScreenAdView.this.timer));
                        HKFullScreenAdView.this.mHandler.postDelayed(HKFullScreenAdView.this.mRunnable, 1000L);
                    }
                }
            }
        };
        init(context);
    }

    private void init(final Context context) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65549, this, context) == null) {
            // Inflating with this view as the root attaches the layout's children directly to it,
            // so the lookups below search that tree.
            this.mRootView = View.inflate(context, R.layout.view_player_full_screen_ad, this);
            this.adLogoLayout = (RelativeLayout) this.mRootView.findViewById(R.id.ad_jump_logo_layout);
            this.mAdJumpLayout = (LinearLayout) this.mRootView.findViewById(R.id.ad_jump_layout);
            this.mAdJumpTimerTV = (TextView) this.mRootView.findViewById(R.id.ad_jump_timer_tv);
            this.mAdJumpTextTv = (TextView) this.mRootView.findViewById(R.id.ad_jump_text_tv);
            this.smallLogoView = (ImageView) this.mRootView.findViewById(R.id.splash_small_logo_iv);
            this.splashLogoLayout = this.mRootView.findViewById(R.id.splash_logo_layout);
            this.delayHandler = new Handler(Looper.getMainLooper());
            this.mAdJumpLayout.setOnClickListener(new View.OnClickListener() {
                public static Interceptable $ic;
                public transient FieldHolder $fh;

                @Override
                public void onClick(View view) {
                    Interceptable interceptable = $ic;
                    if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
                        // The skip listener is told even when no entity is set; only the logging
                        // below needs the entity.
                        if (HKFullScreenAdView.this.adListener != null) {
                            HKFullScreenAdView.this.adListener.onSkipClick();
                        }
                        // Without a splash entity there is nothing to log.
                        if (HKFullScreenAdView.this.splashEntity == null) {
                            return;
                        }
                        // The third argument is the elapsed time. Example: with a show time of 5,
                        // a skip while timer is 3 logs 2 seconds.
                        KPILog.sendSplashJumpAdClickLog(HKFullScreenAdView.this.activityId, HKFullScreenAdView.this.contentTime, HKFullScreenAdView.this.contentTime - HKFullScreenAdView.this.timer, false, HKFullScreenAdView.this.splashEntity.isAfdAD(), HKFullScreenAdView.this.splashEntity.hasAdFloatNotice());
                        SplashTopViewManager.getInstance().reportDisplayState(HKFullScreenAdView.this.splashEntity, Als.TopViewDisplayState.SKIP_SPLASH_AD);
                    }
                }
            });
            // Handles taps anywhere on the ad. Taps on the skip button are taken by that button's
            // own listener and do not reach this one.
            setOnClickListener(new View.OnClickListener() {
                public static Interceptable $ic;
                public transient FieldHolder $fh;

                @Override
                public void onClick(View view) {
                    Interceptable interceptable = $ic;
                    if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
                        if (HKFullScreenAdView.this.splashEntity == null) {
                            return;
                        }
                        // The entity's block_js goes to the scheme handler as an extra. The jump
                        // URL opens before the listener is told and before the click is logged.
                        Bundle bundle = new Bundle();
                        bundle.putString("block_js", HKFullScreenAdView.this.splashEntity.getAdBlockJs());
                        new SchemeBuilder(HKFullScreenAdView.this.jumpUrl).putExtras(bundle).handle(HKFullScreenAdView.this.getContext());
                        if (HKFullScreenAdView.this.adListener != null) {
                            HKFullScreenAdView.this.adListener.onAdClick();
                        }
                        KPILog.sendSplashClickLog(HKFullScreenAdView.this.activityId, HKFullScreenAdView.this.jumpUrl, HKFullScreenAdView.this.mClickUrl, false, HKFullScreenAdView.this.splashEntity.isAfdAD(), HKFullScreenAdView.this.splashEntity.hasAdFloatNotice(), "other");
                        SplashTopViewManager.getInstance().reportDisplayState(HKFullScreenAdView.this.splashEntity, Als.TopViewDisplayState.JUMP_TO_DETAIL_PAGE);
                    }
                }
            });
        }
    }

    public void setAdVisible(boolean visible) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048577, this, visible) == null) {
            if (visible) {
                setVisibility(View.VISIBLE);
                this.mRootView.setVisibility(View.VISIBLE);
                this.splashLogoLayout.setVisibility(View.VISIBLE);
                // Clearing pending callbacks first means that calling this again restarts the
                // 6-second wait instead of stacking a second dismissal.
                this.delayHandler.removeCallbacksAndMessages(null);
                this.delayHandler.postDelayed(new Runnable() {
                    public static Interceptable $ic;
                    public transient FieldHolder $fh;

                    @Override
                    public void run() {
                        Interceptable interceptable2 = $ic;
                        if (interceptable2 == null || interceptable2.invokeV(1048576, this) == null) {
                            HKFullScreenAdView.this.dismissAd();
                        }
                    }
                }, 6000L);
            } else {
                setVisibility(View.GONE);
                this.mRootView.setVisibility(View.GONE);
                // Clearing both handlers stops the countdown and any pending dismissal, so nothing
                // fires after the view is hidden.
                this.mHandler.removeCallbacksAndMessages(null);
                this.delayHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * A null video entity is ignored and the earlier value stays. The entity's splashImageEntity
     * may itself be null, and then updateFromEntity and the click handlers do nothing, so this
     * must run before the ad phase starts.
     */
    public void setVideoEntity(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048579, this, videoEntity) == null) {
            if (videoEntity == null) {
                return;
            }
            this.splashEntity = videoEntity.splashImageEntity;
        }
    }

    /**
     * Applies the stored entity to the view and starts the ad phase. Pending ticks from an earlier
     * call are not removed here.
     */
    public void updateFromEntity() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            if (this.splashEntity == null) {
                return;
            }
            this.contentType = this.splashEntity.getContentType();
            this.skipAd = this.splashEntity.getSkipAdvert();
            this.timer = this.splashEntity.getShowTime();
            // Snapshot of the starting time, kept so the skip log can work out elapsed seconds
            // once timer has moved.
            this.contentTime = this.timer;
            this.isAd = this.splashEntity.getIsAd();
            this.activityId = this.splashEntity.getSplashImageId();
            this.jumpUrl = this.splashEntity.getJumpUrl();
            this.mClickUrl = this.splashEntity.getClickUrl();
            if (this.skipAd == 0) {
                this.mAdJumpLayout.setVisibility(View.GONE);
            } else {
                // The skip button shows the full starting count, which the first tick replaces one
                // second later.
                this.mAdJumpTimerTV.setText("" + this.timer);
                this.mAdJumpLayout.setVisibility(View.VISIBLE);
                // The label is chosen before the countdown starts and does not change while it
                // runs.
                this.mAdJumpTextTv.setText(this.isAd == 1 ? R.string.full_ad_jump : R.string.ad_jump);
            }
            if (this.contentType == 3 || this.contentType == 1) {
                if (this.splashEntity == null || this.splashEntity.isShowSmallLogo()) {
                    this.smallLogoView.setVisibility(View.VISIBLE);
                } else {
                    this.smallLogoView.setVisibility(View.GONE);
                }
            }
            // While the view is hidden on these devices, skip the countdown and dismiss after the show time
            if (DeviceModelChecks.isHuaweiNxtDl00() && this.mRootView != null && this.mRootView.getVisibility() != View.VISIBLE) {
                // This branch only notifies the listener and does not run the fade. Example: a
                // show time of 4 waits 4000 ms, while a show time of 0 or below waits 1000 ms.
                this.mHandler.postDelayed(new Runnable() {
                    public static Interceptable $ic;
                    public transient FieldHolder $fh;

                    @Override
                    public void run() {
                        Interceptable interceptable2 = $ic;
                        if (interceptable2 == null || interceptable2.invokeV(1048576, this) == null) {
                            if (HKFullScreenAdView.this.adListener != null) {
                                HKFullScreenAdView.this.adListener.onAdDismissed();
                            }
                        }
                    }
                }, this.timer > 0 ? this.timer * 1000 : 1000L);
            } else {
                // Starting one second late keeps the first shown number on screen for a full
                // second.
                this.mHandler.postDelayed(this.mRunnable, 1000L);
            }
        }
    }

    /**
     * A 50 ms fade on the logo layout. Fill-after keeps it at alpha 0 afterwards without changing
     * its visibility, and the listener hears of the dismissal only when the animation ends.
     */
    private void fadeOutAdLayout() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65540, this) == null) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(50L);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setFillEnabled(true);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                public static Interceptable $ic;
                public transient FieldHolder $fh;

                @Override
                public void onAnimationEnd(Animation animation) {
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 == null || interceptable2.invokeL(1048576, this, animation) == null) {
                        if (HKFullScreenAdView.this.adListener != null) {
                            HKFullScreenAdView.this.adListener.onAdDismissed();
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 == null || interceptable2.invokeL(1048577, this, animation) == null) {
                    }
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 == null || interceptable2.invokeL(1048578, this, animation) == null) {
                    }
                }
            });
            // Only adLogoLayout is animated; the rest of the view stays as it is until the
            // listener reacts.
            this.adLogoLayout.startAnimation(alphaAnimation);
        }
    }

    public void setFullScreenAdListener(FullScreenAdListener fullScreenAdListener) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, fullScreenAdListener) == null) {
            this.adListener = fullScreenAdListener;
        }
    }

    /**
     * Works once per view. If the splash-logo layer is showing, it moves on to the countdown
     * phase; otherwise a visible view is hidden.
     */
    public void dismissAd() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048580, this) == null) {
            if (this.isDismissed) {
                return;
            }
            this.isDismissed = true;
            if (this.splashLogoLayout != null && this.splashLogoLayout.getVisibility() == View.VISIBLE) {
                this.splashLogoLayout.clearAnimation();
                this.splashLogoLayout.setVisibility(View.GONE);
                // Cancels the pending 6-second timer, so an early manual dismiss does not call
                // this method a second time.
                this.delayHandler.removeCallbacksAndMessages(null);
                // Starts the countdown phase. A later call cannot hide the view, because
                // isDismissed is already set.
                updateFromEntity();
            } else if (getVisibility() == View.VISIBLE) {
                setAdVisible(false);
            }
        }
    }
}
