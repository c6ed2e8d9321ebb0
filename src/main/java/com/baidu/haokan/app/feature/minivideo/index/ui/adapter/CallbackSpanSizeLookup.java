/*
 * Wraps a SpanSizeCallback as a GridLayoutManager span lookup, and hands each query the grid
 * manager and the lookup that this one replaced.
 */
package com.baidu.haokan.app.feature.minivideo.index.ui.adapter;

import androidx.recyclerview.widget.GridLayoutManager;

final class CallbackSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final SpanSizeHelper.SpanSizeCallback callback;
    final GridLayoutManager manager;
    final GridLayoutManager.SpanSizeLookup lookup;

    CallbackSpanSizeLookup(final SpanSizeHelper.SpanSizeCallback callback,
                           final GridLayoutManager manager, final GridLayoutManager.SpanSizeLookup lookup) {
        this.callback = callback;
        this.manager = manager;
        this.lookup = lookup;
    }

    @Override
    public int getSpanSize(int position) {
        // It has no logic of its own, so the callback can fall back to the previous lookup.
        return callback.getSpanSize(manager, lookup, position);
    }
}
