package com.baidu.haokan.app.feature.download.theme;

/**
 * Holds one theme tab's text, image urls, pack url and pack sign. For a bottom-bar tab, ThemeConfig
 * stores the unfocused and focused animations in tabName and packUrl and the off and on title
 * colors in packSign and iconUrl, the slots that TabItemView reads them from.
 */
public class ThemeInfo {

    public String mTabId;
    public String tabName;
    public String tabDesc;
    public String previewUrl;
    public String iconUrl;
    public String packUrl;
    public String packSign;
    /** The pull-to-refresh animation of the index and mini video tabs. */
    public String refreshAnimationPath;
}
