/*
 * Turns user actions on one ad into analytics log events and tracking pings, and routes ad clicks
 * to a landing page, a deep link or an app. Each instance wraps one AdBaseModel and caches its
 * common info and operator data. Instance report methods build a ClogEvent, usually carrying the
 * ad's floor and extraParam, and hand it to Als.sendClog. The jump methods pick a URL and funnel
 * into dispatchJump, which may open an installed app, hand the click to the download helper, or
 * pass it to AdEnvironment's deep-link handling. Show and click paths also ping the model's
 * monitor URLs and change flags on the shared model, such as hasShown and isRead, while static
 * methods report events that need no model instance, such as discards, parse errors and top-view
 * results.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.fc.devkit.network.Request;
import com.baidu.fc.sdk.Als.Area;
import com.baidu.fc.sdk.Als.ClogEvent;
import com.baidu.fc.sdk.Als.Page;
import com.baidu.fc.sdk.Als.Type;
import com.baidu.fc.sdk.business.AdRequestHelper;
import com.baidu.fc.sdk.business.ParseError;
import com.baidu.fc.sdk.download.DownloadCacheKey;
import com.baidu.fc.sdk.download.DownloadManager2;
import com.baidu.fc.sdk.view.AdFullScreenNormandyTransitionView;

/**
 * Ad Statistics & Jump.
 */
public class AdEventReporter {

    /**
     * 跳转
     */
    public final AdEnvironment jumpManager = AdEnvironment.instance.get();
    /**
     * Ad model that every instance event reads its floor, id, monitor URLs and flags from. Several
     * methods write back to it (isRead, hasShown, and the URLs rewritten in resolveDeferredUrls),
     * so other holders of the same model see those changes.
     */
    public final AdBaseModel adItem;
    /**
     * Operator data taken once in the constructor. The jump, charge and download code reads it
     * only after checking adItem.hasOperator, except dispatchJump, which passes it to ViewUtils2
     * package resolution without that check.
     */
    public final AdDownloadModel mOperator;
    /**
     * Common fields cached from adData.common(). Its extraParam is attached to nearly every
     * instance-level event, and its URLs feed the jump methods.
     */
    public final AdCommonInfo mCommon;

    /**
     * constructor
     *
     * @param adData AD doc
     */
    public AdEventReporter(AdBaseModel adData) {
        // common() and operator() are read only here, so if the model later reassigns them, this
        // reporter keeps using the earlier objects.
        adItem = adData;
        mCommon = adData.common();
        mOperator = adData.operator();
    }

    /**
     * jumpUrl wins whenever it is non-empty, and the operator URL is used only as the fallback.
     * For example, an empty jumpUrl with hasOperator true jumps to mOperator.url, while
     * hasOperator false leaves url null.
     */
    public void jumpPreferOperatorUrl(Context activity) {
        String url = null;
        if (adItem.hasOperator) {
            url = mOperator.url;
        }
        Uri uri = Uri.parse(!TextUtils.isEmpty(mCommon.jumpUrl) ? mCommon.jumpUrl : url);

        dispatchJump(activity, uri);
    }

    /**
     * Prefers the real landing-page URL lpRealUrl and falls back to jumpUrl when lpRealUrl is null
     * or empty.
     */
    public void jumpWithDeferredUrl(Context activity) {
        dispatchJump(activity,
                Uri.parse(TextUtils.isEmpty(mCommon.lpRealUrl) ? mCommon.jumpUrl : mCommon.lpRealUrl));
    }

    public void jumpToUrl(Context context, String url) {
        // A null or empty url makes this a no-op, so no deferred URLs are resolved and no deep
        // link is tried.
        if (!TextUtils.isEmpty(url)) {
            dispatchJump(context, Uri.parse(url));
        }
    }

    public void jumpWithJumpUrl(Context activity) {
        // Skips the jump entirely when jumpUrl is null or empty, instead of falling back to
        // another URL.
        if (!TextUtils.isEmpty(mCommon.jumpUrl)) {
            dispatchJump(activity, Uri.parse(mCommon.jumpUrl));
        }
    }

    public void jumpWithOperatorFallback(Context activity) {
        // Uses the reverse order of jumpPreferOperatorUrl: a present, non-empty operator URL wins,
        // and jumpUrl is used otherwise.
        String url = adItem.hasOperator ? mOperator.url : null;
        dispatchJump(activity, Uri.parse(TextUtils.isEmpty(url) ? mCommon.jumpUrl : url));
    }

    public void jumpWithNormandyUrl(Context activity) {
        // Without a Normandy model nothing happens. With one, its url is preferred and jumpUrl is
        // the fallback.
        if (adItem.mAdNormandyModel == null) {
            return;
        }
        dispatchJump(activity, Uri.parse(
                TextUtils.isEmpty(adItem.mAdNormandyModel.url) ? mCommon.jumpUrl : adItem.mAdNormandyModel.url));
    }

    public void jumpWithNormandyFallbackUrl(Context activity) {
        // Works like jumpWithNormandyUrl, but the model's buttonUrl is the preferred target.
        if (adItem.mAdNormandyModel == null) {
            return;
        }
        dispatchJump(activity, Uri.parse(
                TextUtils.isEmpty(adItem.mAdNormandyModel.buttonUrl) ? mCommon.jumpUrl : adItem.mAdNormandyModel.buttonUrl));
    }

