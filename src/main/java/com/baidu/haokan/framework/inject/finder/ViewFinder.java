package com.baidu.haokan.framework.inject.finder;

import android.content.Context;
import android.view.View;

/**
 * Finds views under a view (a fragment's or a layout's root).
 */
public class ViewFinder implements Finder {
    @Override
    public Context getContext(Object source) {
        return ((View) source).getContext();
    }

    @Override
    public View findView(Object source, int id) {
        return ((View) source).findViewById(id);
    }
}
