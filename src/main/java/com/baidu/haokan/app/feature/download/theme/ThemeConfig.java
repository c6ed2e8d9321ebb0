/*
 * Turns a downloaded skin's JSON into appearance settings for the app's pages and serves colours
 * and drawables with fallbacks. fromJson builds a ThemeConfig and fills its three parts from the
 * "main", "longVideo" and "bottomBar" objects, joining each image name to the folder the skin was
 * unzipped into. The tag field picks which page part the outer getters consult. Each getter falls
 * back to a built-in colour or drawable, often switched by SkinManager's night mode, when the skin
 * leaves a value empty or an image fails to decode. Bottom-bar tab entries are kept in a map keyed
 * by tab id.
 */
package com.baidu.haokan.app.feature.download.theme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.skin.SkinManager;
import com.baidu.rm.utils.ColorUtils;
import com.lorvidor.elvetor.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the two page parts, the bottom-bar part, the theme id and the two flags. Callers read
 * everything through the getters below, which route page values by tag.
 */
public class ThemeConfig {

    /**
     * Settings for one page's status bar, header, search bar and tab bar. The string colour fields
     * stay null until parseFrom sets them. The getters replace null or empty values with a default
     * chosen at call time, so switching night mode changes the result without reparsing.
     */
    static class PageTheme {

        //////////////////////status bar//////////////////////
        /**
         * 状态栏样式标记，JSON 中 light 为 0 时为 true
         */
        public boolean statusBarLight = true;

        //状态栏颜色
        public String statusBarColor;

        ////////////////////////header//////////////////////////
        public String headerBackgroundColor;
        public String headerBackgroundImage;
        public int defaultHeaderColor = R.color.status_bar_color;

        /**
         * 顶部背景图片与背景色都无效时使用的兜底颜色
         */
        public int headerFallbackColor = R.color.status_bar_color;
        /**
         * Used instead of headerFallbackColor when SkinManager reports night mode.
         */
        public int nightHeaderFallbackColor = R.color.color_242424;

        ////////////////////searchbar///////////////////////////
        public String searchInputColor;   // 輸入框背景
        public String searchIcon;         //搜索图标
        public String searchTitleColor;   //搜索提示文字
        public String voiceIcon;          //语音icon
        public String searchShadowStartColor;   //阴影开始颜色
        public String searchShadowEndColor;   //阴影结束颜色
        public String searchActionBackgroundColor; // 点击按钮背景
        public String searchActionTextColor; // 点击按钮文字
        public String searchTitleSeparatorColor; // 标题分隔颜色

        /**
         * Bundled icons returned by getSearchIcon and getVoiceIcon when the skin's icon file does
         * not decode.
         */
        public int defaultSearchIcon = R.drawable.image_11;
        public int defaultVoiceIcon = R.drawable.image_10;

        ///////////////////tabbar////////////////////////////
        public String tabTitleOnColor;     //激活颜色
        public String tabTitleOffColor;    //非激活颜色
        public String tabBottomLineColor;  //底部横线颜色
        public String tabBackgroundColor;
        public String tabBarBackgroundImage;
        public String tabIndicatorColor;  //底部指示器颜色

        public String tabCoverImage;
        /**
         * Returned by getTabCover when tabCoverImage does not decode.
         */
        public int defaultTabCover = R.drawable.navigationbar_background_textcover;

        public String tabShadowStartColor;  // 渐变开始色
        public String tabShadowEndColor;  // 渐变结束色