    private void dispatchJump(Context activity, Uri uri) {
        // The anti-click token is filled into the deferred charge URL and the deferred monitor
        // URLs before any branch below. Every path, including the early returns, therefore leaves
        // the model with resolved values.
        resolveDeferredUrls(adItem);

        String packageName = ViewUtils2.resolvePackageName(adItem, mOperator);
        // When the resolved package counts as installed, the app is opened through the deferred
        // jump URL instead of the uri argument, and nothing else in this method runs.
        if (ViewUtils2.isDownloadInstalled(adItem, packageName)) {
            jumpManager.openUrl(activity, mCommon.deferredJumpUrl, packageName);
            return;
        } else if (AdConfig.getInstance().getClickJumpMode() == 2) {
            if (ViewUtils2.installOrOpenDownload(adItem)) {
                return;
            }
        }

        // An operator ad that has a package name registers its download with the launch controller
        // before the deep link is attempted. The key is built from the ad id, URL, package name
        // and operator key, and the second argument is passed as null.
        if (adItem.hasOperator && !TextUtils.isEmpty(mOperator.pkgName)) {

            DownloadCacheKey key = DownloadCacheKey.create(adItem.mId, mOperator.url,
                    mOperator.pkgName, mOperator.key);
            com.baidu.fc.sdk.download.LaunchController.instance.get().addDownload(key, null);
        }

        // The token is replaced on the string form and the result is reparsed, so the deep-link
        // handler gets a Uri with the session token already filled in.
        uri = Uri.parse(AppSessionHelper.replaceAntiCkToken(adItem, uri.toString()));

        jumpManager.handleDeepLink(activity, uri, adItem,
                new AdEnvironment.Callback() {
                    @Override
                    public void onResult(int code, AdEnvironment.Callback.StateCounter extra) {
                        // HOTAREA is the default area for result codes other than 1, 2 and 3.
                        Als.Area area = Als.Area.HOTAREA;
                        switch (code) {
                            case 1:
                                area = Als.Area.DEEPLINK_APP;
                                break;
                            case 2:
                                area = Als.Area.DEEPLINK_MARKET;
                                break;
                            case 3:
                                area = Als.Area.DEEPLINK_URL;
                                break;
                            default:
                                break;
                        }
                        // Maps the handler's result code to a log event: 1 gives DEEPLINK_APP with
                        // DOWNLOAD_BUTTON_OPEN, and 2 gives DEEPLINK_MARKET with
                        // MARKET_DOWNLOAD_FINISH. Code 3 sets DEEPLINK_URL but leaves type null,
                        // so like any other code it logs nothing.
                        Als.Type type = null;
                        switch (code) {
                            case 1:
                                type = Als.Type.DOWNLOAD_BUTTON_OPEN;
                                break;
                            case 2:
                                type = Als.Type.MARKET_DOWNLOAD_FINISH;
                                break;
                            default:
                                break;
                        }
                        if (type != null) {
                            // Logged under the DEEPLINK page name. Because type is never CLICK
                            // here, reportStringTyped adds no locate suffix.
                            reportAreaTyped(area, Als.Page.DEEPLINK.value, type);
                        }
                    }

                    @Override
                    public void onResultWithMessage(int code, String message, AdEnvironment.Callback.StateCounter extra) {
                    }
                });
    }

    /**
     * @param areaName please refer to Als.Area
     */
    public void reportAreaClick(Area areaName, String pageName) {
        // Logs the CLICK event first, then pings the click monitors, which also marks the ad as
        // read.
        reportAreaClickOnly(areaName, pageName);
        sendClickMonitors();
    }

    public void reportClick(String areaString, String pageName) {
        // Takes the area as a raw string, which reportStringTyped writes unchanged as the area
        // name; the CLICK type adds the locate suffix.
        reportStringTyped(areaString, pageName, Als.Type.CLICK);
        sendClickMonitors();
    }

    public void reportAreaClickWithParams(Area areaName, String pageName, String ext2, String ext4) {
        // ext2 and ext4 land in the event's ext2 and ext4 fields, and the CLICK type also adds the
        // locate suffix from ckValue.
        reportAreaClickFull(areaName, pageName, ext2, ext4);
        sendClickMonitors();
    }

    public void reportAreaClickWithExtra(Area areaName, String pageName, String extra1, String extra2) {
        // Goes through reportAreaTypedParams, so passing Area.INVALID omits the area. extra1 and
        // extra2 go to ext1 and ext2.
        reportAreaTypedParams(areaName, pageName, Als.Type.CLICK, extra1, extra2);
        sendClickMonitors();
    }

    public void reportAreaClickWithPid(Area areaName, String pageName, String pid, String btnName) {
        // pid and btnName end up in ext1 and ext2 through reportAreaTypedParamsAlt, which builds
        // the same event as reportAreaTypedParams.
        reportAreaTypedParamsAlt(areaName, pageName, Als.Type.CLICK, pid, btnName);
        sendClickMonitors();
    }

    public void reportAreaClickOnly(Area areaName, String pageName) {
        // Logs only. Unlike reportAreaClick, it pings no click monitors and leaves isRead
        // unchanged.
        reportAreaTyped(areaName, pageName, Als.Type.CLICK);
    }

    public void reportAreaClickFull(Area areaName, String pageName, String extra1, String extra2) {
        // Log-only form of reportAreaClickWithParams, with no monitor pings.
        reportAreaTypedWithExtra(areaName, pageName, Als.Type.CLICK, extra1, extra2);
    }

    /**
     * report AD click
     */
    public void sendClickMonitors() {
        // isRead is set before the loop, even if the model has no monitor URLs or none of them has
        // a click URL.
        adItem.isRead = true;
        for (MonitorUrl monitorUrl : adItem.monitorUrls()) {
            if (!TextUtils.isEmpty(monitorUrl.clickUrl)) {
                String clickUrl = monitorUrl.clickUrl;
                // Each click URL gets the anti-click token filled in before the ping. Entries with
                // an empty clickUrl are skipped.
                UrlPinger.pingClickUrl(AppSessionHelper.replaceAntiCkToken(adItem, clickUrl));
            }
        }
    }

    /**
     * report video play
     **/
    public void sendPlayMonitors() {

        // Each non-empty play URL is pinged as stored, through the deferred pinger, without any
        // token replacement.
        for (MonitorUrl monitorUrl : adItem.monitorUrls()) {
            if (!TextUtils.isEmpty(monitorUrl.playUrl)) {
                UrlPinger.pingDeferUrl(monitorUrl.playUrl);
            }
        }
    }

    /**
     * report area click
     */
    public void reportFreeAreaClick(Area areaName, String pageName) {
        // FREE_CLICK is not CLICK, so reportAreaTyped adds no locate suffix and no click monitors
        // are pinged.
        reportAreaTyped(areaName, pageName, Als.Type.FREE_CLICK);
    }

    public void reportFreeAreaClickWithParams(Area areaName, String pageName, String ext2, String ext4) {
        reportAreaTypedWithExtra(areaName, pageName, Als.Type.FREE_CLICK, ext2, ext4);
    }

    public void reportFreeAreaClickFull(
            Area areaName, String pageName, String ext1, String ext2, String areaString, String ext5) {
        // ext1, ext2, areaString and ext5 are written to ext1, ext2, ext4 and ext5 respectively.
        reportAreaTypedFull(areaName, pageName, Als.Type.FREE_CLICK, ext1, ext2, areaString, ext5);
    }

    public void reportFreeAreaClickIndex(Area areaName, String pageName, int pos) {
        // A negative pos leaves ext1 unset. The locate suffix is still added, because
        // reportAreaTypedIndex does not check the type.
        reportAreaTypedIndex(areaName, pageName, Als.Type.FREE_CLICK, pos);
    }

