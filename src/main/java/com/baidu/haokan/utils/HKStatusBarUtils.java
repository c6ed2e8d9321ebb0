/*
 * Sets the feed screen's status bar to one of several looks: solid white, transparent, a
 * theme-driven colour, or a left-to-right gradient read from saved preferences. One static
 * status-bar view, registered through setStatusBarView, is shared by all methods; they show or
 * hide it and paint its background, while StatusBarUtils applies the window-level colour.
 * setFeedStatusBarType picks the style from a category constant and routes to
 * setFeedStatusBarGradual or setFeedStatusBarDefault. Both of those hand off to
 * setStatusBarForTheme when a theme is active. Each method runs its body only when no interceptor
 * is installed or the interceptor returns null.
 */
package com.baidu.haokan.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.baidu.haokan.app.feature.download.theme.ThemeConfig;
import com.baidu.haokan.app.feature.download.theme.ThemeManager2;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.rm.utils.StatusBarUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HKStatusBarUtils {
    public static Interceptable $ic = null;
    /**
     * These are the category values accepted by setFeedStatusBarType; any other value leaves the
     * status bar unchanged.
     */
    public static final int STATUSBAR_GRADUAL = 5;
    public static final int STATUSBAR_INIT = 1;
    public static final int STATUSBAR_SHOWFEED = 4;
    public static final int STATUSBAR_TRANSPARENT = 3;
    public static final int STATUSBAR_WHITE = 2;
    /**
     * The single status-bar view shared by every method, and the last view registered replaces any
     * earlier one. While it is null, the show, hide and background steps are skipped, but window
     * colours are still applied.
     */
    public static View mStatusBarView = null;
    public transient FieldHolder $fh;

    /**
     * A source-only marker for int parameters that take the STATUSBAR_ constants; it adds no
     * runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Category {
    }

    public HKStatusBarUtils() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
    }

    /**
     * Passes the fixed flags false, false, true to StatusBarUtils.setSystemUiFlags and touches no
     * other state here.
     */
    public static void fullScreen(Window window) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65537, null, window) == null) {
            StatusBarUtils.setSystemUiFlags(window, false, false, true);
        }
    }

    /**
     * Sets a gradient as statusBar's background, running from startColor on the left to endColor
     * on the right. statusBar must be non-null because it is dereferenced directly. The window
     * then gets colour 0, which is fully transparent in ARGB, along with the caller's flags.
     */
    public static void setStatusBarGradualColor(Window window, boolean supportHide, View statusBar, int startColor, int endColor, boolean useSystemWindow) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65543, null, new Object[]{window, Boolean.valueOf(supportHide), statusBar, Integer.valueOf(startColor), Integer.valueOf(endColor), Boolean.valueOf(useSystemWindow)}) == null) {
            statusBar.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor, endColor}));
            StatusBarUtils.applyStatusBarColorStyle(window, supportHide, 0, useSystemWindow);
        }
    }

    /**
     * Works like setStatusBarGradualColor, but the gradient runs bottom to top, so startColor sits
     * at the bottom edge.
     */
    public static void setStatusBarGradualColorVertical(Window window, boolean supportHide, View statusBar, int startColor, int endColor, boolean useSystemWindow) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65544, null, new Object[]{window, Boolean.valueOf(supportHide), statusBar, Integer.valueOf(startColor), Integer.valueOf(endColor), Boolean.valueOf(useSystemWindow)}) == null) {
            statusBar.setBackground(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{startColor, endColor}));
            StatusBarUtils.applyStatusBarColorStyle(window, supportHide, 0, useSystemWindow);
        }
    }

    /**
     * Replaces the shared view; passing null makes later calls skip all view changes.
     */
    public static void setStatusBarView(View statusBarView) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65545, null, statusBarView) == null) {
            mStatusBarView = statusBarView;
        }
    }

    /**
     * Below KitKat this returns at once. Otherwise it is the three-argument form with
     * isGradualColor set to false, so categories 4 and 5 use the default colour.
     */
    public static void setFeedStatusBarType(Window window, @Category int category) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLI(65540, null, window, category) == null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return;
            }
            setFeedStatusBarType(window, category, false);
        }
    }

    public static void setFeedStatusBarType(Window window, @Category int category, boolean isGradualColor) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65541, null, new Object[]{window, Integer.valueOf(category), Boolean.valueOf(isGradualColor)}) == null) {
            // Below API 19 (KitKat), nothing is changed.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return;
            }
            switch (category) {
                // STATUSBAR_INIT always tries the saved gradient, whatever isGradualColor says.
                case 1:
                    if (mStatusBarView != null) {
                        mStatusBarView.setVisibility(View.VISIBLE);
                    }
                    setFeedStatusBarGradual(window);
                    return;
                case 2:
                    if (mStatusBarView != null) {
                        mStatusBarView.setVisibility(View.VISIBLE);
                    }
                    // -1 is 0xFFFFFFFF, which is opaque white in ARGB.
                    StatusBarUtils.applyStatusBarColorStyle(window, true, -1, false);
                    return;
                // STATUSBAR_TRANSPARENT hides the view and gives the window colour 0.
                case 3:
                    if (mStatusBarView != null) {
                        mStatusBarView.setVisibility(View.GONE);
                    }
                    StatusBarUtils.applyStatusBarColorStyle(window, true, 0, false);
                    return;
                case 4:
                    if (mStatusBarView != null) {
                        mStatusBarView.setVisibility(View.VISIBLE);
                    }
                    if (isGradualColor) {
                        setFeedStatusBarGradual(window);
                    } else {
                        setFeedStatusBarDefault(window);
                    }
                    // This call is applied last, after whatever window colour the feed call set.
                    // The view keeps the background that call gave it.
                    StatusBarUtils.applyStatusBarColorStyle(window, false, 0, false);
                    return;
                // STATUSBAR_GRADUAL differs from STATUSBAR_SHOWFEED only in skipping that final
                // call with colour 0.
                case 5:
                    if (mStatusBarView != null) {
                        mStatusBarView.setVisibility(View.VISIBLE);
                    }
                    if (isGradualColor) {
                        setFeedStatusBarGradual(window);
                        return;
                    } else {
                        setFeedStatusBarDefault(window);
                        return;
                    }
                default:
                    return;
            }
        }
    }

    /**
     * When a theme is active the theme decides. Otherwise the color_bg1 resource colour goes on
     * both the shared view and the window.
     */
    public static void setFeedStatusBarDefault(Window window) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65538, null, window) == null) {
            if (ThemeManager2.getInstance().isThemeActive()) {
                setStatusBarForTheme(window, false);
                return;
            }
            int color = window.getContext().getResources().getColor(R.color.color_bg1);
            if (mStatusBarView != null) {
                mStatusBarView.setBackground(new ColorDrawable(color));
            }
            StatusBarUtils.applyStatusBarColorStyle(window, true, color, false);
        }
    }

    public static void setFeedStatusBarGradual(Window window) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65539, null, window) == null) {
            if (ThemeManager2.getInstance().isThemeActive()) {
                setStatusBarForTheme(window, true);
                return;
            }
            // Until this preference flag is true, the saved colours are ignored and the default
            // colour is used.
            boolean boolean1 = PreferenceUtils2.getBoolean("search_bar_has_set");
            if (!boolean1) {
                setFeedStatusBarDefault(window);
                return;
            }
            // Both colours default to opaque white, so when nothing is saved they compare equal
            // and the solid branch applies white.
            String startColor = PreferenceUtils2.getString("color_start", "#FFFFFFFF");
            String endColor = PreferenceUtils2.getString("color_end", "#FFFFFFFF");
            // Equal colours need no gradient, so the window simply gets that solid colour.
            // Different colours make the window transparent (0) and draw the gradient on the
            // shared view. With no view registered, only the transparent window colour is applied.
            if (startColor.equals(endColor)) {
                StatusBarUtils.applyStatusBarColorStyle(window, true, Color.parseColor(startColor), false);
            } else {
                StatusBarUtils.applyStatusBarColorStyle(window, true, 0, false);
                if (mStatusBarView != null) {
                    setStatusBarGradualColor(window, true, mStatusBarView, Color.parseColor(startColor), Color.parseColor(endColor), false);
                }
            }
        }
    }

    /**
     * The light-status-bar choice comes from the current theme only on non-big screens with an
     * active skin; otherwise it is true. On the home page the view is hidden and the window gets
     * colour 0. Elsewhere the view is shown and the theme's top-bar colour is used when it is set.
     * If it is not set, both the view and the window fall back to white (-1).
     */
    public static void setStatusBarForTheme(Window window, boolean isHomePage) {
        boolean isStatusBarLight;
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLZ(65542, null, window, isHomePage) == null) {
            if (IndexImmersiveMode.isNotBigScreen()) {
                ThemeConfig currentTheme = ThemeManager2.getInstance().getCurrentTheme();
                if (currentTheme == null || !currentTheme.isSkinActive()) {
                    isStatusBarLight = true;
                } else {
                    isStatusBarLight = currentTheme.isStatusBarLight();
                }
            } else {
                isStatusBarLight = true;
            }
            if (isHomePage) {
                if (mStatusBarView != null) {
                    mStatusBarView.setVisibility(View.GONE);
                }
            } else if (mStatusBarView != null) {
                mStatusBarView.setVisibility(View.VISIBLE);
            }
            if (isHomePage) {
                StatusBarUtils.applyStatusBarColorStyleFull(window, true, 0, isStatusBarLight, false);
                return;
            }
            String topBarColor = ThemeManager2.getInstance().getTopBarColor();
            if (!TextUtils.isEmpty(topBarColor)) {
                if (mStatusBarView != null) {
                    // The view is made transparent, and the top-bar colour goes to the window
                    // only.
                    mStatusBarView.setBackground(new ColorDrawable(0));
                }
                StatusBarUtils.applyStatusBarColorStyleFull(window, true, Color.parseColor(topBarColor), isStatusBarLight, false);
                return;
            }
            if (mStatusBarView != null) {
                mStatusBarView.setBackground(new ColorDrawable(-1));
            }
            StatusBarUtils.applyStatusBarColorStyle(window, true, -1, false);
        }
    }
}
