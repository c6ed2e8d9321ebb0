/*
 * Handles a long press on the bound view. It asks the callback whether to show, records the view,
 * resets the position to 0, highlights the text and opens the menu at the last touch point.
 */
package com.baidu.haokan.app.feature.video.detail.comment.report;

import android.view.View;

public class LongClickListener implements View.OnLongClickListener {

    public final TextSelectionMenu menu;

    public LongClickListener(final TextSelectionMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean onLongClick(final View view) {
        // Returning false when the callback refuses leaves the long press unconsumed, so nothing
        // is highlighted.
        if (TextSelectionMenu.getCallback(menu) != null && !TextSelectionMenu.getCallback(menu).shouldShowMenu(view, view, 0)) {
            return false;
        }
        TextSelectionMenu.setContextView(menu, view);
        TextSelectionMenu.setSelectedIndex(menu, 0);
        TextSelectionMenu.startSelection(menu);
        TextSelectionMenu.showMenuAt(menu, TextSelectionMenu.getOffsetX(menu), TextSelectionMenu.getOffsetY(menu));
        return true;
    }
}
