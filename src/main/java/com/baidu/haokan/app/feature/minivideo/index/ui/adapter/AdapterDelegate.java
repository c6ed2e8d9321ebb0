package com.baidu.haokan.app.feature.minivideo.index.ui.adapter;

/**
 * Makes the item binder for one view type of a mini video list; MiniVideoAdapter's subclass
 * (the page's own adapter) decides which binder each type gets.
 */
public interface AdapterDelegate {

    FeedItemBinder createItemBinder(Object viewType);
}