    /**
     * report FREE_CLICK
     *
     * @param area    please refer to Als.Area
     * @param index   the index of feed item on video tab
     */
    public void reportFreeAreaClickIndexFull(Area area, String pageName, int index, String ext2, String locate) {
        // index goes to ext1 only when it is non-negative, and ext2 and locate go to ext2 and
        // ext4. The locate field is then filled from ckValue when present, regardless of type.
        reportAreaTypedIndexFull(area, pageName, Als.Type.FREE_CLICK, index, ext2, locate);
    }

    public void reportFreeShow(String pageName) {
        // Carries only floor, page name and extraParam, with no area and no monitor pings.
        ClogEvent event = new ClogEvent(Als.Type.FREE_SHOW);
        event.setFloor(adItem.getFloor());
        event.setPageName(pageName);
        event.setExtraParam(mCommon.extraParam);
        Als.sendClog(event);
    }

    public void reportScroll(boolean isHot, String locate) {
        ClogEvent event = new ClogEvent(Als.Type.SCROLL);
        event.setExtraParam(mCommon.extraParam);
        event.setFloor(adItem.getFloor());
        // ext1 is "0" for a hot scroll and "1" otherwise.
        event.setExt1(isHot ? "0" : "1");
        // A null or empty locate leaves the field unset instead of writing an empty value.
        if (!TextUtils.isEmpty(locate)) {
            event.setLocate(locate);
        }
        Als.sendClog(event);
    }

    /**
     * 详情页点击次数监控
     *
     * @param position the index of item on video tab
     */
    public void reportVideoDetailClick(int position) {
        // Page and area are fixed to VIDEODETAIL_H5 and HOTAREA. position is written as text, e.g.
        // 3 becomes "3", without the non-negative check used by the indexed helpers.
        ClogEvent event = new ClogEvent(Als.Type.FREE_CLICK);
        event.setExtraParam(mCommon.extraParam);
        event.setPage(Als.Page.VIDEODETAIL_H5);
        event.setArea(Als.Area.HOTAREA);
        event.setFloor(adItem.getFloor());
        event.setExt1(String.valueOf(position));
        Als.sendClog(event);

    }

    /**
     * report AD click
     */
    public void reportIndexedClick(Area area, String pageName, int index) {
        // Logs the indexed CLICK with the locate suffix, then pings the click monitors.
        reportIndexedClickOnly(area, pageName, index);
        sendClickMonitors();
    }

    public void reportIndexedClickFull(Area area, String pageName, int index, String ext2, String locate) {
        reportIndexedClickParams(area, pageName, index, ext2, locate);
        sendClickMonitors();
    }

    /**
     * 视频cpv点击
     */
    public void reportVideoCpv(String pageName, String ext1) {

        // This event carries no floor and no area, only the page name, ext1 and extraParam.
        ClogEvent event = new ClogEvent(Als.Type.VIDEO_CPV);
        event.setExtraParam(mCommon.extraParam);
        event.setPageName(pageName);
        event.setExt1(ext1);
        Als.sendClog(event);

    }

    /**
     * report CLICK
     *
     * @param index the index of feed item
     */
    public void reportIndexedClickOnly(Area area, String pageName, int index) {
        // An index of -1 or below leaves ext1 unset. CLICK adds the locate suffix, but no monitors
        // are pinged here.
        reportAreaTypedIndexClick(area, pageName, Als.Type.CLICK, index);
    }

    /**
     * report CLICK
     *
     * @param index  the index of feed item
     * @param ext2   extra2
     * @param locate extra4
     */
    public void reportIndexedClickParams(Area area, String pageName, int index, String ext2, String locate) {
        // Log-only indexed click: ext2 and locate go to ext2 and ext4, and monitors are not
        // pinged.
        reportAreaTypedIndexClickFull(area, pageName, Als.Type.CLICK, index, ext2, locate);
    }

    /**
     * report CLICK_MORE
     */
    public void reportClickMore(Area area, String pageName) {
        // CLICK_MORE is logged without the locate suffix and without pinging click monitors.
        reportAreaTyped(area, pageName, Als.Type.CLICK_MORE);
    }

    public void openCommonChargeUrl() {
        // The charge URL gets the anti-click token before it is pinged. A null or empty URL sends
        // nothing.
        String chargeUrl = mCommon.chargeUrl;
        if (!TextUtils.isEmpty(chargeUrl)) {
            chargeUrl = AppSessionHelper.replaceAntiCkToken(adItem, chargeUrl);
            UrlPinger.ping(chargeUrl, true);
        }
    }

    /**
     * request charge url
     */
    public void openChargeUrl(String chargeUrl) {
        // Works like openCommonChargeUrl, but for a URL supplied by the caller.
        if (!TextUtils.isEmpty(chargeUrl)) {
            chargeUrl = AppSessionHelper.replaceAntiCkToken(adItem, chargeUrl);
            UrlPinger.ping(chargeUrl, true);
        }
    }

    public void openOperatorChargeUrl() {
        // Without an operator the URL is null, so nothing is pinged.
        String chargeUrl = adItem.hasOperator ? mOperator.chargeUrl : null;
        if (!TextUtils.isEmpty(chargeUrl)) {
            chargeUrl = AppSessionHelper.replaceAntiCkToken(adItem, chargeUrl);
            UrlPinger.ping(chargeUrl, true);
        }
    }

    public void reportCloseWithFlag(Area area, String pageName) {
        // Always sends the close request and also logs a CLOSE event for the given area and page.
        reportCloseAndMaybeReport(area, pageName, true);
    }

    public void reportCloseAndMaybeReport(Area area, String pageName, boolean reset) {
        // The close request goes out regardless of reset. reset only decides whether the CLOSE log
        // event is sent as well.
        reportCloseDefault();
        if (reset) {
            reportAreaTyped(area, pageName, Als.Type.CLOSE);
        }
    }

