/*
 * Shows app toasts from a custom layout and keeps only the newest one, because each show cancels
 * the toast held in the shared static mToast before building another. The overloads resolve
 * resource ids to strings through the application context and fill in defaults until they reach
 * one of two builders. One builder places the toast at a chosen gravity with a light or dark
 * background. The other centers the toast and shifts it sideways by half the navigation bar size
 * when the screen is rotated. Dark mode and the vertical offset are static settings read at show
 * time, and showing goes through ToastCompat.
 */
package com.baidu.haokan.framework.widget;

import com.baidu.haokan.framework.R;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.haokan.framework.BaseApplication;
import com.baidu.rm.utils.HighlightUtils;

import java.lang.ref.WeakReference;

/**
 * @description Toast的封装,全局只显示最新Toast
 */
public class MToast {
    /**
     * Duration code passed to the builders, which map 0 to Toast.LENGTH_SHORT and every other
     * value to Toast.LENGTH_LONG.
     */
    public final static int DEFAULT_TOAST_DURATION = 0;

    /**
     * A color resource id, not a color value; the builders resolve it through getColor before
     * highlighting the keyword.
     */
    public final static int DEFAULT_SPAN_COLOR = android.R.color.darker_gray;
    /**
     * Read when each toast is built, so changes through setDarkMode only affect later toasts.
     */
    public static boolean sIsDarkMode = true;

    /**
     * Set by the full-screen builder and read back right away to pick the context used to measure
     * the display.
     */
    public static WeakReference<Context> mContextWeakReference;

    /**
     * toast默认不展示亮色背景
     */
    public final static boolean DEFAULT_TOAST_LIGHT_BG = false;

    /**
     * Resource overloads resolve the string before delegating, so a missing id throws here,
     * outside the builders' exception handling.
     */
    public static void showToastMessage(int resId) {
        showToastMessage(BaseApplication.get().getResources().getString(resId));
    }

    public static void showToastMessage(String message) {
        showToastMessage(message, DEFAULT_TOAST_DURATION);
    }

    public static void showToastMessage(int resId, int duration) {
        showToastMessage(BaseApplication.get().getResources().getString(resId), duration);
    }

    /**
     * @param message
     * @param duration 0：短 / 1：长
     */
    public static void showToastMessage(String message, int duration) {
        showToastMessage(message, duration, DEFAULT_TOAST_LIGHT_BG);
    }

    /**
     * @param resId
     * @param duration      0：短 / 1：长
     * @param showLightBg   true:白色背景 false:深色背景
     */
    public static void showToastMessage(int resId, int duration, boolean showLightBg) {
        showToastMessage(BaseApplication.get().getResources().getString(resId), duration, showLightBg);
    }

    /**
     * @param message
     * @param duration      0：短 / 1：长
     * @param showLightBg   true:白色背景 false:深色背景
     */
    public static void showToastMessage(String message, int duration, boolean showLightBg) {
        showToastMessage(message, duration, showLightBg, Gravity.CENTER);
    }


    /**
     * @param resId
     * @param duration      0：短 / 1：长
     * @param showLightBg   true:白色背景 false:深色背景
     * @param gravity       显示位置：居上/居中/居下
     */
    public static void showToastMessage(int resId, int duration, boolean showLightBg, int gravity) {
        showToastMessage(BaseApplication.get().getResources().getString(resId), duration, showLightBg, gravity);
    }

    /**
     * @param message
     * @param duration      0：短 / 1：长
     * @param showLightBg   true:白色背景 false:深色背景
     * @param gravity       显示位置：居上/居中/居下
     */
    public static void showToastMessage(String message, int duration, boolean showLightBg, int gravity) {
        // Plain messages pass a null keyword and the default gray span color to the styled
        // builder.
        showToastWithSpannableText(message, duration, null, DEFAULT_SPAN_COLOR, showLightBg, gravity);
    }

