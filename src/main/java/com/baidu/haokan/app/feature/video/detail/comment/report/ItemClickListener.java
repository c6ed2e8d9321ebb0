/*
 * Each menu entry gets one instance holding its index. A click reports the long-pressed view, its
 * stored position and this entry's index to the callback, then closes the menu.
 */
package com.baidu.haokan.app.feature.video.detail.comment.report;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {

    public final TextSelectionMenu menu;
    public final int index;

    public ItemClickListener(final TextSelectionMenu menu, final int index) {
        this.menu = menu;
        this.index = index;
    }

    @Override
    public void onClick(final View v) {
        // With no callback, a click does nothing and the menu stays open.
        if (TextSelectionMenu.getCallback(menu) != null) {
            TextSelectionMenu.getCallback(menu).onMenuItemClick(
                    TextSelectionMenu.getContextView(menu), TextSelectionMenu.getSelectedIndex(menu), index);
            TextSelectionMenu.dismissMenu(menu);
        }
    }
}
