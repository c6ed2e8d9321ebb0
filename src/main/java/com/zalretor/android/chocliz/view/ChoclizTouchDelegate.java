/*
 * A TouchDelegate that, while the static shouldUpload flag is false, records one gesture's x and y
 * points and its down and up times in static lists. On ACTION_UP it builds a JSON object from them
 * on a TaskExecutor thread and passes it to Analysis. Every event is also fed to a GestureDetector
 * whose taps and long presses call ChoclizFragment.hitTarget. onTouchEvent returns hitChocliz's
 * answer while a target view is attached. Nothing here sets shouldUpload back to false, so this
 * class records a single gesture until other code clears the flag.
 */
package com.zalretor.android.chocliz.view;

import android.graphics.Rect;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.zalretor.android.lib.analysis.Analysis;
import com.zalretor.android.log.AppLogger;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChoclizTouchDelegate extends TouchDelegate {
    private View targetView;
    /**
     * These are static, so every instance of this class writes to the same lists and times.
     */
    public static List<Float> mX = new LinkedList<>();
    public static List<Float> mY = new LinkedList<>();
    /**
     * A snapshot of a recorded gesture, taken only while it holds fewer than two points, so once
     * one is stored, later gestures do not replace it.
     */
    public static List<Float> mXb = new LinkedList<>();
    public static List<Float> mYb = new LinkedList<>();
    public static long mDownTime;
    public static long mUpTime;
    public static long mDownTimeb;
    public static long mUpTimeb;
    private final GestureDetector gestureDetector;
    private ChoclizFragment choclizFragment;
    /**
     * Set to true once a gesture has been recorded; while true, points are not collected.
     */
    public static boolean shouldUpload = false;

    /**
     * The callback ignores messages; a pending message with what 1024 only marks the 32 ms after
     * an accepted tap.
     */
    private WeakHandler mStateHandler = new WeakHandler(new WeakHandler.WeakHandlerCallback() {
        @Override
        public void handleWeakMessage(Message msg) {

        }
    });

    public ChoclizTouchDelegate(Rect bounds, View delegateView, ChoclizFragment choclizFragment) {
        super(bounds, delegateView);
        this.choclizFragment = choclizFragment;
        gestureDetector = new GestureDetector(MainApplication.getInstance(), new Ges());
    }

    /**
     * Drops the view and fragment references and the pending tap marker. Afterwards onTouchEvent
     * returns false and the gesture callbacks do nothing.
     */
    public void onClear(){
        targetView = null;
        choclizFragment = null;

        mStateHandler.removeMessages(1024);
    }

    public void attachTargetView(View targetView) {
        this.targetView = targetView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // getAction() is compared unmasked, so secondary-pointer events match none of these
        // branches.
        if (motionEvent!=null && !shouldUpload){
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN ){
                mX.clear();
                mY.clear();
                mDownTime = System.currentTimeMillis();
                mX.add(motionEvent.getX());
                mY.add(motionEvent.getY());
                mUpTime = 0L;
            }else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE || motionEvent.getAction() == MotionEvent.ACTION_UP){
                int size = mX.size();
                // Keep the sample count bounded by dropping a random point
                if (size >= 7){
                    // The same index is removed from both lists so x and y stay paired. For
                    // example, with 7 points and random -10, index 10 % 7 = 3 is dropped before
                    // the new point is added.
                    int random = new Random().nextInt();
                    mX.remove((random<0?-random:random)%size);
                    mY.remove((random<0?-random:random)%size);
                }
                mX.add(motionEvent.getX());
                mY.add(motionEvent.getY());
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (mX.size() == 0){
                    return false;
                }
                mUpTime = System.currentTimeMillis();
                // The flag is set before the task is queued, so this class adds no more points
                // while the task reads the lists. Any exception while building the JSON is caught
                // and dropped.
                shouldUpload = true;
                TaskExecutor.getInstance().execute(() -> {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        JSONArray xArray = new JSONArray(mX);
                        JSONArray yArray = new JSONArray(mY);
                        jsonObject.put("x", xArray);
                        jsonObject.put("y", yArray);
                        jsonObject.put("down", mDownTime);
                        jsonObject.put("up", mUpTime);
                        if (mXb.size() < 2){
                            mXb.clear();
                            mYb.clear();
                            mXb.addAll(mX);
                            mYb.addAll(mY);
                            mDownTimeb = mDownTime;
                            mUpTimeb = mUpTime;
                        }
                        Analysis.get().setJsonCache(jsonObject);
                    }catch (Exception e){
                    }
                });
            }
        }
        dealTouchEvent(motionEvent);
        if (targetView != null) {
            // Uses raw screen coordinates. The answer decides whether the event counts as
            // consumed, and it relies on choclizFragment being set whenever targetView is, which
            // onClear keeps by clearing both together.
            return choclizFragment.hitChocliz((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
        } else {
            return false;
        }
    }


    private void dealTouchEvent(MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
    }

    /**
     * Turns detected gestures into hits. A tap within 32 ms of the previous accepted tap is
     * ignored, and otherwise starts a new 32 ms window. A tap passes false to hitTarget and a long
     * press passes true. onSingleTapUp returns true even when no target is attached.
     */
    class Ges extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (targetView != null) {
                if (mStateHandler.hasMessages(1024)) {
                    AppLogger.info("ignore this quick tap up !");
                    return false;
                } else {
                    mStateHandler.sendEmptyMessageDelayed(1024, 32);
                }
                choclizFragment.hitTarget((int) e.getRawX(), (int) e.getRawY(), false);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            AppLogger.debug("-------> onLongPress ");
            if (targetView != null) {
                choclizFragment.hitTarget((int) e.getRawX(), (int) e.getRawY(), true);
            }
        }
    }

}