        /**
         * Colours go through ColorUtils.formatColor, and image names are prefixed with unzipPath
         * and the file separator. A missing section leaves its fields untouched. A missing key
         * inside a present section yields optString's empty string, so an absent "icon" gives
         * searchIcon = unzipPath + "/", which names the folder itself; it fails to decode and
         * getSearchIcon returns its default.
         */
        public void parseFrom(JSONObject pageJson, String unzipPath) {
            JSONObject statusbar;
            JSONObject header;
            JSONObject searchBar;
            JSONObject tabBar;
            if (pageJson != null) {
                statusbar = pageJson.optJSONObject("statusBar");
                if (statusbar != null) {
                    // optInt returns 0 for an absent or non-numeric "light", so such a status bar
                    // counts as light. Only a non-zero value such as 1 makes it false.
                    statusBarLight = statusbar.optInt("light") == 0;
                    statusBarColor = ColorUtils.formatColor(statusbar.optString("backgroundColor"));
                }

                header = pageJson.optJSONObject("header");
                if (header != null) {
                    headerBackgroundColor = ColorUtils.formatColor(header.optString("backgroundColor"));
                    headerBackgroundImage = unzipPath + File.separator + header.optString("backgroundImage");

                    searchBar = header.optJSONObject("searchBar");
                    if (searchBar != null) {
                        searchInputColor = ColorUtils.formatColor(searchBar.optString("inputBackgroundColor"));
                        searchIcon = unzipPath + File.separator + searchBar.optString("icon");
                        searchTitleColor = ColorUtils.formatColor(searchBar.optString("titleColor"));
                        voiceIcon = unzipPath + File.separator + searchBar.optString("voiceIcon");
                        searchShadowStartColor = ColorUtils.formatColor(searchBar.optString("shadowStartColor"));
                        searchShadowEndColor = ColorUtils
                                .formatColor(searchBar.optString("shadowEndColor"));
                        searchActionBackgroundColor = ColorUtils
                                .formatColor(searchBar.optString("actionBackgroundColor"));
                        searchActionTextColor = ColorUtils
                                .formatColor(searchBar.optString("actionTextColor"));
                        // Reads the key spelled "titleSeperateColor". A skin that uses any other
                        // spelling leaves this field null, and the getter returns its default.
                        searchTitleSeparatorColor = ColorUtils.formatColor(searchBar.optString("titleSeperateColor"));
                    }

                    tabBar = header.optJSONObject("tabBar");
                    if (tabBar != null) {
                        tabBackgroundColor = ColorUtils.formatColor(tabBar.optString("backgroundColor"));
                        tabBarBackgroundImage = unzipPath + File.separator + tabBar.optString("backgroundImage");
                        tabTitleOnColor = ColorUtils.formatColor(tabBar.optString("titleOnColor"));
                        tabTitleOffColor = ColorUtils.formatColor(tabBar.optString("titleOffColor"));
                        tabBottomLineColor = ColorUtils.formatColor(tabBar.optString("bottomLineColor"));
                        tabIndicatorColor = ColorUtils.formatColor(tabBar.optString("indicatorColor"));
                        tabCoverImage = unzipPath + File.separator + tabBar.optString("cover");
                        tabShadowStartColor = ColorUtils
                                .formatColor(tabBar.optString("shadowStartColor"));
                        tabShadowEndColor = ColorUtils.formatColor(tabBar.optString("shadowEndColor"));
                    }
                }
            }
        }

        /**
         * Returns the skin colour if set, else "#242424" at night and opaque white by day. The
         * string getters below follow the same pattern with their own defaults.
         */
        public String getStatusBarColor() {
            if (!TextUtils.isEmpty(statusBarColor)) {
                return statusBarColor;
            } else {
                return SkinManager.getInstance().isNightMode() ? "#242424" : "#FFFFFFFF";
            }
        }

        /**
         * Tries three sources in order: the decoded header image, then a ColorDrawable of
         * headerBackgroundColor, then the night or day fallback resource. Color.parseColor throws
         * IllegalArgumentException for a colour string it cannot read, and that exception reaches
         * the caller.
         */
        public Drawable getHeaderBackground(Context context) {
            Drawable d = Drawable.createFromPath(headerBackgroundImage);
            if (d == null && !TextUtils.isEmpty(headerBackgroundColor)) {
                d = new ColorDrawable(Color.parseColor(headerBackgroundColor));
            }

            return d != null ? d : context.getResources().getDrawable(SkinManager.getInstance().isNightMode() ? nightHeaderFallbackColor : headerFallbackColor);
        }

