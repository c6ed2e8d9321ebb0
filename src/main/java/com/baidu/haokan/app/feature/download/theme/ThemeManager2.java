/*
 * Keeps per-skin-mode page themes in memory, persists their state as JSON strings in the
 * "sp_theme" preferences, and tells registered pages when the visible theme changes. updateThemes
 * takes a server config and, for each theme item, turns its switch on or off in both the stored
 * "theme_conf_res" array and the in-memory configs. It then either loads the theme's files from
 * its directory or downloads them, and afterwards drops themes that are no longer listed. Loaded
 * configs go into tabThemes, keyed first by skin mode and then by tab key, using the key-to-id
 * entries stored under "theme_conf_map". Readers such as getCurrentTheme pick the map for the
 * active skin mode and the channel of the page named by lastTag. notifyThemeChanged sends changes
 * only to the listeners that match that page.
 */
package com.baidu.haokan.app.feature.download.theme;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.home.BottomBarManager;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.longvideo.LongVideoAct;
import com.baidu.haokan.app.feature.skin.settings.SkinSettings;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.rm.utils.PrefsCache;
import com.baidu.rm.utils.StorageUtils2;
import com.lorvidor.elvetor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeManager2 {
    /**
     * Callback that notifyThemeChanged runs for each listener whose key passes its page filter
     * ("home", or the page that matches lastTag).
     */
    public interface ThemeRefreshListener {
        public void onChanged();
    }

    public volatile static ThemeManager2 sInstance = null;

    /**
     * Lazy double-checked singleton; the volatile field lets other threads see the instance only
     * once it is fully built, so the constructor's loadSavedThemes has already run.
     */
    public static final ThemeManager2 getInstance() {
        if (sInstance == null) {
            synchronized (ThemeManager2.class) {
                if (sInstance == null) {
                    sInstance = new ThemeManager2();
                }
            }
        }
        return sInstance;
    }

    /**
     * Names the page whose channel decides the current theme; only "index" and "long_video" are
     * matched elsewhere, and any other value makes getCurrentTheme use an empty tab id.
     */
    public String lastTag;
    public void setLastTag(String tag) {
        lastTag = tag;
    }

    // skin mode -> (tab key -> theme)
    public Map<String, Map<String, ThemeConfig>> tabThemes;
    // page key -> listener
    public Map<String, ThemeRefreshListener> listeners;

    /**
     * Both maps must exist before loadSavedThemes runs, because loading a theme registers configs
     * into tabThemes and may call notifyThemeChanged, which reads listeners.
     */
    private ThemeManager2() {
        lastTag = "index";
        tabThemes = new ConcurrentHashMap<String, Map<String, ThemeConfig>>();
        listeners = new ConcurrentHashMap<String, ThemeRefreshListener>();
        loadSavedThemes();
    }

    /**
     * Returns null whenever the immersive banner is hidden; otherwise takes the current channel id
     * of the page named by lastTag and resolves it through getTheme, where an empty id falls back
     * to the "default" entry.
     */
    public ThemeConfig getCurrentTheme() {
        if (!IndexImmersiveMode.shouldShowBanner()) {
            return null;
        }

        String tabId = "";
        if (TextUtils.equals(lastTag, "index")) {
            tabId = IndexAct.currentChannelId;
        } else if (TextUtils.equals(lastTag, "long_video")) {
            tabId = LongVideoAct.currentChannelId;
        }

        return getTheme(tabId);
    }

    private Map<String, ThemeConfig> getThemeMap() {
        String modeType = SkinSettings.getModeType();
        return tabThemes.get(modeType);
    }

    /**
     * Looks up the map for the current skin mode and then the tab key. A missing or switched-off
     * entry falls back to the "default" entry, for example id "123" with no entry in mode "dark"
     * yields dark's "default" (or null if none was loaded). The key "videohall" instead falls back
     * to a theme built in code.
     */
    public ThemeConfig getTheme(String themeId) {
        Map<String, ThemeConfig> themeMap = getThemeMap();
        if (themeMap == null) {
            return null;
        }
        ThemeConfig theme = null;
        if (!TextUtils.isEmpty(themeId)) {
            theme = themeMap.get(themeId);
            if (themeId.equals("videohall")) {
                // For "videohall" the fallback is a fresh createDefaultTheme result, so this tab
                // gets a themed look even when no default theme has been downloaded.
                if (theme == null || (theme != null && !theme.isSkinEnabled)) {
                    theme = createDefaultTheme();
                }
            } else {
                if (theme == null || (theme != null && !theme.isSkinEnabled)) {
                    theme = themeMap.get("default");
                }
            }
        } else {
            theme = themeMap.get("default");
        }
        // The returned config is a shared instance from tabThemes (except the built-in one), so
        // the tag written here is visible to every holder of that config.
        if (theme != null) {
            theme.setTag(lastTag);
        }
        return theme;
    }

    /**
     * Returns white when IndexImmersiveMode.isNotBigScreen() is false, or when lastTag names a
     * page other than "index" or "long_video". Otherwise it returns the current theme's status bar
     * color, and still white if no theme resolves.
     */
    public String getTopBarColor() {
        if (!IndexImmersiveMode.isNotBigScreen()) {
            return "#FFFFFFFF";
        }
        ThemeConfig theme = null;
        if (TextUtils.equals(lastTag, "index")
                || TextUtils.equals(lastTag, "long_video")) {
            theme = getCurrentTheme();
        }
        String topBarColor = theme != null ? theme.getStatusBarColor()
                : "#FFFFFFFF";
        return topBarColor;
    }

    /**
     * True only when a current theme resolves (banner shown, skin mode map present) and that
     * config reports itself as active.
     */
    public boolean isThemeActive() {
        ThemeConfig theme = getCurrentTheme();
        return theme != null && theme.isSkinActive();
    }

    /**
     * Reapplies the current theme's switch to both stores and notifies pages. The download status
     * is rewritten with an empty sign, so the next updateThemes sees a changed sign for this theme
     * and downloads its resources again if the server sign is not empty and the item is enabled.
     */
    public void refreshCurrentTheme() {
        ThemeConfig theme = getCurrentTheme();
        if (theme != null) {
            ThemeItem item = new ThemeItem();
            item.mThemeId = theme.mThemeId;
            item.enabled = theme.isSkinEnabled;
            item.resourcePack = "";
            item.resourceSign = "";
            writeDownStatus(item);
            // Passing the theme's own isSkinEnabled keeps the stored "switch" value unchanged
            // apart from making it agree with memory; the returned previous state is ignored here.
            switchTheme(false, theme.mThemeId, false);
            updateThemeSwitch(false, theme.mThemeId, false);
            notifyThemeChanged();
        }
    }

    /**
     * Built-in theme used only for the "videohall" tab. It is switched on and visible, its colors
     * and drawables are fixed in code, and it has one bottom-bar tab entry for each id
     * BottomBarManager reports. It is created anew on every call and never stored in tabThemes.
     */
    private ThemeConfig createDefaultTheme() {
        ThemeConfig config = new ThemeConfig();
        config.isSkinEnabled = true;

        config.isVisible = true;
        config.mainTheme.statusBarLight = false;

        config.mainTheme.statusBarColor = "#0E3587";
        config.mainTheme.headerBackgroundColor = "#0E3587";

        config.mainTheme.tabTitleOnColor = "#FFFFFF";
        config.mainTheme.tabTitleOffColor = "#99FFFFFF";
        config.mainTheme.tabBottomLineColor = "#0E3587";
        config.mainTheme.tabShadowStartColor = "#010E3587";
        config.mainTheme.tabShadowEndColor = "#0E3587";

        config.mainTheme.searchInputColor = "#3459A7";
        config.mainTheme.searchTitleColor = "#99FFFFFF";

        config.mainTheme.defaultTabCover = R.drawable.tv_navigationbar_background_textcover;
        config.mainTheme.defaultSearchIcon = R.drawable.tv_feed_searchbar_icon_white;
        config.mainTheme.defaultHeaderColor = R.drawable.tv_navigationbar_background_text;
        config.mainTheme.headerFallbackColor = R.drawable.tv_navigationbar_background_search;
        config.mainTheme.defaultVoiceIcon = R.drawable.search_voice_alpha60;

        config.bottomBarTheme.defaultTabId = "#0A2C76";
        config.bottomBarTheme.backgroundColor = "#0B3899";

        config.mainTheme.searchShadowStartColor = "#003459A7";
        config.mainTheme.searchShadowEndColor = "#3459A7";
        config.mainTheme.searchActionBackgroundColor = "#26FFFFFF";
        config.mainTheme.searchActionTextColor = "#FFFFFF";
        config.mainTheme.searchTitleSeparatorColor = "#99FFFFFF";

        // With a null id array the theme simply has no bottom-bar tab entries.
        String[] ids = BottomBarManager.getInstance().getTabIds();
        if (ids != null) {
            for (String id : ids) {
                // The two color strings passed here are stored in the tab info's packSign and
                // iconUrl fields.
                config.bottomBarTheme.addTab(createTabConfig(id, "#7CA5FF",
                        "#8ACCFF"));
            }
        }
        return config;
    }

    /**
     * Fills a tab info from BottomBarManager's resource paths, reading positions 0 to 3 in order
     * as description, preview, name and pack URL, so a non-null array must hold at least four
     * entries. With a null array only the id and the two passed values are set.
     */
    private ThemeInfo createTabConfig(String mTabId, String packSign,
                                      String iconUrl) {
        String[] tabs = BottomBarManager.getInstance().getTabResourcePaths(
                mTabId, true,
                IndexImmersiveMode.isBigScreenEnabled());
        ThemeInfo info = new ThemeInfo();
        info.mTabId = mTabId;
        if (tabs != null) {
            info.tabDesc = tabs[0];
            info.previewUrl = tabs[1];
            info.tabName = tabs[2];
            info.packUrl = tabs[3];
        }
        info.packSign = packSign;
        info.iconUrl = iconUrl;
        return info;
    }

    /**
     * Restores themes from the stored "theme_conf_res" array at startup by parsing each entry and
     * loading its files from disk. A parse or load failure on one entry ends the loop, because the
     * single catch surrounds it all, and entries after it are not loaded.
     */
    private void loadSavedThemes() {
        String confRes = PrefsCache.getString2("sp_theme",
                "theme_conf_res", "");
        try {
            if (!TextUtils.isEmpty(confRes)) {
                JSONArray resArray = new JSONArray(confRes);
                if (resArray.length() > 0) {
                    for (int i = 0; i < resArray.length(); i++) {
                        JSONObject obj = resArray.optJSONObject(i);
                        ThemeItem item = ThemeItem.parse(obj);
                        loadTheme(item);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a server theme list. An empty or unparsed list switches every theme off. Otherwise
     * each item's switch is synced, and its files are either downloaded or loaded from disk. Tab
     * keys missing from "theme_conf_map" are then dropped, and the ids of the enabled items decide
     * what pruneThemes keeps.
     */
    public void updateThemes(String json) {
        ThemeConfigParser resConfig = new ThemeConfigParser();
        resConfig.parse(json);

        ArrayList<Integer> themes = new ArrayList<>();
        themes.clear();
        if (resConfig.themes == null
                || resConfig.themes.size() <= 0) {
            disableAllThemes();
            return;
        }

        // Only enabled ids are collected, so a theme the server lists as disabled counts as
        // removed when pruneThemes later decides what to keep.
        for (ThemeItem item : resConfig.themes) {
            if (item.enabled) {
                themes.add(Integer.valueOf(item.mThemeId));
            }

            boolean wasEnabled = switchTheme(false, item.mThemeId, item.enabled);
            updateThemeSwitch(false, item.mThemeId, item.enabled);
            // Pages are told only when a theme that was on goes off and it is the one shown for
            // the current page's channel (or theme id 1); switching a theme on waits for loadTheme
            // to notify.
            if (wasEnabled && !item.enabled && isThemeUsable(item.mThemeId)) {
                notifyThemeChanged();
            }

            // A changed resource sign forces a download; otherwise the files on disk are tried
            // first, and a failed load, such as missing config files, falls back to downloading
            // too.
            boolean reDownload = needsDownload(item);
            ThemeDownloader resManager = new ThemeDownloader(item);
            if (reDownload) {
                resManager.download(createThemeCallback());
            } else {
                if (!loadTheme(item)) {
                    resManager.download(createThemeCallback());
                }
            }
        }
        // Runs after every item is handled, so configs registered by the synchronous loads above
        // are filtered by the current "theme_conf_map" keys, while the "default" entry always
        // survives.
        removeStaleThemes();
        // Pruning only happens when at least one theme is enabled; pages are told only if some
        // stored theme was actually removed.
        if (themes.size() > 0) {
            if (pruneThemes(themes)) {
                notifyThemeChanged();
            }
        }
    }

    /**
     * Drops every in-memory tab entry whose key is absent from the stored "theme_conf_map"
     * entries, in every skin mode, except "default". With nothing stored it does nothing rather
     * than clearing the maps.
     */
    private void removeStaleThemes() {
        String parseThemes = PrefsCache.getString2("sp_theme",
                "theme_conf_map", "");
        if (TextUtils.isEmpty(parseThemes)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(parseThemes);
            List<ThemeIdEntry> tlist = ThemeIdEntry.parseMap(object);
            List<String> keyList = new ArrayList<>();
            if (tlist != null && tlist.size() > 0) {
                for (ThemeIdEntry t : tlist) {
                    if (t != null && !TextUtils.isEmpty(t.mKey)) {
                        keyList.add(t.mKey);
                    }
                }
            }
            Collection<Map<String, ThemeConfig>> maps = tabThemes.values();
            if (maps != null) {
                for (Map<String, ThemeConfig> themeMap : maps) {
                    if (themeMap != null) {
                        Set<String> keys = themeMap.keySet();
                        if (keys != null) {
                            for (String k : keys) {
                                if (!TextUtils.isEmpty(k)
                                        && !keyList.contains(k)
                                        && !"default".equals(k)) {
                                    // Removing while iterating is allowed here because the maps
                                    // are ConcurrentHashMaps, whose key set iterators are weakly
                                    // consistent and do not throw.
                                    themeMap.remove(k);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Download status and in-memory entries are pruned only when the stored resource config
     * actually lost a theme, so the three stores are cleaned together or not at all.
     */
    private boolean pruneThemes(ArrayList<Integer> themes) {
        boolean hasPruned = pruneResConfig(themes);
        if (hasPruned) {
            pruneDownStatus(themes);
            pruneThemeMap(themes);
        }
        return hasPruned;
    }

    /**
     * Keeps only the "theme_down_status" entries whose id is in the given list; an empty list
     * clears the stored value, and a null list leaves it untouched.
     */
    private void pruneDownStatus(ArrayList<Integer> themes) {
        if (themes == null) {
            return;
        }
        if (themes.size() <= 0) {
            PrefsCache.putString2("sp_theme",
                    "theme_down_status", "");
            return;
        }
        try {
            String resStatus = PrefsCache.getString2("sp_theme",
                    "theme_down_status", "");
            if (TextUtils.isEmpty(resStatus)) {
                return;
            }
            JSONArray array = new JSONArray();
            JSONArray itemArray = new JSONArray(resStatus);
            int len = itemArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject obj = itemArray.getJSONObject(i);
                // writeDownStatus stores ids as strings, so the id is parsed back to an int before
                // the boxed lookup in the Integer list; a non-numeric id throws and the stored
                // value is left unchanged.
                int id = Integer.parseInt(obj.optString("id"));
                if (themes.contains(id)) {
                    array.put(obj);
                }
            }
            PrefsCache.putString2("sp_theme",
                    "theme_down_status", array.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites "theme_conf_res" with only the listed ids and deletes the theme directory of each
     * id that was dropped, returning true if any was dropped. For example, stored ids 5 and 7 with
     * list [5] delete 7's directory, keep 5, and return true. An empty list wipes the whole
     * ".theme" folder and the stored value.
     */
    private boolean pruneResConfig(ArrayList<Integer> themes) {
        if (themes == null)
            return false;
        if (themes.size() <= 0) {
            File file = new File(StorageUtils2.getFilePath()
                    + File.separator + ".theme");
            if (file.exists()) {
                FileUtils2.deleteRecursive(file);
            }
            PrefsCache.putString2("sp_theme",
                    "theme_conf_res", "");
            return true;
        }

        boolean hasDeletedThemes = false;
        try {
            String resStatus = PrefsCache.getString2("sp_theme",
                    "theme_conf_res", "");
            if (TextUtils.isEmpty(resStatus)) {
                return false;
            }
            JSONArray array = new JSONArray();
            JSONArray itemArray = new JSONArray(resStatus);
            int len = itemArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject obj = itemArray.getJSONObject(i);
                int id = obj.optInt("id");
                // A throwaway item carrying only the id is enough here, because getThemeDir is the
                // only value read from it.
                if (!themes.contains(id)) {
                    ThemeItem item = new ThemeItem();
                    item.mThemeId = id;
                    String path = item.getThemeDir();
                    File file = new File(path);
                    if (file.exists()) {
                        FileUtils2.deleteRecursive(file);
                    }
                    hasDeletedThemes = true;
                } else {
                    array.put(obj);
                }
            }
            PrefsCache.putString2("sp_theme",
                    "theme_conf_res", array.toString());
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return hasDeletedThemes;
    }

    /**
     * Removes in-memory entries whose config carries a theme id outside the list, in every skin
     * mode; the config's id is checked rather than the tab key, since one config can be registered
     * under several keys.
     */
    private void pruneThemeMap(ArrayList<Integer> themes) {
        if (themes == null)
            return;
        if (themes.size() <= 0) {
            tabThemes.clear();
            return;
        }

        Collection<Map<String, ThemeConfig>> maps = tabThemes.values();
        if (maps != null) {
            for (Map<String, ThemeConfig> themeMap : maps) {
                if (themeMap != null && themeMap.size() > 0) {
                    Set<String> keys = themeMap.keySet();
                    if (keys != null) {
                        for (String k : keys) {
                            ThemeConfig config = themeMap.get(k);
                            if (config != null
                                    && !themes.contains(config.mThemeId)) {
                                themeMap.remove(k);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns every stored and in-memory theme off; pages are told only if at least one stored entry
     * had been on.
     */
    private void disableAllThemes() {
        boolean wasEnabled = switchTheme(true, 0, false);
        updateThemeSwitch(true, 0, false);
        if (wasEnabled) {
            notifyThemeChanged();
        }
    }

    /**
     * On success the status and resource records are written before loadTheme, so the stored sign
     * matches the new files and a later updateThemes does not download them again. On failure only
     * the download status is rewritten, which leaves the resource config as it was.
     */
    public ThemeDownloader.DownloadCallback2 createThemeCallback() {
        ThemeDownloader.DownloadCallback2 callback = new ThemeDownloader.DownloadCallback2() {
            @Override
            public void onSuccess(ThemeItem item, String json) {
                writeDownStatus(item);
                writeResConfig(item);
                //写完配置主题再切换
                loadTheme(item);
            }

            @Override
            public void onFailure(ThemeItem item, String error) {
                if (item == null) {
                    return;
                }
                item.mThemeId = item.mThemeId;
                item.enabled = item.enabled;
                item.resourcePack = item.resourcePack;
                //没下载成功设置空，下次继续下载
                item.resourceSign = "";
                writeDownStatus(item);
            }
        };
        return callback;
    }

    /**
     * Loads an enabled theme's files from "<themeDir>/Theme". If a non-empty "modes_config.json"
     * lists modes, each mode's file is registered under that mode; otherwise "config.json" is
     * registered for both "normal" and "dark". A null or disabled item counts as success, so
     * updateThemes does not download it.
     */
    private boolean loadTheme(ThemeItem item) {
        boolean dealSuccess = true;
        if (item == null || !item.enabled) {
            return dealSuccess;
        }

        String themePath = item.getThemeDir() + File.separator + "Theme";
        String modeJsonPath = themePath + File.separator + "modes_config.json";
        String modeConfig = FileUtils2.readFileToString(modeJsonPath);
        if (!TextUtils.isEmpty(modeConfig)) {
            ThemeModeList list = ThemeModeList.parse(modeConfig);
            if (list == null || list.modes == null || list.modes.size() <= 0) {
                dealSuccess = loadThemeConfig(item, themePath);
            } else {
                for (ThemeModeList.ThemeMode mode : list.modes) {
                    if (mode == null || TextUtils.isEmpty(mode.mode)
                            || TextUtils.isEmpty(mode.file))
                        continue;
                    String configPath = themePath + File.separator + mode.file;
                    String config = FileUtils2.readFileToString(configPath);
                    // The result is the AND of every listed mode, so one missing or unparsable
                    // mode file makes the whole load fail (and updateThemes download again), even
                    // though the other modes stay registered.
                    dealSuccess &= loadModeConfig(mode.mode, config, themePath,
                            item.mThemeId, item.enabled);
                }
            }
        } else {
            dealSuccess = loadThemeConfig(item, themePath);
        }
        // Pages are told only when the freshly loaded theme is id 1 or is mapped to the channel of
        // the page named by lastTag.
        if (dealSuccess && item.enabled && isThemeUsable(item.mThemeId)) {
            notifyThemeChanged();
        }
        return dealSuccess;
    }

    /**
     * Reads "config.json" and registers the same config object for both "normal" and "dark", so
     * any change to it, such as its switch, shows in both modes.
     */
    private boolean loadThemeConfig(ThemeItem item, String themePath) {
        if (item == null) {
            return false;
        }

        String configPath = themePath + File.separator + "config.json";
        String jsonString = FileUtils2.readFileToString(configPath);
        ThemeConfig config = ThemeConfig.fromJson(jsonString, themePath,
                item.mThemeId, item.enabled);
        if (config != null && registerTheme("normal", config)
                && registerTheme("dark", config)) {
            return true;
        }
        return false;
    }

    /**
     * An empty string, which is what a missing mode file yields from the read above, counts as
     * failure before any parsing.
     */
    private boolean loadModeConfig(String mode, String jsonString,
                                   String themePath, int themeId, boolean enabled) {
        if (TextUtils.isEmpty(jsonString)) {
            return false;
        }
        ThemeConfig config = ThemeConfig.fromJson(jsonString, themePath,
                themeId, enabled);
        if (config != null) {
            return registerTheme(mode, config);
        }

        return false;
    }

    /**
     * Puts a config into the map for a skin mode, creating that map on first use. Theme id 1
     * always becomes the mode's "default" entry. Any other id goes under every "theme_conf_map"
     * key that maps to it and is marked visible. With no stored map the result is still true
     * although nothing is registered.
     */
    private boolean registerTheme(String mode, ThemeConfig config) {
        if (TextUtils.isEmpty(mode) || config == null) {
            return false;
        }

        if (config.mThemeId == 1) {
            config.isVisible = true;
            Map<String, ThemeConfig> themeMap = tabThemes.get(mode);
            if (themeMap == null) {
                themeMap = new ConcurrentHashMap<>();
                tabThemes.put(mode, themeMap);
            }
            themeMap.put("default", config);
            return true;
        }

        String parseThemes = PrefsCache.getString2("sp_theme",
                "theme_conf_map", "");
        if (TextUtils.isEmpty(parseThemes)) {
            return true;
        }
        try {
            JSONObject object = new JSONObject(parseThemes);
            List<ThemeIdEntry> tlist = ThemeIdEntry.parseMap(object);
            if (tlist != null && tlist.size() > 0) {
                for (ThemeIdEntry t : tlist) {
                    if (t != null && t.mThemeId == config.mThemeId
                            && !TextUtils.isEmpty(t.mKey)) {
                        config.isVisible = true;
                        Map<String, ThemeConfig> themeMap = tabThemes.get(mode);
                        if (themeMap == null) {
                            themeMap = new ConcurrentHashMap<>();
                            tabThemes.put(mode, themeMap);
                        }
                        themeMap.put(t.mKey, config);
                    }
                }
            }
        } catch (Throwable e) {
            // Only a failure while parsing the stored map makes registration report false;
            // matching no key is still success.
            return false;
        }

        return true;
    }

    /**
     * Theme id 1 is always usable. Another id counts only if a "theme_conf_map" entry maps to it
     * with a key equal to the current channel of the page named by lastTag. For example, with
     * lastTag "index", an entry ("c1" to 7) and IndexAct.currentChannelId "c1", id 7 is usable.
     */
    private boolean isThemeUsable(int themeId) {
        if (themeId == 1) {
            return true;
        }

        String parseThemes = PrefsCache.getString2("sp_theme",
                "theme_conf_map", "");
        if (TextUtils.isEmpty(parseThemes)) {
            return false;
        }
        try {
            JSONObject object = new JSONObject(parseThemes);
            List<ThemeIdEntry> tlist = ThemeIdEntry.parseMap(object);
            if (tlist != null && tlist.size() > 0) {
                for (ThemeIdEntry t : tlist) {
                    if (t.mThemeId == themeId && !TextUtils.isEmpty(t.mKey)) {
                        if (!(t.mKey.equals(IndexAct.currentChannelId) && TextUtils.equals(
                                lastTag, "index"))
                                && !(t.mKey
                                .equals(LongVideoAct.currentChannelId) && TextUtils
                                .equals(lastTag, "long_video"))) {
                            continue;
                        }
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * In-memory counterpart of switchTheme: with the first flag set every config in every mode is
     * turned off; otherwise only configs with the given id take the new switch. The put writes the
     * same object back under the same key.
     */
    private void updateThemeSwitch(boolean animate, int themeId, boolean enabled) {
        Collection<Map<String, ThemeConfig>> values = tabThemes.values();
        if (values != null) {
            for (Map<String, ThemeConfig> themeMap : values) {
                if (themeMap != null && themeMap.size() > 0) {
                    Set<String> keys = themeMap.keySet();
                    if (keys != null) {
                        if (animate) {
                            for (String k : keys) {
                                ThemeConfig config = themeMap.get(k);
                                if (config != null) {
                                    config.isSkinEnabled = false;
                                    themeMap.put(k, config);
                                }
                            }
                            continue;
                        } else {
                            for (String k : keys) {
                                ThemeConfig config = themeMap.get(k);
                                if (config != null
                                        && config.mThemeId == themeId) {
                                    config.isSkinEnabled = enabled;
                                    themeMap.put(k, config);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Inserts or updates this theme's entry in the stored "theme_conf_res" array, keyed by the
     * numeric id, with its switch as 1 or 0, pack, sign and extra path; the whole array is written
     * back after each change.
     */
    private void writeResConfig(ThemeItem item) {
        if (item == null)
            return;
        try {
            String resStatus = PrefsCache.getString2("sp_theme",
                    "theme_conf_res", "");
            if (TextUtils.isEmpty(resStatus)) {
                JSONArray array = new JSONArray();
                JSONObject obj = new JSONObject();
                obj.put("id", item.mThemeId);
                obj.put("switch", item.enabled ? 1 : 0);
                obj.put("resource_pack", item.resourcePack);
                obj.put("resource_sign", item.resourceSign);
                obj.put("res_filepath", item.themeExtra);
                array.put(obj);
                PrefsCache.putString2("sp_theme",
                        "theme_conf_res", array.toString());
                return;
            }
            JSONArray array = new JSONArray(resStatus);
            int len = array.length();
            boolean isConfiged = false;
            for (int i = 0; i < len; i++) {
                JSONObject obj = array.getJSONObject(i);
                if (obj.optInt("id") == item.mThemeId) {
                    obj.put("switch", item.enabled ? 1 : 0);
                    obj.put("res_filepath", item.themeExtra);
                    obj.put("resource_pack", item.resourcePack);
                    obj.put("resource_sign", item.resourceSign);
                    PrefsCache.putString2("sp_theme",
                            "theme_conf_res", array.toString());
                    isConfiged = true;
                }
            }
            if (!isConfiged) {
                JSONObject obj = new JSONObject();
                obj.put("id", item.mThemeId);
                obj.put("switch", item.enabled ? 1 : 0);
                obj.put("resource_pack", item.resourcePack);
                obj.put("resource_sign", item.resourceSign);
                obj.put("res_filepath", item.themeExtra);
                array.put(obj);
                PrefsCache.putString2("sp_theme",
                        "theme_conf_res", array.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the stored "switch" of entries in "theme_conf_res" and reports the previous state.
     * With the first flag set every entry is turned off and the result says whether any was on.
     * Otherwise only the first entry with the given id changes, and the result is that entry's old
     * value. It returns false when nothing is stored or no id matches.
     */
    private boolean switchTheme(boolean animate, int themeId, boolean enabled) {
        boolean lastEnabled = false;
        try {
            String resStatus = PrefsCache.getString2("sp_theme",
                    "theme_conf_res", "");
            if (TextUtils.isEmpty(resStatus)) {
                return lastEnabled;
            }
            JSONArray array = new JSONArray(resStatus);
            int len = array.length();
            if (animate) {
                for (int i = 0; i < len; i++) {
                    JSONObject obj = array.getJSONObject(i);
                    if (obj.optInt("switch") == 1) {
                        obj.put("switch", 0);
                        lastEnabled = true;
                    }
                }
                PrefsCache.putString2("sp_theme",
                        "theme_conf_res", array.toString());
                return lastEnabled;
            }
            for (int i = 0; i < len; i++) {
                JSONObject obj = array.getJSONObject(i);
                if (obj.optInt("id") == themeId) {
                    lastEnabled = obj.optInt("switch") == 1;
                    obj.put("switch", enabled ? 1 : 0);
                    PrefsCache.putString2("sp_theme",
                            "theme_conf_res", array.toString());
                    return lastEnabled;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Inserts or updates this theme's resource sign in the stored "theme_down_status" array. Ids
     * are kept as strings there, unlike in "theme_conf_res", which is why pruneDownStatus parses
     * them back.
     */
    private void writeDownStatus(ThemeItem item) {
        if (item == null) {
            return;
        }

        try {
            String resStatus = PrefsCache.getString2("sp_theme",
                    "theme_down_status", "");
            if (TextUtils.isEmpty(resStatus)) {
                JSONArray array = new JSONArray();
                JSONObject obj = new JSONObject();
                obj.put("id", String.valueOf(item.mThemeId));
                obj.put("resource_sign", item.resourceSign);
                array.put(obj);
                PrefsCache.putString2("sp_theme",
                        "theme_down_status", array.toString());
                return;
            }
            JSONArray array = new JSONArray(resStatus);
            int len = array.length();
            boolean isDowned = false;
            for (int i = 0; i < len; i++) {
                JSONObject obj = array.getJSONObject(i);
                if (TextUtils.equals(obj.getString("id"),
                        String.valueOf(item.mThemeId))) {
                    obj.put("resource_sign", item.resourceSign);
                    PrefsCache.putString2("sp_theme",
                            "theme_down_status", array.toString());
                    isDowned = true;
                }
            }
            if (!isDowned) {
                JSONObject obj = new JSONObject();
                obj.put("id", String.valueOf(item.mThemeId));
                obj.put("resource_sign", item.resourceSign);
                array.put(obj);
                PrefsCache.putString2("sp_theme",
                        "theme_down_status", array.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A disabled item never needs a download. An enabled one needs it when nothing is stored, when
     * its id has no entry, or when the stored sign differs from the item's. For example, a stored
     * sign "a" and an item sign "b" return true.
     */
    private boolean needsDownload(ThemeItem item) {
        if (item == null) {
            return false;
        }

        try {
            String resStatus = PrefsCache.getString2("sp_theme",
                    "theme_down_status", "");
            // When nothing is stored and the item is disabled, parsing the empty string throws and
            // the catch leads to false.
            if (TextUtils.isEmpty(resStatus) && item.enabled) {
                return true;
            }
            JSONArray array = new JSONArray(resStatus);
            int len = array.length();
            boolean isDowned = false;
            for (int i = 0; i < len; i++) {
                JSONObject obj = array.getJSONObject(i);
                if (TextUtils.equals(obj.getString("id"),
                        String.valueOf(item.mThemeId))) {
                    String oldSign = obj.optString("resource_sign");
                    if (!TextUtils.equals(oldSign, item.resourceSign)
                            && item.enabled) {
                        return true;
                    } else {
                        isDowned = true;
                    }
                }
            }
            if (!isDowned && item.enabled) {
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * One listener per key; registering again under the same key replaces the earlier listener.
     */
    public void registerListener(String key, ThemeRefreshListener listener) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (listeners != null) {
            listeners.put(key, listener);
        }
    }

    /**
     * Removes the key only when some entry holds this listener; the check does not require the
     * listener to be the one stored under this key.
     */
    public void unregisterListener(String key, ThemeRefreshListener listener) {
        if (TextUtils.isEmpty(key) || listener == null) {
            return;
        }
        if (listeners != null && listeners.containsKey(key)
                && listeners.containsValue(listener)) {
            listeners.remove(key);
        }
    }

    /**
     * "home" listeners always run; "index" and "long_video" listeners run only while lastTag names
     * their page, and any other key is never called.
     */
    public void notifyThemeChanged() {
        Set<String> keys = listeners.keySet();
        if (keys != null) {
            for (String k : keys) {
                ThemeRefreshListener listener = listeners.get(k);
                if (listener != null) {
                    if ("home".equals(k) || ("index".equals(k) && "index".equals(lastTag)) || ("long_video".equals(k) && "long_video".equals(lastTag))) {
                        listener.onChanged();
                    }
                }
            }
        }
    }

    // 获取顶部bar高度
    public int getTopBarHeight(Context context, boolean fullScreen) {
        // Full screen uses the status bar plus the index top bar height; otherwise the search bar
        // height and its vertical margin are added on top of that sum.
        int statusBarHeight = ScreenManager.get().getStatusBarHeight();
        Resources resources = context.getResources();
        if (fullScreen) {
            return statusBarHeight + resources.getDimensionPixelSize(R.dimen.home_index_top_bar_height);
        }
        return statusBarHeight + resources.getDimensionPixelSize(R.dimen.searbar_height)
                + resources.getDimensionPixelSize(R.dimen.top_bar_margin_vertical)
                + resources.getDimensionPixelSize(R.dimen.home_index_top_bar_height);
    }
}
