/*
 * Translates numeric download state codes from DownloadEventInfo into Als event types and reports
 * them through AdEventReporter. Each report is tagged with the page, area, position and extra
 * parameter fixed at construction. For each event, the cached download looked up by the event's
 * key supplies a content length, placed in a JSON extra, and the download URL, passed as the bonus
 * text argument. State 8 produces two reports: the open event and a click on the open button.
 */
package com.baidu.fc.sdk.download;

import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.Als;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载事件默认上报器。
 * <p>将下载状态变化翻译为业务上报事件，并交由 AdEventReporter 上报。
 */
public class DownloadEventReporter implements DownloadEventSource {

    public String mPage;
    public Als.Area area;
    public String mExtraParam;
    public int adPosition;
    public boolean isFree;

    public DownloadEventReporter(String page, Als.Area area, String extraParam, int ap) {
        this(page, area, extraParam, ap, false);
    }

    public DownloadEventReporter(String page, Als.Area area, String extraParam, int ap, boolean ff) {
        mPage = page;
        this.area = area;
        mExtraParam = extraParam;
        adPosition = ap;
        isFree = ff;
    }

    @Override
    public void handleEvent(DownloadEventInfo info) {
        int state = info.state;
        DownloadCacheKey cacheKey = info.cacheKey;
        Als.Type type = null;

        // States 2 and 4 both map to a pause; any code outside 1 to 9 leaves type null, so no
        // download event is reported.
        switch (state) {
        case 1:
            type = Als.Type.DOWNLOAD_START;
            break;
        case 2:
        case 4:
            type = Als.Type.DOWNLOAD_PAUSED;
            break;
        case 3:
            type = Als.Type.DOWNLOAD_RESUME;
            break;
        case 5:
            type = Als.Type.DOWNLOAD_FINISHED;
            break;
        case 6:
            type = Als.Type.DOWNLOAD_INSTALLED;
            break;
        case 7:
            type = Als.Type.DOWNLOAD_INSTALL_SUCCESS;
            break;
        case 8:
            type = Als.Type.DOWNLOAD_BUTTON_OPEN;
            break;
        case 9:
            type = Als.Type.DOWNLOAD_FAILED;
            break;
        }

        AdDownloadCache cache = DownloadCacheStore.getCache(cacheKey);
        long contentLength = 0L;
        String bonusText = null;
        // With no cache or download, the length stays 0 and the URL argument stays null, giving
        // extra {"ad_download_content_length":"0"}.
        if (cache != null && cache.download() != null) {
            contentLength = cache.download().extra().getContentLength();
            bonusText = cache.download().downloadUrl;
        }
        String extra = "";
        JSONObject json;
        // If building the JSON throws, extra stays empty and the report still goes out.
        try {
            json = new JSONObject();
            json.put("ad_download_content_length", String.valueOf(contentLength));
            extra = json.toString();
        } catch (JSONException e) {
        }
        if (type != null) {
            String page = mPage;
            // Install events for a download whose isFollowUp is 1 are reported under the retarget
            // page instead of mPage.
            if (cache != null && cache.download() != null && cache.download().isFollowUp == 1
                    && (type == Als.Type.DOWNLOAD_INSTALLED || type == Als.Type.DOWNLOAD_INSTALL_SUCCESS)) {
                page = Als.Page.RETARGET.value;
            }
            // cacheKey is dereferenced here, so any event with a mapped state needs a non-null
            // key.
            AdEventReporter.reportStaticTypedFull(type, cacheKey.mPackageName, bonusText, extra, page, area, adPosition,
                    mExtraParam, info.extra);
        }

        // 同时上报打开按钮 CLICK
        if (state == 8) {
            // isFree picks FREE_CLICK over CLICK; this report always uses mPage and the open
            // button area, with no package name.
            AdEventReporter.reportStaticTypedFull(isFree ? Als.Type.FREE_CLICK : Als.Type.CLICK, null, null, extra, mPage,
                    Als.Area.OPEN_BTN, adPosition, mExtraParam, info.extra);
        }
    }

    @Override
    public String getExtraParam() {
        return mExtraParam;
    }

    @Override
    public int getAdPosition() {
        return adPosition;
    }
}
