package com.baidu.haokan.framework.inject.finder;

import android.content.Context;
import android.view.View;

/**
 * How the generated injectors reach a view by id and the context from their source (an
 * activity, a view, a fragment's view).
 */
public interface Finder {
    Context getContext(Object source);

    View findView(Object source, int id);
}
