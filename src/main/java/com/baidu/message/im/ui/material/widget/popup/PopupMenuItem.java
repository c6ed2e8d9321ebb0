package com.baidu.message.im.ui.material.widget.popup;

import android.graphics.drawable.Drawable;

/**
 * One entry of a MenuPopup: its id (handed to the click listener), title, optional icon and
 * title colour (-1: the default white), and whether the menu stays open after a click.
 */
public class PopupMenuItem {
    public int itemId;
    public String title;
    public Drawable icon;
    public int titleColor = -1;
    public boolean keepShowing;

    public PopupMenuItem(int itemId, String title) {
        this.itemId = itemId;
        this.title = title;
    }

    public int getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public boolean isKeepShowing() {
        return keepShowing;
    }
}
