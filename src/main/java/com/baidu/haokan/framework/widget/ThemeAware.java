package com.baidu.haokan.framework.widget;

/**
 * A widget that can be told the current theme.
 */
public interface ThemeAware {
    void onChangeTheme(String theme);
}
