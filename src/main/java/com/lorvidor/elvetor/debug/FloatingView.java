/*
 * Builds an overlay icon that is added to and removed from the screen through a shared
 * FloatingWindowManager. The icon can be dragged, and a tap toggles a debug flag kept in the
 * SETTING preferences file. The constructor inflates the layout and picks the icon from the stored
 * flag. show must run before any touch reaches the icon, because the move and up handlers write
 * into the layout params that show creates. windowX and windowY carry the window position from one
 * drag to the next.
 */
package com.lorvidor.elvetor.debug;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;

public class FloatingView extends FrameLayout {

    /**
     * Holds the debug_mode flag; it is read once in the constructor and written again on each tap.
     */
    SharedPreferences preferences;
    private ImageView iconView;
    boolean debugMode;
    private FloatingWindowManager windowManager;
    private View contentView;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Window position at the end of the last drag, used as the base offset for the next drag.
     */
    int windowX, windowY;
    /**
     * Distance in pixels below which a gesture counts as a tap rather than a drag.
     */
    int touchSlop;

    public FloatingView(Context context) {
        super(context);
        appContext = context.getApplicationContext();
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        preferences = context.getSharedPreferences("SETTING", Context.MODE_PRIVATE);
        debugMode = getDebugMode();
        contentView = layoutInflater.inflate(R.layout.floating_view, null);
        iconView = (ImageView) contentView.findViewById(R.id.imageview);
        if (debugMode) {
            iconView.setImageResource(R.drawable.video_empty_melon);
        } else {
            iconView.setImageResource(R.drawable.ugc_close);
        }
        iconView.setOnTouchListener(touchListener);
        windowManager = FloatingWindowManager.getInstance(appContext);
    }

    private Context appContext;

    private boolean getDebugMode() {
        return preferences.getBoolean("debug_mode", false);
    }

    private void setDebugMode(boolean debugMode) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("debug_mode", debugMode);
        editor.apply();
    }

    public void show() {
        // New params on each call put the icon back at x=0, y=150 from the top-left corner,
        // dropping any earlier drag position.
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 150;
        windowX = layoutParams.x;
        windowY = layoutParams.y;
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // API 26 and later require the application-overlay window type for app overlays, so the
        // system-alert type is used only on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable and not touch-modal, so key input and touches outside the icon still reach
        // the windows underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowManager.addView(contentView, layoutParams);
    }

    public void hide() {
        windowManager.removeView(contentView);
    }

    private int touchStartX, touchStartY;
    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw coordinates are screen-based, so they stay stable while the window
                    // itself moves under the finger.
                    touchStartX = (int) event.getRawX();
                    touchStartY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // New position is the saved window origin plus the finger's travel since
                    // ACTION_DOWN; e.g. origin (0,150) and a drag of (+40,-30) put the window at
                    // (40,120).
                    layoutParams.x = windowX + (int) event.getRawX() - touchStartX;
                    layoutParams.y = windowY + (int) event.getRawY() - touchStartY;
                    windowManager.updateView(contentView, layoutParams);
                    break;
                case MotionEvent.ACTION_UP:
                    // Saves the dragged position so the next drag starts from where this one
                    // ended.
                    windowX = layoutParams.x;
                    windowY = layoutParams.y;
                    float viewX = event.getRawX();
                    float viewY = event.getRawY();
                    float deltaX = Math.abs(viewX - touchStartX);
                    float deltaY = Math.abs(viewY - touchStartY);
                    // a touch that stays within the slop counts as a click and toggles debug mode
                    if (deltaX < touchSlop && deltaY < touchSlop) {
                        if (debugMode) {
                            ToastUtil.show(getContext(), "切换下一个视频隐藏debug信息");
                            iconView.setImageResource(R.drawable.ugc_close);
                        } else {
                            ToastUtil.show(getContext(), "切换下一个视频显示debug信息");
                            iconView.setImageResource(R.drawable.video_empty_melon);
                        }

                        // Flips the in-memory flag and persists it, matching the icon that was
                        // just swapped above.
                        debugMode = !debugMode;
                        setDebugMode(debugMode);
                        windowManager.updateView(contentView, layoutParams);
                    }
                    break;
            }
            // Consuming every event keeps the move and up events coming to this listener.
            return true;
        }
    };

}
