package com.baidu.haokan.app.feature.download.theme;

/**
 * Holds one theme tab's text, image urls, pack url and pack sign.
 */
public class ThemeInfo {

    public String mTabId;
    public String tabName;
    public String tabDesc;
    public String previewUrl;
    public String iconUrl;
    public String packUrl;
    public String packSign;
}
