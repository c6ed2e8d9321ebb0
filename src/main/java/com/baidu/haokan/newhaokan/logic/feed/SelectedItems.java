/*
 * Tracks selected vids in a static map, so every SelectedItems instance shares one selection.
 * Methods return this so calls can be chained.
 */
package com.baidu.haokan.newhaokan.logic.feed;

import java.util.HashMap;
import java.util.Map;

public class SelectedItems {
    public static Map<String, Boolean> selectedItems = new HashMap<>();

    public boolean hasSelection() {
        return !selectedItems.isEmpty();
    }

    public SelectedItems clearSelection() {
        selectedItems.clear();
        return this;
    }

    /**
     * Only true is ever stored, and deselecting removes the key, so hasSelection is true exactly
     * while some vid is selected.
     */
    public SelectedItems setSelected(String vid, boolean state) {
        if (state) {
            selectedItems.put(vid, state);
        } else {
            selectedItems.remove(vid);
        }

        return this;
    }

    // 不修改选择状态，仅返回自身
    public SelectedItems setAllSelected(boolean state) {
        return this;
    }

}
