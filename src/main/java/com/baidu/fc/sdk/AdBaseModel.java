/*
 * Parses one ad from an API result into the fields that every ad template shares, and answers how
 * the ad converts: download, check, market, deeplink or a transition. The constructor reads the
 * result's "content" object in a fixed order: common info, tail frame, operator, Normandy model,
 * top view, download, monitor URLs and experiment. It then passes the content to the subclass's
 * parseContent and to checkDataValid, and stores any ParseError in error instead of throwing it.
 * After parsing, it registers the download in DownloadCacheStore and applies AdUrlHelper to the
 * model. Show, click and position state are plain mutable fields left for later updates.
 */
package com.baidu.fc.sdk;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.fc.devkit.ApkInstaller2;
import com.baidu.fc.sdk.business.ParseError;
import com.baidu.fc.sdk.download.AdDownloadCache;
import com.baidu.fc.sdk.download.DownloadCacheKey;
import com.baidu.fc.sdk.download.DownloadCacheStore;
import com.baidu.fc.sdk.topview.TopViewModel;
import com.baidu.fc.sdk.util.AdUrlHelper;
import com.baidu.fc.sdk.view.MoreTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AdBaseModel {

    public final boolean DEBUG;
    public final AdEnvironment appContext;
    public final int type;
    public final String mId;
    public final MoreTools mMoreTools;
    public final AdCommonInfo mCommon;
    public final AppInfo mAdVideoAttachTailFrame;
    public final AdDownloadModel mOperator;
    public AdNormandyModel mAdNormandyModel;
    public final AdDownload mAdDownload;
    public final TopViewModel mTopViewModel;
    public final boolean hasOperator;
    public final ParseError error;
    public final List<MonitorUrl> mMonitorUrls;
    public final ExposureTracker mTrueView;
    public final AdExperiment mExperiment;

    public int floor;
    public String mPage;


    // 二跳数据
    public int isFollowUp;

    /**
     * A null result, or one without "content", leaves JSONContent null. Every later read then
     * falls back to null, "" or 0, so construction carries on, and checkDataValid decides whether
     * the ad is usable.
     */
    public AdBaseModel(int type, JSONObject result, String rawJson, String extraParam) {
        DEBUG = false;
        appContext = AdEnvironment.instance.get();
        floor = -1;
        mMonitorUrls = new ArrayList<MonitorUrl>();
        isContinueAutoPlay = true;
        isFollowUp = 0;
        this.type = type;

        // API返回数据content字段
        final JSONObject JSONContent;
        if (result == null) {
            JSONContent = null;
        } else {
            JSONContent = result.optJSONObject("content");
        }

        mId = JSONContent != null? JSONContent.optString("id") : "";

        // 解析更多工具栏信息
        JSONObject moreTools = JSONContent == null ? null : JSONContent.optJSONObject("ad_more_tools");
        mMoreTools = moreTools == null ? null : MoreTools.fromJson(moreTools);

        final JSONObject adCommon = JSONContent == null ? null : JSONContent.optJSONObject("ad_common");
        // AdCommonInfo is created before anything else that reads mCommon, because
        // createAdDownload and checkDataValid both depend on it.
        mCommon = AdCommonInfo.create(rawJson, result, adCommon, extraParam);

        mCommon.prepareImages();

        // 解析视频结尾帧数据
        JSONObject adVideoTailFrame = JSONContent == null ? null : JSONContent.
                optJSONObject("tail_frame");
        mAdVideoAttachTailFrame = adVideoTailFrame == null ? null : AppInfo.parse(adVideoTailFrame);

        // 解析下载信息
        JSONObject operator = JSONContent == null ? null : JSONContent.optJSONObject("operate");
        mOperator = operator == null ? null : AdDownloadModel.fromJson(operator);

        // hasOperator is fixed here and guards every later read of mOperator's fields, so
        // mOperator is non-null wherever hasOperator is true.
        hasOperator = mOperator != null;

        // 解析分流模型信息
        JSONObject normandyMtt = JSONContent == null ? null : JSONContent.optJSONObject("floatConvert");
        // Unlike the other sections, fromJson is called even when "floatConvert" is missing, so
        // whatever it returns for null becomes mAdNormandyModel.
        mAdNormandyModel = AdNormandyModel.fromJson(normandyMtt);

        JSONObject jTopViewModel = JSONContent == null ? null : JSONContent.optJSONObject("topview");
        mTopViewModel = jTopViewModel == null ? null : TopViewModel.fromJson(jTopViewModel);

        JSONObject jDownload = JSONContent == null ? null : JSONContent.optJSONObject("ad_download");

        //解析二跳数据
        isFollowUp = JSONContent == null ? 0 : JSONContent.optInt("is_follow_up", 0);

        AdDownload adDownload = null;

        // Download sources, in priority order: for an operator of type "download", a present
        // "ad_download" block wins. Otherwise the download is built from the operator and replaced
        // by a cached copy if DownloadCacheStore holds one for its key. Example: operator type
        // "download" with no ad_download gives createAdDownload(mOperator), then the cache lookup.
        if (hasOperator && "download".equals(mOperator.type)) {
            if (jDownload != null) { // 有了ad_download优先用ad_download
                adDownload = AdDownload.create(JSONContent, isFollowUp);
            } else {
                adDownload = createAdDownload(mOperator);
                final AdDownloadCache cache = DownloadCacheStore.getCache(DownloadCacheKey.fromAdDownload(adDownload));
                if (cache != null) {
                    adDownload = cache.download();
                }
            }
        } else {
            // Without a download operator, an "ad_download" block still yields a download. The
            // cache lookup may swap in the stored copy, and the freshly parsed one is then written
            // to the store.
            if (jDownload != null) {//ad_operator里面没有下载信息，看看ad_download中是否有
                final AdDownload createdDownload = AdDownload.create(JSONContent, isFollowUp);
                adDownload = createdDownload;
                final AdDownloadCache cache = DownloadCacheStore.getCache(DownloadCacheKey.fromAdDownload(createdDownload));
                if (cache != null) {
                    adDownload = cache.download();
                }
                DownloadCacheStore.cacheDownload(createdDownload);
            } else {//ad_operator和ad_download都没有下载信息
                adDownload = null;
            }

            if (mOperator != null && !TextUtils.isEmpty(mOperator.icon)) {
                ImageLoader.instance.get().clearCache(mOperator.icon);
            }
        }

        mAdDownload = adDownload;
        if (mAdDownload != null) {
            // originalDownloadType records whether the operator itself asked for a download, so it
            // is false when the download came only from "ad_download".
            mAdDownload.originalDownloadType = mOperator != null && TextUtils.equals(mOperator.type, "download");
        }

        final JSONArray monitorUrlArray = JSONContent == null ? null : JSONContent.optJSONArray("ad_monitor_url");
        final int lenMonitor = monitorUrlArray == null ? 0 : monitorUrlArray.length();

        // Entries that are not objects, or whose four URLs are all empty, are skipped. For
        // example, {"show_url":"a"} is kept, with the other three URLs as empty strings.
        for (int i = 0; i < lenMonitor; i++) {
            final JSONObject obj = monitorUrlArray.optJSONObject(i);
            if (obj == null) {
                continue;
            }

            final String showUrl = obj.optString("show_url");
            final String clickUrl = obj.optString("click_url");
            final String weekPlayUrl = obj.optString("play_monitor_url");
            final String deferUrl = obj.optString("defer_url");

            if (TextUtils.isEmpty(showUrl) && TextUtils.isEmpty(clickUrl) && TextUtils.isEmpty(weekPlayUrl)
                    && TextUtils.isEmpty(deferUrl)) {
                continue;
            }

            AdCollectionUtils.addItem(mMonitorUrls, new MonitorUrl(showUrl, clickUrl, weekPlayUrl, deferUrl));
        }

        mExperiment = AdExperiment.create(JSONContent == null ? null : JSONContent.optJSONObject("exp"));

        if (mAdDownload != null) {
            // The experiment is attached after both objects exist, so a download taken from the
            // cache also gets this model's experiment.
            mAdDownload.adExperiment = mExperiment;
        }

        ParseError pe = null;
        // Only ParseError is caught: a failed parse or check is recorded in error and construction
        // continues, so callers must test error. parseContent runs inside the base constructor,
        // before the subclass's own field initialisers, so it must not rely on them.
        try {
            parseContent(JSONContent);
            checkDataValid();
        } catch (ParseError e) {
            pe = e;
        }

        error = pe;

        // Cache registration runs after the validity check, so it happens even when error is set.
        if (mAdDownload != null) {
            DownloadCacheStore.cacheOperatorDownload(this);
        }

        // URL rewriting comes last, so it sees mCommon and the operator as they stand after
        // parseContent.
        AdUrlHelper.applyExtraParams(this);
        AdUrlHelper.applyChargeUrls(this);

        mTrueView = new ExposureTracker();
    }

    /**
     * 判断数据是否可用
     */
    public void checkDataValid() throws ParseError {
        // Stub and empty ads skip validation. Otherwise the checks run in order and the first
        // failure is thrown with its code: 2 for no title, 20 for no brand name, 9 and 10 for a
        // download's package and URL, 16 for no usable jump URL, and 11 for an operator type other
        // than download, check or market.
        if (isStub() || isEmptyAd()) {
            return;
        }
        if (TextUtils.isEmpty(mCommon.title)) {
            throw ParseError.contentError(2, mTplName);
        }

        if (TextUtils.isEmpty(mCommon.brandName)) {
            throw ParseError.contentError(20, mTplName);
        }

        if (isOperatorDownload()) {
            if (TextUtils.isEmpty(mAdDownload.packageName)) {
                throw ParseError.contentError(9, mTplName);
            }
            if (TextUtils.isEmpty(mAdDownload.downloadUrl)) {
                throw ParseError.contentError(10, mTplName);
            }
        }

        if (hasOperator) {
            // With an operator, either its URL or jumpUrl is enough; for example, type "check"
            // with url "" and jumpUrl "x" passes.
            if (TextUtils.isEmpty(mOperator.url) && TextUtils.isEmpty(mCommon.jumpUrl)) {
                throw ParseError.contentError(16, mTplName);
            }
            final String type = mOperator.type;
            if (!"download".equals(type) && !"check".equals(type) && !"market".equals(type)) {
                throw ParseError.contentError(11, mTplName);
            }
        } else if (TextUtils.isEmpty(mCommon.jumpUrl)) {
            throw ParseError.contentError(16, mTplName);
        }
    }

    /**
     * Builds a download from the operator alone and fills gaps from common info. An empty apk
     * label falls back to brandName and an empty apk icon to brandUrl; a missing adInfo gives
     * cmatch "", and a null pid gives feedPid "". The initial status is install success if the
     * package is already installed, otherwise none.
     */
    private AdDownload createAdDownload(AdDownloadModel downloadModel) {
        final AdDownload download = new AdDownload();
        download.extra.setCloseVirtualProgress(mCommon.closeVirtualProgress);
        download.adId = mId;
        download.adFileId = downloadModel.key;
        download.type = downloadModel.type;
        download.packageName = downloadModel.pkgName;
        download.downloadUrl = downloadModel.url;

        String brandName = mCommon.brandName;

        download.downloadApkLabel = TextUtils.isEmpty(downloadModel.apkLabel) ? brandName : downloadModel.apkLabel;

        String brandUrl = mCommon.brandUrl;

        download.downloadApkIcon = TextUtils.isEmpty(downloadModel.apkIcon) ? brandUrl : downloadModel.apkIcon;

        final AdCommonInfo.AdMatchInfo adMatchInfo = mCommon.adInfo;
        download.cmatch = adMatchInfo == null ? "" : adMatchInfo.cmatch;

        download.feedPid = mCommon.pid != null ? mCommon.pid : "";

        if (!TextUtils.isEmpty(download.downloadApkIcon)) {
            ImageLoader.instance.get().clearCache(download.downloadApkIcon);
        }

        // Fake progress timing comes from the global AdConfig, not from the ad JSON.
        download.fakeDownloadTime = AdConfig.getInstance().getDownloadButtonOptTime();
        download.fakeDownloadPercent = AdConfig.getInstance().getDownloadFakePercent();

        String deferredJumpUrl = mCommon.deferredJumpUrl;
        download.deferredJumpUrl = deferredJumpUrl;

        download.extra().setStatus(ApkInstaller2.isAppInstalled(appContext.getContext(), downloadModel.pkgName) ?
              AdDownloadExtra.STATUS.STATUS_INSTALL_SUCCESS : AdDownloadExtra.STATUS.STATUS_NONE);

        return download;
    }

    public abstract void parseContent(JSONObject content) throws ParseError;

    /**
     * hasShown is set before reporting, so only the first call sends a show report and later calls
     * do nothing.
     */
    public void notifyShow(final String page) {
        if (hasShown) {// 避免多次发送曝光
            return;
        }
        hasShown = true;
        final AdEventReporter reporter = new AdEventReporter(this);
        reporter.reportShow(page);
    }

    /**
     * Reports a show on every call, with no hasShown guard.
     */
    public void notifyAttachShow(final String page) {
        final AdEventReporter reporter = new AdEventReporter(this);
        reporter.reportShow(page);
    }

    public int getType() {
        return type;
    }

    public abstract AdBaseModel getRawModel();

    /**
     * Subclasses override isStub and isEmptyAd to skip checkDataValid; here both return false.
     */
    public boolean isStub() {
        return false;
    }

    public boolean isEmptyAd() {
        return false;
    }

    public String collectJson() {
        return mCommon.rawJson.toString();
    }

    public AdDownload getAdDownload() {
        return mAdDownload;
    }

    public boolean hasShown;// 当前广告是否已经曝光过
    public boolean clicked; //当前广告是否点击

    // 是否有有效的APP下载信息 依据operator和ad_download 判断
    public boolean isOperatorDownload() {
        // Needs all three: an operator, type "download" and a parsed download. A download that
        // came only from "ad_download" does not count.
        return hasOperator && "download".equals(mOperator.type) && mAdDownload != null;
    }

    // 广告uri的host是否为deeplink
    public boolean isDeepLinkUri(boolean openLandingUrl) {
        final Uri uri = openLandingUrl ? Uri.parse(TextUtils.isEmpty(mCommon.lpRealUrl)
                ? mCommon.jumpUrl : mCommon.lpRealUrl)
                : Uri.parse(TextUtils.isEmpty(mCommon.jumpUrl) ? mOperator.url : mCommon.jumpUrl);
        final String scheme = uri.getHost();
        return "deeplink".equals(scheme);
    }

    public boolean isOperatorCheck() {
        // An ad with no operator counts as a check ad, so this is true whenever hasOperator is
        // false.
        return !hasOperator || "check".equals(mOperator.type);
    }

    public boolean isMarketDownload() {
        return hasOperator && TextUtils.equals("market", mOperator.type);
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(final int floor) {
        this.floor = floor;
    }

    public int mItemPosition;

    public final AdCommonInfo common() {
        return mCommon;
    }

    public final AdDownload download() {
        return mAdDownload;
    }

    public final boolean hasOperator() {
        return hasOperator;
    }

    public final AdDownloadModel operator() {
        return mOperator;
    }

    public final List<MonitorUrl> monitorUrls() {
        return mMonitorUrls;
    }

    public final AdExperiment experimentInfo() {
        return mExperiment;
    }

    public final String getImage(int index) {
        // Returns "" when index is past the end, for example index 2 with two images.
        return mCommon.imageList.size() > index ? mCommon.imageList.get(index).url : "";
    }

    public String getDaPage() {
        return mPage;
    }

    public void setDaPage(String page) {
        this.mPage = page;
    }

    // 泛视频是否命中转场上的广告
    public boolean hitTransition() {
        // hitTransition needs Normandy float off and hitNormandyTransition needs it on, so at any
        // one moment at most one of them is true for a model. Both also need an AdFeedVideoModel
        // shown in fullscreen.
        return mOperator != null && mOperator.transitions != null
                && (isOperatorDownload() || isOperatorCheck() || isMarketDownload())
                && this instanceof AdFeedVideoModel
                && PlayerState.instance.get().isFullscreen() && !AdConfig.getInstance().isNormandyFloatOn();
    }

    // 泛视频是否命中Normandy转场广告
    public boolean hitNormandyTransition() {
        // mType must lie in 1..3, so an mType of 0 or 4 never hits.
        return mAdNormandyModel != null && mAdNormandyModel.transitions != null
               && mAdNormandyModel.mType >= 1 && mAdNormandyModel.mType <= 3
               && (isOperatorDownload() || isOperatorCheck() || isMarketDownload())
               && this instanceof AdFeedVideoModel
               && PlayerState.instance.get().isFullscreen() && AdConfig.getInstance().isNormandyFloatOn();
    }

    /**
     * While mTplName is null, all three template checks return false.
     */
    public boolean isBigImage() {
        return TextUtils.equals(mTplName, "ad_big_image");
    }

    public boolean isHorizontalVideo() {
        return TextUtils.equals(mTplName, "ad_video");
    }

    public boolean isVerticalVideo() {
        return TextUtils.equals(mTplName, "ad_vertical_video");
    }

    public boolean isContinueAutoPlay;//是否允许自动续播

    public String mTplName;

    public int imTimeSign;

    public boolean isRead;

    public boolean recommend;

    public int saleType;

   public int itemPosition;

    public List<String> vids;

    /**
     * Without a TopViewModel, isTopView and isTopViewShown return false and setTopViewShown does
     * nothing.
     */
    public boolean isTopView() {
        return mTopViewModel != null && mTopViewModel.isTopView;
    }

    public boolean isTopViewShown() {
        return mTopViewModel != null && mTopViewModel.topViewShown;
    }

    public void setTopViewShown(boolean shown) {
        if (mTopViewModel != null) {
            mTopViewModel.topViewShown = shown;
        }
    }
}
