/*
 * Tracks how long an ad's container stays at each vertical position on screen, in tenths of the
 * window height. computeExposure maps the view's top to a slot from 0 to 10, creates that slot's
 * timer on first use, starts it and pauses all others, so only the current slot's timer is
 * running. scheduleExposure defers the first measurement by 5 ms unless one has already happened.
 * While the ad is not read, each measurement also appends its top position to exposureReporter.
 */
package com.baidu.fc.sdk;

import android.view.ViewGroup;

import com.baidu.fc.devkit.UiThreadUtils;

/**
 * 视图可见区域Tracker
 */
public final class ExposureTracker {

    public int height;// view 高度
    public boolean shown;
    public transient UrlEncoder ckValue;
    public final MotionRecordBuffer exposureReporter = new MotionRecordBuffer();
    /**
     * Eleven slots: index 0 for a top above the window, 1 to 10 for tenths of the window, with
     * everything lower clamped into 10.
     */
    public final ExposureTimer[] slotTimers = new ExposureTimer[11];

    /**
     * -1 means never measured; scheduleExposure uses this to post only before the first
     * measurement.
     */
    public int currentSlot = -1;
    public int lastSlot;

    public static void refreshExposure(ViewGroup parentView, AdBaseModel product) {
        computeExposure(parentView, product);
    }

    public static void scheduleExposure(final ViewGroup parentView, final AdBaseModel product) {
        final ExposureTracker viewTracker = product.mTrueView;
        // Once measured, later updates must come through refreshExposure or computeExposure
        // directly.
        if (viewTracker.currentSlot >= 0) {
            return;
        }
        UiThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshExposure(parentView, product);
            }
        }, 5L);
    }

    /**
     * 检测控件爆光时间
     *
     * @param parentView 父控件
     * @param product    广告数据
     */
    public static void computeExposure(ViewGroup parentView, AdBaseModel product) {
        final int[] pos = {0, 0};
        parentView.getLocationOnScreen(pos);
        product.mTrueView.height = parentView.getHeight();
        int viewHeight = LayoutConfig.sInstance.get().getWindowHeight();
        int top = pos[1];
        // With window height 2000: top 450 gives 450*10/2000 = 2, so slot 3. Top -300 gives -1
        // (any top above the window does), so slot 0. Top 2500 gives 12, so slot 10.
        int screenIndex = top < 0 ? -1 : top * 10 / viewHeight;
        int slot = Math.min(screenIndex + 1, 10);// 最多10屏
        product.mTrueView.currentSlot = slot;
        ExposureTimer timer = product.mTrueView.slotTimers[slot];
        if (timer == null) {
            // The timer keeps the screenIndex seen when its slot was first entered, so slot 0
            // holds -1 and slot 10 may hold 9 or any larger value.
            timer = new ExposureTimer(screenIndex);
            product.mTrueView.slotTimers[slot] = timer;
        }

        for (int i = 0; i < product.mTrueView.slotTimers.length; i++) {
            final ExposureTimer timerCell = product.mTrueView.slotTimers[i];
            if (timerCell == null) {
                continue;
            }
            if (i != slot) {
                timerCell.pause();// 非当前计时器暂停
            } else {
                timerCell.start();// 开启当前计时器，记时
            }
            // The read flag is copied to every timer each time, and once it is true pause stops
            // adding time.
            timerCell.isRead = product.isRead;
        }
        if (product.isRead == false) {// 如果没有爆光过
            product.mTrueView.exposureReporter.add(
                    null, null, top, -1L, -1L, -1);
        }
    }

    /**
     * 爆光时间计时器
     */
    public static class ExposureTimer {

        public final int slotIndex;
        public int totalExposureTime; // 总爆光时长
        public long mStartTime; // 爆光开始
        public boolean isRead; // 是否爆光过

        public ExposureTimer(int slot) {
            slotIndex = slot;
        }

        /**
         * Example: started at 1000 ms and paused at 1600 ms adds 600. Resetting mStartTime to 0
         * makes a second pause add nothing.
         */
        public void pause() {
            if (mStartTime > 0 && !isRead) {
                totalExposureTime += System.currentTimeMillis() - mStartTime;
            }
            mStartTime = 0;
        }

        public void start() {
            mStartTime = System.currentTimeMillis();
        }
    }

}