        public String getHeaderBackgroundColor(Context context) {
            if (!TextUtils.isEmpty(headerBackgroundColor)) {
                return headerBackgroundColor;
            } else {
                return SkinManager.getInstance().isNightMode() ? "#242424" : "#FFFFFFFF";
            }
        }

        /**
         * getVoiceIcon and getTabCover use the same image-then-resource fallback. None of the
         * three has a colour step.
         */
        public Drawable getSearchIcon(Context context) {
            Drawable d = Drawable.createFromPath(searchIcon);
            return d != null ? d : context.getResources().getDrawable(defaultSearchIcon);
        }

        public Drawable getVoiceIcon(Context context) {
            Drawable d = Drawable.createFromPath(voiceIcon);
            return d != null ? d : context.getResources().getDrawable(defaultVoiceIcon);
        }

        public Drawable getTabCover(Context context) {
            Drawable d = Drawable.createFromPath(tabCoverImage);
            return d != null ? d : context.getResources().getDrawable(defaultTabCover);
        }

        public String getSearchInputColor() {
            if (!TextUtils.isEmpty(searchInputColor)) {
                return searchInputColor;
            } else {
                return SkinManager.getInstance().isNightMode() ? "#3A3A3A" : "#0D19191A";
            }
        }

        public String getSearchTitleColor() {
            if (!TextUtils.isEmpty(searchTitleColor)) {
                return searchTitleColor;
            } else {
                return SkinManager.getInstance().isNightMode() ? "#888888" : "#ff000000";
            }
        }

        public String getSearchShadowStartColor() {
            if (!TextUtils.isEmpty(searchShadowStartColor)) {
                return searchShadowStartColor;
            } else {
                // By day the shadow runs from "#00F3F3F3" to "#FFF3F3F3", the same grey going from
                // alpha 0 to fully opaque. At night it runs from alpha 0x01 to opaque "#3A3A3A".
                return SkinManager.getInstance().isNightMode() ? "#013A3A3A" : "#00F3F3F3";
            }
        }

        public String getSearchShadowEndColor() {
            if (!TextUtils.isEmpty(searchShadowEndColor)) {
                return searchShadowEndColor;
            } else {
                return SkinManager.getInstance().isNightMode() ? "#3A3A3A" : "#FFF3F3F3";
            }
        }

        public String getSearchTitleSeparatorColor() {
            if (!TextUtils.isEmpty(searchTitleSeparatorColor)) {
                return searchTitleSeparatorColor;
            } else {
                return SkinManager.getInstance().isNightMode() ? "#888888" : "#FF000000";
            }
        }

        public String getTabTitleOnColor() {
            if (!TextUtils.isEmpty(tabTitleOnColor)) {
                return tabTitleOnColor;
            } else {
                return SkinManager.getInstance().isNightMode() ? "#E9E9E9" : "#FF000000";
            }
        }

        public String getTabTitleOffColor() {
            if (!TextUtils.isEmpty(tabTitleOffColor)) {
                return tabTitleOffColor;
            } else {
                return SkinManager.getInstance().isNightMode() ? "#919191" : "#FF888888";
            }
        }

        /**
         * Unlike the getters above, the tab shadow defaults ignore night mode. The start is
         * "#01FFFFFF" and the end is "#FFFFFF".
         */
        public String getTabShadowStartColor() {
            if (!TextUtils.isEmpty(tabShadowStartColor)) {
                return tabShadowStartColor;
            }
            return "#01FFFFFF";
        }

        public String getTabShadowEndColor() {
            if (!TextUtils.isEmpty(tabShadowEndColor)) {
                return tabShadowEndColor;
            }
            return "#FFFFFF";
        }

    }