    public void reportCloseRequest(String encodeVotes) {
        // 用户点击不喜欢按钮且广告下载，取消下载
        if (adItem.isOperatorDownload()) {
            DownloadManager2 downloadManager2 = DownloadManager2.getInstance();
            DownloadCacheKey key = DownloadCacheKey.fromAdDownload(adItem.download());
            downloadManager2.cancelDownload2(key);
        }
        Request.Builder request = new Request.Builder(jumpManager.getContext(), "https://afd.example/afd/close");
        request.addParam("pi", mCommon.pid); // pid
        request.addParam("bi", jumpManager.getLanguage()); // 语言
        request.addParam("ci", jumpManager.getPackageName()); // ci=浏览器包名
        request.addParam("ext", mCommon.extraParam); // extraParam为扩展字段

        // Null or empty votes are sent as the empty JSON object "{}", so the cr parameter is
        // always present.
        if (!TextUtils.isEmpty(encodeVotes)) {
            request.addParam("cr", encodeVotes);
        } else {
            request.addParam("cr", "{}");
        }

        // The request is queued and sent asynchronously, so this method returns before any
        // response or failure arrives.
        request.build().asString().enqueue(new com.baidu.fc.devkit.network.ResponseCallback() {
            @Override
            public void onResponse(int statusCode, Object body) {
                handleResult(statusCode, (String) body);
            }

            @Override
            public void onFailure(Throwable cause) {
            }

            public void handleResult(int statusCode, String body) {
            }
        });
    }

    public void reportCloseDefault() {
        // Close request without dislike votes, which sends cr as "{}".
        reportCloseRequest(null);
    }


    public void reportInvalidClose(String pageName, String extra1, String extra2, boolean requestAfd) {
        // 用户点击不喜欢按钮且广告下载，取消下载
        if (adItem.isOperatorDownload()) {
            DownloadManager2 downloadManager2 = DownloadManager2.getInstance();
            DownloadCacheKey key = DownloadCacheKey.fromAdDownload(adItem.download());
            downloadManager2.cancelDownload2(key);
        }
        // With requestAfd, the close request is sent too, and reportCloseRequest runs its own
        // operator-download check before sending.
        if (requestAfd) {
            reportCloseDefault();
        }
        // Area.INVALID makes reportAreaTypedParams leave the area unset, and extra1 and extra2 go
        // to ext1 and ext2.
        reportAreaTypedParams(Als.Area.INVALID, pageName, Als.Type.CLOSE,
                extra1, extra2);
    }

    public void reportCloseWithCounts(Area area, String pageName, boolean play, int index, int count) {
        ClogEvent event = new ClogEvent(Als.Type.CLOSE);
        // ext1 holds the play flag, ext2 the index and locate the count. For example, play true,
        // index 2 and count 5 give "1", "2" and "5".
        event.setExt1(play ? "1" : "0");
        event.setExt2(String.valueOf(index));
        event.setLocate(String.valueOf(count));
        event.setFloor(adItem.getFloor());
        event.setExtraParam(mCommon.extraParam);
        event.setArea(area);
        event.setPageName(pageName);
        Als.sendClog(event);
    }

    // Optimize Close
    public void reportDislikeWithReason(Area area, String pageName, String reason) {
        ClogEvent event = new ClogEvent(Als.Type.DISLIKE_ATTACH_VIDEO);
        // ext1 and locate are fixed at "0" and "1", and the dislike reason goes to ext2.
        event.setExt1("0");
        event.setExt2(reason);
        event.setLocate("1");
        event.setFloor(adItem.getFloor());
        event.setExtraParam(mCommon.extraParam);
        event.setArea(area);
        event.setPageName(pageName);
        Als.sendClog(event);
    }

    // Optimize Close
    public void reportDislikePage(Als.Page page, String floor) {
        ClogEvent event = new ClogEvent(Als.Type.DISLIKE_ATTACH_VIDEO);
        event.setFloor(adItem.getFloor());
        event.setExtraParam(mCommon.extraParam);
        event.setPage(page);
        // The floor argument, when non-null, is written to locate, while the event's own floor
        // still comes from the ad model.
        if (floor != null) {
            event.setLocate(floor);
        }
        Als.sendClog(event);
    }

    public void reportTypedEvent(Als.Type type, String extra1, String extra2, String areaString,
                                 String extra4, String pageName) {
        // Passes a null extra5, so ext5 stays unset.
        reportTypedEventFull(type, extra1, extra2, areaString, extra4, pageName, null);
    }

    public void reportTypedEventFull(
            Als.Type type, String extra1, String extra2, String areaString,
            String extra4, String pageName, String extra5) {
        ClogEvent event = new ClogEvent(type);
        event.setExt1(extra1);
        event.setExt2(extra2);
        // areaString is written to the locate field, not to the area.
        event.setLocate(areaString);
        event.setExt4(extra4);
        // ext5 is set only when extra5 is non-empty, whereas the other extras are passed through
        // as given.
        if (!TextUtils.isEmpty(extra5)) {
            event.setExt5(extra5);
        }
        event.setPageName(pageName);
        event.setExtraParam(mCommon.extraParam);
        Als.sendClog(event);
    }

    /**
     * report video_detail_to_feed
     */
    public void reportVideoDetailToFeed(Als.Type type, String floor, String ext4) {
        ClogEvent event = new ClogEvent(type);
        // floor and ext4 are used only for the VIDEO_DETAIL_TO_FEED type, and only when non-empty.
        // Other types carry only extraParam.
        if (type == Als.Type.VIDEO_DETAIL_TO_FEED) {
            if (!TextUtils.isEmpty(floor)) {
                event.setExt2(floor);
            }
            if (!TextUtils.isEmpty(ext4)) {
                event.setExt4(ext4);
            }
        }
        event.setExtraParam(mCommon.extraParam);
        Als.sendClog(event);
    }

    /**
     * report event of the given type
     *
     * @param areaName please refer to Als.Area
     */
    private void reportAreaTyped(Area areaName, String pageName, Type type) {
        // Uses the enum's string value, so callers with an Area and callers with a string produce
        // identical events.
        reportStringTyped(areaName.value, pageName, type);
    }

    private void reportStringTyped(String areaString, String pageName, Type type) {
        ClogEvent event = new ClogEvent(type);

        event.setFloor(adItem.getFloor());
        event.setAreaName(areaString);
        event.setPageName(pageName);
        // Only CLICK events get a locate value, taken from the user-agent suffix of the model's
        // ckValue encoder. When ckValue is null, locate stays unset.
        if (type == Als.Type.CLICK) {
            UrlEncoder encoder = adItem.mTrueView.ckValue;
            if (encoder != null) {
                event.setLocate(encoder.getUserAgentSuffix());
            }
        }
        event.setExtraParam(mCommon.extraParam);
        Als.sendClog(event);
    }


    /**
     * report event of the given type
     *
     * @param areaName please refer to Als.Area
     */
    private void reportAreaTypedWithExtra(Area areaName, String pageName, Type type, String extra2,
            String extra4) {
        ClogEvent event = new ClogEvent(type);
        event.setFloor(adItem.getFloor());
        event.setArea(areaName);
        event.setPageName(pageName);
        event.setExt2(extra2);
        event.setExt4(extra4);
        // Applies the same CLICK-only locate rule as reportStringTyped, while extra2 and extra4
        // are passed to ext2 and ext4 unchecked.
        if (type == Als.Type.CLICK) {
            UrlEncoder encoder = adItem.mTrueView.ckValue;
            if (encoder != null) {
                event.setLocate(encoder.getUserAgentSuffix());
            }
        }
        event.setExtraParam(mCommon.extraParam);
        Als.sendClog(event);
    }

