package com.baidu.swan.apps.res.ui.pullrefresh;

import android.content.Context;
import android.view.View;

/**
 * Builds a view of type T from a Context.
 */
public interface ViewCreator<T extends View> {

    /**
     * 创建loadingview
     *
     * @param context 上下文
     * @return 返回创建的view
     */
    T createView(Context context);

}
