/*
 * Collects per-slot viewing time for feed ads and sends it as a TRUE_VIEW log event, at most once
 * per ad. Two list methods start or pause each ad's slot timers. reportTrueViews tries to send
 * every ad in a batch and parks ads seen too little in the shared pendingAds queue. flushPending
 * later retries queued ads, counting rounds in mTrueView.lastSlot before forcing the send.
 */
package com.baidu.haokan.ad;

import android.text.TextUtils;

import com.baidu.fc.devkit.BoundedList;
import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdConfig;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.ExposureTracker;
import com.baidu.fc.sdk.MotionRecordBuffer;
import com.baidu.haokan.app.feature.index.entity.AdEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;

import java.util.ArrayList;
import java.util.LinkedList;

public class AdTrueViewReporter {

    // 等待上报 TrueView 的广告
    public static final LinkedList<AdBaseModel> pendingAds = new LinkedList<AdBaseModel>();

    /**
     * For each real ad, starts only the timer at mTrueView.currentSlot, and only when that index
     * lies inside slotTimers.
     */
    public static void stopTrueViews(ArrayList<FeedEntity> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        for (FeedEntity feedEntity : data) {
            if (!(feedEntity instanceof AdEntity)) {
                continue;
            }
            AdEntity adEntity = (AdEntity) feedEntity;
            AdBaseModel adModel = adEntity.model;
            if (adModel == null || adModel.isEmptyAd() || adModel.isStub()) {
                continue;
            }
            ExposureTracker trueView = adModel.mTrueView;
            if (trueView.currentSlot >= 0 && trueView.currentSlot < trueView.slotTimers.length) {
                ExposureTracker.ExposureTimer timer = trueView.slotTimers[trueView.currentSlot];
                if (timer != null) {
                    timer.start();
                }
            }
        }
    }

    public static void startTrueViews(ArrayList<FeedEntity> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        for (FeedEntity feedEntity : data) {
            if (!(feedEntity instanceof AdEntity)) {
                continue;
            }
            AdEntity adEntity = (AdEntity) feedEntity;
            AdBaseModel adModel = adEntity.model;
            if (adModel == null || adModel.isEmptyAd() || adModel.isStub()) {
                continue;
            }
            for (ExposureTracker.ExposureTimer timer : adModel.mTrueView.slotTimers) {
                if (timer != null) {
                    timer.pause();
                }
            }
        }
    }

    public static void reportTrueViews(ArrayList<FeedEntity> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        // Once the queue grows past the configured cache size, queued ads are retried before this
        // batch adds more.
        if (pendingAds.size() > AdConfig.getInstance().getTrueViewCacheSize()) {
            flushPending(false);
        }
        for (FeedEntity feedEntity : data) {
            if (!(feedEntity instanceof AdEntity)) {
                continue;
            }
            AdEntity adEntity = (AdEntity) feedEntity;
            AdBaseModel adModel = adEntity.model;
            // Passes pendingAds itself as the pool, so ads that are not sent yet are appended
            // straight to the shared queue.
            sendTrueView(adModel, false, pendingAds);
        }
    }

    public static void flushPending(boolean force) {
        if (pendingAds.isEmpty()) {
            return;
        }
        // Survivors go into a new list rather than pendingAds, so sendTrueView can requeue into it
        // while pendingAds is being iterated.
        LinkedList<AdBaseModel> newPool = new LinkedList<AdBaseModel>();
        for (AdBaseModel model : pendingAds) {
            // Unforced, an ad waits while lastSlot is below 2. For example, an ad queued once with
            // lastSlot 1 stays and moves to 2, then on the next flush is sent with force set.
            if (!force && model.mTrueView.lastSlot < 2) {
                newPool.add(model);
                model.mTrueView.lastSlot++;
            } else {
                sendTrueView(model, true, newPool);
            }
        }
        pendingAds.clear();
        pendingAds.addAll(newPool);
    }