    /**
     * report event of the given type
     *
     * @param areaName please refer to Als.Area
     */
    private void reportAreaTypedFull(
            Area areaName, String pageName, Type type, String extra1, String extra2, String areaString, String extra5) {
        ClogEvent event = new ClogEvent(type);
        event.setFloor(adItem.getFloor());
        event.setArea(areaName);
        event.setPageName(pageName);
        event.setExt1(extra1);
        event.setExt2(extra2);
        // The parameter named areaString is written to ext4, not to locate.
        event.setExt4(areaString);
        event.setExt5(extra5);
        if (type == Als.Type.CLICK) {
            UrlEncoder encoder = adItem.mTrueView.ckValue;
            if (encoder != null) {
                event.setLocate(encoder.getUserAgentSuffix());
            }
        }
        event.setExtraParam(mCommon.extraParam);
        Als.sendClog(event);
    }

    /**
     * report event of the given type
     *
     * @param areaName please refer to Als.Area
     * @param index    the index of feed item on video tab
     */
    private void reportAreaTypedIndex(Area areaName, String pageName, Type type, int index) {
        ClogEvent event = new ClogEvent(type);
        event.setFloor(adItem.getFloor());
        event.setArea(areaName);
        event.setPageName(pageName);
        // A negative index, such as -1, leaves ext1 unset, while 0 and above are written as text,
        // e.g. 0 becomes "0".
        if (index >= 0) {
            event.setExt1(String.valueOf(index));
        }

        // Unlike the other helpers, this one adds the locate suffix for every type, not only
        // CLICK.
        UrlEncoder encoder = adItem.mTrueView.ckValue;
        if (encoder != null) {
            event.setLocate(encoder.getUserAgentSuffix());
        }
        event.setExtraParam(mCommon.extraParam);
        Als.sendClog(event);
    }

    /**
     * report event of the given type
     *
     * @param areaName please refer to Als.Area
     * @param index    the index of feed item on video tab
     */
    private void reportAreaTypedIndexFull(
            Area areaName, String pageName, Type type, int index, String ext2, String locate) {
        ClogEvent event = new ClogEvent(type);
        event.setFloor(adItem.getFloor());
        event.setArea(areaName);
        event.setPageName(pageName);
        if (index >= 0) {
            event.setExt1(String.valueOf(index));
        }
        // ext2 and locate are written to ext2 and ext4. The locate field itself is then filled
        // from ckValue when present, for every type.
        event.setExt2(ext2);
        event.setExt4(locate);
        UrlEncoder encoder = adItem.mTrueView.ckValue;
        if (encoder != null) {
            event.setLocate(encoder.getUserAgentSuffix());
        }
        event.setExtraParam(mCommon.extraParam);
        Als.sendClog(event);
    }

    /**
     * report event of the given type
     *
     * @param area      please refer to Als.Area
     * @param index     the index of feed item on video tab
     */
    private void reportAreaTypedIndexClick(Area area, String pageName, Type type, int index) {
        ClogEvent event = new ClogEvent(type);
        event.setFloor(adItem.getFloor());
        event.setArea(area);
        event.setPageName(pageName);
        // A negative index leaves ext1 unset; the locate suffix below is added only for CLICK.
        if (index >= 0) {
            event.setExt1(String.valueOf(index));
        }

        if (type == Als.Type.CLICK) {
            UrlEncoder encoder = adItem.mTrueView.ckValue;
            if (encoder != null) {
                event.setLocate(encoder.getUserAgentSuffix());
            }
        }
        event.setExtraParam(mCommon.extraParam);
        Als.sendClog(event);
    }

    /**
     * report event of the given type
     *
     * @param areaName please refer to Als.Area
     * @param pageName pageName
     * @param index    the index of feed item on video tab
     */
    private void reportAreaTypedIndexClickFull(
            Area areaName, String pageName, Type type, int index, String ext2, String locate) {
        ClogEvent event = new ClogEvent(type);
        event.setFloor(adItem.getFloor());
        event.setArea(areaName);
        event.setPageName(pageName);
        // A negative index leaves ext1 unset, and ext2 and locate go to ext2 and ext4 unchecked.
        if (index >= 0) {
            event.setExt1(String.valueOf(index));
        }
        event.setExt2(ext2);
        event.setExt4(locate);

        if (type == Als.Type.CLICK) {
            UrlEncoder encoder = adItem.mTrueView.ckValue;
            if (encoder != null) {
                event.setLocate(encoder.getUserAgentSuffix());
            }
        }
        event.setExtraParam(mCommon.extraParam);
        Als.sendClog(event);
    }

    public void reportAreaTypedParams(
            Area area, String pageName, Type type, String extra1, String extra2) {
        ClogEvent event = new ClogEvent(type);
        event.setFloor(adItem.getFloor());
        // Area.INVALID marks "no area": the field is left unset instead of being logged.
        if (area != Area.INVALID) {
            event.setArea(area);
        }
        event.setPageName(pageName);
        event.setExt1(extra1);
        event.setExt2(extra2);
        if (type == Als.Type.CLICK) {
            UrlEncoder encoder = adItem.mTrueView.ckValue;
            if (encoder != null) {
                event.setLocate(encoder.getUserAgentSuffix());
            }
        }

        event.setExtraParam(mCommon.extraParam);
        Als.sendClog(event);
    }

    public void reportAreaTypedParamsAlt(
            Area area, String pageName, Type type, String extra1, String extra2) {
        // Builds exactly the same event as reportAreaTypedParams, field for field.
        ClogEvent event = new ClogEvent(type);
        event.setFloor(adItem.getFloor());
        if (area != Area.INVALID) {
            event.setArea(area);
        }
        event.setPageName(pageName);
        event.setExt1(extra1);
        event.setExt2(extra2);
        if (type == Als.Type.CLICK) {
            UrlEncoder encoder = adItem.mTrueView.ckValue;
            if (encoder != null) {
                event.setLocate(encoder.getUserAgentSuffix());
            }
        }

        event.setExtraParam(mCommon.extraParam);
        Als.sendClog(event);
    }

    public void reportShow(String pageName) {
        // Logs SHOW with all the side effects of reportShowTyped, with no once-only guard.
        reportShowTyped(pageName, Als.Type.SHOW);
    }

