/*
 * When the menu popup closes, this removes the text highlight and hides both selection handles, so
 * no selection outlives its menu.
 */
package com.baidu.haokan.app.feature.video.detail.comment.report;

import android.widget.PopupWindow;

public class DismissListener implements PopupWindow.OnDismissListener {

    public final TextSelectionMenu menu;

    public DismissListener(final TextSelectionMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onDismiss() {
        TextSelectionMenu.clearSelection(menu);
        TextSelectionMenu.dismissHandles(menu);
    }
}