    public static void sendTrueView(AdBaseModel adModel, boolean force, LinkedList<AdBaseModel> newPool) {
        if (adModel == null || adModel.isEmptyAd() || adModel.isStub()) {
            return;
        }
        if (adModel.mTrueView.shown) {
            // 如果已经上报过，就不再重复上报
            return;
        }
        // Index 0 holds the format tag and indexes 1 to 11 hold the milliseconds for slot timers 0
        // to 10, so slotTimers needs at least 11 entries.
        String[] slotReport = new String[1 + 11];
        slotReport[0] = "v1";
        int seenSlotCount = 0;
        for (int i = 0; i < 11; i++) {
            ExposureTracker.ExposureTimer timer = adModel.mTrueView.slotTimers[i];
            long stayMillis = 0;
            if (timer != null) {
                // Each timer is paused before its total is read; a null timer counts as an unseen
                // slot and reports 0.
                timer.pause();
                stayMillis = timer.totalExposureTime;
                seenSlotCount++;
            }
            slotReport[i + 1] = String.valueOf(stayMillis);
        }
        // Unforced with caching on, ads seen in fewer than five slots wait; for example, three
        // timers give seenSlotCount 3 and the ad is queued.
        if (!force && AdConfig.getInstance().getTrueViewCacheSize() > 0 && seenSlotCount < 5) {
            // 将有效但又没水平看完的广告加入对队列最后
            enqueue(adModel, seenSlotCount, newPool);
            return;
        }
        // Even when forced, an ad seen in no slot is not sent; it is requeued until lastSlot
        // reaches 5, then dropped.
        if (seenSlotCount <= 0) {
            // 全部无效的广告，缓存次数未满5次时继续缓存
            if (adModel.mTrueView.lastSlot < 5) {
                enqueue(adModel, seenSlotCount, newPool);
            }
            return;
        }
        // Marked before logging, so any later call returns early.
        adModel.mTrueView.shown = true;
        Als.ClogEvent ev = new Als.ClogEvent(Als.Type.TRUE_VIEW);
        ev.setExtraParam(adModel.mCommon.extraParam);
        ev.setExt1(TextUtils.join(",", slotReport));
        ev.setExt2(String.valueOf(adModel.mTrueView.height));
        // ext3 becomes tag#pushCount followed by one |dt,top,duration,moves group per record,
        // where dt is lastRecordTime minus the record's createTime.
        StringBuilder motionReport = new StringBuilder();
        motionReport.append(slotReport[0]);
        motionReport.append("#");
        motionReport.append(adModel.mTrueView.exposureReporter.pushCount);
        BoundedList<MotionRecordBuffer.MotionRecord> history = adModel.mTrueView.exposureReporter.records;
        long reportTime = adModel.mTrueView.exposureReporter.lastRecordTime;
        for (BoundedList.Node<MotionRecordBuffer.MotionRecord> entry = history.head; entry != null;
             ) {
            MotionRecordBuffer.MotionRecord record = entry.value;
            if (record == null) {
                entry = entry.next; // 移动到下一个
                continue;
            }
            long dt = reportTime - record.createTime;
            int y = record.top;
            long duration = record.duration;
            int moves = record.moves;
            String[] report = {
                    String.valueOf(dt),
                    String.valueOf(y),
                    String.valueOf(duration),
                    String.valueOf(moves),
            };
            motionReport.append("|").append(TextUtils.join(",", report));
            entry = entry.next; // 移动到下一个
        }
        ev.setExt3(motionReport.toString());
        Als.sendClog(ev);
    }

    /**
     * Adds the model only if it is absent and bumps lastSlot with it, so lastSlot counts how often
     * the ad was queued.
     */
    public static void enqueue(AdBaseModel adModel, int seenSlotCount, LinkedList<AdBaseModel> newPool) {
        // 将有效但又没水平看完的广告加入对队列最后
        if (!newPool.contains(adModel)) {
            newPool.add(adModel);
            adModel.mTrueView.lastSlot++;
        }
    }

    /**
     * Forces a send attempt for each queued ad; only ads seen in no slot can stay queued, until
     * lastSlot reaches 5.
     */
    public static void forceFlush() {
        forceFlushPending();
    }

    public static void forceFlushPending() {
        flushPending(true);
    }
}