    public void reportShowTyped(String pageName, Als.Type type) {
        // Flags this ad id through AdRequestHelper.setSwitch before logging. This happens on every
        // call, and repeated calls log and ping repeatedly.
        AdRequestHelper.setSwitch(adItem.mId, true);

        ClogEvent event = new ClogEvent(type);
        event.setFloor(adItem.getFloor());
        event.setPageName(pageName);

        // An itemPosition of 0 leaves ext2 unset, while any other value, e.g. 4, is written as
        // "4".
        if (adItem.itemPosition != 0) {
            event.setExt2(String.valueOf(adItem.itemPosition));
        }

        AppState appState = AppState.instance.get();
        // ext1 is the tablet flag, "1" or "0", and is omitted when there is no AppState instance.
        if (appState != null) {
            event.setExt1(appState.isTablet() ? "1" : "0");
        }
        // ext5 is "1" only when isFollowUp equals 1, and "0" for any other value.
        event.setExt5(adItem.isFollowUp == 1 ? "1" : "0");
        event.setExtraParam(mCommon.extraParam);
        Als.sendClog(event);
        // For follow-up ads that have download data, the show time is recorded against adFileId.
        // adId is used instead when adFileId is empty.
        if (adItem.isFollowUp == 1 && adItem.download() != null) {
            String adFileId = TextUtils.isEmpty(adItem.download().adFileId)
                    ? adItem.download().adId
                    : adItem.download().adFileId;
            AdDownloadCache2.recordShow(adFileId, System.currentTimeMillis(), false);
        }

        // Each non-empty show monitor URL is pinged through the deferred pinger, as stored.
        for (MonitorUrl monitorUrl : adItem.monitorUrls()) {
            if (!TextUtils.isEmpty(monitorUrl.showUrl)) {
                UrlPinger.pingDeferUrl(monitorUrl.showUrl);
            }
        }
    }

    /**
     * report SHOW once
     */
    public void reportShowOnce(String pageName) {
        // hasShown is set before reportShow runs, so only the first call on a model logs and
        // pings.
        if (adItem.hasShown) {
            return;
        }
        adItem.hasShown = true;
        reportShow(pageName);
    }

    public void reportShowWithFlag(String pageName) {
        // Also once per model, but hasShown is set only after logging and pinging. Unlike
        // reportShowTyped, it writes no itemPosition to ext2.
        if (adItem.hasShown) {
            return;
        }
        AdRequestHelper.setSwitch(adItem.mId, true);

        ClogEvent event = new ClogEvent(Als.Type.SHOW);
        event.setFloor(adItem.getFloor());
        event.setPageName(pageName);
        AppState appState = AppState.instance.get();
        if (appState != null) {
            event.setExt1(appState.isTablet() ? "1" : "0");
        }
        event.setExt5(adItem.isFollowUp == 1 ? "1" : "0");
        event.setExtraParam(mCommon.extraParam);
        Als.sendClog(event);

        if (adItem.isFollowUp == 1 && adItem.download() != null) {
            String adFileId = TextUtils.isEmpty(adItem.download().adFileId)
                    ? adItem.download().adId
                    : adItem.download().adFileId;
            AdDownloadCache2.recordShow(adFileId, System.currentTimeMillis(), false);
        }

        for (MonitorUrl monitorUrl : adItem.monitorUrls()) {
            if (!TextUtils.isEmpty(monitorUrl.showUrl)) {
                UrlPinger.pingDeferUrl(monitorUrl.showUrl);
            }
        }
        adItem.hasShown = true;
    }

    public void reportShowWithParams(String pageName, String ext2, String ext4) {
        // Follows the reportShowTyped flow without a hasShown guard, and puts the caller's ext2
        // and ext4 where itemPosition would go.
        AdRequestHelper.setSwitch(adItem.mId, true);

        ClogEvent event = new ClogEvent(Als.Type.SHOW);
        event.setFloor(adItem.getFloor());
        event.setPageName(pageName);

        AppState appState = AppState.instance.get();
        if (appState != null) {
            event.setExt1(appState.isTablet() ? "1" : "0");
        }
        event.setExt2(ext2);
        event.setExt4(ext4);
        event.setExt5(adItem.isFollowUp == 1 ? "1" : "0");
        event.setExtraParam(mCommon.extraParam);
        Als.sendClog(event);

        if (adItem.isFollowUp == 1 && adItem.download() != null) {
            String adFileId = TextUtils.isEmpty(adItem.download().adFileId)
                    ? adItem.download().adId
                    : adItem.download().adFileId;
            AdDownloadCache2.recordShow(adFileId, System.currentTimeMillis(), false);
        }

        for (MonitorUrl monitorUrl : adItem.monitorUrls()) {
            if (!TextUtils.isEmpty(monitorUrl.showUrl)) {
                UrlPinger.pingDeferUrl(monitorUrl.showUrl);
            }
        }
    }

    public void reportInvalidShow(String pageName, String extra1, String extra2) {
        // Logs SHOW with no area and pings the show monitors. It does not call setSwitch, does not
        // record the follow-up show time and does not touch hasShown.
        reportAreaTypedParams(Als.Area.INVALID, pageName, Als.Type.SHOW, extra1,
                extra2);
        for (MonitorUrl monitorUrl : adItem.monitorUrls()) {
            if (!TextUtils.isEmpty(monitorUrl.showUrl)) {
                UrlPinger.pingDeferUrl(monitorUrl.showUrl);
            }
        }
    }

    /**
     * report DISCARD，广告丢弃
     *
     * @param reason      Reason
     * @param subReason   SubReason
     * @param tplName     tplName
     * @param pid         pid
     * @param floor       floor
     * @param extraParam  extraParam
     * @param pageName    pageName
     */
    public static void reportDiscard(
            int reason, int subReason, String tplName,
            String pid, int floor, String extraParam, Page pageName) {
        // Optional fields are skipped when absent: pid, tplName and extraParam when null or empty,
        // and subReason when it is -1. For example, reason 12 with subReason -1 gives ext1 "12"
        // and no locate.
        ClogEvent event = new ClogEvent(Als.Type.DISCARD);
        if (!TextUtils.isEmpty(pid)) {
            event.setPlaceId(pid);
        }
        event.setFloor(floor);
        event.setPage(pageName);

        event.setExt1(String.valueOf(reason));
        if (!TextUtils.isEmpty(tplName)) {
            event.setExt2(tplName);
        }
        if (subReason != -1) {
            event.setLocate(String.valueOf(subReason));
        }

        if (!TextUtils.isEmpty(extraParam)) {
            event.setExtraParam(extraParam);
        }
        Als.sendClog(event);
    }

