/*
 * Holds one lazily created theme name, read from preferences under the key "apptheme" with
 * "default" as the fallback.
 */
package com.baidu.haokan.framework.manager;

import com.baidu.rm.utils.PreferenceUtils2;

/**
 * 主题管理器，用于实现主题化或换肤功能.
 */
public class ThemeManager2 {
    public static ThemeManager2 instance;
    public String mKey;
    public String themeName;
    public static byte[] mLock = new byte[0];

    /**
     * 获取主题管理器实例
     */
    public final static ThemeManager2 getInstance() {
        // Locking on mLock ensures concurrent first calls create only one instance.
        synchronized (mLock) {
            if (instance == null) {
                instance = new ThemeManager2();
            }
            return instance;
        }
    }

    private ThemeManager2() {
        themeName = "default";
        mKey = "apptheme";
        loadThemeName();
    }

    // 从参数文件中读取主题名称
    private void loadThemeName() {
        // Called only from the constructor, so the name is read once per instance.
        themeName = PreferenceUtils2.getString(mKey, "default");
    }

    public String getThemeName() {
        return themeName;
    }
}
