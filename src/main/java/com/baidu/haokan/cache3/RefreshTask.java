/*
 * Runnable that starts icon loading for a parsed shortcut list and does nothing for an empty one.
 */
package com.baidu.haokan.cache3;

import android.content.Context;

import java.util.List;

/**
 * Task that refreshes the shortcuts.
 */
public final class RefreshTask implements Runnable {

    public final List entries;
    public final Context context;

    public RefreshTask(List entries, Context context) {
        this.entries = entries;
        this.context = context;
    }

    @Override
    public void run() {
        // An empty list loads nothing, so the existing dynamic shortcuts stay as they are.
        if (entries.size() > 0) {
            ShortcutUtils.refreshShortcuts(entries, context);
        }
    }

}