    public static void reportParseError(ParseError error,
            String defaultPid, int defaultFloor, String extraParam, Als.Page page) {
        // A null error is ignored and nothing is logged.
        if (error == null) {
            return;
        }

        // Caller-supplied extraParam and pid take precedence, and the error's own values are used
        // only when those are empty.
        String ext = TextUtils.isEmpty(extraParam) ? error.mExtraParam : extraParam;
        String pid = TextUtils.isEmpty(defaultPid) ? error.mPid : defaultPid;
        // The error's mType becomes the discard reason and its mReason the subReason.
        AdEventReporter.reportDiscard(error.mType, error.mReason, error.mTplName, pid, defaultFloor, ext, page);
    }

    public static void reportTemplateError(AdBaseModel model, Page page) {
        // Builds a ParseError from 12, -1 and the model's template name, and takes the pid, floor
        // and extraParam from the model.
        reportParseError(new ParseError(12,
                        -1, model.mTplName), model.common().pid,
                model.getFloor(), model.common().extraParam, page);
    }

    public static void reportTemplateErrorCode(AdBaseModel model, Page page, int type) {
        // Same as reportTemplateError, but the caller's type replaces 12.
        reportParseError(new ParseError(type,
                        -1, model.mTplName), model.common().pid,
                model.getFloor(), model.common().extraParam, page);
    }

    public static void reportTemplateErrorReason(AdBaseModel model, Page page, int reason) {
        // Same as reportTemplateError, but the caller's reason replaces -1.
        reportParseError(new ParseError(12, reason, model.mTplName),
                model.common().pid, model.getFloor(), model.common().extraParam, page);
    }

    public static void reportDiscardWithReason(String placeId) {
        // Discard event carrying only the place id and a fixed ext1 of "5". No floor, page or
        // extraParam is set.
        ClogEvent event = new ClogEvent(Als.Type.DISCARD);
        event.setPlaceId(placeId);
        event.setExt1(String.valueOf(5));
        Als.sendClog(event);
    }


    public static void reportStaticFreeShow(Page pageName, Area area, String extraParam) {
        // ext1, ext2 and locate are null, so reportStaticTyped leaves them unset.
        reportStaticTyped(Als.Type.FREE_SHOW, pageName.value, area, extraParam, null, null, null);
    }

    public static void reportStaticFreeShowFull(
            Page pageName, Area area, String locate, String extraParam,
            String ext1, String ext2) {
        reportStaticTyped(Als.Type.FREE_SHOW, pageName.value,
                area, locate, extraParam, ext1, ext2);
    }

    public static void reportStaticFreeClick(Page pageName, Area area, String extraParam) {
        reportStaticTyped(
                Als.Type.FREE_CLICK, pageName.value, area, extraParam, null, null, null);
    }

    public static void reportStaticFreeClickFull(
            Page pageName, Area area, String locate, String extraParam,
            String ext1, String ext2) {
        reportStaticTyped(Als.Type.FREE_CLICK, pageName.value,
                area, locate, extraParam, ext1, ext2);
    }

    public static void reportStaticTyped(
            Als.Type type, String pageName, Area area, String extraParam,
            String ext1, String ext2, String locate) {
        // Static form that needs no ad model. area may be null, empty ext1, ext2 and locate are
        // skipped, and extraParam is always set.
        ClogEvent event = new ClogEvent(type);
        event.setPageName(pageName);
        if (area != null) {
            event.setArea(area);
        }
        if (!TextUtils.isEmpty(ext1)) {
            event.setExt1(ext1);
        }
        if (!TextUtils.isEmpty(ext2)) {
            event.setExt2(ext2);
        }
        if (!TextUtils.isEmpty(locate)) {
            event.setLocate(locate);
        }
        event.setExtraParam(extraParam);
        Als.sendClog(event);
    }

    public static void reportStaticTypedFull(
            Als.Type type, String ext1, String ext4, String placeid,
            String pageName, Area area, int floor, String extraParam,
            String locate) {
        ClogEvent event = new ClogEvent(type);
        if (!TextUtils.isEmpty(ext1)) {
            event.setExt1(ext1);
        }
        // ext2 comes from the current scene params when those are non-empty, not from a caller
        // argument.
        String playid = AdSceneDetector.getInstance().buildSceneParams();
        if (!TextUtils.isEmpty(playid)) {
            event.setExt2(playid);
        }
        if (!TextUtils.isEmpty(locate)) {
            event.setLocate(locate);
        }
        if (!TextUtils.isEmpty(ext4)) {
            event.setExt4(ext4);
        }
        // The place id goes to ext5, and floor, page name, area and extraParam are set even when
        // null.
        event.setExt5(placeid);
        event.setFloor(floor);
        event.setPageName(pageName);
        event.setArea(area);
        event.setExtraParam(extraParam);
        Als.sendClog(event);
    }

    public static void reportSplashShow(String extraParam) {
        // The page is fixed to TOP_VIEW, and only extraParam is added.
        ClogEvent event = new ClogEvent(Als.Type.SPLASH_SHOW);
        event.setPage(Als.Page.TOP_VIEW);
        event.setExtraParam(extraParam);
        Als.sendClog(event);
    }

    public static void reportTopViewDisplay(Als.TopViewDisplayState state, String extraParam) {
        ClogEvent event = new ClogEvent(Als.Type.TOPVIEW_DISPLAY_RESULT);
        event.setPage(Als.Page.TOP_VIEW);
        // ext1 is "0" for DISPLAY and "1" for any other state, and a non-DISPLAY state also puts
        // its reason id in ext2.
        boolean success = state == Als.TopViewDisplayState.DISPLAY;
        event.setExt1(String.valueOf(success ? 0 : 1));
        if (!success) {
            event.setExt2(String.valueOf(state.getReasonId()));
        }
        event.setExtraParam(extraParam);
        Als.sendClog(event);
    }

    public static void reportMarketFinish(String extraParam, String pageName, Als.Area area) {
        // Static market-download-finish event carrying only the page name, area and extraParam.
        ClogEvent event = new ClogEvent(Als.Type.MARKET_DOWNLOAD_FINISH);
        event.setPageName(pageName);
        event.setArea(area);
        event.setExtraParam(extraParam);
        Als.sendClog(event);
    }

