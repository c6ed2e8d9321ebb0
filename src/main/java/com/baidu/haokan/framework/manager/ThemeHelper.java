/*
 * Resolves Android resource ids to theme-specific variants and applies them to views. Each lookup
 * reads the current theme name from ThemeManager2. When the name is not "default", it builds a
 * name of the form "<theme>_<entryName>" with the same resource type and looks that up in the app
 * package. A match is used; otherwise the method falls back to the original id. The view setters
 * call getThemeDrawable, getThemeColor or getThemeResourceId and apply the result. Every lookup
 * reuses the two static builders, and initContext sets the context lazily from BaseApplication.
 */
package com.baidu.haokan.framework.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.haokan.framework.BaseApplication;
import com.baidu.rm.utils.LogUtils;

/**
 * 根据当前主题获取资源并设置到控件上的帮助类
 */
public class ThemeHelper {
    /**
     * Application context, filled on the first lookup by initContext and reused by every later
     * call.
     */
    public static Context mContext;
    /**
     * Reused across all lookups; each lookup clears it first so it holds only the current themed
     * name.
     */
    public static StringBuilder resourceNameBuilder;
    public static StringBuilder resourceTypeBuilder;

    static {
        resourceNameBuilder = new StringBuilder();
        resourceTypeBuilder = new StringBuilder();
    }

    /**
     * Assigns only while still null, so the first call fixes the context for all later lookups.
     */
    public static void initContext() {
        if (mContext == null) {
            mContext = BaseApplication.get();
        }
    }

    public static Drawable getThemeDrawable(int resId) {
        // An id of zero or below is treated as no resource and returns null before the context or
        // theme is touched.
        if (resId <= 0) {
            return null;
        }
        initContext();
        try {
            String themeName = ThemeManager2.getInstance().getThemeName();
            // A null theme name or the "default" theme skips the themed lookup and loads resId
            // directly.
            if (themeName != null && !themeName.equals("default")) {
                final Resources resources = mContext.getResources();
                // The builders are shared static state, so both are emptied before a new name is
                // composed.
                resourceNameBuilder.delete(0, resourceNameBuilder.length());
                resourceTypeBuilder.delete(0, resourceTypeBuilder.length());
                // For example, theme "night" with entry "bg_title" of type "drawable" gives a
                // lookup of "night_bg_title" of type "drawable" in this app's package.
                resourceNameBuilder.append(themeName).append("_")
                        .append(resources.getResourceEntryName(resId));
                resourceTypeBuilder.append(resources.getResourceTypeName(resId));
                int specialResId = resources.getIdentifier(resourceNameBuilder.toString(),
                        resourceTypeBuilder.toString(), mContext.getPackageName());
                // getIdentifier returns 0 when no such resource exists, so only a positive id
                // counts as a themed match; otherwise an error is logged and the base resource is
                // used.
                if (specialResId > 0) {
                    return mContext.getResources().getDrawable(specialResId);
                } else {
                    LogUtils.error("ThemeHelper", "未找到主题资源" + resourceNameBuilder.toString());
                }
            }
        } catch (Exception e) {
            // Any failure in the themed lookup, such as resId not naming a resource, requests
            // garbage collection and falls through to loading resId itself.
            e.printStackTrace();
            System.gc();
        }
        try {
            // Fallback for the default theme, a missing themed variant, or a themed lookup that
            // threw.
            return mContext.getResources().getDrawable(resId);
        } catch (Exception e) {
            e.printStackTrace();
            System.gc();
        }
        // Reached only when even the base drawable could not be loaded.
        return null;
    }