    /**
     * 显示带样式(关键词高亮、关键词颜色、显示位置、显示字体颜色)Toast
     *
     * @param message
     * @param duration      0：短 / 1：长
     * @param keyword       更长样式的关键字
     * @param keywordColor  更改关键字的颜色值
     * @param showLightBg   true:白色背景 false:深色背景
     * @param gravity       显示位置：居上/居中/居下
     */
    public static void showToastWithSpannableText(String message, int duration,
                                                  String keyword, int keywordColor, boolean showLightBg, int gravity) {
        // Cancel the last toast from either builder before building a new one, so only the newest
        // can stay on screen.
        if (mToast != null) {
            mToast.cancel();
        }

        // Any exception from inflating, highlighting or showing is printed and swallowed, so
        // callers never see a failure.
        try {
            LayoutInflater lInflater = LayoutInflater.from(BaseApplication.get());
            View layout = lInflater.inflate(R.layout.widget_view_toast, null);
            TextView textView = (TextView) layout.findViewById(R.id.toast_text);
            // 设置高亮关键字的高亮显示
            CharSequence highLightText = HighlightUtils.highlightText(message, keyword,
                    BaseApplication.get().getResources().getColor(keywordColor));
            textView.setText(highLightText);

            mToast = new Toast(BaseApplication.get());
            // 0 gives LENGTH_SHORT; 1 or any other nonzero value gives LENGTH_LONG.
            mToast.setDuration(duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
            mToast.setView(layout);
            // 设置toast显示的位置
            mToast.setGravity(gravity, 0, 0);

            // 根据夜间模式设置Toast背景样式
            if (showLightBg || sIsDarkMode) {
                // The light background is used when either showLightBg or sIsDarkMode is true; the
                // dark one only when both are false, and sIsDarkMode starts as true.
                layout.setBackgroundDrawable(BaseApplication.get().getResources().getDrawable(
                        R.drawable.widget_toast_light_bg));
            } else {
                layout.setBackgroundDrawable(BaseApplication.get().getResources().getDrawable(
                        R.drawable.widget_toast_dark_bg));
            }
            ToastCompat.showToast(mToast);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setDarkMode(boolean isDarkMode) {
        sIsDarkMode = isDarkMode;
    }

    /**
     * 全屏幕Toast(居中)
     *
     * @param context
     * @param resId   toast显示的文字
     */
    public static void showFullScreenToastMessage(Context context, int resId) {
        showFullScreenToastMessage(context, context.getResources().getString(resId));
    }

    /**
     * 全屏幕Toast(居中)
     *
     * @param context
     * @param message toast显示的文字
     */
    public static void showFullScreenToastMessage(Context context, String message) {
        showFullScreenToastMessage(context, message, DEFAULT_TOAST_DURATION);
    }

    /**
     * 全屏幕Toast(居中，可指定显示时长)
     *
     * @param context
     * @param resId   toast显示的文字
     */
    public static void showFullScreenToastMessage(Context context, int resId, int duration) {
        showFullScreenToastMessage(context, context.getResources().getString(resId), duration);

    }

    /**
     * 全屏幕Toast(居中)
     *
     * @param context
     * @param message  toast显示的文字
     * @param duration Toast显示时间（长短）
     */
    public static void showFullScreenToastMessage(Context context, String message, int duration) {
        // Full-screen toasts take no gravity or background choice; they are centered and keep the
        // layout's own background.
        showFullScreenToastWithSpannableText(context, message, duration, null, R.color.toast_text_color);
    }

    /**
     * 显示带样式(关键词高亮、关键词颜色、显示位置、显示字体颜色)Toast
     *
     * @param message
     * @param duration      0：短 / 1：长
     * @param keyword       更长样式的关键字
     * @param keywordColor  更改关键字的颜色值
     */
    public static void showFullScreenToastWithSpannableText(Context context, String message, int duration,
                                                            String keyword, int keywordColor) {
        if (mToast != null) {
            mToast.cancel();
        }
        LayoutInflater lInflater = LayoutInflater.from(BaseApplication.get());
        try {
            View layout = lInflater.inflate(R.layout.widget_view_toast, null);
            TextView textView = (TextView) layout.findViewById(R.id.toast_text);
            // 设置高亮关键字的高亮显示
            CharSequence highLightText = HighlightUtils.highlightText(message, keyword,
                    BaseApplication.get().getResources().getColor(keywordColor));
            textView.setText(highLightText);
            // The reference is read back at once while the parameter still holds the context, so
            // the fallback below applies only when null was passed.
            mContextWeakReference = new WeakReference<>(context);
            Context ctx = mContextWeakReference.get();

            if (ctx == null) {
                ctx = BaseApplication.get();
            }

            // get offset
            int offset = getFullScreenToastXOffset(ctx);

            // The toast is built on the application context; the caller's context only serves to
            // measure the display for the horizontal offset.
            mToast = new Toast(BaseApplication.get());
            mToast.setDuration(duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
            mToast.setView(layout);
            // 设置toast显示的位置
            mToast.setGravity(Gravity.CENTER, offset, mYOffset);

            ToastCompat.showToast(mToast);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 以下为fullscreen toast

    // 竖屏情况下，toast中心位置按照Y轴偏移
    public static int mYOffset = MToast.DEFAULT_Y_OFFSET;

    public final static int DEFAULT_GRAVITY = Gravity.CENTER;

    /**
     * A compile-time constant, so mYOffset above receives 0 even though this declaration comes
     * after it.
     */
    public final static int DEFAULT_Y_OFFSET = 0;

    /**
     * The single toast shared by both builders; each show cancels and replaces it.
     */
    public static Toast mToast;

    /**
     * Returns half the navigation bar size, positive at ROTATION_90, negative at ROTATION_270 and
     * 0 otherwise; a 126 px bar gives 63 or -63.
     */
    public static int getFullScreenToastXOffset(Context context) {
        // A null context falls back to the application context, as in the two helpers below.
        if (context == null) {
            context = BaseApplication.get();
        }

        int result = 0;

        int naviHeight = getVirtualNaviBackHeight(context);
        int displayRotation = getDisplayRotation(context);
        if (displayRotation == Surface.ROTATION_90) {
            result = naviHeight / 2;
        }
        else if (displayRotation == Surface.ROTATION_270) {
            // Unary minus binds before division, so a 127 px bar gives -127 / 2 = -63, mirroring
            // the positive case.
            result = - naviHeight / 2;
        }

        return result;
    }

    /**
     * Estimates the navigation bar size as the gap between the full display size and the size
     * available to the app, along the axis picked by the current rotation.
     */
    public static int getVirtualNaviBackHeight(Context context) {
        if (context == null) {
            context = BaseApplication.get();
        }

        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dmw = new DisplayMetrics();
        DisplayMetrics dmv = new DisplayMetrics();
        // getRealMetrics exists only from API 17; below it both metrics come from getMetrics, so
        // the result is 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(dmw);
            display.getMetrics(dmv);
        } else {
            display.getMetrics(dmw);
        }
        display.getMetrics(dmv);

        int navigationBarNum = 0;
        int rotation = getDisplayRotation(context);
        // At ROTATION_0 and ROTATION_180 heights are compared, at 90 and 270 widths; a real height
        // of 2340 against a usable 2214 gives 126, and any other rotation value leaves 0.
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                navigationBarNum = dmw.heightPixels - dmv.heightPixels;
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                navigationBarNum = dmw.widthPixels - dmv.widthPixels;
                break;
        }

        return navigationBarNum;
    }

    /**
     * Falls back to ROTATION_0 when there is no default display.
     */
    public static int getDisplayRotation(Context context) {
        if (context == null) {
            context = BaseApplication.get();
        }

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        if (display != null) {
            return display.getRotation();
        }

        return Surface.ROTATION_0;
    }
}
