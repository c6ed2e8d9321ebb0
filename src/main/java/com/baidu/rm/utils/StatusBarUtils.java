/*
 * Sets the status-bar colour and the system UI visibility flags on a Window, choosing calls by SDK
 * level and by a device type from DeviceTypeHelper. The apply and set entry points first set the
 * colour with setStatusBarColor, then build one flag word in setSystemUiFlags, which replaces the
 * decor view's visibility value. Dark icons come from SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, from
 * reflective vendor window calls for two device types, or from computeSystemUiFlags for a third.
 * Below KitKat, window fullscreen flags and action-bar show or hide take the place of these flags.
 */
package com.baidu.rm.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {
    /**
     * These are the names of a static bit constant and an instance flags field, looked up on
     * WindowManager.LayoutParams by the reflective dark-icon method below. Where they are absent,
     * that method returns false.
     */
    static final String MEIZU_FLAG_DARK_STATUS_BAR_ICON = "MEIZU_FLAG_DARK_STATUS_BAR_ICON";
    static final String MEIZU_FIELD = "meizuFlags";

    /**
     * Does nothing below Android M or with a null argument. Otherwise it makes the bar transparent
     * and keeps it shown with light mode on, which gives dark icons.
     */
    public static void applyStatusBarStyle(Context context, Window window) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                context == null || window == null) {
            return;
        }
        setStatusBarColor(window, Color.TRANSPARENT);
        setSystemUiFlags(window, true, true, false);
    }

    /**
     * Paints the status bar in the given colour and sets the system UI flags with light (dark
     * icon) mode off: the form for pages that pick the bar's colour themselves.
     */
    public static void setStatusBar(Window window, boolean darkStatusBar, int color, boolean full) {
        setStatusBarColor(window, color);
        setSystemUiFlags(window, darkStatusBar, false, full);
    }

    public static void setStatusBarColor(Window window, int color) {
        // From Lollipop the window draws the bar background. Colours with alpha byte 0 become
        // Color.TRANSPARENT, so 0x00FF0000 is treated as transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if ((color & 0xFF000000) == 0x00000000) {
                window.setStatusBarColor(Color.TRANSPARENT);
            } else if (~color == 0) {
                if (supportsDarkStatusBarIcon()) {
                    window.setStatusBarColor(color);
                } else {
                    window.setStatusBarColor(0xFFCECECE);
                }
            } else {
                window.setStatusBarColor(color);
            }
        } else {
            // Before Lollipop the colour itself is not applied; its alpha only chooses between a
            // translucent bar (alpha 0) and a normal one.
            if ((color & 0xFF000000) == 0x00000000) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    public static void applyStatusBarColorStyle(
            Window window,
            boolean darkStatusBar, int color, boolean full) {
        setStatusBarColor(window, color);
        // Doubling and comparing with 255 sets light when brightness is 128 or more. Pure green
        // gives 149, so 298 and light; pure blue gives 29, so 58 and not light.
        int brightness = getColorBrightness(color) * 2;
        boolean light = brightness > 255;
        setSystemUiFlags(window, darkStatusBar, light, full);
    }

    public static void applyStatusBarColorStyleFull(
            Window window,
            boolean darkStatusBar, int color, boolean light, boolean full) {
        setStatusBarColor(window, color);
        setSystemUiFlags(window, darkStatusBar, light, full);
    }

    public static void setSystemUiFlags(Window window,
                                        boolean darkStatusBar,
                                        boolean light,
                                        boolean full) {
        Context context = window.getContext();
        // From KitKat, darkStatusBar true keeps the status bar shown while the layout extends
        // under it, and false adds SYSTEM_UI_FLAG_FULLSCREEN to hide it. full also hides the
        // navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (darkStatusBar) {
                int flags;
                if (full) {
                    flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                } else {
                    flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                    // Without full, a leftover window FLAG_FULLSCREEN would still hide the status
                    // bar, so it is cleared.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for dark status-bar icons and takes effect
                // from Android M. The branches below add a vendor-specific call for three device
                // types.
                if (light) {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                // 2: MIUI，7: Flyme
                if (DeviceTypeHelper.getDeviceType() == 2) {
                    setMiuiDarkStatusBarIcon(window, light);
                } else if (DeviceTypeHelper.getDeviceType() == 7) {
                    setMeizuDarkStatusBarIcon(window, light);
                } else if (DeviceTypeHelper.getDeviceType() == 6) {
                    // The result is OR-ed into flags, so computeSystemUiFlags can add to the flags
                    // built above but cannot remove from them.
                    flags |= computeSystemUiFlags(window, light, flags);
                }
                // setSystemUiVisibility replaces the whole visibility value, so flags set earlier
                // on this decor view are dropped.
                window.getDecorView().setSystemUiVisibility(flags);
            } else {
                int flags;
                if (full) {
                    flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                } else {
                    flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN;
                }
                window.getDecorView().setSystemUiVisibility(flags);
            }
        } else {
            // Below KitKat no system UI flags are built. Fullscreen becomes a window flag, and the
            // action bar is shown or hidden to match darkStatusBar.
            if (full) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            updateActionBarVisibility(context, darkStatusBar);
        }
    }

    /**
     * darkStatusBar true shows the support action bar and resets system UI flags to 0; false hides
     * it and applies setLegacyStatusBarFlags. The flag step runs only when context is itself an
     * Activity.
     */
    public static void updateActionBarVisibility(Context context, boolean darkStatusBar) {
        if (darkStatusBar) {
            showActionBar(context, true, true);
            if (context instanceof Activity) {
                setDecorSystemUiVisibility((Activity) context, 0);
            }
        } else {
            hideActionBar(context, true, true);
            if (context instanceof Activity) {
                setLegacyStatusBarFlags((Activity) context);
            }
        }
    }

    /**
     * MIUI 设置状态栏文字及图标颜色
     *
     * @param dark   是否把状态栏文字及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean setMiuiDarkStatusBarIcon(Window window, boolean dark) {
        // Reads an int constant from a vendor LayoutParams class and passes it to the window's
        // setExtraFlags(value, mask): a value equal to the mask sets that bit, and 0 clears it.
        // Any reflection failure leaves result false.
        boolean result = false;
        if (window != null) {
            Class<? extends Window> clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//设置黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static boolean setMeizuDarkStatusBarIcon(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                // Changes the bit in the window's current attributes. Writing them back with
                // setAttributes is what applies the change.
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField(MEIZU_FLAG_DARK_STATUS_BAR_ICON);
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField(MEIZU_FIELD);
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Ignores alpha and returns a weighted sum of red, green and blue, truncated to the range
     * 0-255. For 0xFF00FF00 it gives (int)(0.587 × 255) = 149.
     */
    public static int getColorBrightness(int color) {
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = (color & 0xff);

        return (int) (0.299 * r + 0.587 * g + 0.114 * b);
    }

    /**
     * Does nothing when actionBar is false, when no AppCompatActivity is found, or when it has no
     * support action bar. Animation is switched off first so the bar hides at once.
     */
    public static void hideActionBar(Context context,
                                      boolean actionBar, boolean animate) {
        if (actionBar) {
            final AppCompatActivity activity = findAppCompatActivity(context);
            if (activity != null) {
                final androidx.appcompat.app.ActionBar actionBar1 = activity.getSupportActionBar();
                if (actionBar1 != null) {
                    actionBar1.setShowHideAnimationEnabled(false);
                    actionBar1.hide();
                }
            }
        }
    }

    public static void showActionBar(Context context, boolean actionBar,
                                      boolean animate) {
        if (actionBar) {
            final AppCompatActivity activity = findAppCompatActivity(context);
            if (activity != null) {
                final ActionBar actionBar1 = activity.getSupportActionBar();
                if (actionBar1 != null) {
                    actionBar1.setShowHideAnimationEnabled(false);
                    actionBar1.show();
                }
            }
        }
    }

    /**
     * Unwraps android.view.ContextThemeWrapper layers through getBaseContext until an
     * AppCompatActivity is found. Any other context type, or null, ends the search with null.
     */
    public static AppCompatActivity findAppCompatActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        } else if (context instanceof ContextThemeWrapper) {
            return findAppCompatActivity(((ContextThemeWrapper) context).getBaseContext());
        } else {
            return null;
        }
    }

    public static void setDecorSystemUiVisibility(Activity activity, int flag) {
        activity.getWindow().getDecorView().setSystemUiVisibility(flag);
    }

    public static void setLegacyStatusBarFlags(Activity activity) {
        // From KitKat this uses non-sticky SYSTEM_UI_FLAG_IMMERSIVE with navigation hidden, so a
        // swipe brings the bars back and clears the flags. Earlier releases only hide navigation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View
                    .SYSTEM_UI_FLAG_IMMERSIVE | View
                    .SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View
                    .SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            activity.getWindow().getDecorView().setSystemUiVisibility(View
                    .SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View
                    .SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * False only when the device type is 5 or 3 and the SDK is below M; every other combination
     * returns true.
     */
    public static boolean supportsDarkStatusBarIcon() {
        return !(DeviceTypeHelper.getDeviceType() == 5 ||
                DeviceTypeHelper.getDeviceType() == 3) ||
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Adds FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS from Lollipop. On Lollipop and Lollipop MR1 only, it
     * sets or clears bit 0x00000010 of systemUiFlags according to light; on other releases the
     * flags come back unchanged.
     */
    public static int computeSystemUiFlags(Window window, boolean light, int systemUiFlags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (light) {
                systemUiFlags |= 0x00000010;
            } else {
                systemUiFlags &= ~0x00000010;
            }
        }
        return systemUiFlags;
    }

    /**
     * Acts on the given view rather than a window. From KitKat both bars are hidden in sticky
     * immersive mode with the layout drawn behind them; earlier releases only hide navigation.
     */
    public static void setImmersiveSystemUi(View anyView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            anyView.setSystemUiVisibility(View
                    .SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View
                    .SYSTEM_UI_FLAG_LAYOUT_STABLE | View
                    .SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View
                    .SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View
                    .SYSTEM_UI_FLAG_HIDE_NAVIGATION | View
                    .SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            anyView.setSystemUiVisibility(View
                    .SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View
                    .SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

}