    public static int getThemeColor(int resId) {
        // Same guard as getThemeDrawable, but returns 0, which setters apply as a fully
        // transparent colour.
        if (resId <= 0) {
            return 0;
        }
        initContext();
        try {
            String themeName = ThemeManager2.getInstance().getThemeName();
            if (themeName != null && !themeName.equals("default")) {
                final Resources resources = mContext.getResources();
                resourceNameBuilder.delete(0, resourceNameBuilder.length());
                resourceTypeBuilder.delete(0, resourceTypeBuilder.length());
                resourceNameBuilder.append(themeName).append("_")
                        .append(resources.getResourceEntryName(resId));
                resourceTypeBuilder.append(resources.getResourceTypeName(resId));
                // Same name composition as getThemeDrawable, resolving to a colour instead of a
                // drawable.
                int specialResId = resources.getIdentifier(resourceNameBuilder.toString(),
                        resourceTypeBuilder.toString(), mContext.getPackageName());
                if (specialResId > 0) {
                    return mContext.getResources().getColor(specialResId);
                } else {
                    LogUtils.error("ThemeHelper", "未找到主题资源" + resourceNameBuilder.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.gc();
        }
        try {
            return mContext.getResources().getColor(resId);
        } catch (Exception e) {
            e.printStackTrace();
            System.gc();
        }
        // Returned when neither the themed colour nor the base colour could be read.
        return 0;
    }

    /**
     * Returns an id rather than a loaded resource, so the caller loads it itself.
     */
    public static int getThemeResourceId(int resId) {
        if (resId <= 0) {
            return 0;
        }
        initContext();
        try {
            String themeName = ThemeManager2.getInstance().getThemeName();
            if (themeName != null && !themeName.equals("default")) {
                final Resources resources = mContext.getResources();
                resourceNameBuilder.delete(0, resourceNameBuilder.length());
                resourceTypeBuilder.delete(0, resourceTypeBuilder.length());
                resourceNameBuilder.append(themeName).append("_")
                        .append(resources.getResourceEntryName(resId));
                resourceTypeBuilder.append(resources.getResourceTypeName(resId));
                int specialResId = resources.getIdentifier(resourceNameBuilder.toString(),
                        resourceTypeBuilder.toString(), mContext.getPackageName());
                if (specialResId > 0) {
                    return specialResId;
                } else {
                    LogUtils.error("ThemeHelper", "未找到主题资源" + resourceNameBuilder.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.gc();
        }

        // Falls back to resId when the theme is default, no variant exists, or the lookup threw.
        return resId;
    }

    public static void setImageViewTheme(ImageView imageView, int resId) {
        if (imageView == null) {
            return;
        }
        // getThemeDrawable can return null, which clears the image.
        imageView.setImageDrawable(getThemeDrawable(resId));
    }

    public static void setTextViewTheme(TextView textView, int resId) {
        if (textView == null) {
            return;
        }
        // A 0 from getThemeColor is applied as is.
        textView.setTextColor(getThemeColor(resId));
    }

    public static void setEditTextTheme(EditText editText, int resId) {
        if (editText == null) {
            return;
        }
        editText.setTextColor(getThemeColor(resId));
    }

    public static void setButtonTheme(Button button, int resId) {
        if (button == null) {
            return;
        }
        button.setTextColor(getThemeColor(resId));
    }

    public static void setCheckBoxTheme(CheckBox checkBox, int resId) {
        if (checkBox == null) {
            return;
        }
        checkBox.setTextColor(getThemeColor(resId));
    }

    public static void setRadioButtonTheme(RadioButton radioButton, int resId) {
        if (radioButton == null) {
            return;
        }
        radioButton.setTextColor(getThemeColor(resId));
    }

    public static void setViewBackgroundTheme(View view, int resId) {
        if (view == null) {
            return;
        }
        // setBackgroundResource can replace the view's padding with the new background's padding,
        // so the four values are saved first and restored afterwards.
        final int left = view.getPaddingLeft();
        final int right = view.getPaddingRight();
        final int top = view.getPaddingTop();
        final int bottom = view.getPaddingBottom();
        // Uses the id form so the view loads the themed background itself.
        view.setBackgroundResource(getThemeResourceId(resId));
        view.setPadding(left, top, right, bottom);
    }

    public static void setProgressBarTheme(ProgressBar progressBar, int resId) {
        if (progressBar == null) {
            return;
        }
        // Replaces only the indeterminate drawable; the determinate progress drawable is left
        // unchanged.
        progressBar.setIndeterminateDrawable(getThemeDrawable(resId));
    }
}
