/*
 * Describes one selectable search option with a label, checked and default flags, a sort order and
 * a hidden flag.
 */
package com.baidu.haokan.app.feature.search.entity;

public class SearchOptionItem {
    public String label;
    public boolean isChecked;
    public boolean isDefault;
    public int sortOrder;
    public boolean isHidden;

    public SearchOptionItem() {
        // The label starts as an empty string rather than null.
        label = "";
        isChecked = false;
        isDefault = false;
        sortOrder = 0;
        isHidden = false;
    }
}
