/*
 * Samples the points of each gesture into static lists and, when the finger lifts, passes them as
 * JSON with the down and up timestamps to Analysis on a background task. Every event is also fed
 * to a GestureDetector, whose tap and long-press callbacks call laba.hitTarget with raw screen
 * coordinates while a target view is attached. The delegate never consumes events.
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
import com.zalretor.android.log.AppLogger;
import com.zalretor.android.chocliz.laba.Laba;
import com.zalretor.android.lib.analysis.Analysis;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class LabaTouchDelegate extends TouchDelegate {
    /**
     * All instances share these static fields. mX/mY and the two timestamps hold the gesture being
     * sampled. The b-suffixed fields keep a copy taken at upload time, while that copy has fewer
     * than two points.
     */
    public static long mUpTime;
    public static long mDownTime;
    public static long mUpTimeb;
    public static long mDownTimeb;
    /**
     * Sampling runs only while this is false. The up branch sets it to true, and this class never
     * sets it back.
     */
    public static boolean shouldUpload;
    public static List<Float> mX = new LinkedList<>();
    public static List<Float> mY = new LinkedList<>();

    public static List<Float> mXb = new LinkedList<>();
    public static List<Float> mYb = new LinkedList<>();
    private final GestureDetector gestureDetector;
    private View targetView;

    /**
     * Its callback ignores every message. Message 1024 exists only so that hasMessages can tell
     * whether a tap was accepted in the last 32 ms.
     */
    private WeakHandler mStateHandler = new WeakHandler(new WeakHandler.WeakHandlerCallback() {
        @Override public void handleWeakMessage(Message msg) {

        }
    });

    private Laba laba;

    public LabaTouchDelegate(Rect bounds, View delegateView, Laba laba) {
        super(bounds, delegateView);
        this.laba = laba;
        gestureDetector = new GestureDetector(MainApplication.getInstance(), new Ges());
    }

    /**
     * After this call, the Ges callbacks skip hitTarget because targetView is null. A pending
     * debounce message is also dropped, so the next tap is not ignored.
     */
    public void onClear() {
        targetView = null;
        laba = null;
        mStateHandler.removeMessages(1024);
    }

    public void attachTargetView(View view) {
        targetView = view;
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        if (event != null && !shouldUpload) {

            // A down starts a new gesture: the lists are cleared and seeded with the first point,
            // and mUpTime stays 0 until the lift.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mX.clear();
                mY.clear();
                mDownTime = System.currentTimeMillis();
                mX.add(event.getX());
                mY.add(event.getY());
                mUpTime = 0L;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE
                || event.getAction() == MotionEvent.ACTION_UP) {
                int sz = mX.size();
                // Caps each list at seven points. Down plus six moves fills it, and after that
                // each move or up first drops a randomly chosen sample (the first point included),
                // then adds the new one.
                if (sz >= 7) {
                    int index = new Random().nextInt();
                    if (index < 0) {
                        index = -index;
                    }
                    index %= sz;
                    mX.remove(index);
                    mY.remove(index);
                }
                mX.add(event.getX());
                mY.add(event.getY());
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                //开始upload
                if (mX.size() == 0) {
                    return false;
                }
                mUpTime = System.currentTimeMillis();
                shouldUpload = true;
                // The task builds its JSON from the static lists as they stand when it runs, not
                // from a copy taken here.
                TaskExecutor.getInstance().execute(() -> {
                    try {
                        JSONObject object = new JSONObject();
                        JSONArray x = new JSONArray(mX);
                        JSONArray y = new JSONArray(mY);
                        object.put("x", x);
                        object.put("y", y);
                        object.put("down", mDownTime);
                        object.put("up", mUpTime);
                        // The backup is refreshed only while it has fewer than two points, so the
                        // first uploaded gesture with two or more points stays there.
                        if (mXb.size() < 2) {
                            mXb.clear();
                            mYb.clear();
                            mXb.addAll(mX);
                            mYb.addAll(mY);
                            mDownTimeb = mDownTime;
                            mUpTimeb = mUpTime;
                        }
                        Analysis.get().setJsonCache(object);
                    } catch (Exception e) {
                    }
                });
            }
        }
        dealTouchEvent(event);
        // Returning false lets the host view continue its own touch handling.
        return false;
    }

    private void dealTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
    }

    class Ges extends GestureDetector.SimpleOnGestureListener {

        @Override public boolean onSingleTapUp(MotionEvent e) {

            if (targetView != null) {
                // A second tap up within 32 ms of an accepted one is logged and ignored.
                if (mStateHandler.hasMessages(1024)) {
                    AppLogger.logInfo("ignore this quick tap up !");
                    return false;
                }
                mStateHandler.sendEmptyMessageDelayed(1024, 32);
                laba.hitTarget((int) e.getRawX(), (int) e.getRawY(), false);
            }

            return true;
        }

        @Override public void onLongPress(MotionEvent e) {
            AppLogger.logDebug("-------> onLongPress ");
            if (targetView != null) {
                laba.hitTarget((int) e.getRawX(), (int) e.getRawY(), true);
            }
        }
    }
}
