/*
 * Row click handler. It looks up the row's action by its label in the shared map and runs the
 * action if one is found. It then clears that map, the same one MenuSheetCallback holds, and
 * dismisses the dialog.
 */
package com.baidu.haokan.newhaokan.view.halo.dialog;

import android.view.View;

public class MenuItemClickListener implements View.OnClickListener {
    public final MenuSheetCallback menu;
    public final String itemName;

    public MenuItemClickListener(MenuSheetCallback menu, String itemName) {
        this.menu = menu;
        this.itemName = itemName;
    }

    @Override
    public void onClick(View v) {
        HaloDialogs.MenuAction action = menu.items.get(itemName);
        if (action != null) action.execute();
        menu.items.clear();
        menu.dialog.dismiss();
    }
}
