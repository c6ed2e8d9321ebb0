/*
 * Applies status-bar and notch handling for activities that host the video player. The instance
 * method adjustStatusBarPadding clears the parent's top padding, then calls setupStatusBar either
 * at once or 100 ms later, depending on the device type NotchUtils reports. setupStatusBar picks
 * window flags from hasHideNotch, whether the screen has a notch, and bottomBarHide. The static
 * applyStatusBarColor chooses flags by landscape, listen mode and device model, then may reapply a
 * colour for the home index tab. applyImmersivePadding gives a status-bar container 19dp of top
 * padding with a zero colour. There are no fields, so calls share no state.
 */
package com.baidu.haokan.app.hkvideoplayer.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.topic.TopicListActivity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.NotchUtils;
import com.baidu.rm.utils.StatusBarUtils;
import com.lorvidor.elvetor.R;

/**
 * 沉浸式状态栏管理器
 * <p>
 * 负责处理状态栏/刘海的显示与隐藏。
 */
public class ImmersiveStatusBarHelper {

    public ImmersiveStatusBarHelper() {
    }

    /**
     * 兼容不同机型和安卓版本的状态栏恢复与隐藏逻辑
     */
    public void adjustStatusBarPadding(final Context context, ViewGroup parent, final boolean hasHideNotch, final int bottomBarHide) {
        // A finishing activity returns early; the delayed runnable below does not check this
        // again.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // dip2px(context, 0) is zero pixels, so the top padding becomes 0. Left padding is
            // kept, and right and bottom are forced to 0.
            parent.setPadding(parent.getPaddingLeft(),
                    DisplayUtils.dip2px(context, 0.0F),
                    0,
                    0);
            // Device types 2 and 3 apply flags at once. Any other type waits 100 ms, using a
            // Handler bound to the calling thread's Looper.
            if (NotchUtils.getDeviceType() == 2 || NotchUtils.getDeviceType() == 3) {
                if (context instanceof Activity) {
                    setupStatusBar(context, hasHideNotch, bottomBarHide);
                }
            } else {
                // 100毫秒以后会重新设置状态栏
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (context instanceof Activity) {
                            setupStatusBar(context, hasHideNotch, bottomBarHide);
                        }
                    }
                }, 100);
            }
        } else {
            // Below KitKat the padding is left alone; setupStatusBar still ignores a non-Activity
            // context.
            setupStatusBar(context, hasHideNotch, bottomBarHide);
        }
    }

    /**
     * 内部设置状态栏底层具体执行
     */
    private void setupStatusBar(Context context, boolean hasHideNotch, int bottomBarHide) {
        // Every branch below casts to Activity, so other contexts must stop here.
        if (!(context instanceof Activity)) {
            return;
        }
        if (hasHideNotch) {
            // Both calls differ only in the third argument: false below KitKat, and otherwise
            // hasHideNotch, which is true in this branch.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                StatusBarUtils.setSystemUiFlags(((Activity) context).getWindow(), true, false, false);
            } else {
                StatusBarUtils.setSystemUiFlags(((Activity) context).getWindow(), true, false, hasHideNotch);
            }
        } else if (NotchUtils.hasNotchInScreen(context)) {
            Window window = ((Activity) context).getWindow();
            StatusBarUtils.setSystemUiFlags(window, true, true, hasHideNotch);

            if (context instanceof TopicListActivity) {
                ((TopicListActivity) context).initStatusBar();
            }

            // For device type 6 on KitKat or later, FLAG_FULLSCREEN is cleared. The decor view's
            // whole visibility value is then replaced with layout-stable, layout-fullscreen,
            // immersive-sticky and light-status-bar.
            if (NotchUtils.getDeviceType() == 6) {
                if (!hasHideNotch && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }

        } else {
            // bottomBarHide 0 repeats the notch path without the topic-list call. Value 1 passes
            // false, false. Any other value leaves the window unchanged.
            if (bottomBarHide == 0) {
                Window window = ((Activity) context).getWindow();
                StatusBarUtils.setSystemUiFlags(window, true, true, hasHideNotch);
                if (NotchUtils.getDeviceType() == 6) {
                    if (!hasHideNotch && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                }
            } else if (bottomBarHide == 1) {
                StatusBarUtils.setSystemUiFlags(((Activity) context).getWindow(), false, false, hasHideNotch);
            }
        }
    }

    /**
     * 沉浸式状态栏应用 — 根据页面类型设置状态栏颜色和模式。
     */
    public static void applyStatusBarColor(boolean enabled, Context context, boolean isShowLandScape, boolean isListenMode) {
        if (!(context instanceof Activity)) {
            return;
        }
        if (isShowLandScape) {
            // In landscape the third argument is isShowLandScape, which is true here.
            StatusBarUtils.setSystemUiFlags(((Activity) context).getWindow(), enabled, false, isShowLandScape);
        } else {
            // TopicListActivity sets its own status bar. Other pages get flags here only without a
            // notch and in listen mode.
            if (context instanceof TopicListActivity) {
                ((TopicListActivity) context).initStatusBar();
            } else if (!NotchUtils.hasNotchInScreen(context) && isListenMode) {
                // Checks run in order: below KitKat, then the "V1730EA" model (case-insensitive)
                // on the detail page, then the legacy list, then the default. For example, on a
                // listed legacy device, enabled=true still passes false.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    StatusBarUtils.setSystemUiFlags(((Activity) context).getWindow(), true, false, isShowLandScape);
                } else if (context instanceof VideoDetailActivity && "V1730EA".equalsIgnoreCase(Build.MODEL)) {
                    StatusBarUtils.setSystemUiFlags(((Activity) context).getWindow(), true, false, isShowLandScape);
                } else if (DeviceModelChecks.isLegacyDeviceList()) {
                    StatusBarUtils.setSystemUiFlags(((Activity) context).getWindow(), false, false, isShowLandScape);
                } else {
                    StatusBarUtils.setSystemUiFlags(((Activity) context).getWindow(), enabled, false, isShowLandScape);
                }
            }
        }

        // 首页 tab 内恢复首页状态栏颜色
        if (IndexImmersiveMode.isBigScreenEnabled() && !isShowLandScape && !isListenMode && context instanceof HomeActivity && ((HomeActivity) context).isInIndexTab()) {
            if (!IndexImmersiveMode.isModeBActive()) {
                StatusBarUtils.applyStatusBarColorStyle(((Activity) context).getWindow(), true,
                        context.getResources().getColor(R.color.immersive_statusbar_color), false);
            } else if (IndexImmersiveMode.isEnabledByDefault()) {
                StatusBarUtils.applyStatusBarColorStyle(((Activity) context).getWindow(), true,
                        context.getResources().getColor(R.color.status_bar_color), false);
            }
        }
    }

    public static void applyImmersivePadding(Context context, ViewGroup statusbar) {
        // A null context or container is ignored rather than dereferenced.
        if (context == null || statusbar == null) {
            return;
        }
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            // The notch branch and the KitKat branch do the same thing: 19dp top padding, right
            // and bottom 0, colour int 0 (fully transparent ARGB), and flags false, false, true.
            if (NotchUtils.hasNotchInScreen(context)) {
                statusbar.setPadding(statusbar.getPaddingLeft(), DisplayUtils.dip2px(context, 19.0F), 0, 0);
                StatusBarUtils.setStatusBarColor(window, 0);
                StatusBarUtils.setSystemUiFlags(window, false, false, true);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                statusbar.setPadding(statusbar.getPaddingLeft(), DisplayUtils.dip2px(context, 19.0F), 0, 0);
                StatusBarUtils.setStatusBarColor(window, 0);
                StatusBarUtils.setSystemUiFlags(window, false, false, true);
            } else {
                // Without a notch and below KitKat, the window goes fullscreen and
                // updateActionBarVisibility receives false. A non-Activity context changes
                // nothing.
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                StatusBarUtils.updateActionBarVisibility(context, false);
            }
        }
    }

}
