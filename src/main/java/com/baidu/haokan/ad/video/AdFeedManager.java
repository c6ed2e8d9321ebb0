/*
 * Schedules ads in a video list: requestAd asks the ad SDK for a batch, AdRequestCallback hands
 * the result to classifyAds, which preloads video ads and sorts the rest into a pool tied to
 * specific vids and a general pool, and pickAd later takes one unshown ad for a vid at the current
 * slot. The counters sessionSeq, adCount and slotIndex are state shared by all callers of the
 * singleton and gate both requests and picks. The pools are copy-on-write lists, so pickAd can
 * iterate over a snapshot while a response is being sorted in.
 */
package com.baidu.haokan.ad.video;

import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdEnvironment;
import com.baidu.fc.sdk.AdWrapper;
import com.baidu.fc.sdk.VideoAd;
import com.baidu.fc.sdk.VideoStatInfo;
import com.baidu.fc.sdk.business.AdRequestHelper;
import com.baidu.fc.sdk.business.StubAd;
import com.baidu.haokan.app.feature.video.AdAttachEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 视频列表广告调度器（单例）
 */
public class AdFeedManager {

    /**
     * Count of requests sent by the singleton, raised before each request and sent as
     * adSessionCount.
     */
    public int sessionSeq;

    /**
     * Upper-bounded by getCacheTime(): once adCount reaches that value, requestAd sends nothing
     * and pickAd returns null.
     */
    public int adCount; // 广告计数

    public CopyOnWriteArrayList<AdBaseModel> vidAds; // 有vid的广告池

    public CopyOnWriteArrayList<AdBaseModel> generalAds; // 无vid的广告池

    /**
     * pickAd returns an ad only when this equals getPriority() + getTimeout() * adCount; e.g.
     * priority 3, timeout 5, adCount 2 matches only at slot 13.
     */
    public int slotIndex; // 当前滑动位置

    public long startTime;

    private AdFeedManager() {
        sessionSeq = 0;
        vidAds = new CopyOnWriteArrayList<AdBaseModel>();
        generalAds = new CopyOnWriteArrayList<AdBaseModel>();
        startTime = System.currentTimeMillis();
    }

    public static AdFeedManager getInstance() {
        // The holder class is initialized on first access, and JVM class initialization builds
        // exactly one instance.
        return Holder.getInstance();
    }

    public long getStartTime() {
        return startTime;
    }

    public void incrementSeq() {
        sessionSeq = sessionSeq + 1;
    }

    public void incrementAdCount() {
        adCount = adCount + 1;
    }

    public void incrementSlot() {
        slotIndex = slotIndex + 1;
    }

    /**
     * @return 匹配的广告，没有则返回null
     */
    public AdBaseModel pickAd(String vid) {
        // 1 检查播放上限
        if (AdSdkFacade.getManager().getCacheTime() <= adCount
                || com.baidu.haokan.app.feature.youngmode.YoungModeManager.getInstance().isYoungMode()) {
            // Also returns null whenever getCacheTime() is 0, since adCount starts at 0; adCount
            // is not changed by this method.
            return null;
        }

        AdBaseModel matchAd = null;
        if (vidAds != null && vidAds.size() > 0) {
            // 2 先从 vidAds 里找匹配当前vid的广告
            for (AdBaseModel candidate : vidAds) {
                // Ads already returned stay in the pool but are never picked again.
                if (candidate == null || candidate.hasShown) {
                    continue;
                }
                if (candidate.vids != null && candidate.vids.contains(vid)) {
                    // The slot condition doesn't depend on the candidate, so when it fails neither
                    // pool yields an ad on this call.
                    if (AdSdkFacade.getManager().getPriority()
                            + AdSdkFacade.getManager().getTimeout() * adCount == slotIndex) {
                        // Marked before returning, so the ad counts as used even if the caller
                        // never displays it.
                        candidate.hasShown = true;
                        matchAd = candidate;
                        break;
                    }
                }
            }
        }
        // A vid-specific match takes precedence over any general ad.
        if (matchAd != null) {
            return matchAd;
        }

        // 3 从 generalAds 找可用广告
        if (generalAds != null && generalAds.size() > 0) {
            for (AdBaseModel candidate : generalAds) {
                if (candidate == null || candidate.hasShown) {
                    continue;
                }
                if (AdSdkFacade.getManager().getPriority()
                        + AdSdkFacade.getManager().getTimeout() * adCount == slotIndex) {
                    candidate.hasShown = true;
                    matchAd = candidate;
                    break;
                }
            }
        }
        return matchAd;
    }

    /**
     * 请求广告
     */
    public void requestAd(String vid, String cmd, String nid, int screenType) {
        // A getCacheTime() of 0 turns requests off entirely.
        if (AdSdkFacade.getManager().getCacheTime() == 0 || adCount >= AdSdkFacade.getManager().getCacheTime()) {
            return;
        }

        // Raised before the request is built, so the first request carries 1.
        incrementSeq();

        // The SDK's video-list request carries the source, vid, command and screen type, and the
        // session's request count; the fetch time and nid have no field in it.
        VideoStatInfo param = new VideoStatInfo();
        param.source = "videolist";
        param.adSessionCount = sessionSeq;
        param.screenType = screenType;
        param.vid = vid;
        param.ac = cmd;

        // The response reaches classifyAds only through AdRequestCallback.onLoaded, and only when
        // it is non-empty.
        AdRequestHelper.requestVideoListDefault(AdEnvironment.instance.get(), param, new AdRequestCallback(this));
    }

    private static class Holder {
        public static final AdFeedManager INSTANCE = new AdFeedManager();

        public static AdFeedManager getInstance() {
            return INSTANCE;
        }
    }

    public static void distributeAds(AdFeedManager manager, AdBaseModel[] ads) {

        manager.classifyAds(ads);
    }

    private void classifyAds(AdBaseModel[] ads) {

        // Only the general pool is replaced per response; vid-bound ads keep accumulating across
        // responses.
        generalAds.clear();
        for (AdBaseModel ad : ads) {
            if (ad == null) {
                continue;
            }

            // 跳过业务类广告
            if (ad instanceof StubAd) {
                // StubAd entries are neither preloaded nor pooled.
                continue;
            }

            // 预缓存视频广告素材
            if (ad instanceof VideoAd) {
                AdWrapper attachAd = AdWrapper.wrap(ad);
                AdAttachEntity entity = new AdAttachEntity(attachAd);
                // Preloading happens before pooling; the video ad is still pooled below.
                HkVideoManager.getInstance().preload(entity);
            }

            // 分类入池
            if (ad.vids != null && ad.vids.size() > 0) {
                vidAds.add(ad);
            } else {
                generalAds.add(ad);
            }
        }
    }
}