    /**
     * 按钮点击打点
     */
    public void reportFullScreenNormandyClick(Area areaName,
            AdFullScreenNormandyTransitionView.NormandyTransitionState state) {
        // ext1 holds the Normandy model's type when a model exists, and ext2 holds
        // String.valueOf(state), which is "null" for a null state. The page is fixed to
        // VIDEOLIST_LAYER.
        ClogEvent event = new ClogEvent(Als.Type.CLICK);
        event.setFloor(adItem.getFloor());
        event.setArea(areaName);
        event.setPage(Page.VIDEOLIST_LAYER);
        if (adItem.mAdNormandyModel != null) {
            event.setExt1(String.valueOf(adItem.mAdNormandyModel.mType));
        }
        event.setExt2(String.valueOf(state));

        UrlEncoder encoder = adItem.mTrueView.ckValue;
        if (encoder != null) {
            event.setLocate(encoder.getUserAgentSuffix());
        }

        event.setExtraParam(mCommon.extraParam);
        Als.sendClog(event);
        // Logs the click before pinging the click monitors, which also sets isRead.
        sendClickMonitors();
    }

    public void reportNormandyClick(Area areaName, AdNormandyTransitionView.NormandyTransitionState state) {
        // Builds the same event as reportFullScreenNormandyClick, for the state type of the
        // non-fullscreen view.
        ClogEvent event = new ClogEvent(Als.Type.CLICK);
        event.setFloor(adItem.getFloor());
        event.setArea(areaName);
        event.setPage(Page.VIDEOLIST_LAYER);
        if (adItem.mAdNormandyModel != null) {
            event.setExt1(String.valueOf(adItem.mAdNormandyModel.mType));
        }
        event.setExt2(String.valueOf(state));

        UrlEncoder encoder = adItem.mTrueView.ckValue;
        if (encoder != null) {
            event.setLocate(encoder.getUserAgentSuffix());
        }

        event.setExtraParam(mCommon.extraParam);
        Als.sendClog(event);
        sendClickMonitors();
    }

    public void reportImmersiveNormandyClick(Area areaName,
            AdImmersiveNormandyTransitionView.NormandyTransitionState state) {
        // Builds the same event again, for the state type of the immersive view.
        ClogEvent event = new ClogEvent(Als.Type.CLICK);
        event.setFloor(adItem.getFloor());
        event.setArea(areaName);
        event.setPage(Page.VIDEOLIST_LAYER);
        if (adItem.mAdNormandyModel != null) {
            event.setExt1(String.valueOf(adItem.mAdNormandyModel.mType));
        }
        event.setExt2(String.valueOf(state));

        UrlEncoder encoder = adItem.mTrueView.ckValue;
        if (encoder != null) {
            event.setLocate(encoder.getUserAgentSuffix());
        }

        event.setExtraParam(mCommon.extraParam);
        Als.sendClog(event);
        sendClickMonitors();
    }

    /**
     * 控件展示打点
     */
    public void reportFullScreenNormandyShow(AdFullScreenNormandyTransitionView.NormandyTransitionState state) {
        // FREE_SHOW event with no area. It pings no show monitors and leaves hasShown alone.
        ClogEvent event = new ClogEvent(Als.Type.FREE_SHOW);
        event.setFloor(adItem.getFloor());
        event.setPage(Page.VIDEOLIST_LAYER);
        if (adItem.mAdNormandyModel != null) {
            event.setExt1(String.valueOf(adItem.mAdNormandyModel.mType));
        }
        event.setExt2(String.valueOf(state));

        event.setExtraParam(mCommon.extraParam);
        Als.sendClog(event);
    }

    public void reportNormandyShow(AdNormandyTransitionView.NormandyTransitionState state) {
        // Same show event as reportFullScreenNormandyShow, for the non-fullscreen view's state
        // type.
        ClogEvent event = new ClogEvent(Als.Type.FREE_SHOW);
        event.setFloor(adItem.getFloor());
        event.setPage(Page.VIDEOLIST_LAYER);
        if (adItem.mAdNormandyModel != null) {
            event.setExt1(String.valueOf(adItem.mAdNormandyModel.mType));
        }
        event.setExt2(String.valueOf(state));

        event.setExtraParam(mCommon.extraParam);
        Als.sendClog(event);
    }

    public void reportImmersiveNormandyShow(AdImmersiveNormandyTransitionView.NormandyTransitionState state) {
        // Same show event again, for the immersive view's state type.
        ClogEvent event = new ClogEvent(Als.Type.FREE_SHOW);
        event.setFloor(adItem.getFloor());
        event.setPage(Page.VIDEOLIST_LAYER);
        if (adItem.mAdNormandyModel != null) {
            event.setExt1(String.valueOf(adItem.mAdNormandyModel.mType));
        }
        event.setExt2(String.valueOf(state));

        event.setExtraParam(mCommon.extraParam);
        Als.sendClog(event);
    }

    /**
     * report video pop close
     */
    public void reportNaVideoPopClose(String location, long rendtime, long playtime) {
        // location is used as the page name, and ext1 and ext2 carry the two times as decimal
        // strings, e.g. 1500 becomes "1500".
        ClogEvent event = new ClogEvent(Als.Type.NAVIDEO_POP_CLOSE);
        event.setPageName(location);
        event.setExt1(String.valueOf(rendtime));
        event.setExt2(String.valueOf(playtime));
        event.setExtraParam(mCommon.extraParam);
        Als.sendClog(event);
    }


    /**
     * Replaces the anti-click token in the deferred charge url and the deferred monitor urls.
     *
     * @param model AD model
     */
    private void resolveDeferredUrls(AdBaseModel model) {
        // Runs only when the model, its mCommon field and lpParams are all non-null. Otherwise
        // neither the charge URL nor the monitor URLs are touched.
        if (model != null && model.mCommon != null && model.mCommon.lpParams != null) {
            if (!TextUtils.isEmpty(model.mCommon.lpParams.deferChargeUrl)) {
                // The rewritten URL is stored back on the model, so later readers of
                // deferChargeUrl see the token already filled in.
                model.mCommon.lpParams.deferChargeUrl =
                        AppSessionHelper.replaceAntiCkToken(model, model.mCommon.lpParams.deferChargeUrl);
            }
            // Iterates the mMonitorUrls field directly. Null entries and entries with an empty
            // deferUrl are skipped, and the others are rewritten in place.
            for (MonitorUrl monitorUrl : model.mMonitorUrls) {
                if (monitorUrl != null && !TextUtils.isEmpty(monitorUrl.deferUrl)) {
                    monitorUrl.deferUrl = AppSessionHelper.replaceAntiCkToken(model,
                            monitorUrl.deferUrl);
                }
            }
        }
    }
}
