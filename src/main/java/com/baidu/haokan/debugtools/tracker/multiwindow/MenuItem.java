/*
 * Pairs an int icon and a description with a Runnable action for one menu entry; its string form
 * is just the description.
 */
package com.baidu.haokan.debugtools.tracker.multiwindow;

/**
 * This class describe a menu item.
 */
public class MenuItem {

    public int icon;

    public String description;

    public Runnable action;

    public MenuItem(int icon, String description, Runnable action) {
        this.icon = icon;
        this.description = description;
        this.action = action;
    }

    @Override
    public String toString() {
        return description;
    }
}
