/*
 * A FrameLayout that detects double taps through a GestureDetector and plays a praise animation
 * anchored at the tap. The anchor lives in anchorPosition, an array shared with the listener
 * classes: onSizeChanged fills it with the view's window location, each double tap overwrites it
 * with the tap anchor, and the end of an animation zeroes it. initPraiseManager builds or resets
 * the animation manager and attaches a fresh config and listener. The flags kept here carry state
 * between the gesture listener and the animation listener through the static accessors.
 */
package com.baidu.haokan.app.feature.land;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.praiseanim.bean.PraiseLoginBean;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.PreferenceUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DetailPraiseContainer extends FrameLayout {
    public Context mContext;
    public GestureDetector mDetector;
    public PraiseCallback doubleClickListener;
    public GestureDetector.SimpleOnGestureListener gestureListener = new DetailPraiseContainer$1(this);
    public int anchorWidth;
    public int anchorHeight;
    /**
     * Only slots 0 and 1 are used, as x and y; getLocationInWindow needs at least two slots.
     */
    public int[] anchorPosition = new int[4];
    public com.baidu.haokan.praiseanim.PraiseAnimManager praiseAnimManager;
    public PraiseLoginBean praiseLoginBean;
    public String mPraiseId;
    public String mPraiseIdPrefix = "";
    public String mPraiseSource;
    /**
     * Toggled by the animation listener; while true, later start events are ignored and restricted
     * sources fall back to default handling.
     */
    public boolean animPlayed = false;
    public boolean animPrevented;
    public boolean praisePending;
    /**
     * Set when the manager reports prevention reason 1, and consumed by the next onPraiseEnd.
     */
    public boolean praiseRetryPending;
    /**
     * While set, onDoubleTap swallows down events instead of starting an animation.
     */
    public boolean praisedAlready;
    public static int sessionLoginCount = 1;

    // 供监听类访问的静态方法
    public static int getAnchorWidth(DetailPraiseContainer container) {
        return container.anchorWidth;
    }

    public static void updatePraiseState(DetailPraiseContainer container, boolean init, boolean isShake, int left, int top) {
        container.initPraiseManager(init, isShake, left, top);
    }

    public static boolean checkMoveBeyondThreshold(DetailPraiseContainer container, int oldX, int oldY, int newX, int newY) {
        return container.isMoveBeyondThreshold(oldX, oldY, newX, newY);
    }

    /**
     * The setters here return the value they just stored.
     */
    public static boolean setAnimPrevented(DetailPraiseContainer container, boolean animPrevented) {
        container.animPrevented = animPrevented;
        return animPrevented;
    }

    public static int getAnchorHeight(DetailPraiseContainer container) {
        return container.anchorHeight;
    }

    public static boolean setPraisedAlready(DetailPraiseContainer container, boolean praisedAlready) {
        container.praisedAlready = praisedAlready;
        return praisedAlready;
    }

    public static boolean setAnimPlayed(DetailPraiseContainer container, boolean animPlayed) {
        container.animPlayed = animPlayed;
        return animPlayed;
    }

    public static int[] getAnchorPosition(DetailPraiseContainer container) {
        return container.anchorPosition;
    }

    public static String getPraiseSource(DetailPraiseContainer container) {
        return container.mPraiseSource;
    }

    public static boolean setPraisePending(DetailPraiseContainer container, boolean praisePending) {
        container.praisePending = praisePending;
        return praisePending;
    }

    public static boolean isAnimPlayed(DetailPraiseContainer container) {
        return container.animPlayed;
    }

    public static boolean setPraiseRetryPending(DetailPraiseContainer container, boolean praiseRetryPending) {
        container.praiseRetryPending = praiseRetryPending;
        return praiseRetryPending;
    }

    public static boolean isPraisedAlready(DetailPraiseContainer container) {
        return container.praisedAlready;
    }

    public static com.baidu.haokan.praiseanim.PraiseAnimManager getPraiseAnimManager(DetailPraiseContainer container) {
        return container.praiseAnimManager;
    }

    public static PraiseLoginBean getPraiseLoginBean(DetailPraiseContainer container) {
        return container.praiseLoginBean;
    }

    public static Context getContext(DetailPraiseContainer container) {
        return container.mContext;
    }

    public static boolean isAnimPrevented(DetailPraiseContainer container) {
        return container.animPrevented;
    }

    public static String getPraiseIdPrefix(DetailPraiseContainer container) {
        return container.mPraiseIdPrefix;
    }

    public static String getPraiseId(DetailPraiseContainer container) {
        return container.mPraiseId;
    }

    public static PraiseCallback getDoubleClickListener(DetailPraiseContainer container) {
        return container.doubleClickListener;
    }

    public static boolean isPraisePending(DetailPraiseContainer container) {
        return container.praisePending;
    }

    public static boolean isPraiseRetryPending(DetailPraiseContainer container) {
        return container.praiseRetryPending;
    }

    /**
     * All constructors end in init, so the detector, manager and login bean exist before any touch
     * arrives.
     */
    public DetailPraiseContainer(Context context) {
        super(context);
        init(context);
    }

    public DetailPraiseContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailPraiseContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        mContext = context;
        // Anchor box size in pixels, converted from 129 by 174 dp; onDoubleTap centres this box on
        // each tap.
        anchorWidth = DisplayUtils.dip2px(context, 129);
        anchorHeight = DisplayUtils.dip2px(context, 174);
        // gestureListener is a field initializer, so it is already set when init runs.
        mDetector = new GestureDetector(context, gestureListener);
        // Casts the context to Activity, so the view must be created with an Activity context or a
        // ClassCastException is thrown; isFullScreen relies on the same cast.
        praiseAnimManager = new com.baidu.haokan.praiseanim.PraiseAnimManager((Activity) mContext, "");
        // Loads the stored login experiment settings; every reader of praiseLoginBean checks it
        // for null first.
        praiseLoginBean = PraiseLoginBean.parserPraiseLoginBean(PreferenceUtils2.getString("praise_login_info"));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setOnDoubleClickListener(PraiseCallback listener) {
        doubleClickListener = listener;
    }

    private boolean isMoveBeyondThreshold(int oldX, int oldY, int newX, int newY) {
        // A move passes the threshold when either axis or the straight-line distance exceeds 60
        // pixels. Moving by 40 and 50 gives sqrt(1600 + 2500) ≈ 64.0, so the result is true
        // although neither axis passes 60.
        int DMax = 60;
        int deltaX = Math.abs(newX - oldX);
        int deltaY = Math.abs(newY - oldY);
        double distance = Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2));
        return deltaX > DMax || deltaY > DMax || distance > DMax;
    }

    private void initPraiseManager(boolean init, boolean isShake, int left, int top) {
        LogUtils.d("ResourceAPSManager", "initPraiseManager");
        //没有初始化动画或者滑动达到阈值，重新取动画
        if (init || isShake) {
            praiseAnimManager = new com.baidu.haokan.praiseanim.PraiseAnimManager((Activity) mContext, "");
        } else {
            // Otherwise the existing manager is kept and only reset with the fixed source string.
            praiseAnimManager.reset("haokan_mini_detail_screen");
        }
        // A new config and listener are attached on every call; the config receives the tap's left
        // and top in its width and height parameters.
        praiseAnimManager.setAnimConfig(new DetailPraiseContainer$2(this, left, top));
        praiseAnimManager.setPraiseListener(new DetailPraiseContainer$3(this));

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the detector and its result is returned; because onDown returns
        // true, the view keeps receiving the rest of each gesture.
        return mDetector.onTouchEvent(event);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePraiseLocation();
    }

    private void updatePraiseLocation() {
        // Writes the view's window x and y into slots 0 and 1.
        getLocationInWindow(anchorPosition);
        LogUtils.d("ResourceAPSManager", "initPraiseLocation isFullScreen: " + isFullScreen());
        if (!isFullScreen()) {
            int statusBarHeight = ScreenManager.get().getStatusBarHeight();
            // When the window is not flagged fullscreen, the status bar height is subtracted; a
            // window y of 300 with a 72-pixel status bar gives 228.
            anchorPosition[1] = anchorPosition[1] - statusBarHeight;
        }
    }

    private boolean isFullScreen() {
        int flag = ((Activity) mContext).getWindow().getAttributes().flags;
        // Only FLAG_FULLSCREEN in the window attributes is tested.
        int fullScreen = flag & WindowManager.LayoutParams.FLAG_FULLSCREEN;
        LogUtils.d("ResourceAPSManager", "isFullScreen flag:" + fullScreen);
        return fullScreen != 0;
    }

    public void setPraiseSource(String praiseSource) {
        mPraiseSource = praiseSource;
        // initPraiseManager may replace the manager later, which is why onDoubleTap calls this
        // again after rebuilding it.
        if (praiseAnimManager != null) praiseAnimManager.setPraiseSource(praiseSource);
    }

    public void setPraiseId(String praiseId) {
        mPraiseId = praiseId;
        if (praiseAnimManager != null) {
            // Only the manager present at call time gets the id; the config's getIconUrl reads the
            // stored field instead.
            praiseAnimManager.setPraiseId(praiseId);
        }
    }

    public void setPrefixForPraiseId(String mPraiseIdPrefix) {
        this.mPraiseIdPrefix = mPraiseIdPrefix;
    }

    public String getCurrentDay() {
        // Builds a new formatter on each call and returns the current date in year-month-day form.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = new Date();
        return format.format(date);
    }

    /**
     * Set through setOnDoubleClickListener; DetailPraiseContainer$3 calls onPraiseStart when an
     * animation starts and again on a pending retry.
     */
    public interface PraiseCallback {
        void onPraiseStart();
    }
}
