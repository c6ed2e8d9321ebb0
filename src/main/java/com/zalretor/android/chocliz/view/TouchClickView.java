/*
 * Wraps RelativeLayout so that touch dispatch, interception and handling each run the standard
 * superclass logic and then log the returned flag together with the event. It also keeps click
 * timing, position and count fields, and a Handler with two runnables whose only effect when run
 * is to reset the click count.
 */
package com.zalretor.android.chocliz.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalretor.android.log.AppLogger;

public class TouchClickView extends RelativeLayout {

    public TouchClickView(@NonNull Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public TouchClickView(Context context){
        super(context);
    }
    public TouchClickView(@NonNull Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isDoubleClick = false;
    private long mFirstClick;
    private long mSecondClick;

    private int MAX_LONG_PRESS_TIME = 350;
    private int MAX_SINGLE_CLICK_TIME = 50;
    private int MAX_MOVE_FOR_CLICK = 50;

    private long mLastDownTime;
    private int mDownX;
    private int mDownY;
    private int mUpX;
    private int mUpY;
    private int mMoveX;
    private int mMoveY;
    private int mClickcount;

    private long mLastUpTime;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The superclass result is returned unchanged, so the logging never alters which view ends
        // up consuming the event.
        boolean result = super.dispatchTouchEvent(ev);
        AppLogger.debug("dispatchTouchEvent<------------" + result + ev.toString());
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning the superclass result keeps the ViewGroup interception behaviour, so children
        // still receive events as they would in a plain RelativeLayout.
        boolean result = super.onInterceptTouchEvent(ev);
        AppLogger.debug("dispatchTouchEvent<------------" + result + ev.toString());
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        AppLogger.debug("dispatchTouchEvent<------------" + result + event.toString());
        return result;
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the view, and anything posted to it runs on that thread.
     */
    private Handler mBaseHandler = new Handler();
    /**
     * Both tasks zero mClickcount; only the single-click task also writes a log line.
     */
    private Runnable mLongPressTask = new Runnable() {
        @Override
        public void run() {
            mClickcount = 0;
        }
    };

    private Runnable mSingleClickTask = new Runnable() {
        @Override
        public void run() {
            mClickcount = 0;
            AppLogger.debug("mSingleClickTask done !");
        }
    };

}
