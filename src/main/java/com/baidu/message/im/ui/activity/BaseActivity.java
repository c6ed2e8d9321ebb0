/*
 * Base screen for the chat activities. It wraps the inherited creation step with orientation
 * handling and posts toasts to the UI thread. It also gives the window a white status bar with
 * dark text: subclasses call applyImmersion after setContentView, and on devices reporting one
 * particular manufacturer it also sets a vendor window flag by reflection.
 */
package com.baidu.message.im.ui.activity;

import com.baidu.message.R;
import android.os.Build;
import android.os.Bundle;
import android.support.compat.ScreenOrientationCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.message.im.ui.material.dialog.ToastManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 主要功能：
 * 1 沉浸式状态栏;
 * 2 Toast管理;
 *
 */
public class BaseActivity extends com.baidu.haokan.activity.BaseActivity {

    public static final String TAG = "BaseActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // From Lollipop on, the inherited isNeedsetStatusbarHeight flag is cleared before
        // super.onCreate runs, and applyImmersion styles the status bar on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            isNeedsetStatusbarHeight = false;
        }

        // The orientation released here is restored right after super.onCreate, so the inherited
        // creation runs between the two calls.
        int orientation = ScreenOrientationCompat.releaseFixedOrientation(this);
        super.onCreate(savedInstanceState);
        ScreenOrientationCompat.fixedOrientation(this, orientation);
    }

    public void showToast(final String msg) {
        // Empty or null messages are dropped. Otherwise the toast is posted to the UI thread, so
        // this method and showCenterToast can be called from SDK callback threads.
        if (!TextUtils.isEmpty(msg)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastManager.getInstance().showLoading(getApplicationContext(), msg);
                }
            });
        }
    }

    public void showCenterToast(final String msg) {
        if (!TextUtils.isEmpty(msg)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastManager.getInstance().showCenterToast(getApplicationContext(), msg);
                }
            });
        }
    }

    public void applyImmersion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);

            // setStatusBarColor has an effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
            // FLAG_TRANSLUCENT_STATUS cleared, hence the two steps before it.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.im_white));

            if (TextUtils.equals(Build.MANUFACTURER, "Xiaomi")) {
                setMiuiStatusBarDarkMode(window, true);
            }
        }
    }

    /**
     * Returns true once the vendor flag is applied. Returns false when the window is null or when
     * any reflective step throws, as it does where the vendor class does not exist. setExtraFlags
     * takes a value and a mask: passing the flag as both sets it, and passing 0 with the flag as
     * mask clears it.
     */
    private boolean setMiuiStatusBarDarkMode(Window window, boolean isFontColorDark) {
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (isFontColorDark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

}
