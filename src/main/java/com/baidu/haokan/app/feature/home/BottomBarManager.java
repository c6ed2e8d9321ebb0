/*
 * Builds and holds the home screen's bottom tab list and binds it into a TabLayout. initBottomBar
 * parses the saved tab JSON, or the young-mode one, into tabMap. When that config is out of range
 * or malformed it falls back to three default tabs. getTabKeys also slips a long_video tab into
 * second place for role 1. bindTabs walks tabMap in order, creating or reusing each tab's view and
 * posting position probes for the follow and my tabs, while asset and icon lookups switch between
 * plain and big-screen sets.
 */
package com.baidu.haokan.app.feature.home;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.ImageView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.MiniVideoRedDotManager;
import com.baidu.haokan.app.feature.download.theme.ThemeManager2;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.view.bottombar.TabAnswerItemView;
import com.baidu.haokan.app.view.bottombar.TabItemView;
import com.baidu.haokan.app.view.bottombar.TabMainItemView;
import com.baidu.haokan.app.view.bottombar.TabMyItemView;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.rm.utils.UiUtils;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class BottomBarManager {
    /**
     * Maps tab id to tab item, and LinkedHashMap insertion order is the order the tabs appear in.
     * It is also the lock object for initBottomBar and getTabKeys, and it is filled only while
     * empty.
     */
    public Map<String, HomeTabItem> tabMap;

    /**
     * Created lazily by getInstance and cleared by destroy, after which the next getInstance
     * builds a fresh manager with an empty tabMap.
     */
    public static BottomBarManager sInstance;

    private BottomBarManager() {
        tabMap = new LinkedHashMap<>();
    }

    /**
     * Double-checked creation: the unlocked check skips locking once an instance exists, and the
     * second check inside the lock stops two threads that both saw null from each creating a
     * manager.
     */
    public static BottomBarManager getInstance() {
        if (sInstance == null) {
            synchronized (BottomBarManager.class) {
                if (sInstance == null) {
                    sInstance = new BottomBarManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Lets CenterBarLoadRunnable read mOptions, which stays null until ensureOptions has run;
     * loadCenterBarImage runs it before posting that runnable.
     */
    public static RequestOptions getOptions(BottomBarManager manager) {
        return manager.mOptions;
    }

    /**
     * 所有支持的tab id
     */
    public String[] getTabIds() {
        // A fixed list built on each call, independent of what tabMap holds; live has paths and
        // icons below but is not in this list.
        String[] tabIds = {"index", "mini_video", "follow", "my", "vlog", "dynamic", "task", "game", "long_video"};
        return tabIds;
    }

    /**
     * 更新底部栏配置
     */
    public void updateConfig(String bottomBarConfig) {
        // Stored before parsing, so even invalid JSON is saved. tabMap is not touched here and
        // only picks up the new config when initBottomBar runs with an empty map, for example on a
        // fresh instance after destroy.
        Preference.setBottomBarConfig(bottomBarConfig);
        try {
            JSONArray config = new JSONArray(bottomBarConfig);
            // With two or fewer entries nothing is preloaded, in line with parseConfig, which
            // falls back to default tabs for such arrays.
            if (config.length() <= 2) {
                return;
            }

            int numofTabs = config.length();
            for (int i = 0; i < numofTabs; i++) {
                JSONObject tabConfig = config.getJSONObject(i);
                HomeTabItem tab = new HomeTabItem();
                tab.parseFromJson(tabConfig);
                // Only the first tab with magicStyle 1 has its image fetched; the scan stops
                // there.
                if (tab.magicStyle == 1) {
                    loadCenterBarImage(tab.magicImage);
                    return;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 初始化底部栏
     */
    public void initBottomBar() {
        // Fast exit without locking once tabs exist; the parse below runs outside the lock into a
        // local map.
        if (!tabMap.isEmpty()) {
            return;
        }

        Map<String, HomeTabItem> config = new LinkedHashMap<>();
        // Young mode reads its own bottom bar config instead of the saved one.
        String ret = YoungModeManager.getInstance().isYoungMode() ? YoungModeManager.getInstance().getConfig().bottomBarConfig : Preference.getBottomBarConfig();
        parseConfig(config, ret);

        // Checked again under the lock so a concurrent call that filled tabMap first is not
        // overwritten.
        if (tabMap.isEmpty()) {
            synchronized (tabMap) {
                if (tabMap.isEmpty()) {
                    tabMap.putAll(config);
                }
            }
        }
    }

    /**
     * 获取底部tab IDs，role为1时在第二个位置放入长视频tab
     */
    public Set<String> getTabKeys(int role) {
        // Holding the tabMap lock keeps initialization and the long_video insertion from
        // interleaving with another caller.
        synchronized (tabMap) {
            initBottomBar();

            ensureLongVideoTab(role);

            // Returns the live key view of tabMap, so later changes to the map show through it.
            return tabMap.keySet();
        }
    }

    /**
     * Does nothing in young mode, for any role other than 1, or when long_video is already
     * present. Otherwise it rebuilds the map with long_video at position 1 in place of the entry
     * there, so keys index, dynamic, my become index, long_video, my. A map with a single key
     * stays unchanged.
     */
    private void ensureLongVideoTab(int role) {
        if (YoungModeManager.getInstance().isYoungMode()) {
            return;
        }
        if (role != 1 || tabMap.containsKey("long_video")) {
            return;
        }

        Map<String, HomeTabItem> newMap = new LinkedHashMap<>();
        int index = 0;
        for (String key : tabMap.keySet()) {
            if (index == 1) {
                newMap.put("long_video", new HomeTabItem("long_video", "刷新", "好剧", getTabResources("long_video")));
            } else {
                newMap.put(key, tabMap.get(key));
            }
            index++;
        }

        // Clearing and refilling the same map object, rather than assigning newMap, keeps the lock
        // object and any key view from getTabKeys pointing at the current tabs.
        tabMap.clear();
        tabMap.putAll(newMap);
        newMap.clear();
    }

    /**
     * Rebuilds the TabLayout from scratch in tabMap order. The tab whose id equals index is
     * selected, and none is if index matches no id.
     */
    public void bindTabs(HomeActivity context, TabLayout tabs, String index, MiniVideoRedDotManager miniVideoRedDotManager) {
        Collection<HomeTabItem> tabs2 = tabMap.values();
        // Old tabs and selection listeners are dropped first so repeated binds do not stack
        // duplicates.
        tabs.removeAllTabs();
        tabs.clearOnTabSelectedListeners();
        boolean selecting;
        for (HomeTabItem tab : tabs2) {
            selecting = tab.tabId.equals(index);
            addTab(context, tabs, tab, selecting, miniVideoRedDotManager);
        }
    }

    private TabItemView addTab(HomeActivity context, TabLayout tabs, HomeTabItem tab, boolean selecting,
            MiniVideoRedDotManager miniVideoRedDotManager) {
        String key = tab.tabId;
        // Each tab item keeps its view in tabView, so a rebind reuses the existing view. The four
        // known ids also publish that view on HomeActivity fields.
        switch (key) {
            case "index": {
                if (tab.tabView == null) {
                    tab.tabView = new TabMainItemView(context);
                }
                context.mTabIndex = (TabMainItemView) tab.tabView;
                break;
            }
            case "mini_video": {
                if (tab.tabView == null) {
                    tab.tabView = new TabMainItemView(context);
                }
                context.mTabMiniVideo = (TabMainItemView) tab.tabView;
                break;
            }
            case "follow": {
                if (tab.tabView == null) {
                    tab.tabView = new TabMainItemView(context);
                }
                context.mTabFollow = (TabMainItemView) tab.tabView;
                // Posted so FollowTabRunnable reads the tab's window position later, not before
                // the tab has been added to the layout.
                context.mTabFollow.post(new FollowTabRunnable(this, tab));
                break;
            }
            case "my": {
                if (tab.tabView == null) {
                    tab.tabView = new TabMyItemView(context);
                }
                context.mTabMy = (TabMyItemView) tab.tabView;
                context.mTabMy.post(new MyTabRunnable(this, tab));
                break;
            }
            default: {
                // Other ids get the center-style view when magicStyle is 1, and mTabAddCenterView
                // is set only when that view is first created.
                if (tab.magicStyle == 1) {
                    if (tab.tabView == null) {
                        tab.tabView = new TabAnswerItemView(context);
                        context.mTabAddCenterView = (TabAnswerItemView) tab.tabView;
                    }
                } else {
                    if (tab.tabView == null) {
                        tab.tabView = new TabItemView(context);
                    }
                }
                break;
            }
        }

        // The context is set before bindData so the view has it while binding; selecting drives
        // its initial selected look.
        tab.tabView.setContext(context);
        tab.tabView.bindData(tab, selecting);

        TabLayout.Tab ret = tabs.newTab().setCustomView(tab.tabView);
        // The tab id is stored as the tab's tag so a TabLayout tab can be matched back to its id.
        ret.setTag(tab.tabId);
        tabs.addTab(ret);

        // Selection happens only after addTab, once the tab belongs to the layout.
        if (selecting) {
            ret.select();
        }

        // The red-dot manager is optional; when given, it is told about every tab's view.
        if (miniVideoRedDotManager != null) {
            miniVideoRedDotManager.addTabView(tab.tabId, tab.tabView);
        }

        return tab.tabView;
    }

    /**
     * Uses the same id-to-view-class mapping as addTab, but always makes a new view with no
     * caching or HomeActivity wiring. Any Throwable while constructing yields null.
     */
    public TabItemView createTabView(Context context, HomeTabItem tab) {
        try {
            String key = tab.tabId;
            switch (key) {
                case "index":
                    return new TabMainItemView(context);
                case "mini_video":
                    return new TabMainItemView(context);
                case "follow":
                    return new TabMainItemView(context);
                case "my":
                    return new TabMyItemView(context);
                default:
                    if (tab.magicStyle == 1) {
                        return new TabAnswerItemView(context);
                    } else {
                        return new TabItemView(context);
                    }
            }
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Fills dest from a JSON array of tab objects, accepting only 3 to 5 entries. A null or empty
     * string, a count outside that range, an entry that fails parseFromJson, a misplaced center
     * tab or any exception leaves dest holding the three default tabs. Example: a 6-element array
     * gives index, dynamic, my.
     */
    private void parseConfig(Map<String, HomeTabItem> dest, String config) {
        JSONArray array = null;
        try {
            if (!TextUtils.isEmpty(config)) {
                array = new JSONArray(config);
            }
            if (array == null || array.length() <= 2 || array.length() >= 6) {
                setDefaultTabs(dest);
                return;
            }

            int numTabs = array.length();
            // Cleared before filling so a reused map starts empty.
            dest.clear();
            for (int i = 0; i < numTabs; i++) {
                JSONObject objTab = array.getJSONObject(i);
                HomeTabItem item = new HomeTabItem();
                if (!item.parseFromJson(objTab)) {
                    setDefaultTabs(dest);
                    return;
                }
                // 中间tab只允许出现在5个tab的正中间
                if (item.magicStyle == 1) {
                    // The center style (magicStyle 1) is valid only at index 2 of exactly five
                    // tabs; anywhere else the whole config is discarded.
                    if (numTabs != 5 || i != 2) {
                        setDefaultTabs(dest);
                        return;
                    }
                }

                // A repeated tabId overwrites the earlier item but keeps the earlier position, so
                // the map can end up with fewer tabs than the array had.
                dest.put(item.tabId, item);
            }
        } catch (Throwable e) {
            setDefaultTabs(dest);
        }
    }

    /**
     * Fallback set, in order: index, dynamic, my, each with paths from getTabResources for the
     * current screen mode.
     */
    private void setDefaultTabs(Map<String, HomeTabItem> dest) {
        dest.clear();
        HomeTabItem item = new HomeTabItem("index", "刷新", "首页",
                getTabResources("index"));
        dest.put(item.tabId, item);

        item = new HomeTabItem("dynamic", "刷新", "关注",
                getTabResources("dynamic"));
        dest.put(item.tabId, item);

        item = new HomeTabItem("my", "我的", "我的",
                getTabResources("my"));
        dest.put(item.tabId, item);
    }

    /**
     * 按当前屏幕模式获取tab资源路径
     */
    public String[] getTabResources(String key) {
        // Never uses the tv_ variants; the big-screen flag alone chooses between the plain and
        // immersive path sets.
        return getTabResourcePaths(key, false, IndexImmersiveMode.isBigScreenEnabled());
    }

    /**
     * 获取tab资源路径
     *
     * @param key             tab id
     * @param immersiveMode   为true时使用tv_前缀的资源
     * @param immersiveScreen 为true时改用大屏模式的资源路径
     */
    public String[] getTabResourcePaths(String key, boolean immersiveMode, boolean immersiveScreen) {

        // The immersive set wins over immersiveMode when both flags are true.
        if (immersiveScreen) {
            return getImmersiveTabResourcePaths(key);
        }
        // Layout of the result: [0] a focus asset path, [1] an unfocus asset path, [2] always
        // null, [3] an images folder. With immersiveMode only the unfocus file switches to its tv_
        // variant, except for index, whose focus file switches too.
        String[] ret = new String[4];

        switch (key) {
            case "index": {
                if (immersiveMode) {
                    ret[0] = "hometab/index/tv_focus.json";
                    ret[1] = "hometab/index/tv_unfocus.json";
                    ret[2] = null;
                } else {
                    ret[0] = "hometab/index/focus.json";
                    ret[1] = "hometab/index/unfocus.json";
                    ret[2] = null;
                }
                ret[3] = "hometab/index/images/";
                break;
            }
            case "follow": {
                ret[0] = "hometab/follow/focus.json";
                if (immersiveMode) {
                    ret[1] = "hometab/follow/tv_unfocus.json";
                } else {
                    ret[1] = "hometab/follow/unfocus.json";
                }
                ret[2] = null;
                ret[3] = "hometab/follow/images/";
                break;
            }
            case "dynamic": {
                ret[0] = "hometab/dynamic/focus.json";
                if (immersiveMode) {
                    ret[1] = "hometab/dynamic/tv_unfocus.json";
                } else {
                    ret[1] = "hometab/dynamic/unfocus.json";
                }
                ret[2] = null;
                ret[3] = "hometab/vlog/images/";
                break;
            }
            case "mini_video": {
                ret[0] = "hometab/minivideo/focus.json";
                if (immersiveMode) {
                    ret[1] = "hometab/minivideo/tv_unfocus.json";
                } else {
                    ret[1] = "hometab/minivideo/unfocus.json";
                }
                ret[2] = null;
                ret[3] = "hometab/minivideo/images/";
                break;
            }
            case "my": {
                ret[0] = "hometab/my/focus.json";
                if (immersiveMode) {
                    ret[1] = "hometab/my/tv_unfocus.json";
                } else {
                    ret[1] = "hometab/my/unfocus.json";
                }
                ret[2] = null;
                ret[3] = "hometab/my/images/";
                break;
            }
            case "live": {
                ret[0] = "hometab/live/focus.json";
                if (immersiveMode) {
                    ret[1] = "hometab/live/tv_unfocus.json";
                } else {
                    ret[1] = "hometab/live/unfocus.json";
                }
                ret[2] = null;
                ret[3] = "hometab/live/images/";
                break;
            }
            case "vlog": {
                ret[0] = "hometab/vlog/focus.json";
                if (immersiveMode) {
                    ret[1] = "hometab/vlog/tv_unfocus.json";
                } else {
                    ret[1] = "hometab/vlog/unfocus.json";
                }
                ret[2] = null;
                ret[3] = "hometab/vlog/images/";
                break;
            }
            case "task": {
                ret[0] = "hometab/task/focus.json";
                if (immersiveMode) {
                    ret[1] = "hometab/task/tv_unfocus.json";
                } else {
                    ret[1] = "hometab/task/unfocus.json";
                }
                ret[2] = null;
                ret[3] = "hometab/task/images/";
                break;
            }
            case "game": {
                ret[0] = "hometab/game/focus.json";
                if (immersiveMode) {
                    ret[1] = "hometab/game/tv_unfocus.json";
                } else {
                    ret[1] = "hometab/game/unfocus.json";
                }
                ret[2] = null;
                ret[3] = "hometab/game/images/";
                break;
            }
            case "long_video": {
                ret[0] = "hometab/longvideo/focus.json";
                if (immersiveMode) {
                    ret[1] = "hometab/longvideo/tv_unfocus.json";
                } else {
                    ret[1] = "hometab/longvideo/unfocus.json";
                }
                ret[2] = null;
                ret[3] = "hometab/longvideo/images/";
                break;
            }
            // Unknown ids return null instead of an array, so callers must handle null; a null key
            // throws from the switch.
            default: {
                ret = null;
                break;
            }
        }

        return ret;
    }

    /**
     * 获取大屏模式下的tab资源路径
     */
    public String[] getImmersiveTabResourcePaths(String key) {
        // Same four-slot layout as getTabResourcePaths. Index keeps its plain unfocus file, and
        // task keeps both plain files.
        String[] ret = new String[4];

        switch (key) {
            case "index": {
                ret[0] = "hometab/index/immersive_focus.json";
                ret[1] = "hometab/index/unfocus.json";
                ret[2] = null;
                ret[3] = "hometab/index/images/";
                break;
            }
            case "follow": {
                ret[0] = "hometab/follow/focus.json";
                ret[1] = "hometab/follow/immersive_unfocus.json";
                ret[2] = null;
                ret[3] = "hometab/follow/images/";
                break;
            }
            case "dynamic": {
                ret[0] = "hometab/dynamic/focus.json";
                ret[1] = "hometab/dynamic/immersive_unfocus.json";
                ret[2] = null;
                ret[3] = "hometab/vlog/images/";
                break;
            }
            case "mini_video": {
                ret[0] = "hometab/minivideo/focus.json";
                ret[1] = "hometab/minivideo/immersive_unfocus.json";
                ret[2] = null;
                ret[3] = "hometab/minivideo/images/";
                break;
            }
            case "my": {
                ret[0] = "hometab/my/focus.json";
                ret[1] = "hometab/my/immersive_unfocus.json";
                ret[2] = null;
                ret[3] = "hometab/my/images/";
                break;
            }
            case "live": {
                ret[0] = "hometab/live/focus.json";
                ret[1] = "hometab/live/immersive_unfocus.json";
                ret[2] = null;
                ret[3] = "hometab/live/images/";
                break;
            }
            case "vlog": {
                ret[0] = "hometab/vlog/focus.json";
                ret[1] = "hometab/vlog/immersive_unfocus.json";
                ret[2] = null;
                ret[3] = "hometab/vlog/images/";
                break;
            }
            case "task": {
                ret[0] = "hometab/task/focus.json";
                ret[1] = "hometab/task/unfocus.json";
                ret[2] = null;
                ret[3] = "hometab/task/images/";
                break;
            }
            case "game": {
                ret[0] = "hometab/game/focus.json";
                ret[1] = "hometab/game/immersive_unfocus.json";
                ret[2] = null;
                ret[3] = "hometab/game/images/";
                break;
            }
            case "long_video": {
                ret[0] = "hometab/longvideo/focus.json";
                ret[1] = "hometab/longvideo/immersive_unfocus.json";
                ret[2] = null;
                ret[3] = "hometab/longvideo/images/";
                break;
            }
            default: {
                ret = null;
                break;
            }
        }

        return ret;
    }

    /**
     * 获取tab默认icon图标
     */
    public int getTabIconRes(String key) {
        // Big-screen mode takes its icons from the immersive drawable set.
        if (IndexImmersiveMode.isBigScreenEnabled()) {
            return getImmersiveTabIconRes(key);
        }
        // Any id not matched below, including dynamic and task, falls back to this drawable; index
        // alone maps to a focus drawable.
        int resId = R.drawable.bar_dongtai_unfocus;
        switch (key) {
            case "index": {
                resId = R.drawable.bar_home_focus;
                break;
            }
            case "follow": {
                resId = R.drawable.bar_follow_unfocus;
                break;
            }
            case "mini_video": {
                resId = R.drawable.bar_smallvideo_unfocus;
                break;
            }
            case "my": {
                resId = R.drawable.bar_mine_unfocus;
                break;
            }
            case "live": {
                resId = R.drawable.bar_live_unfocus;
                break;
            }
            case "vlog": {
                resId = R.drawable.bar_vlog_unfocus;
                break;
            }
            case "long_video": {
                resId = R.drawable.bar_longvideo_unfocus;
                break;
            }
            case "game": {
                resId = R.drawable.bar_game_unfocus;
                break;
            }
        }
        return resId;
    }

    /**
     * 沉浸式模式tab icon
     */
    public int getImmersiveTabIconRes(String key) {
        // Same fallback rule as getTabIconRes, drawn from the immersive drawables.
        int resId = R.drawable.immersive_bar_dongtai_unfocus;
        switch (key) {
            case "index": {
                resId = R.drawable.immersive_bar_home_focus;
                break;
            }
            case "follow": {
                resId = R.drawable.immersive_bar_follow_unfocus;
                break;
            }
            case "mini_video": {
                resId = R.drawable.immersive_bar_smallvideo_unfocus;
                break;
            }
            case "my": {
                resId = R.drawable.immersive_bar_mine_unfocus;
                break;
            }
            case "live": {
                resId = R.drawable.immersive_bar_live_unfocus;
                break;
            }
            case "vlog": {
                resId = R.drawable.immersive_bar_vlog_unfocus;
                break;
            }
            case "long_video": {
                resId = R.drawable.immersive_bar_longvideo_unfocus;
                break;
            }
            case "game": {
                resId = R.drawable.immersive_bar_game_unfocus;
                break;
            }
        }

        return resId;
    }

    /**
     * 获取某个具体的tab
     */
    public HomeTabItem getTab(String key) {
        // Returns null for an unknown id or before initBottomBar has filled the map.
        return tabMap.get(key);
    }

    /**
     * Restyles every tab in the layout. The one whose bound item has selectedKey as its id is
     * shown selected, and all others, plus views without data, are shown unselected. selectedKey
     * must be non-null.
     */
    public void updateTabSelection(TabLayout tabs, String selectedKey, boolean animate) {
        int index = 0;
        final int count = tabs.getTabCount();
        TabLayout.Tab tab;
        TabItemView tabView;
        while (index < count) {
            tab = tabs.getTabAt(index);
            if (tab != null) {
                tabView = (TabItemView) tab.getCustomView();
                if (tabView != null) {
                    HomeTabItem item = tabView.getData();
                    tabView.refreshTabStyle(true, item != null && selectedKey.equals(item.tabId), animate);
                }
            }
            index++;
        }
    }

    /**
     * Shared Glide options for the center tab image, built once by ensureOptions and reused by
     * loadCenterBarIcon and CenterBarLoadRunnable.
     */
    public RequestOptions mOptions;

    /**
     * Sizes requests to the center-bar dimensions at immediate priority, with the default center
     * icon as both placeholder and error image.
     */
    private void ensureOptions() {
        if (mOptions == null) {
            Application context = Application.get();
            Resources res = context.getResources();

            int width = res.getDimensionPixelSize(R.dimen.home_tab_center_bar_width);
            int height = res.getDimensionPixelSize(R.dimen.home_tab_center_bar_height);
            mOptions = new RequestOptions().priority(Priority.IMMEDIATE)
                    .override(width, height)
                    .placeholder(R.drawable.default_home_center_bar_icon)
                    .error(R.drawable.default_home_center_bar_icon);
        }
    }

    /**
     * Null or empty urls are ignored. Options are built before posting so the runnable finds them
     * set when it reads them on the UI thread.
     */
    private void loadCenterBarImage(final String url) {
        if (!TextUtils.isEmpty(url)) {
            final Application context = Application.get();
            ensureOptions();
            UiUtils.runOnUiThread(new CenterBarLoadRunnable(this, context, url));
        }
    }

    /**
     * With no url the default icon is set at once without Glide; otherwise the image is loaded
     * into target with the shared options.
     */
    public void loadCenterBarIcon(ImageView target, String url) {
        if (TextUtils.isEmpty(url)) {
            target.setImageResource(R.drawable.default_home_center_bar_icon);
        } else {
            ensureOptions();
            HaokanGlide.with(Application.get())
                    .load(url)
                    .apply(mOptions)
                    .into(target);
        }
    }

    public boolean hasLiveTab() {
        return tabMap.containsKey("live");
    }

    /**
     * Copies keys in display order and removes filterId; an id not in the map leaves all keys in
     * the result.
     */
    public String[] getTabIdsExcept(String filterId) {
        List<String> list = new ArrayList<>();
        list.addAll(tabMap.keySet());
        list.remove(filterId);
        return list.toArray(new String[list.size()]);
    }

    /**
     * Re-applies asset paths, text color and icons to every bound tab, then refreshes selection as
     * updateTabSelection does. Views with no bound item are skipped.
     */
    public void updateTabStyles(TabLayout tabs, String currentSelected, boolean bigScreenMode, boolean animate) {
        int index = 0;
        final int count = tabs.getTabCount();
        TabLayout.Tab tab;
        TabItemView tabView;
        while (index < count) {
            tab = tabs.getTabAt(index);
            if (tab != null) {
                tabView = (TabItemView) tab.getCustomView();
                if (tabView != null) {
                    HomeTabItem item = tabView.getData();
                    if (item != null) {
                        // Big-screen assets and color_white_40 text apply only when index is
                        // current and bigScreenMode is on; every other case uses the plain,
                        // non-tv_ assets.
                        if ("index".equals(currentSelected) && bigScreenMode) {
                            item.applyStyles(getImmersiveTabResourcePaths(item.tabId));
                            // Text color is set only when it differs from the wanted one.
                            if (!tabView.isTextColor(R.color.color_white_40)) {
                                tabView.setDefaultTextColor(R.color.color_white_40);
                            }
                        } else {
                            item.applyStyles(getTabResourcePaths(item.tabId, false, false));
                            // An active theme keeps its own text color, and color_000000 is
                            // applied only without one.
                            if (!ThemeManager2.getInstance().isThemeActive() && !tabView.isTextColor(R.color.color_000000)) {
                                tabView.setDefaultTextColor(R.color.color_000000);
                            }
                        }

                        // Pushes the icon names and colors just refreshed by applyStyles into the
                        // view before its style refresh.
                        tabView.setAssetIconLottieFileName(item.normalIconUrl, item.selectedIconUrl, item.normalColor, item.selectedColor);
                        tabView.refreshTabStyle(true, item != null && currentSelected.equals(item.tabId), animate);
                    }

                }
            }
            index++;
        }
    }

    /**
     * Only drops the static reference. The old manager, its tabMap and its views stay alive for
     * anyone still holding them, and the next getInstance starts empty.
     */
    public void destroy() {
        sInstance = null;
    }
}
