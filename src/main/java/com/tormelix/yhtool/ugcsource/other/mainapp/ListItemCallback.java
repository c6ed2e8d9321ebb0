/*
 * Row click and long-click hooks with empty defaults; override only what's needed.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp;

public abstract class ListItemCallback<T> {

    public void onItemClick(int position, T object, int type) {}

    public void onItemLongClick(int position, T object, int type) {}
}
