/*
 * Customizes a mini-program menu from launch parameters. The constructor reads the extraData
 * string from a launch Bundle, parses its menuParams object, and collects the IDs listed under
 * remove and add; ID 38 is always put into the hidden set first. Callbacks f, g and h each
 * remember the list they receive, then refresh the favorite entry, append the requested entries,
 * or drop the hidden ones. A tap on ID 101 toggles the app's favorite state through
 * SwanFavorDataManager, whose async callbacks show a toast and refresh the last remembered list.
 */
package com.baidu.haokan.swan.menu;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.baidu.rm.utils.LogUtils;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.swan.apps.aq.al;
import com.baidu.swan.apps.favordata.SwanFavorDataManager;
import com.baidu.swan.apps.runtime.d;
import com.baidu.swan.apps.runtime.e;
import com.baidu.swan.menu.h;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度小程序菜单Handler
 * 按启动参数 extraData 中的 menuParams 增删小程序菜单项
 */
public class SwanMenuHandler implements com.baidu.swan.menu.b {

    /**
     * Last list passed to f, g or h, kept so the favorite callbacks, which fire later, can refresh
     * that list. It is null until one of those runs, and then updateFavoriteItem just returns.
     */
    public List<h> menuItems;

    /**
     * Removal checks only whether an ID is a key here; the values are not read.
     */
    public SparseArray<String> hiddenMenuIds;//需要隐藏的
    /**
     * Each ID is stored again as a string, which addMenuItems parses back. SparseArray keeps keys
     * sorted and put overwrites, so repeated IDs in the JSON collapse to one.
     */
    public SparseArray<String> addedMenuIds;//需要新增的

