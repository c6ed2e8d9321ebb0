/*
 * Draws a battery icon whose inner fill grows with the charge level, and shows it as a charging or
 * normal bitmap with a matching fill color. At construction, on API 23 and later, it reads the
 * capacity and charging state from BatteryManager on a ThreadManager thread, and it decodes both
 * bitmaps on the calling thread. While the view is attached to a window, a receiver registered on
 * the application context turns ACTION_BATTERY_CHANGED broadcasts into new level and charging
 * values. It invalidates the view only when one of them changes. onDraw reads the size stored by
 * onSizeChanged, and offsetX/offsetY shift both the fill and the icon.
 */
package com.baidu.haokan.app.hkvideoplayer.fullscreen.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

/**
 * Describe: 电池（简约版，不支持动画）.
 */
public class BatteryView extends View {

    /**
     * init decodes these ids once from the constructor, so assigning other ids afterwards does not
     * change the drawn bitmaps.
     */
    public int normalResId = R.drawable.bat_normal;
    public int chargeResId = R.drawable.bat_charge;
    public Bitmap normalBitmap;
    public Bitmap chargingBitmap;

    public int normalColor = Color.WHITE;
    public int chargingColor = Color.parseColor("#4CD964");
    public int lowColor = Color.parseColor("#FF3B30");

    /**
     * Both values are in dp and are converted with dipToPx on every draw.
     */
    public int paddingDp = 2 * 1;  // 距离图标边距
    public int headWidthDp = 2 * 2;  // 图标槽的相对宽度
    /**
     * Percentage from 0 to 100; the default of 80 is drawn until a real reading arrives.
     */
    public int batteryLevel = 80;
    public boolean charging = false;
    /**
     * Keeps registration at most once and lets unregisterReceiver skip the call when nothing is
     * registered.
     */
    public boolean receiverRegistered = false;

    /**
     * Pixel shifts applied to both the fill rectangle and the icon rectangle.
     */
    public int offsetX = 0;
    public int offsetY = 0;
    public int viewWidth = 0;
    public int viewHeight = 0;

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The background read finishes at an unknown time, and the next draw picks up its values;
     * below API 23 the defaults stay until the first broadcast, and any exception also leaves
     * them.
     */
    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ThreadManager.getInstance().run(new Runnable() {
                @Override
                public void run() {
                    try {
                        BatteryManager batteryInfo = (BatteryManager) getContext().getSystemService(Context
                                .BATTERY_SERVICE);
                        batteryLevel = batteryInfo.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                        charging = batteryInfo.isCharging();
                    } catch (Exception e) {
                    }
                }
            });
        }
        normalBitmap = BitmapFactory.decodeResource(getResources(), normalResId);
        chargingBitmap = BitmapFactory.decodeResource(getResources(), chargeResId);
    }

    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                try {
                    Bundle extras = intent.getExtras();
                    // Level is scaled to a percentage with integer division, e.g. level 45 and
                    // scale 50 give 45*100/50 = 90; a scale of 0 skips the division and keeps the
                    // previous level.
                    int level = extras.getInt("level");
                    int scale = extras.getInt("scale");
                    boolean refresh = false;
                    if (scale != 0) {
                        int newBatteryLevel = (level * 100 / scale);
                        if (newBatteryLevel != batteryLevel) {
                            refresh = true;
                        }
                        batteryLevel = newBatteryLevel;
                    }

                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                    // FULL counts as charging, so a plugged-in device at full charge keeps the
                    // charging bitmap and color.
                    boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                            status == BatteryManager.BATTERY_STATUS_FULL;
                    // A redraw is requested only if the level or the charging state differs from
                    // the stored one.
                    if (refresh || charging != BatteryView.this.charging) {
                        refresh = true;
                    }
                    BatteryView.this.charging = charging;
                    if (refresh) {
                        refresh();
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cached here because onDraw sizes both rectangles from these values.
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float powerPercent = getPowerPercent();
        // At 0 percent no fill is drawn and only the icon appears.
        if (powerPercent != 0) {
            Paint paint = new Paint();
            paint.setColor(getPaintColor());
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);

            // Example, assuming dipToPx gives 4px for 2dp and 8px for 4dp, in a 100x40 view at
            // level 50 with zero offsets: left=4, top=4, right=(100-4-8)*0.5+4=48,
            // bottom=40+4-8=36.
            int left = dipToPx(paddingDp) + offsetX;
            int top = dipToPx(paddingDp) + offsetY;
            int right = (int) ((viewWidth - dipToPx(paddingDp) - dipToPx(headWidthDp)) * powerPercent) + left;
            int bottom = viewHeight + top - dipToPx(paddingDp) * 2;
            Rect digitalRect = new Rect(left, top, right, bottom);
            canvas.drawRect(digitalRect, paint);
        }

        // 画图标到canvas
        Rect srcRect = new Rect(0, 0, chargingBitmap.getWidth(), chargingBitmap.getHeight());
        // The bitmap is stretched over the whole view, moved by the offsets, and drawn on top of
        // the fill.
        Rect dstRect = new Rect(0 + offsetX, 0 + offsetY, viewWidth + offsetX, viewHeight + offsetY);
        canvas.drawBitmap(getBatteryOut(), srcRect, dstRect, null);
    }

    public void refresh() {
        // Receivers registered without a Handler run on the main thread, so invalidate can be
        // called directly from onReceive.
        invalidate();
    }

    private Bitmap getBatteryOut() {
        return charging ? chargingBitmap : normalBitmap;
    }

    private int getPaintColor() {
        float percent = getPowerPercent();
        // Charging always takes the charging color; otherwise the low color applies at or below 20
        // percent, e.g. a level of 20 gives 0.2, which is not above 0.2.
        return charging ? chargingColor : ((percent > 0.2f) ? normalColor : lowColor);
    }

    private float getPowerPercent() {
        // E.g. 80 becomes 0.8, the fraction used for the fill width.
        return batteryLevel / 100.0f;
    }

    private int dipToPx(int dips) {
        return DisplayUtils.dip2px(getContext(), dips);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Unregistering first resets any stale registration before registering again; the receiver
        // holds this view, so it must be removed on detach.
        unregisterReceiver();
        registerReceiver();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterReceiver();
    }

    private void registerReceiver() {
        try {
            if (!receiverRegistered) {
                // onReceive acts only on ACTION_BATTERY_CHANGED; the other actions in this filter
                // reach it and are ignored.
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_BATTERY_CHANGED);
                filter.addAction(Intent.ACTION_BATTERY_OKAY);
                filter.addAction(Intent.ACTION_BATTERY_LOW);
                filter.addAction(Intent.ACTION_POWER_CONNECTED);
                filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
                getContext().getApplicationContext().registerReceiver(batteryReceiver, filter);
                // Set only after registerReceiver returns, so a thrown exception leaves the flag
                // false.
                receiverRegistered = true;
            }
        } catch (Exception e) {
        }
    }

    private void unregisterReceiver() {
        try {
            if (receiverRegistered) {
                getContext().getApplicationContext().unregisterReceiver(batteryReceiver);
                // Cleared only after a successful unregister.
                receiverRegistered = false;
            }
        } catch (Exception e) {
        }
    }
}
