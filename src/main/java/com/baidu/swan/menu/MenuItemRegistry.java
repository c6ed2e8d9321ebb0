/*
 * Holds a static table of menu items keyed by integer id, filled once in a static initializer, and
 * builds item lists for a given menu type from that table. Both lookup methods pass each table
 * entry through MenuItem.copy instead of returning the entry itself.
 */
package com.baidu.swan.menu;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the menu items available to the menus, keyed by item id.
 */
public class MenuItemRegistry {

    /**
     * Shared static table; in every put the key equals the id passed as the MenuItem's first
     * constructor argument, so a lookup by key and the item's own id agree.
     */
    public static SparseArray<MenuItem> menuItems = new SparseArray<>();

    static {
        // Runs once when the class loads; ids 39 and 42 use the same drawable with different text.
        menuItems.put(5, new MenuItem(5, R.string.aiapp_menu_text_night_mode, R.drawable.aiapp_menu_item_nightmode, true));
        menuItems.put(35, new MenuItem(35, R.string.aiapp_menu_add_launcher, R.drawable.aiapp_menu_item_ai_apps_add_to_launcher_selector, true));
        menuItems.put(39, new MenuItem(39, R.string.aiapp_menu_restart, R.drawable.aiapp_menu_item_restart_selector, true));
        menuItems.put(4, new MenuItem(4, R.string.aiapp_menu_text_share, R.drawable.aiapp_menu_item_share_arrow_selector, true));
        menuItems.put(37, new MenuItem(37, R.string.aiapp_menu_authority_management, R.drawable.aiapp_menu_item_ai_apps_authority_management_selector, true));
        menuItems.put(38, new MenuItem(38, R.string.aiapp_menu_text_favorite, R.drawable.aiapp_menu_item_add_fav_selector, true));
        menuItems.put(42, new MenuItem(42,  R.string.aiapp_menu_game_restart, R.drawable.aiapp_menu_item_restart_selector, true));
        menuItems.put(49, new MenuItem(49,  R.string.swan_app_menu_setting, R.drawable.swan_app_menu_item_setting_selector, true));
        menuItems.put(50, new MenuItem(50, R.string.swanapp_menu_font_setting, R.drawable.swan_app_menu_item_font_setting_selector, true));
    }

    /**
     * Builds a new list on each call, so callers can change it without touching another caller's
     * list. Menu ids 12, 15, 17 and 18 give the same seven items in the order 38, 4, 39, 35, 5,
     * 49, 50; 13 gives 35 then 37; 16 gives only 5; 0 gives 38, 5, 4, 35, 42. Item 37 appears only
     * for menu 13 and item 42 only for menu 0.
     */
    public static List<MenuItem> getMenuItemsFor(int menuId) {
        List<MenuItem> menuList = new ArrayList<>();
        //Initialize the menuList based upon the id passed to us
        switch (menuId) {
            case 12:
            case 15:
                menuList.add(MenuItem.copy(menuItems.get(38)));
                menuList.add(MenuItem.copy(menuItems.get(4)));
                menuList.add(MenuItem.copy(menuItems.get(39)));
                menuList.add(MenuItem.copy(menuItems.get(35)));
                menuList.add(MenuItem.copy(menuItems.get(5)));
                menuList.add(MenuItem.copy(menuItems.get(49)));
                menuList.add(MenuItem.copy(menuItems.get(50)));
                break;
            // Same seven items in the same order as the 12 and 15 case above.
            case 17:
            case 18:
                menuList.add(MenuItem.copy(menuItems.get(38)));
                menuList.add(MenuItem.copy(menuItems.get(4)));
                menuList.add(MenuItem.copy(menuItems.get(39)));
                menuList.add(MenuItem.copy(menuItems.get(35)));
                menuList.add(MenuItem.copy(menuItems.get(5)));
                menuList.add(MenuItem.copy(menuItems.get(49)));
                menuList.add(MenuItem.copy(menuItems.get(50)));
                break;
            case 13:
                menuList.add(MenuItem.copy(menuItems.get(35)));
                menuList.add(MenuItem.copy(menuItems.get(37)));
                break;
            case 16:
                menuList.add(MenuItem.copy(menuItems.get(5)));
                break;
            case 0:
                menuList.add(MenuItem.copy(menuItems.get(38)));
                menuList.add(MenuItem.copy(menuItems.get(5)));
                menuList.add(MenuItem.copy(menuItems.get(4)));
                menuList.add(MenuItem.copy(menuItems.get(35)));
                menuList.add(MenuItem.copy(menuItems.get(42)));
                break;
            default:
                break;
        }
        // Any menuId without a case falls to default and returns an empty list, never null.
        return menuList;
    }

    /**
     * Public Method used to get our MenuItems and their respective menuIds.
     *
     * @param menuId our id associated with our menuItem
     * @return the {@code MenuItem} associated with that menuId
     */
    public static MenuItem getMenuItem(int menuId) {
        // An id with no entry makes SparseArray.get return null, and that null is handed to
        // MenuItem.copy as it is.
        return MenuItem.copy(menuItems.get(menuId));
    }
}