    public SwanMenuHandler() {
        Bundle bundle = d.bPl().bPg().bPv().bEO();

        hiddenMenuIds = new SparseArray<>();
        // Seeded before parsing, so ID 38 is hidden even when extraData is missing or malformed.
        hiddenMenuIds.put(38, "attention");

        addedMenuIds = new SparseArray<>();
        if (bundle != null) {
            String extraData = bundle.getString("extraData");
            if(!TextUtils.isEmpty(extraData)){
                try {
                    // optJSONObject returns null instead of throwing when menuParams is absent, so
                    // the defaults stay. Example: {"menuParams":{"remove":[9],"add":[101,43]}}
                    // hides 9 and 38 and queues 43 and 101.
                    JSONObject menuObject = new JSONObject(extraData).optJSONObject("menuParams");
                    if (menuObject != null) {
                        JSONArray hiddenMenuArray = menuObject.optJSONArray("remove");//需要隐藏的
                        JSONArray addedMenuArray = menuObject.optJSONArray("add");//需要新增的
                        if (hiddenMenuArray != null && hiddenMenuArray.length() > 0) {
                            int length = hiddenMenuArray.length();
                            for (int i = 0; i < length; i++) {
                                // getInt throws JSONException on a non-numeric value, which ends
                                // parsing there. IDs already stored are kept, and a failure in the
                                // remove array means the add array is never read.
                                int menuId = hiddenMenuArray.getInt(i);
                                hiddenMenuIds.put(menuId, String.valueOf(menuId));
                            }
                        }
                        if (addedMenuArray != null && addedMenuArray.length() > 0) {
                            int length = addedMenuArray.length();
                            for (int i = 0; i < length; i++) {
                                int menuId = addedMenuArray.getInt(i);
                                addedMenuIds.put(menuId, String.valueOf(menuId));
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void f(int type, List<h> list) {
        // The list is stored before the refresh so that a later favorite toggle updates this same
        // list.
        this.menuItems = list;

        updateFavoriteItem(list);
    }

    @Override
    public void g(int type, List<h> list) {
        this.menuItems = list;

        addMenuItems(list);

    }

    @Override
    public void h(int type, List<h> list) {
        this.menuItems = list;

        removeHiddenMenuItems(list);
    }

    @Override
    public boolean a(h item) {

        //点击菜单项的事件处理
        if (item.getItemId() == 101) {
            //收藏相关的回调
            toggleFavorite();
            // True is returned as soon as the toggle starts, before the data manager reports
            // success or failure; every other ID gets false.
            return true;
        }

        return false;
    }

    /**
     * 移除需要隐藏的菜单
     */
    private void removeHiddenMenuItems(List<h> list) {
        // Each of the three list updates returns early when al.bVy() is true and leaves the list
        // untouched.
        if (al.bVy()) {
            return;
        }

        if (list == null || list.size() <= 0) {
            return;
        }

        if (hiddenMenuIds == null || hiddenMenuIds.size() <= 0) {
            return;
        }

        // Matches are collected first and then removed with removeAll, because removing inside the
        // for-each would throw ConcurrentModificationException.
        List<h> removingItems = new ArrayList<>();
        for (h item : list) {
            if (hiddenMenuIds.get(item.getItemId()) != null) {
                removingItems.add(item);
            }
        }

        if (removingItems.size() > 0) {
            list.removeAll(removingItems);
        }

    }

    /**
     * 添加新菜单
     */
    private void addMenuItems(List<h> list) {
        if (al.bVy()) {
            return;
        }

        // An empty list gets nothing appended.
        if (list == null || list.size() <= 0) {
            return;
        }

        if (addedMenuIds == null || addedMenuIds.size() <= 0) {
            return;
        }

        for (int i = 0; i < addedMenuIds.size(); i++) {
            // Keys are visited in ascending order, so add [43, 9] appends 9 before 43. IDs with no
            // case below, such as 5, are logged and skipped.
            int addMenuId = Integer.valueOf(addedMenuIds.valueAt(i));
            LogUtils.d("SwanHostImpl", "addMenuId: " + addMenuId);
            switch (addMenuId) {
                case 9:
                    list.add(new h(addMenuId, R.string.aiapp_menu_text_feedback, R.drawable.aiapp_menu_item_feedback_selector, true));
                    break;
                case 101:
                    list.add(new h(101, R.string.aiapp_menu_text_add_page_favorite, R.drawable.aiapp_menu_item_apply_guarantee_selector, true));
                    break;
                case 37:
                    list.add(new h(addMenuId, R.string.aiapp_menu_authority_management, R.drawable.aiapp_menu_item_ai_apps_authority_management, true));
                    break;
                case 41:
                    list.add(new h(addMenuId, R.string.aiapp_menu_text_gamecenter_entrance, R.drawable.aiapp_menu_item_go_gamecenter_selector, true));
                    break;
                case 42:
                    list.add(new h(addMenuId, R.string.aiapp_menu_game_restart, R.drawable.aiapp_menu_item_go_gamecenter_selector, true));
                    break;
                case 43:
                    list.add(new h(addMenuId, R.string.aiapp_menu_apply_guarantee, R.drawable.aiapp_menu_item_apply_guarantee_selector, true));
                    break;
            }
        }

    }

    /**
     * 更新收藏菜单项状态
     */
    private void updateFavoriteItem(List<h> list) {
        if (al.bVy()) {
            return;
        }

        if (list == null || list.size() <= 0) {
            return;
        }

        // Only the first entry with ID 101 is updated; if there is none, nothing changes.
        h favoriteItem = findMenuItem(list, 101);
        if (favoriteItem == null) {
            return;
        }

        e launchParams = e.bPs();
        if (launchParams == null) {
            return;
        }

        // The text follows the stored favorite state of the launched app ID. Both branches set the
        // same icon, so only the text differs.
        if (com.baidu.swan.apps.database.favorite.a_2.zh(launchParams.getAppId())) {
            favoriteItem.yq(R.string.aiapp_menu_text_page_favorited);
            favoriteItem.yr(R.drawable.aiapp_menu_item_apply_guarantee_selector);
        } else {
            favoriteItem.yq(R.string.aiapp_menu_text_add_page_favorite);
            favoriteItem.yr(R.drawable.aiapp_menu_item_apply_guarantee_selector);
        }
    }

    /**
     * Linear scan that returns the first entry whose ID matches, or null; the caller has already
     * rejected a null or empty list.
     */
    private h findMenuItem(List<h> list, int itemId) {
        h result = null;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getItemId() == itemId) {
                result = list.get(i);
                break;
            }
        }

        return result;
    }

    /**
     * 切换收藏和取消收藏
     */
    private void toggleFavorite() {

        e launchParams = e.bPs();
        if (launchParams == null) {
            return;
        }

        // An empty app ID ends the toggle with no toast and no change.
        String appId = launchParams.getAppId();
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        if (com.baidu.swan.apps.database.favorite.a_2.zh(launchParams.getAppId())) {
            cancelFavorite(appId);
        } else {
            addFavorite(appId);
        }

    }

    private void addFavorite(String appId) {
        LogUtils.d("SwanHostImpl", "appId: " + appId + ", handle add favorite");
        // On success a toast is shown and the ID 101 text on menuItems is refreshed. On failure
        // only a toast appears, and the text stays as it was.
        SwanFavorDataManager.bAx().b(appId, 1, new com.baidu.swan.apps.favordata.a.a_2() {
            @Override
            public void aUQ() {
                com.baidu.swan.apps.res.widget.toast.e.b(AppRuntime.getAppContext(), "收藏成功").bOU();
                //刷新收藏菜单项状态
                updateFavoriteItem(menuItems);
            }

            @Override
            public void aUR() {
                com.baidu.swan.apps.res.widget.toast.e.b(AppRuntime.getAppContext(), "收藏失败").bOU();
            }
        });
    }

    private void cancelFavorite(String appId) {
        LogUtils.d("SwanHostImpl", "appId: " + appId + ", handle cancel favorite");
        // Same as addFavorite: success shows a toast and refreshes menuItems so the entry shows
        // the add-favorite text again, while failure only shows a toast.
        SwanFavorDataManager.bAx().a(appId, new com.baidu.swan.apps.favordata.a.b() {
            @Override
            public void aUS() {
                com.baidu.swan.apps.res.widget.toast.e.b(AppRuntime.getAppContext(), "已取消收藏").bOU();
                //刷新收藏菜单项状态
                updateFavoriteItem(menuItems);
            }

            @Override
            public void aUT() {
                com.baidu.swan.apps.res.widget.toast.e.b(AppRuntime.getAppContext(), "取消收藏失败").bOU();

            }
        });
    }
}
