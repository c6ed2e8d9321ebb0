package com.baidu.haokan.framework.manager;

/**
 * A view or page that follows the app's theme (ThemeManager2's theme name). onChangeTheme is
 * called with the current theme; onApplyTheme when a theme is to be applied.
 */
public interface ThemeListener {
    void onChangeTheme(String theme);

    void onApplyTheme(String theme);
}
