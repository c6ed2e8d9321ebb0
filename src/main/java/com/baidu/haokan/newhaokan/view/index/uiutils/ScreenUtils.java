/*
 * Computes the screen's width and height in pixels by choosing between the display's usable size
 * and its real size, then trimming or adding status and navigation bar heights for certain devices
 * and API levels. getScreenSize returns a two-element array with the width at index 0 and the
 * height at index 1. It may call hasNavigationBarView to check for a navigation bar in an
 * activity's window. Separately, a static subscriber list lets unregisterAll detach every recorded
 * object from the default EventBus and then empty the list.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.baidu.fc.devkit.DeviceUtils;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.rm.utils.NotchUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScreenUtils {
    /**
     * Shared static registry. Entries stay until removeSubscriber or unregisterAll runs, and
     * adding an object does not register it with EventBus.
     */
    public static List<Object> subscribers = new ArrayList<>();

    public static void addSubscriber(Object subscriber) {
        if (subscriber != null) {
            // Duplicates are skipped, so each object appears once and is unregistered at most
            // once.
            if (!subscribers.contains(subscriber)) {
                subscribers.add(subscriber);
            }
        }
    }

    public static void removeSubscriber(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public static void unregisterAll() {
        for (Object subscriber : subscribers) {
            // The check skips objects that were tracked but never registered, or that were already
            // unregistered elsewhere.
            if (EventBus.getDefault().isRegistered(subscriber)) {
                EventBus.getDefault().unregister(subscriber);
            }
        }
        subscribers.clear();
    }

    public static int[] getScreenSize(WindowManager windowManager, Context context) {
        int[] screenSize = new int[2];
        Display display = windowManager.getDefaultDisplay();
        Point outPoint = new Point();
        int height = ScreenManager.get().getStatusBarHeight();
        int navigationBarHeight = ScreenManager.get().getNavigationBarHeight();
        Point mFullScreenPoint = new Point();
        Point mScreenPoint = new Point();
        display.getSize(mScreenPoint);
        // getSize gives the area apps may use, and getRealSize gives the full panel including
        // system decorations. The choice below rests on the difference between the two heights.
        display.getRealSize(mFullScreenPoint);

        if (NotchUtils.hasNotchInScreenAtMIUI(context)) {
            if (Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) != 0) {
                outPoint = mFullScreenPoint;
            } else {
                outPoint = mScreenPoint;
            }
        } else {
            // Example: a usable height of 2200, a real height of 2340 and a status bar of 80 give
            // 2340 > 2280, so the usable size is taken. With a navigation bar of 130, 2340 <=
            // 2410, so the listed devices get a height of 2340 - 130 = 2210. When the two heights
            // are equal, or differ by no more than the status bar, the real size is used.
            if (mFullScreenPoint.y != mScreenPoint.y && mFullScreenPoint.y > mScreenPoint.y + height) {
                // 默认取可用区域尺寸，部分机型按导航栏高度修正
                outPoint = mScreenPoint;
                if (DeviceUtils.getBrand().contains("oneplus")) {
                    if (mFullScreenPoint.y <= (mScreenPoint.y + height + navigationBarHeight)) {
                        outPoint.set(outPoint.x, mFullScreenPoint.y - navigationBarHeight);
                    }
                } else if (NotchUtils.hasNotchInScreenAtHuawei(context)) {
                    if (mFullScreenPoint.y <= (mScreenPoint.y + height + navigationBarHeight)) {
                        outPoint.set(outPoint.x, mFullScreenPoint.y - navigationBarHeight);
                    }
                } else if ("sm-g8870".equals(DeviceUtils.getModel()) || "v1824ba".equals(DeviceUtils.getModel())) {
                    if (mFullScreenPoint.y <= (mScreenPoint.y + height + navigationBarHeight)) {
                        outPoint.set(outPoint.x, mFullScreenPoint.y - navigationBarHeight);
                    }
                }
            } else {
                outPoint = mFullScreenPoint;
            }
        }
        screenSize[0] = outPoint.x;
        // On API levels above 28, the listed models get the status bar height added back to the
        // chosen height.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && (Build.MODEL.equals("Redmi K30 5G") || Build.MODEL.equals("MI 8 SE"))) {
            screenSize[1] = outPoint.y + height;
        } else {
            screenSize[1] = outPoint.y;
        }
        if (context instanceof Activity && Build.VERSION.SDK_INT > Build.VERSION_CODES.P && Build.MODEL.equals("HD1910")) {
            if (hasNavigationBarView(((Activity)context))) {
                screenSize[1] = outPoint.y - navigationBarHeight;

            }
        }
        return screenSize;
    }

    /**
     * Detects a navigation bar by looking among the decor view's direct children for one whose
     * resource entry name is navigationBarBackground. Deeper descendants are not searched, and a
     * null activity returns false.
     */
    public static boolean hasNavigationBarView(Activity activity) {
        if (activity == null) {
            return false;
        }
        ViewGroup viewGroup = (ViewGroup) (activity.getWindow().getDecorView());
        if (viewGroup != null) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                String packageName = viewGroup.getChildAt(i).getContext().getPackageName();
                // Views without an id are skipped first, because getResourceEntryName throws for
                // NO_ID.
                if (viewGroup.getChildAt(i).getId() != View.NO_ID && "navigationBarBackground".equals(activity.getResources().getResourceEntryName(viewGroup.getChildAt(i).getId()))) {
                    return true;
                }
            }
        }
        return false;
    }
}
