package com.baidu.fc.sdk;

import android.view.View;

/**
 * Wraps an ad view: display mode, data binding and click info source.
 */
public interface AdViewHolder2<T> {
    interface ClickInfoProvider {
        TouchTracker getClickInfo();

        int[] getClickAreas();
    }

    View getOriginView();
    void setDisplayMode(int mode);
    void bindData(T data, String param);
    void setClickInfoProvider(ClickInfoProvider provider);
}
