/*
 * A full-screen splash ad view that shows one ad image and turns it into show, timeout and click
 * events. Setup arms a timeout message and waits for the first layout, then takes the bitmap from
 * ImageCache or loads it with Glide. Timeout and click work both go through a WeakHandler, so they
 * run in message order with the show path. The adState field is shared by these paths: once a
 * timeout marks the ad failed, a late image is never shown. Clicks are debounced, counted and
 * routed by the ad's action type.
 */
package com.lorvidor.dfn.sdk.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lorvidor.dfn.sdk.R;
import com.lorvidor.dfn.sdk.splash.SplashController;
import com.lorvidor.dfn.sdk.bean.ad.AdBean;
import com.lorvidor.dfn.sdk.config.AdConfig;
import com.lorvidor.dfn.sdk.cache.image.ImageCache;
import com.lorvidor.dfn.sdk.stat.AdStatTracker;
import com.lorvidor.dfn.sdk.util.AdConstants;
import com.lorvidor.dfn.sdk.util.AdLog;
import com.lorvidor.dfn.sdk.util.EventTracker;
import com.lorvidor.elvetor.commonlib.ClickUtil;
import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.commonlib.WeakHandler;

import org.json.JSONArray;

public class V8ScreenViewImpl extends RelativeLayout implements WeakHandler.WeakHandlerCallback {
    private ImageView screenImageView;
    /**
     * Receives message 105 for the load timeout and 101 for clicks, and also runs the posted
     * bitmap and click tasks.
     */
    WeakHandler handler = new WeakHandler(this);
    private AdBean adBean;
    //0,default，1,show ,2 failed
    private int adState;
    /**
     * Gets onLoadError when the image is not shown before the timeout.
     */
    private AdConfig adConfig;
    /**
     * Must be set before the image is shown or clicked, because setAdResource and message 101 call
     * it without a null check.
     */
    private SplashController.SplashInteractionListener splashListener;
    /**
     * time the ad was shown, 0 means not shown yet
     */
    private long shownTimeMillis = 0;
    /**
     * Layout inflation path; it does not call setup, so adBean, adConfig and the image view stay
     * unset.
     */
    public V8ScreenViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V8ScreenViewImpl(Context context, AdBean adBean, AdConfig adConfig) {
        super(context);
        setup(context, adBean, adConfig);
    }

