/*
 * Tracks where and how long ad views stay on screen while a list scrolls, feeding each ad model's
 * per-slot exposure timers and its exposure reporter. onRangeChanged only stores the before and
 * after scroll positions and forwards them to MotionTracker. onItemsChanged walks the container's
 * children, updates every visible ad and pauses ads that were visible on the previous call but are
 * gone now. trackedViews carries the visible set, keyed by model id, from one onItemsChanged call
 * to the next.
 */
package com.baidu.haokan.ad.visibility;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdBaseView;
import com.baidu.fc.sdk.ExposureTracker;
import com.baidu.fc.sdk.LayoutConfig;
import com.baidu.fc.sdk.MotionTracker;
import com.baidu.fc.sdk.RangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告曝光单位，以10%为单元
 * 当前的记录实现要考虑滑动过程中item的数量变化了的情形
 * 以当前item的曝光为当前位置计算依据，上一个item需要知道曝光了多久，曝光多少
 */
public class AdExposureTracker implements RangeListener {

    /**
     * Ads found visible by the previous onItemsChanged, keyed by mId; rebuilt at the end of each
     * call.
     */
    public Map<String, AdBaseModel> trackedViews;

    public ViewGroup container;

    /**
     * Copies of the latest positions from onRangeChanged, attached to every exposure report added
     * afterwards.
     */
    public int[] lastLocation, currentLocation;

    public int mScreenHeight;

    public AdExposureTracker(ViewGroup v) {
        lastLocation = new int[]{0, 0};
        currentLocation = new int[]{0, 0};
        container = v;
        trackedViews = new HashMap<String, AdBaseModel>(4);
        // Read once at construction; later window size changes are not picked up.
        mScreenHeight = LayoutConfig.sInstance.get().getWindowHeight();
    }

    /**
     * 视频滑动的过程中，不需要布局的变化，只需要记录滑动的轨迹，以及暂停滑动的位置
     *
     * @param lstart       开始的位置
     * @param lend         结束的位置
     * @param touchedViewY 外部触发misDragging或者滑动停止的目标位置
     * @param lastPos      更新前的屏幕位置
     * @param curPos       更新后的屏幕位置
     */
    @Override
    public void onRangeChanged(long lstart, long lend, int touchedViewY, int[] lastPos, int[] curPos) {
        // Copies lastPos.length entries, so the incoming arrays may hold at most two values.
        System.arraycopy(lastPos, 0, lastLocation, 0, lastPos.length);
        System.arraycopy(curPos, 0, currentLocation, 0, curPos.length);
        MotionTracker.getInstance().onRangeChanged(lstart, lend, touchedViewY, lastPos, curPos);
    }

    /**
     * 当滑动停止时才进行item的曝光分析，以及滑动过程中的轨迹分析
     *
     * @param range        listview的可见范围
     * @param lstart       开始的位置
     * @param lend         结束的位置
     * @param touchedViewY 外部触发misDragging或者滑动停止的目标位置
     * @param scrollDirection 滑动的方向
     */
    @Override
    public void onItemsChanged(int[] range, long lstart, long lend, int touchedViewY, int scrollDirection) {
        //记录滑动状态
        MotionTracker.getInstance().onItemsChanged(range, lstart, lend, touchedViewY, scrollDirection);
        //记录item曝光数据
        List<AdBaseModel> currentItem = new ArrayList<AdBaseModel>(4);
        int[] location = new int[2];
        int count = container.getChildCount();
        AdBaseView adbv;
        for (int i = 0; i < count; i++) {
            View v = container.getChildAt(i);
            if (v instanceof AdBaseView) {
                adbv = (AdBaseView) v;
                AdBaseModel model = adbv.model;
                if (null != model) {
                    v.getLocationInWindow(location);
                    //当视频高度在滑动过程中发生变化时，需要标注
                    model.mTrueView.height = v.getHeight();
                    // location[1] is the view's top edge in window coordinates.
                    updateViewExposure(lstart, lend, scrollDirection, location[1], model);
                    currentItem.add(model);
                }
            }
        }

        // After this loop only ads that dropped out since the last call remain in the map.
        for (AdBaseModel m : currentItem) {
            trackedViews.remove(m.mId);
        }

        //现在不可见的，不需要等到remove时再进行操作
        for (Map.Entry<String, AdBaseModel> map : trackedViews.entrySet()) {
            markViewHidden(lstart, lend, scrollDirection, map.getValue());
        }

        // Replacing the map means a hidden ad is paused once and not again unless it reappears and
        // then leaves.
        trackedViews.clear();
        for (AdBaseModel m : currentItem) {
            trackedViews.put(m.mId, m);
        }
    }

    private void updateViewExposure(long lstart, long lend, int scrollDirection, int y, AdBaseModel adb) {
        //按屏幕高度的十分之一划分曝光区间
        int fracture = y < 0 ? -1 : y * 10 / mScreenHeight;
        // With mScreenHeight 2000 and y 500, fracture is 500*10/2000 = 2 and the slot is 3; a
        // negative top gives fracture -1 and slot 0; a top at or below the window bottom caps at
        // slot 10, so slotTimers needs at least 11 entries.
        int currentSlot = Math.min(fracture + 1, 10);
        //当前区间还没有计时器时创建一个
        adb.mTrueView.currentSlot = currentSlot;
        if (null == adb.mTrueView.slotTimers[currentSlot]) {
            // The timer receives the raw fraction, which is -1 for slot 0.
            ExposureTracker.ExposureTimer timer = new ExposureTracker.ExposureTimer(fracture);
            adb.mTrueView.slotTimers[currentSlot] = timer;
        }

        // Only the current slot's timer runs and every other existing timer is paused, so time
        // accrues to one slot at a time.
        for (int i = 0; i < adb.mTrueView.slotTimers.length; i++) {
            ExposureTracker.ExposureTimer timer = adb.mTrueView.slotTimers[i];
            if (null == timer) continue;
            if (i != currentSlot) {
                timer.pause();
            } else {
                timer.start();
            }
            timer.isRead = adb.isRead;
        }

        // Positions are reported only while the ad is unread.
        if (!adb.isRead) {
            adb.mTrueView.exposureReporter.add(lastLocation, currentLocation, y, lstart, lend, scrollDirection);
        }
    }

    /**
     * Pauses every slot timer of an ad that left the screen and, if unread, adds one more report
     * for it.
     */
    private void markViewHidden(long lstart, long lend, int scrollDirection, AdBaseModel adb) {
        //已经不显示了，将timer暂停
        for (ExposureTracker.ExposureTimer timer : adb.mTrueView.slotTimers) {
            if (null != timer) {
                timer.pause();
                timer.isRead = adb.isRead;
            }
        }

        if (!adb.isRead) {
            // y is passed as -1 because the view has no on-screen position now.
            adb.mTrueView.exposureReporter.add(true, lastLocation, currentLocation, -1, lstart, lend, scrollDirection);
        }
    }
}