    /**
     * Adds nothing to PageTheme. ThemeConfig fills it from the "main" object and returns it for
     * the "index" tag.
     */
    static class MainPageTheme extends PageTheme {

    }


    /**
     * Adds nothing to PageTheme. It is filled from "longVideo" and returned for the "long_video"
     * tag.
     */
    static class LongVideoPageTheme extends PageTheme {

    }


    /**
     * Settings for the bottom navigation bar: its background, its title colours and one ThemeInfo
     * per tab. Unlike PageTheme, none of its parts depends on ThemeConfig's tag.
     */
    static class BottomBarTheme {
        public String backgroundColor;
        public String backgroundImage;
        public String titleOnColor;
        public String titleOffColor;

        public int fallbackColor = R.color.status_bar_color;
        public int nightFallbackColor = R.color.color_1c1c1c;

        public String defaultTabId;

        /**
         * Keyed by mTabId. A later item whose id is already present replaces the earlier one
         * through HashMap.put.
         */
        public Map<String, ThemeInfo> tabs = new HashMap<>();

        /**
         * Reads the bar's colours first so that every tab built in the loop can copy titleOnColor
         * and titleOffColor. Each item of "tabItems" becomes a ThemeInfo as follows: mTabId comes
         * from "tabId", packUrl gets the focus animation path and tabName gets the unfocus
         * animation path. packSign gets titleOffColor and iconUrl gets titleOnColor.
         */
        public void parseFrom(JSONObject json, String unzipPath) {
            if (json != null) {
                backgroundColor = ColorUtils.formatColor(json.optString("backgroundColor"));
                backgroundImage = unzipPath + File.separator + json.optString("backgroundImage");
                titleOnColor = ColorUtils.formatColor(json.optString("titleOnColor"));
                titleOffColor = ColorUtils.formatColor(json.optString("titleOffColor"));

                JSONArray tabJson = json.optJSONArray("tabItems");
                if (tabJson != null) {
                    for (int ii = 0; ii < tabJson.length(); ii++) {
                        JSONObject tab = tabJson.optJSONObject(ii);

                        // A missing "tabId" gives the empty string, which then becomes the map
                        // key.
                        String tabId = tab.optString("tabId");
                        String focusFile = tab.optString("focusAnimationFile");
                        String unfocusFile = tab.optString("unfocusAnimationFile");

                        ThemeInfo tabInfo = new ThemeInfo();
                        // Only the "index" and "mini_video" tabs read "refresh_animation_file",
                        // and only a non-empty name sets refreshAnimationPath. Every other tab
                        // keeps the value a new ThemeInfo starts with.
                        if (TextUtils.equals(tabId, "index") || TextUtils.equals(tabId, "mini_video")) {
                            String animation_file = tab.optString("refresh_animation_file");
                            if (!TextUtils.isEmpty(animation_file)) {
                                tabInfo.refreshAnimationPath = unzipPath + File.separator + animation_file;
                            }
                        }
                        tabInfo.mTabId = tabId;
                        tabInfo.packUrl = unzipPath + File.separator + focusFile;
                        tabInfo.tabName = unzipPath + File.separator + unfocusFile;
                        tabInfo.packSign = titleOffColor;
                        tabInfo.iconUrl = titleOnColor;
                        addTab(tabInfo);
                    }
                }
            }
        }

        /**
         * Does nothing if tabs has been set to null; getTab returns null in that case.
         */
        public void addTab(ThemeInfo tabInfo) {
            if (tabs != null) {
                tabs.put(tabInfo.mTabId, tabInfo);
            }
        }

        public ThemeInfo getTab(String tabId) {
            return tabs != null ? tabs.get(tabId) : null;
        }

