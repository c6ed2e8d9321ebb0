/*
 * Displays and drives the download of an advertised APK as a horizontal banner, with a progress
 * bar and a left or right state bar. A bind method finds or creates the AdDownloadCache for the ad
 * in DownloadCacheStore, keyed by ad id, URL, package and file id. It then creates a
 * DownloadController that is given this view and attaches the download to it. bindDownload
 * repaints the bars from the download's status. Clicks on a state bar feed refreshDownload, which
 * registers the download and picks the next action from the current status. reset drops the
 * controller and hides the banner.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.fc.devkit.ApkInstaller2;
import com.baidu.fc.devkit.DensityUtils;
import com.baidu.fc.res.R;
import com.baidu.fc.sdk.business.AdRelayModel;
import com.baidu.fc.sdk.download.AdDownloadCache;
import com.baidu.fc.sdk.download.DownloadCacheKey;
import com.baidu.fc.sdk.download.DownloadCacheStore;
import com.baidu.fc.sdk.download.DownloadEventReporter;

/**
 * 独立的Banner下载View.
 */
public class ApkDownloadBannerView extends LinearLayout implements View.OnClickListener, AdViewWrapper<ApkDownloadBannerView> {

    /**
     * Inflated with attachToRoot true, so this refers to the banner itself, not to a child.
     */
    public View mRootView;
    /**
     * Upper bound of the progress bar, 100 until setMax changes it; finished states fill the bar
     * to this value.
     */
    public int mMax = 100;
    public BannerDownloadProgressBar progressBar;
    public BannerDownloadStateBar leftStateBar;
    public BannerDownloadStateBar rightStateBar;
    public Als.Page page;
    /**
     * Created on the first bind that gets that far and kept until reset; refreshDownload and
     * updateStatusView do nothing while it is null.
     */
    public DownloadController presenter;
    /**
     * Chooses which state bar bindDownload updates: 0 for left, 1 for right (the default),
     * anything else for left.
     */
    public int statePosition = 1;

    // 点击统计信息
    public String extraParam;
    /**
     * Set by the bind methods; onClick reads it directly, so a state-bar click needs an earlier
     * bind that reached that assignment.
     */
    public AdDownloadCache downloadCache;
    /**
     * Stored from the bind call; the click reporter set up in the bind methods always gets
     * Als.Area.DOWNLOAD_BTN instead.
     */
    public Als.Area area;


    public ApkDownloadBannerView(Context context) {
        this(context, null);
    }

