/*
 * Records gesture statistics from MotionEvents the caller passes in. A touch counts as a slide
 * when its up position is more than 10 px from its down position on either axis, and its press
 * time is then added to totalPressTime. For example, down at (100,200) and up at (105,230) gives
 * max(5,30)=30, which counts. Actions other than down, move and up, including multi-pointer
 * actions whose action value carries a pointer index, fall through unhandled.
 */
package com.baidu.fc.sdk;

import android.view.MotionEvent;

/**
 *  简单的手势触摸记录工具
 */
public class TouchTracker {

    public final int[] downPosition = {0, 0};   // 点击事件按下位置
    public final int[] upPosition = {0, 0};     // 点击事件抬起时候的位置
    public long touchDownTime;                  // 一次触摸按下时间
    public long touchUpTime;                    // 一次触摸抬起时间
    public int moveEventCount = 0;              // 一次move过程中滑动次数
    public long firstTouchTime = 0;             // 首次按下的时间

    public long slideCount;                     // 滑动次数
    public long totalPressTime;                 // 滑动累计时长

    public void recordTouch(MotionEvent event) {

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                // firstTouchTime is set only on the first down and never reset.
                if (0 == firstTouchTime) {
                    firstTouchTime = touchDownTime;
                }
                // 缓存点击坐标
                downPosition[0] = (int) event.getRawX();
                downPosition[1] = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                ++moveEventCount;
                break;
            case MotionEvent.ACTION_UP:
                // The move count covers one gesture only and is cleared on each up.
                moveEventCount = 0;
                touchUpTime = System.currentTimeMillis();
                // 缓存抬起位置
                upPosition[0] = (int) event.getRawX();
                upPosition[1] = (int) event.getRawY();
                // 计算位移
                int moveDistance = Math.max(Math.abs(upPosition[0] - downPosition[0]),
                        Math.abs(upPosition[1] - downPosition[1]));
                if (moveDistance > 10) {
                    ++slideCount;// 每次滑动+1
                    // Clamped so an up time earlier than the recorded down time adds nothing.
                    long time = Math.max(0, touchUpTime - touchDownTime);
                    totalPressTime += time; // 累积总时间
                }
                break;
        }
    }
}