        /**
         * Uses the image first, then backgroundColor as a ColorDrawable, then the night or day
         * fallback resource. The inner null check matters only when backgroundColor is empty.
         */
        public Drawable getBackgroundDrawable(Context context) {
            Drawable d = Drawable.createFromPath(backgroundImage);

            if (d == null) {
                if (!TextUtils.isEmpty(backgroundColor)) {
                    d = new ColorDrawable(Color.parseColor(backgroundColor));
                }

                if (d == null) {
                    d = context.getResources().getDrawable(SkinManager.getInstance().isNightMode() ? nightFallbackColor : fallbackColor);
                }
            }
            return d;
        }
    }

    public PageTheme mainTheme;
    public PageTheme longVideoTheme;
    public BottomBarTheme bottomBarTheme;

    public int mThemeId;
    public boolean isSkinEnabled;
    /**
     * fromJson does not set this flag, so it stays false, and isSkinActive stays false until a
     * caller sets it.
     */
    public boolean isVisible;

    //the page tag
    public String tag = "index";

    /**
     * Switches which page getCurrentTheme returns. Any tag other than "index" or "long_video"
     * makes every page getter use its fixed fallback.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Creates all three parts empty so the getters can dereference them. A config with no parsed
     * data still returns each default.
     */
    public ThemeConfig() {
        mainTheme = new MainPageTheme();
        longVideoTheme = new LongVideoPageTheme();
        bottomBarTheme = new BottomBarTheme();
    }

    /**
     * Returns null for a null or empty string, for text that is not a JSON object, and for any
     * Throwable raised while parsing, so a half-filled config is never returned. Absent sections
     * are skipped and keep their defaults. For example, {"main":{}} gives a config whose mainTheme
     * fields are all unset and whose getters all return defaults.
     */
    public static ThemeConfig fromJson(String jsonStr, String unzippath, int themeId, boolean isSkinEnabled) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        ThemeConfig theme = new ThemeConfig();
        theme.mThemeId = themeId;
        theme.isSkinEnabled = isSkinEnabled;
        try {
            JSONObject json = new JSONObject(jsonStr);
            JSONObject page;
            page = json.optJSONObject("main");
            if (page != null) {
                theme.mainTheme.parseFrom(page, unzippath);
            }

            page = json.optJSONObject("longVideo");
            if (page != null) {
                theme.longVideoTheme.parseFrom(page, unzippath);
            }

            page = json.optJSONObject("bottomBar");
            if (page != null) {
                theme.bottomBarTheme.parseFrom(page, unzippath);
            }

            return theme;
        } catch (Throwable t) {
            // malformed theme config: no theme
        }

