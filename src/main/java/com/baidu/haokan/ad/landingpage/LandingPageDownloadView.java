/*
 * Shows a landing-page ad's download button, with its progress, label and animation, and drives
 * the download through a shared download cache entry keyed by ad id, URL, package name and file
 * id. bindAd or rebindAd finds or creates that entry and attaches it to a lazily created
 * DownloadController. They also configure the controller's event reporter and may start the
 * download at once. The controller then calls back into bindDownload, setProgress and setText to
 * redraw the button. Clicks go through resetDownload and dispatchStatus, and updateAnimation picks
 * an AdConfig-chosen animation; a bind must come first, because hide drops the controller.
 */
package com.baidu.haokan.ad.landingpage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.fc.devkit.ApkInstaller2;
import com.baidu.fc.sdk.AdConfig;
import com.baidu.fc.sdk.AdDownload;
import com.baidu.fc.sdk.AdDownloadExtra;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AdViewWrapper;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.BannerDownloadProgressBar;
import com.baidu.fc.sdk.DownloadController;
import com.baidu.fc.sdk.ImageLoader;
import com.baidu.fc.sdk.business.AdRelayModel;
import com.baidu.fc.sdk.download.AdDownloadCache;
import com.baidu.fc.sdk.download.DownloadCacheKey;
import com.baidu.fc.sdk.download.DownloadCacheStore;
import com.baidu.fc.sdk.download.DownloadEventReporter;
import com.lorvidor.elvetor.R;

public class LandingPageDownloadView extends FrameLayout implements View.OnClickListener, AdViewWrapper<LandingPageDownloadView> {
    public Als.Area area;
    /**
     * Last value given to setMax; it starts at 100 before any call.
     */
    public int mMax = 100;

    public Als.Page page;
    public String extraParam;
    /**
     * Created on the first bind that gets past the early returns and cleared by hide; every path
     * that drives the download checks it for null first.
     */
    public DownloadController downloadTracker;
    /**
     * Entry from the last successful bind, shared through DownloadCacheStore with any other holder
     * of the same key; its mHasBannerShow flag limits the show event to one report per entry.
     */
    public AdDownloadCache downloadCache;
    public BannerDownloadProgressBar progressBar;
    public LottieAnimationView lottieView;
    /**
     * True while the looping loading Lottie plays; showLoadingAnimation uses it to skip restarts.
     */
    public boolean loadingActive = false;
    /**
     * Scale animation on the root view, used only by animation type 1 (showSuccessState).
     */
    public ValueAnimator breathingAnimator;

    public View rootView;

    public LandingPageDownloadView(Context context) {
        this(context, null);
    }