    /**
     * Arms the timeout, adds the image view and its click hook, then defers loading until layout.
     */
    private void setup(Context context, final AdBean adBean, AdConfig adConfig) {
        this.adBean = adBean;
        this.adConfig = adConfig;
        //加载图片超时时间
        long delayTime = adBean.getTimeout() - (System.currentTimeMillis() - adBean.getRequestTime());
        // The remaining budget is the ad's timeout minus time already spent since the request. For
        // example, a 3000 ms timeout with the request made 1200 ms ago leaves 1800 ms.
        AdLog.log("V8ScreenViewImpl=delayTime="+delayTime);
        handler.sendEmptyMessageDelayed(105, delayTime);

        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adParams.addRule (RelativeLayout.CENTER_IN_PARENT);
        // The inflated layout root is cast straight to ImageView, so the screen_v8_view layout
        // must have an ImageView as its root.
        screenImageView =(ImageView) inflate(context, R.layout.screen_v8_view,null);
        AdLog.log("screenImageView=="+screenImageView.getContext());
        addView(screenImageView,adParams);
        screenImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is sent as message 101 rather than handled here, so it is processed in
                // order with the timeout message.
                handler.sendEmptyMessage(101);
            }
        });
        AdLog.log("initView=="+getContext());

        loadAdWhenLaidOut();
    }
    public void loadAdWhenLaidOut(){
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Only load after the first layout pass
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The listener removes itself first, so loadAd runs once, after the first layout
                // pass.
                loadAd(adBean);
            }
        });

    }


    private void loadAd(final AdBean adBean) {

        try {
            if (getContext() instanceof Activity) {
                AdLog.log("isFinishing=="+((Activity) getContext()).isFinishing());
            }

            // A timeout that already fired means the ad counts as failed, so no load is started.
            if (adState == 2) {
                return;
            }


            AdLog.log("SplashScreenActivity=="+"getContext"+getContext().toString());
            Bitmap cachedImage =ImageCache.getInstance().getCachedBitmap(adBean,null);
            // On a cache miss the bitmap comes from the ad's image URL through Glide. submit() is
            // used with no view target, so only the listener delivers the result.
            if (cachedImage == null) {
                String urlPrefix = adBean.getImageUrl();
                Glide.with(getContext())
                        .asBitmap()
                        .load(urlPrefix)
                        .transition(new BitmapTransitionOptions().dontTransition())
                        .listener(new RequestListener() {
                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                AdLog.log("onResourceReady");
                                final Bitmap readyBitmap = (Bitmap) resource;
                                // The bitmap is passed through the handler instead of being
                                // applied inline, so the view update and the adState check run on
                                // the handler's queue.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setAdResource(readyBitmap);
                                    }
                                }, 0);
                                // Returning false leaves Glide's normal completion handling in
                                // place.
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                AdLog.log("onLoadFailed");
                                // Only tracked here. adState stays 0, so the pending 105 message
                                // later reports the error through adConfig.
                                EventTracker.track("sdk_ad_show_failed", "",adBean.getAdId(),adBean.getCreativeId(),0L,"");

                                return false;
                            }
                        })

                        .submit();
            } else {
                setAdResource(cachedImage);
                EventTracker.track("sdk_ad_cache_hit","",adBean.getAdId(),adBean.getCreativeId(),0L,"");

            }

        } catch (Exception e) {
            // Any exception during loading is printed and swallowed. The timeout then remains the
            // only failure signal.
            e.printStackTrace();
        }
    }
    private void setAdResource(Bitmap cachedImage) {
        // Guards against a bitmap that arrives after the timeout has already failed the ad.
        if (adState == 2) {
            return;
        }
        adState = 1;
        screenImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        screenImageView.setImageBitmap(cachedImage);
        // Fades the image toward full opacity over 130 ms.
        screenImageView.animate().alpha(1.0f).setDuration(130).start();

        splashListener.onAdShow();
        // Start of display, used to measure the time from show to click. It stays 0 if the ad was
        // never shown.
        shownTimeMillis = System.currentTimeMillis();

        EventTracker.track("sdk_ad_show_success","",adBean.getAdId(),adBean.getCreativeId(),0L,"");

        // The per-ad show counter is skipped when the ad id is empty.
        if (adBean != null && !TextUtils.isEmpty(adBean.getAdId())) {
            AdStatTracker.getInstance().onShow(adBean.getAdId());
        }
    }
    public void setSplashInteractionListener(SplashController.SplashInteractionListener splashListener) {
        this.splashListener = splashListener;
    }

    @Override
    public void handleWeakMessage(Message msg) {
        switch (msg.what) {
            case 101:
                splashListener.onAdClick(adBean.getActionType());
                // The listener is told first. The navigation work runs 10 ms later as a separate
                // posted task.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleAdClick();
                    }
                },10);
                break;
            case 105:
                //show timeout while no ad is displayed yet
                if (adState == 0) {
                    adState = 2;
                    adConfig.onLoadError(4, "加载超时");
                }
                break;

            default:
                break;
        }

    }

    /**
     * Used for action type 3, and run on TaskExecutor. Unlike type 2, it also passes the landing
     * and tracking extras.
     */
    Runnable openLandingPageTask = new Runnable() {
        @Override
        public void run() {
            String lpUrl = adBean.getLandingUrl();
            String imp = adBean.getImpUrl();
            String originImp = adBean.getOriginImpUrl();
            JSONArray missQS = adBean.getMissQs();
            AdConstants.openLandingPageWithExtras(
                    getContext(),
                    lpUrl,
                    imp,
                    originImp,
                    missQS,
                    adBean.getLandingExtra(),
                    adBean.getTrackExtra(),
                    adBean.getAdId(),
                    Long.valueOf(adBean.getCreativeId()),
                    AdConstants.SOURCE_SPLASH);
        }
    };
    private void handleAdClick() {
        // Repeat clicks that ClickUtil.isFastClick reports within 1000 ms are dropped before
        // counting or navigation.
        if (ClickUtil.isFastClick(1000)) {
            return;
        }
        if (adBean != null && !TextUtils.isEmpty(adBean.getAdId())) {
            AdStatTracker.getInstance().onClick(adBean.getAdId());
        }
        // Type 2 opens the landing page right away and tracks it, type 3 hands off to
        // openLandingPageTask, and type 4 opens the impression URL. Any other type opens nothing
        // but is still tracked as a click below.
        switch (adBean.getActionType()) {
            case 2:
                if (getContext() != null) {
                    AdConstants.openLandingPage(
                            getContext(),
                            adBean.getLandingUrl(),
                            adBean.getImpUrl(),
                            adBean.getOriginImpUrl(),
                            adBean.getMissQs(),
                            adBean.getAdId(),
                            Long.valueOf(adBean.getCreativeId()),
                            AdConstants.SOURCE_SPLASH);
                    EventTracker.track("sdk_ad_landingpage_show","",adBean.getAdId(),adBean.getCreativeId(),0L,"");

                }
                break;
            case 3:
                if (getContext() != null) {
                    TaskExecutor.getInstance().execute(openLandingPageTask);
                }
                break;

            case 4:
                if (getContext() != null) {
                    String url = adBean.getImpUrl();
                    AdConstants.openUrl(getContext(), url);
                }
                break;
            default:
                break;
        }

        long adStartUntilClickTime = 0;
        // For example, if the ad was shown at t=5000 ms and clicked at t=7300 ms, the value sent
        // is 2300. If the ad was never shown, 0 is sent.
        if (shownTimeMillis != 0) {
            adStartUntilClickTime = System.currentTimeMillis() - shownTimeMillis;
        }
        EventTracker.track("sdk_ad_click","customize",adBean.getAdId(),adBean.getCreativeId(),adStartUntilClickTime,"");

    }


}