        return null;
    }

    /**
     * True only when the skin is enabled and isVisible has also been set.
     */
    public boolean isSkinActive() {
        return isSkinEnabled && isVisible;
    }

    /**
     * Maps tag to a page part: "index" to mainTheme, "long_video" to longVideoTheme, anything else
     * to null. Each outer getter calls it and, on null, returns a fixed day value regardless of
     * night mode.
     */
    public PageTheme getCurrentTheme() {
        if (tag.equals("index")) {
            return mainTheme;
        } else if (tag.equals("long_video")) {
            return longVideoTheme;
        }

        return null;
    }

    public boolean isStatusBarLight() {
        // With no current page, the status bar is treated as light.
        return getCurrentTheme() != null ? getCurrentTheme().statusBarLight : true;
    }

    public String getStatusBarColor() {
        return getCurrentTheme() != null ? getCurrentTheme().getStatusBarColor() : "#FFFFFFFF";
    }

    public Drawable getTabCover(Context context) {
        return getCurrentTheme() != null ? getCurrentTheme().getTabCover(context) : context.getResources().getDrawable(R.drawable.navigationbar_background_textcover);
    }

    public Drawable getSearchIcon(Context context) {
        return getCurrentTheme() != null ? getCurrentTheme().getSearchIcon(context) : context.getResources().getDrawable(R.drawable.image_11);
    }

    public Drawable getVoiceIcon(Context context) {
        return getCurrentTheme() != null ? getCurrentTheme().getVoiceIcon(context) : context.getResources().getDrawable(R.drawable.image_10);
    }

    public Drawable getHeaderBackground(Context context) {
        // Without a current page, this uses the day resource directly and skips the night fallback
        // that PageTheme.getHeaderBackground would pick.
        return getCurrentTheme() != null ? getCurrentTheme().getHeaderBackground(context) : context.getResources().getDrawable(R.color.status_bar_color);
    }

    public String getHeaderBackgroundColor(Context context) {
        // The fallback here is "#FFFFFF", while PageTheme's own day default is "#FFFFFFFF". Both
        // parse to opaque white.
        return getCurrentTheme() != null ? getCurrentTheme().getHeaderBackgroundColor(context) : "#FFFFFF";
    }

    ////////////////////////////////////////////////////search inpus
    public String getSearchInputColor() {
        return getCurrentTheme() != null ? getCurrentTheme().getSearchInputColor() : "#0D19191A";
    }

    public String getSearchTitleColor() {
        return getCurrentTheme() != null ? getCurrentTheme().getSearchTitleColor() : "#ff000000";
    }

    public String getSearchShadowStartColor() {
        return getCurrentTheme() != null ? getCurrentTheme().getSearchShadowStartColor() : "#00F3F3F3";
    }

    public String getSearchShadowEndColor() {
        return getCurrentTheme() != null ? getCurrentTheme().getSearchShadowEndColor() : "#FFF3F3F3";
    }

    public String getSearchTitleSeparatorColor() {
        return getCurrentTheme() != null ? getCurrentTheme().getSearchTitleSeparatorColor() : "#FF000000";
    }

    //////////////////////////////////////////////////////////////////////////////////////tabTitle
    public String getTabTitleOnColor() {
        return getCurrentTheme() != null ? getCurrentTheme().getTabTitleOnColor() : "#FF000000";
    }

    public String getTabTitleOffColor() {
        return getCurrentTheme() != null ? getCurrentTheme().getTabTitleOffColor() : "#FF888888";
    }

    /**
     * Returns the raw field with no default. It is null when no page matches or when the skin had
     * no "tabBar" section; otherwise it is whatever ColorUtils.formatColor produced.
     */
    public String getTabIndicatorColor() {
        return getCurrentTheme() != null ? getCurrentTheme().tabIndicatorColor : null;
    }

    /**
     * Like getTabIndicatorColor, this applies no default.
     */
    public String getTabBottomLineColor() {
        return getCurrentTheme() != null ? getCurrentTheme().tabBottomLineColor : null;
    }

    /**
     * Returns {start, end} as ARGB ints parsed from the current page's tab shadow colours. With no
     * current page, both stay 0, which Android treats as fully transparent. Example with no skin
     * values: "#01FFFFFF" parses to 0x01FFFFFF and "#FFFFFF" to 0xFFFFFFFF, since parseColor makes
     * a six-digit colour opaque.
     */
    public int[] getShadowColors() {
        int[] colors = new int[2];
        if (getCurrentTheme() != null) {
            colors[0] = Color.parseColor(getCurrentTheme().getTabShadowStartColor());
            colors[1] = Color.parseColor(getCurrentTheme().getTabShadowEndColor());
        }
        return colors;
    }

    ///////////////////////////////////////////////////////////bottom bar
    public Drawable getBottomBarBackground(Context context) {
        return bottomBarTheme.getBackgroundDrawable(context);
    }

    public String getDefaultTabId() {
        return bottomBarTheme.defaultTabId;
    }

    /**
     * Returns null for an id with no parsed tab item. Ids are the "tabId" strings from the skin
     * JSON, with the last duplicate winning.
     */
    public ThemeInfo getTabTheme(String tabId) {
        return bottomBarTheme.getTab(tabId);
    }
}