    public LandingPageDownloadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LandingPageDownloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates into this view itself, so the ids below resolve as its children; only the root view
     * gets the click listener, which onClick checks by id.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lp_download_banner_view, this);
        setBackgroundResource(com.baidu.ufosdk.R.color.white);
        rootView = findViewById(R.id.lp_download__root_view);
        progressBar = findViewById(R.id.lp_download_btn);
        lottieView = findViewById(R.id.lp_lottie_view);
        rootView.setOnClickListener(this);

        // Values run linearly 1 → 0.9 → 1 over 1000 ms and RESTART each cycle, so at 500 ms the
        // button is drawn at 90% size and is back to full size at 1000 ms.
        breathingAnimator = ValueAnimator.ofFloat(1f, 0.9f, 1f).setDuration(1000);
        breathingAnimator.setRepeatMode(ValueAnimator.RESTART);
        breathingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        breathingAnimator.setInterpolator(new LinearInterpolator());
        breathingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                rootView.setScaleX(animatedValue);
                rootView.setScaleY(animatedValue);
            }
        });
    }

    /**
     * 重新绑定广告数据
     * @param reuseDownload 是否复用之前下载的信息，为true且下载的信息无下载状态（未下载、下载清除数据） 默认隐藏
     */
    public void bindAd(AdRelayModel adModel, Als.Page page,  Als.Area area, boolean reuseDownload) {
        if (adModel == null) {
            hide();
            return;
        }
        // The key is built from four ad fields, so any view binding the same ad reaches the same
        // cache entry and sees its download state.
        DownloadCacheKey key = DownloadCacheKey.create(adModel.adId, adModel.downloadUrl, adModel.pkgName, adModel.adFileId);
        AdDownloadCache downloadCache = DownloadCacheStore.getCache(key);

        // In reuse mode the button only appears for a download begun earlier: a missing entry, a
        // missing download or STATUS_NONE hides it.
        if (reuseDownload && (downloadCache == null || downloadCache.download() == null || downloadCache.download().extra().getStatus() == AdDownloadExtra.STATUS.STATUS_NONE)) {
            hide();
            return;
        }
        this.page = page;
        this.extraParam = adModel.extraParam;
        // A null page becomes an empty string for the controller and reporter.
        String pageValue = this.page != null ? this.page.value : "";

        // Only the first bind builds the controller, so its constructor page, extra and floor come
        // from that bind; later binds update these through the reporter below.
        if (downloadTracker == null) {
            downloadTracker = new DownloadController(this, pageValue, extraParam, adModel.floor);
        }

        // A fresh download record is filled from the ad model. A non-empty icon URL has its image
        // cache cleared. Fake progress percent comes from AdConfig and fake time from the content
        // length, and the record is stored for other views to share.
        if (downloadCache == null) {
            AdDownload download = new AdDownload();
            AdDownloadExtra extra = download.extra;
            extra.setCloseVirtualProgress(adModel.closeVirtualProgress);
            download.adId = adModel.adId;
            download.adFileId = adModel.adFileId;
            download.downloadUrl = adModel.downloadUrl;
            download.packageName = adModel.pkgName;
            download.downloadApkLabel = adModel.apkLabel;
            download.downloadApkIcon = adModel.apkIcon;
            download.cmatch = adModel.cmatch;
            if (!TextUtils.isEmpty(download.downloadApkIcon)) {
                ImageLoader.instance.get().clearCache(download.downloadApkIcon);
            }
            download.fakeDownloadPercent = AdConfig.getInstance().getDownloadFakePercent();
            downloadTracker.computeFakeTime(download, adModel.contentLength);
            downloadCache = AdDownloadCache.create(download);
            DownloadCacheStore.putCache(key, downloadCache);
        } else {
            // An existing entry keeps its state; only its fake time is recomputed from the current
            // content length.
            downloadTracker.computeFakeTime(downloadCache.download(), adModel.contentLength);
        }
        this.downloadCache = downloadCache;
        this.area = area;
        // The page, extra and area above are stored even when the entry turns out invalid and the
        // view is hidden.
        if (!this.downloadCache.isValid()) {
            hide();
            return;
        }
        setVisibility(VISIBLE);
        // The controller's reporter is reused and overwritten when present, otherwise created;
        // both paths report under DOWNLOAD_BTN, not the area argument.
        DownloadEventReporter reporter = downloadTracker.getDownloadInfo();
        if (reporter != null) {
            reporter.mPage = pageValue;
            reporter.area = Als.Area.DOWNLOAD_BTN;
            reporter.mExtraParam = extraParam;
            reporter.adPosition = adModel.floor;
        } else {
            downloadTracker.setDownloadInfo(new DownloadEventReporter(pageValue, Als.Area.DOWNLOAD_BTN , extraParam, adModel.floor));
        }
        // Links the cached download to the controller, whose updates come back through
        // bindDownload.
        downloadTracker.attachDownload(this.downloadCache.download());

        // Reuse mode stops here, with no automatic start and no show event.
        if (reuseDownload) {
            return;
        }
        AdDownloadExtra.STATUS status = this.downloadCache.download().extra.getStatus();
        // A normal bind starts or resumes a download that is idle or paused, since dispatchStatus
        // requests a download for both statuses.
        if (status == AdDownloadExtra.STATUS.STATUS_NONE || status == AdDownloadExtra.STATUS.STATUS_PAUSED) {
            resetDownload(downloadCache.download());
        }
        // The show event fires once per cache entry, however many times it is bound.
        if (!this.downloadCache.mHasBannerShow) {
            AdEventReporter.reportStaticFreeShow(this.page, Als.Area.PROGESS_BAR, extraParam);
            this.downloadCache.mHasBannerShow = true;
        }
    }

    /**
     * 替换单例中的数据，重新绑定广告数据
     * @param setStatus 是否设置下载状态
     */
    public void rebindAd(AdRelayModel adModel, Als.Page page,  Als.Area area, boolean setStatus) {
        if (adModel == null) {
            hide();
            return;
        }
        // Same key scheme as bindAd, but the entry is rebuilt and replaced in the store on every
        // call.
        DownloadCacheKey key = DownloadCacheKey.create(adModel.adId, adModel.downloadUrl, adModel.pkgName, adModel.adFileId);
        AdDownloadCache downloadCache = DownloadCacheStore.getCache(key);

        this.page = page;
        this.extraParam = adModel.extraParam;
        String pageValue = this.page != null ? this.page.value : "";

        if (downloadTracker == null) {
            downloadTracker = new DownloadController(this, pageValue, extraParam, adModel.floor);
        }

        AdDownload download;
        // Unlike bindAd, a new record gets type "download" and a fixed fake time from AdConfig
        // instead of one computed from the content length.
        if (downloadCache == null) {
            download = new AdDownload();
            AdDownloadExtra extra = download.extra;
            extra.setCloseVirtualProgress(adModel.closeVirtualProgress);
            download.adId = adModel.adId;
            download.adFileId = adModel.adFileId;
            download.downloadUrl = adModel.downloadUrl;
            download.packageName = adModel.pkgName;
            download.downloadApkLabel = adModel.apkLabel;
            download.downloadApkIcon = adModel.apkIcon;
            download.cmatch = adModel.cmatch;
            download.type = "download";
            download.fakeDownloadTime = AdConfig.getInstance().getDownloadButtonOptTime();
            download.fakeDownloadPercent = AdConfig.getInstance().getDownloadFakePercent();

            // An app already installed starts as STATUS_INSTALL_SUCCESS, so the button reads as
            // open rather than download.
            boolean isInstall = ApkInstaller2.isAppInstalled(getContext(), download.packageName);
            download.extra().setStatus(isInstall ? AdDownloadExtra.STATUS.STATUS_INSTALL_SUCCESS : AdDownloadExtra.STATUS.STATUS_NONE);
            if (!TextUtils.isEmpty(download.downloadApkIcon)) {
                ImageLoader.instance.get().clearCache(download.downloadApkIcon);
            }
        } else {
            download = downloadCache.download();
        }
        // Both branches wrap the download, new or existing, with AdDownloadCache.create and put
        // the result back under the same key.
        downloadCache = AdDownloadCache.create(download);
        DownloadCacheStore.putCache(key, downloadCache);
        this.downloadCache = downloadCache;
        this.area = area;
        if (!this.downloadCache.isValid()) {
            hide();
            return;
        }
        setVisibility(VISIBLE);
        DownloadEventReporter reporter = downloadTracker.getDownloadInfo();
        if (reporter != null) {
            reporter.mPage = pageValue;
            reporter.area = Als.Area.DOWNLOAD_BTN;
            reporter.mExtraParam = extraParam;
            reporter.adPosition = adModel.floor;
        } else {
            downloadTracker.setDownloadInfo(new DownloadEventReporter(pageValue, Als.Area.DOWNLOAD_BTN , extraParam, adModel.floor));
        }
        downloadTracker.attachDownload(this.downloadCache.download());

        // setStatus plays the role of !reuseDownload in bindAd: only then is an idle or paused
        // download started.
        if (setStatus) {
            AdDownloadExtra.STATUS status = this.downloadCache.download().extra.getStatus();
            if (status == AdDownloadExtra.STATUS.STATUS_NONE || status == AdDownloadExtra.STATUS.STATUS_PAUSED) {
                resetDownload(downloadCache.download());
            }
        }
        if (!this.downloadCache.mHasBannerShow) {
            AdEventReporter.reportStaticFreeShow(this.page, Als.Area.PROGESS_BAR, extraParam);
            this.downloadCache.mHasBannerShow = true;
        }

        // Unlike bindAd, the animation is refreshed here at once instead of waiting for attach or
        // a controller callback.
        updateAnimation(downloadCache.download());
    }

    public void hide() {
        // With no controller, resetDownload and dispatchStatus return early, so clicks do nothing
        // until the next bind.
        downloadTracker = null;
        setVisibility(GONE);
    }

    /**
     * Shared by automatic starts in the bind methods and by clicks; it refreshes page and area on
     * the controller and registers the download before acting on its status.
     */
    private void resetDownload(AdDownload download) {
        if (downloadTracker == null) {
            return;
        }
        String pageValue = this.page != null ? this.page.value : "";
        downloadTracker.setPage(pageValue);
        downloadTracker.setArea(Als.Area.DOWNLOAD_BTN);
        downloadTracker.registerDownload();
        dispatchStatus(download);
    }

    /**
     * Each status maps to one action, so repeated clicks toggle: a click while downloading pauses,
     * and the next click, now paused, requests the download again. Statuses not listed do nothing.
     */
    private void dispatchStatus(AdDownload d) {
        if (downloadTracker == null) {
            return;
        }
        AdDownloadExtra.STATUS status = d.extra().getStatus();
        switch (status) {
            case STATUS_NONE:
                downloadTracker.requestDownload(d);
                break;
            case STATUS_DOWNLOADING:
                downloadTracker.pauseDownload(d);
                break;
            case STATUS_PAUSED:
                downloadTracker.requestDownload(d);
                break;
            case STATUS_SUCCESS:
                downloadTracker.checkDownload(d);
                break;
            case STATUS_INSTALL_SUCCESS:
                downloadTracker.checkInstalled(d);
                break;
            default:
                break;
        }
    }

    /**
     * Label for each status; any status not listed falls back to the download-now label.
     */
    private String getButtonText(AdDownloadExtra.STATUS status) {
        String text;
        switch (status) {
            case STATUS_NONE:
                text = getContext().getResources().getString(R.string.ad_button_download_now);
                break;
            case STATUS_DOWNLOADING:
                text = getContext().getResources().getString(R.string.ad_button_pause);
                break;
            case STATUS_PAUSED:
                text = getContext().getResources().getString(R.string.ad_button_continue);
                break;
            case STATUS_SUCCESS:
                text = getContext().getResources().getString(R.string.ad_button_install);
                break;
            case STATUS_INSTALL_SUCCESS:
                text = getContext().getResources().getString(R.string.ad_button_open);
                break;
            default:
                text = getContext().getResources().getString(R.string.ad_button_download_now);
                break;
        }
        return text;
    }

    @Override
    public Object getViewTag() {
        return this.getTag();
    }

    @Override
    public void setViewTag(Object tag) {
        this.setTag(tag);
    }

    public void setProgress(int progress) {
        if (progressBar != null) {
            // The progress bar receives the resource text along with the number to display.
            progressBar.setProgress(progress, getResources().getString(R.string.ad_download_progress_text));
        }
    }

    public void setMax(int max) {
        this.mMax = max;
        if (progressBar != null) {
            progressBar.setMax(max);
        }
    }

    @Override
    public void setText(String text) {
        if (progressBar != null) {
            progressBar.setText(text);
        }
    }

    /**
     * Called by the controller on state changes. A null download or extra is ignored; otherwise
     * the animation is updated before the progress or label.
     */
    @Override
    public void bindDownload(AdDownload d) {
        if (d != null && d.extra != null) {
            AdDownloadExtra.STATUS status = d.extra.getStatus();
            updateAnimation(d);
            if (status == AdDownloadExtra.STATUS.STATUS_DOWNLOADING) {
                setProgress(d.extra.getPercent());
            } else if (status == AdDownloadExtra.STATUS.STATUS_PAUSED) {
                setProgress(d.extra.getPercent());
                String text = getButtonText(status);
                // A paused download keeps its progress and also shows the continue label on the
                // bar.
                progressBar.setPausedText(text);
            } else {
                setText(getButtonText(status));
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.lp_download__root_view) {
            // A click before any successful bind finds no cache and is ignored.
            if (this.downloadCache != null) {
                resetDownload(downloadCache.download());
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the controller's fake progress and all animations while the view is off screen.
        if (downloadTracker != null) {
            downloadTracker.stopFakeProgress();
        }
        if (breathingAnimator != null) {
            breathingAnimator.cancel();
        }
        if (lottieView != null) {
            lottieView.cancelAnimation();
        }
        // Cleared so the loading animation can start again after reattach.
        loadingActive = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the animation that matches the current status once the view is shown again.
        if (downloadCache != null && downloadCache.download() != null) {
            updateAnimation(downloadCache.download());
        }
    }

    private void updateAnimation(AdDownload d) {
        if (AdConfig.getInstance().isLandingDownloadBtnHaveAnim()) {
            //0-清除 1-缩放 2-呼吸灯 3-遮罩
            int type = AdConfig.getInstance().getLandingDownloadBtnAnimType();
            switch (type) {
                // Any value other than 1, 2 or 3 falls to this branch and clears both animations.
                case 0:
                default:
                    if (breathingAnimator != null) {
                        breathingAnimator.cancel();
                    }
                    if (lottieView != null) {
                        lottieView.setVisibility(GONE);
                        lottieView.cancelAnimation();
                    }
                    break;

                case 1:
                    showSuccessState(d);
                    break;

                case 2:
                    playBreathingLight(d);
                    break;

                case 3:
                    playWipeAnimation(d);
                    break;
            }
        } else {
            // With animation switched off in AdConfig, both animations are cleared just as for
            // type 0.
            if (breathingAnimator != null) {
                breathingAnimator.cancel();
            }
            if (lottieView != null) {
                lottieView.setVisibility(GONE);
                lottieView.cancelAnimation();
            }
        }
    }

    /************************呼吸灯、进度条遮罩******************************/
    /**
     * 未下载、下载完成、已安装时按钮循环缩放
     * @param d
     */
    private void showSuccessState(AdDownload d) {
        // Idle, downloaded and installed states loop the scale animation with Lottie hidden.
        // Downloading shows the loading animation. Other states, such as paused, leave the button
        // still.
        AdDownloadExtra.STATUS status = d.extra().getStatus();
        if (status == AdDownloadExtra.STATUS.STATUS_NONE ||
                status == AdDownloadExtra.STATUS.STATUS_SUCCESS ||
                status == AdDownloadExtra.STATUS.STATUS_INSTALL_SUCCESS) {
            breathingAnimator.start();
            lottieView.setVisibility(GONE);
            lottieView.cancelAnimation();
            loadingActive = false;
        } else if (status == AdDownloadExtra.STATUS.STATUS_DOWNLOADING) {
            showLoadingAnimation();
        } else {
            breathingAnimator.cancel();
            lottieView.setVisibility(GONE);
            lottieView.cancelAnimation();
            loadingActive = false;
        }
    }

    /**
     * 呼吸灯动效
     * @param d
     */
    private void playBreathingLight(AdDownload d) {
        // Idle, downloaded and installed states loop the breathing-light Lottie asset; downloading
        // and other states follow the same rules as showSuccessState.
        AdDownloadExtra.STATUS status = d.extra().getStatus();
        if (status == AdDownloadExtra.STATUS.STATUS_NONE ||
                status == AdDownloadExtra.STATUS.STATUS_SUCCESS ||
                status == AdDownloadExtra.STATUS.STATUS_INSTALL_SUCCESS) {
            lottieView.setVisibility(VISIBLE);
            // The current Lottie animation is cancelled before the asset is swapped, so a loading
            // animation never keeps playing under the new one.
            lottieView.cancelAnimation();
            lottieView.setAnimation("ad_lp_download_breathing_light.json");
            lottieView.loop(true);
            lottieView.playAnimation();
            loadingActive = false;
        } else if (status == AdDownloadExtra.STATUS.STATUS_DOWNLOADING) {
            showLoadingAnimation();
        } else {
            breathingAnimator.cancel();
            lottieView.setVisibility(GONE);
            lottieView.cancelAnimation();
            loadingActive = false;
        }
    }

    /**
     * 遮罩动效
     * @param d
     */
    private void playWipeAnimation(AdDownload d) {
        // Same state rules as playBreathingLight, but the idle states loop the wipe Lottie asset.
        AdDownloadExtra.STATUS status = d.extra().getStatus();
        if (status == AdDownloadExtra.STATUS.STATUS_NONE ||
                status == AdDownloadExtra.STATUS.STATUS_SUCCESS ||
                status == AdDownloadExtra.STATUS.STATUS_INSTALL_SUCCESS) {
            lottieView.setVisibility(VISIBLE);
            lottieView.cancelAnimation();
            lottieView.setAnimation("ad_lp_download_wipe.json");
            lottieView.loop(true);
            lottieView.playAnimation();
            loadingActive = false;
        } else if (status == AdDownloadExtra.STATUS.STATUS_DOWNLOADING) {
            showLoadingAnimation();
        } else {
            breathingAnimator.cancel();
            lottieView.setVisibility(GONE);
            lottieView.cancelAnimation();
            loadingActive = false;
        }
    }

    /**
     * The guard keeps repeated DOWNLOADING updates from restarting the loading animation.
     * loadingActive is set back to false in the idle and stop branches of the three animation
     * methods and on detach.
     */
    private void showLoadingAnimation() {
        if (loadingActive) {
            return;
        }
        // Both animations stop first so that only the loading asset plays while the download runs.
        breathingAnimator.cancel();
        lottieView.cancelAnimation();
        lottieView.setVisibility(VISIBLE);
        lottieView.setAnimation("ad_lp_download_loading.json");
        lottieView.loop(true);
        lottieView.playAnimation();
        loadingActive = true;
    }

    @Override
    public LandingPageDownloadView getRealView() {
        return this;
    }
}