    public ApkDownloadBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so each path runs initView once.
     */
    public ApkDownloadBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.ad_apk_download_banner_view, this, true);
        setBackgroundResource(R.color.common_color_white);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // 22dp of horizontal padding is converted to pixels for the current screen density.
        int padding = DensityUtils.dip2px(getContext(), 22);
        setPadding(padding, 0, padding, 0);

        progressBar = mRootView.findViewById(R.id.apk_download_progress);
        leftStateBar = mRootView.findViewById(R.id.apk_download_state_left);
        rightStateBar = mRootView.findViewById(R.id.apk_download_state_right);

        progressBar.setTextColor(getResources().getColor(R.color.banner_ad_download_button_progress_text_color));

        // The three children share this as their listener, and onClick tells them apart by id.
        progressBar.setOnClickListener(this);
        leftStateBar.setOnClickListener(this);
        rightStateBar.setOnClickListener(this);
    }

    /**
     * bindModel.
     *
     * @param model             AdRelayModel
     * @param page              Page
     * @param area              Area
     * @param isNetworkReported 为true时仅在已有下载记录时展示，且不自动刷新下载
     */
    public void bindModel(AdRelayModel model, Als.Page page, Als.Area area, boolean isNetworkReported) {
        if (null == model) {
            reset();
            return;
        }
        DownloadCacheKey key = DownloadCacheKey.create(model.adId, model.downloadUrl, model.pkgName, model.adFileId);
        AdDownloadCache cache = DownloadCacheStore.getCache(key);
        // In network-reported mode the banner shows only for a download already recorded in the
        // store; no cache, no download or STATUS_NONE hides it.
        if (isNetworkReported && (cache == null || cache.download() == null || cache.download().extra().getStatus() == AdDownloadExtra.STATUS.STATUS_NONE)) {
            reset();
            return;
        }

        //刷新page
        this.page = page;
        extraParam = model.extraParam;

        // 初始化
        String pageName = "";
        if (this.page != null) {
            pageName = this.page.value;
        }
        // Page, extra parameter and floor reach the controller only when it is created; later
        // binds update them through the event reporter below and through refreshDownload.
        if (presenter == null) {
            presenter = new DownloadController(this, pageName, extraParam, model.floor);
        }
        // 初始化
        if (cache == null) {
            // First sighting of this key: a new download record is filled from the model and its
            // icon's cached image is cleared before it is stored.
            AdDownload download = new AdDownload();
            download.extra.setCloseVirtualProgress(model.closeVirtualProgress);
            download.adId = model.adId;
            download.adFileId = model.adFileId;
            download.downloadUrl = model.downloadUrl;
            download.packageName = model.pkgName;
            download.downloadApkLabel = model.apkLabel;
            download.downloadApkIcon = model.apkIcon;
            download.cmatch = model.cmatch;

            if (!TextUtils.isEmpty(download.downloadApkIcon)) {
                ImageLoader.instance.get().clearCache(download.downloadApkIcon);
            }

            download.fakeDownloadPercent = AdConfig.getInstance().getDownloadFakePercent();

            // 计算模拟总时间
            presenter.computeFakeTime(download, model.contentLength);

            cache = AdDownloadCache.create(download);

            // putIfAbsent keeps any entry already in the store, but downloadCache still takes this
            // local object.
            DownloadCacheStore.putIfAbsent(key, cache);
        } else {
            // 计算模拟总时间
            presenter.computeFakeTime(cache.download(), model.contentLength);
        }
        downloadCache = cache;

        this.area = area;

        // An invalid cache hides the banner after the fields above are already updated.
        if (!cache.isValid()) {
            reset();
            return;
        }

        setVisibility(View.VISIBLE);

        // 点击统计
        DownloadEventReporter downloadInfo = presenter.getDownloadInfo();
        if (downloadInfo != null) {
            downloadInfo.mPage = pageName;
            downloadInfo.area = Als.Area.DOWNLOAD_BTN;
            downloadInfo.mExtraParam = extraParam;
            downloadInfo.adPosition = model.floor;
        } else {
            DownloadEventReporter newDownloadInfo = new DownloadEventReporter(pageName, Als.Area.DOWNLOAD_BTN, extraParam, model.floor);
            presenter.setDownloadInfo(newDownloadInfo);
        }

        presenter.attachDownload(downloadCache.download());
        // Network-reported binds stop here, so they never start a download and never send the
        // banner show event.
        if (isNetworkReported) {
            return;
        }
        final AdDownloadExtra.STATUS status = downloadCache.download().extra.getStatus();

        // Binding a download that has not started or is paused starts or resumes it at once,
        // through updateStatusView.
        if (status == AdDownloadExtra.STATUS.STATUS_NONE || status == AdDownloadExtra.STATUS.STATUS_PAUSED) {
            refreshDownload(downloadCache.download());
        }

        // mHasBannerShow lives on the cache, so the show event goes out once per cache object, not
        // once per bind.
        if (!downloadCache.mHasBannerShow) {
            AdEventReporter.reportStaticFreeShow(this.page, Als.Area.PROGESS_BAR, extraParam);
            downloadCache.mHasBannerShow = true;
        }

    }

    /***
     * 强制更新下载状态
     */
    public void bindModelForce(AdRelayModel model, Als.Page page, Als.Area area, boolean isListSend) {
        // Unlike bindModel, this has no network-reported filter, and a new record gets its status
        // from whether the package is already installed.
        if (null == model) {
            reset();
            return;
        }
        DownloadCacheKey key = DownloadCacheKey.create(model.adId, model.downloadUrl, model.pkgName, model.adFileId);
        AdDownloadCache cache = DownloadCacheStore.getCache(key);

        //刷新page
        this.page = page;
        extraParam = model.extraParam;
        // 初始化
        String pageName = "";
        if (this.page != null) {
            pageName = this.page.value;
        }

        if (presenter == null) {
            presenter = new DownloadController(this, pageName, model.extraParam, model.floor);
        }

        AdDownload download;
        if (cache == null) {
            download = new AdDownload();
            download.extra.setCloseVirtualProgress(model.closeVirtualProgress);
            download.adId = model.adId;
            download.adFileId = model.adFileId;
            download.downloadUrl = model.downloadUrl;
            download.packageName = model.pkgName;
            download.downloadApkLabel = model.apkLabel;
            download.downloadApkIcon = model.apkIcon;
            download.cmatch = model.cmatch;
            download.type = "download";

            // The simulated duration comes straight from configuration here instead of from
            // computeFakeTime and the content length.
            download.fakeDownloadTime = AdConfig.getInstance().getDownloadButtonOptTime();
            download.fakeDownloadPercent = AdConfig.getInstance().getDownloadFakePercent();

            if (ApkInstaller2.isAppInstalled(getContext(), download.packageName)) {
                download.extra().setStatus(AdDownloadExtra.STATUS.STATUS_INSTALL_SUCCESS);
            } else {
                download.extra().setStatus(AdDownloadExtra.STATUS.STATUS_NONE);
            }

            if (!TextUtils.isEmpty(download.downloadApkIcon)) {
                ImageLoader.instance.get().clearCache(download.downloadApkIcon);
            }

        } else {
            download = cache.download();
        }

        // A new cache wrapper is always built around the download, even when the store already had
        // one; the store keeps its existing entry.
        cache = AdDownloadCache.create(download);
        DownloadCacheStore.putIfAbsent(key, cache);
        downloadCache = cache;
        this.area = area;

        if (!cache.isValid()) {
            reset();
            return;
        }

        setVisibility(View.VISIBLE);

        // 点击统计
        DownloadEventReporter downloadInfo = presenter.getDownloadInfo();
        if (downloadInfo != null) {
            downloadInfo.mPage = pageName;
            downloadInfo.area = Als.Area.DOWNLOAD_BTN;
            downloadInfo.mExtraParam = extraParam;
            downloadInfo.adPosition = model.floor;
        } else {
            DownloadEventReporter newDownloadInfo = new DownloadEventReporter(pageName, Als.Area.DOWNLOAD_BTN, model.extraParam, model.floor);
            presenter.setDownloadInfo(newDownloadInfo);
        }

        presenter.attachDownload(downloadCache.download());

        // The download is started or resumed only when isListSend is true; otherwise the banner
        // just shows the current state.
        if (isListSend) {
            AdDownloadExtra.STATUS status = downloadCache.download().extra.getStatus();
            if (status == AdDownloadExtra.STATUS.STATUS_NONE || status == AdDownloadExtra.STATUS.STATUS_PAUSED) {
                refreshDownload(downloadCache.download());
            }
        }

        if (!downloadCache.mHasBannerShow) {
            AdEventReporter.reportStaticFreeShow(this.page, Als.Area.PROGESS_BAR, extraParam);
            downloadCache.mHasBannerShow = true;
        }

    }

    /**
     * Dropping the controller makes later state-bar clicks do nothing until the next bind.
     */
    public void reset() {
        presenter = null;
        setVisibility(View.GONE);
    }

    /**
     * Page and area are pushed to the controller and the download is registered before
     * updateStatusView acts on it.
     */
    private void refreshDownload(final AdDownload download) {
        if (null == presenter) {
            return;
        }
        String pageName = "";
        if (this.page != null) {
            pageName = this.page.value;
        }
        presenter.setPage(pageName);
        presenter.setArea(Als.Area.DOWNLOAD_BTN);
        presenter.registerDownload();
        updateStatusView(download);
    }

    private void updateStatusView(final AdDownload download) {
        if (presenter == null) {
            return;
        }
        AdDownloadExtra.STATUS status = download.extra().getStatus();
        // Each click moves the download one step: none or paused → request, downloading → pause,
        // finished → check the file, installed → check the install; any other status does nothing.
        switch (status) {
            case STATUS_NONE:
                presenter.requestDownload(download);
                break;

            case STATUS_DOWNLOADING:
                presenter.pauseDownload(download);
                break;

            case STATUS_PAUSED:
                presenter.requestDownload(download);
                break;

            case STATUS_SUCCESS:
                presenter.checkDownload(download);
                break;
            case STATUS_INSTALL_SUCCESS:
                presenter.checkInstalled(download);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Only the state bars change the download; a click on the progress bar is only reported.
        if (view.getId() == R.id.apk_download_state_left || view.getId() == R.id.apk_download_state_right) {
            refreshDownload(downloadCache.download());
        } else if (view.getId() == R.id.apk_download_progress) {
            // 上报进度条点击统计
            AdEventReporter.reportStaticFreeClick(page, Als.Area.PROGESS_BTN, extraParam);
        }
    }

    public void setDownloadStateBarPosition(int position) {
        statePosition = position;
        if (statePosition == 0) {
            leftStateBar.setVisibility(View.VISIBLE);
            rightStateBar.setVisibility(View.GONE);
        } else if (statePosition == 1) {
            leftStateBar.setVisibility(View.GONE);
            rightStateBar.setVisibility(View.VISIBLE);
        } else {
            leftStateBar.setVisibility(View.VISIBLE);
            rightStateBar.setVisibility(View.GONE);
        }
    }

    @Override
    public Object getViewTag() {
        return getTag();
    }

    @Override
    public void setViewTag(Object tag) {
        setTag(tag);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setMax(int max) {
        mMax = max;
        progressBar.setMaxProgress(mMax);
    }

    @Override
    public void setText(String text) {
        // 无需实现
    }

    @Override
    public void bindDownload(AdDownload download) {
        // Downloading and paused states show the download's percent; finished and installed states
        // fill to mMax; every other state empties the bar and clears its text.
        AdDownloadExtra.STATUS status = download.extra().getStatus();
        switch (status) {
            case STATUS_NONE:
                setProgress(0);
                progressBar.setText("");
                break;
            case STATUS_DOWNLOADING:
                setProgress(download.extra().getPercent());
                break;
            case STATUS_PAUSED:
                setProgress(download.extra().getPercent());
                break;
            case STATUS_SUCCESS:
                setProgress(mMax);
                progressBar.setText("");
                break;
            case STATUS_INSTALL_SUCCESS:
                setProgress(mMax);
                progressBar.setText("");
                break;
            default:
                setProgress(0);
                progressBar.setText("");
                break;
        }

        // Only the bar chosen by statePosition gets the new state; for a paused download with
        // statePosition 1, rightStateBar.setState(2) is called.
        switch (statePosition) {
            case 0:
                leftStateBar.setState(statusToIndex(status));
                break;
            case 1:
                rightStateBar.setState(statusToIndex(status));
                break;
            default:
                leftStateBar.setState(statusToIndex(status));
                break;
        }
    }

    /**
     * onDetachedFromWindow.
     */
    @Override
    public void onDetachedFromWindow() {
        // Stops the controller's simulated progress once the banner leaves the window.
        super.onDetachedFromWindow();
        if (presenter != null) {
            presenter.stopFakeProgress();
        }
    }


    /**
     * Maps status to the state bar's index from 0 to 4; any status not listed maps to 0, the same
     * as STATUS_NONE.
     */
    private int statusToIndex(AdDownloadExtra.STATUS status) {
        switch (status) {
            case STATUS_NONE:
                return 0;
            case STATUS_DOWNLOADING:
                return 1;
            case STATUS_PAUSED:
                return 2;
            case STATUS_SUCCESS:
                return 3;
            case STATUS_INSTALL_SUCCESS:
                return 4;
            default:
                return 0;
        }
    }

    @Override
    public ApkDownloadBannerView getRealView() {
        return this;
    }
}
